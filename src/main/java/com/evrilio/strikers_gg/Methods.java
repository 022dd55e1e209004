/*
 * Connects an Android host to native game code. It draws one character at a time into a 64x64
 * offscreen bitmap and passes the pixels to a native method, and it runs a background loop that
 * polls native sound. Ad, billing, alert, URL and finish requests become messages on the Handler
 * given to setMainHandler, while ad, reward and alert progress sits in int fields behind getters
 * and setters. The constructor prepares the bitmap and paint that renderFont needs, and
 * setMainHandler must be called before any method that sends a message.
 */
package com.evrilio.strikers_gg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

public class Methods {

	protected final static int MIN_FONT_SIZE = 2;
	protected final static int MAX_FONT_SIZE = 64;

	private Paint paint = null;
	private Bitmap scratch = null;
	private Canvas offscreen = null;
	private int adFlag = 0;
	private int moveFlag = 0;
	private int move_end_flag = 0;
	private int stitial_end_flag = 0;
	private int reward_get_flag = 0;

	private int mIsPremiumItemCode = 0;
	public int alert_result;
	private int isNowYear = 0;
	private int isNowMonth = 0;
	private int isNowDay = 0;
	public static Context m_context;
	private Handler mainHandler;

	// フォント描画用ピクセルバッファ(64x64)
	int fontPixels[] = new int[64 * 64];

	/**
	 * Builds the 64x64 ARGB scratch bitmap and a canvas that draws into it. It then sets the paint
	 * to the largest tested size whose line height fits 40 px, in white with anti-aliasing, so
	 * renderFont draws white glyphs on black.
	 */
	public void setOffscreenBitmap() {

		// create the internal variables
		int fontSize;
		Bitmap.Config conf;

		conf = Bitmap.Config.ARGB_8888;
		scratch = Bitmap.createBitmap(64, 64, conf);
		offscreen = new Canvas();
		offscreen.setBitmap(scratch);

		paint = new Paint();
		paint.setAntiAlias(true);

		// determine initial font size
		fontSize = fontTestXY("\uff47\uff4a\uff4cgjl\u212b\uff3f\u300c\u300d", 40, 40, paint);
		paint.setTextSize(fontSize);
		paint.setColor(Color.WHITE);
	}

	public static final void PrintDebugString(String message) {
		Log.i("", message);
	}

	public void setNowYear(int year) {
		isNowYear = year;
	}

	public void setNowMonth(int month) {
		isNowMonth = month;
	}

	public void setNowDay(int day) {
		isNowDay = day;
	}

	public void setIsPremiumItemCodeUser(int user) {
		mIsPremiumItemCode = user;
	}

	public int getIsPremiumItemCodeUser() {
		return mIsPremiumItemCode;
	}

	public int getNowYear() {
		return isNowYear;
	}

	public int getNowMonth() {
		return isNowMonth;
	}

	public int getNowDay() {
		return isNowDay;
	}

	/**
	 * Reads versionCode for this app's own package through the static context, and returns 0 if
	 * the package manager reports the name as not found.
	 */
	public int getVersionCode() {
		PackageManager pm = m_context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(m_context.getPackageName(), 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}



	public void setMainHandler(Handler handler) {
		mainHandler = handler;
	}

	// nativeSound が0以外を返すまで、一定間隔でサウンド更新(MainJNILib > nativeSound)を呼び続ける
	public void ThreadStart(){
		// Polls nativeSound every 15 ms while it returns 0, and the first nonzero result ends the
		// thread. An interrupt only cuts one sleep short, and each ThreadStart call starts a
		// separate thread.
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				while (true) {
					int result = MainJNILib.nativeSound();
					if(result==0){
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						break;
					}
				}
			}
		});
		thread.start();
	}

	public Methods(Context context){
		// m_context is static, so all instances and the static methods share the context of the
		// most recently constructed instance.
		m_context=context;
		// JNIのフォントキャッシュ作成に必要なbitmap生成処理
		setOffscreenBitmap();
		// alert関連初期化
		alert_result=-1;

		PrintDebugString(Build.MODEL);
	}

	/**
	 * Reads 1 from dispFullAd until AdFullAdEnd sets it back to 0; getMoveFullAdEnd pairs with
	 * dispFullMove and MoveFullAdEnd the same way.
	 */
	public int getAdFullAdEnd() { return adFlag; }

	public int getMoveFullAdEnd() { return moveFlag; }

	public void AdFullAdEnd() {
		adFlag = 0;
	}

	public void MoveFullAdEnd() {
		moveFlag = 0;
	}

	// 終了処理をハンドラへ依頼
	public void goFinish() { mainHandler.sendMessage(mainHandler.obtainMessage(6, 0, 0)); }

	// ダミー
	public void restoreState (Bundle savedInstanceState) {
	}
	public Bundle saveState (Bundle outState) {
		return outState;
	}

	// フォント設置および設定処理
	public int renderFont(char glyph) {

		String text;
		int offset_x;
		float offset_y;

		// set the current string
		text = String.valueOf(glyph);

		// blank out the background
		offscreen.drawColor(Color.BLACK);

		// draw the text at the current location
		offset_x = 0;
		// Font ascent is negative, so negating it puts the baseline at the ascent's depth: for an
		// ascent of -30 the baseline is y=30 and the glyph's top reaches row 0. The canvas is
		// cleared to black first so the previous glyph leaves no pixels, and the returned advance
		// is the measured width truncated to int.
		offset_y = -paint.getFontMetrics().ascent;

		offscreen.drawText(text, offset_x, offset_y, paint);

		// extract the scratch canvas out as a pixel buffer
		scratch.getPixels(fontPixels, 0, 64, 0, 0, 64, 64);

		// send the pixels to the JNI
		updateFontTexture(fontPixels);

		// create an returns the advance
		return (int)paint.measureText(text);
	}

	// フォント用テクスチャ更新(ネイティブへ)
	public static native void updateFontTexture(int[] pixels);



	// 全画面広告再生
	public void dispFullAd(final int adCode) {
		Log.i("MyApp", "dispFullAd : " + adCode);
		// Marks the full-screen ad as running and clears stitial_end_flag, so getStitialFlag reads
		// 0 until setStitialFlag is called again; adCode is only logged.
		adFlag = 1;
		stitial_end_flag=0;

		mainHandler.sendMessage(mainHandler.obtainMessage(1,0,0));

	}

	public void dispFullMove() {

		// Clears the reward flag before marking the movie as running and sending message 8, so a
		// reward from an earlier showing is not read again.
		reward_get_flag=0;

		moveFlag = 1;
		mainHandler.sendMessage(mainHandler.obtainMessage(8,0,0));
	}

	// バナー広告表示
	public void dispBannerAd() {
		mainHandler.sendMessage(mainHandler.obtainMessage(0,0,0));
	}
	//	广告隐藏
	public void hideBannerAd() {
		mainHandler.sendMessage(mainHandler.obtainMessage(2,0,0));
	}

	public void dispAgree() { mainHandler.sendMessage(mainHandler.obtainMessage(3, 0, 0));}

	// 課金
	public void doCharge(final int purchaseCode) {
		mainHandler.sendMessage(mainHandler.obtainMessage(5,purchaseCode,0));
	}

	// アラート表示
	public void alert_message(int message_code) {
        // -2 marks an alert as waiting; message_code itself becomes the message's what value, with
        // no arguments.
        alert_result=-2;
        mainHandler.sendMessage(mainHandler.obtainMessage(message_code));
	}
    // アラート結果取得
	// (結果を返したらアラートイベントがない状態に戻す)
	public int getAlertResult(){
        // -1 (no alert) and -2 (waiting) are returned unchanged. A value of 0 or more is returned
        // once and then reset, so a result of 1 is returned and the next call gives -1.
        int result = alert_result;
        if (result>=0){
            alert_result=-1;
		}
        return result;
	}

	public void setMoveFlag(int num) {move_end_flag = num;}

	public int getMoveFlag() { return  move_end_flag; }

    public void  setLoadMove(){
        mainHandler.sendMessage(mainHandler.obtainMessage(9,0,0));
    }

	//urlを開く。
	public void openUrl(final String url){
		mainHandler.sendMessage(mainHandler.obtainMessage(4, url));
	}


	// url開く(コード指定)
	public void goOpenUrl(int code) {
		mainHandler.sendMessage(mainHandler.obtainMessage(7,code, 0));

	}



	public void setStitialFlag(int num) {stitial_end_flag = num;}

	public int getStitialFlag() { return  stitial_end_flag; }

	public void setRewardGetFlag(int num) {reward_get_flag = num;}

	public int getRewardGetFlag() { return  reward_get_flag; }

	// デフォルト言語取得
	public int GetLanguageDefault() {
		// Reads only the first entry of the default locale list: Japanese gives 0 and any other
		// language gives 1.
		Locale locale = LocaleList.getDefault().get(0);
		String language = locale.getLanguage();

		if(language.equals("ja")){
			return 0;
		}
		return 1;
	}
	//基幹言語設定 M
	public int GetLanguageM() {

		Locale locale = LocaleList.getDefault().get(0);
		String language = locale.getLanguage();
		String country = locale.getCountry();
		// Chinese is split first by the script tag in the default Locale string, so zh_CN_#Hans
		// gives 3, and then by country when no tag is present, so zh_CN gives 3 and zh_TW gives 4.
		// Languages not listed give 1.
		String lang = Locale.getDefault().toString();

			if (language.equals("ja")) {
				return 0;
			} else if (language.equals("ko")) {
				return 2;
			} else if (language.equals("zh")) {
				if (lang.contains("Hans")) {
					return 3;
				} else if (lang.contains("Hant")) {
					return 4;
				} else {
					if (country.equals("CN")) {
						return 3;
					} else {
						return 4;
					}
				}

			} else if (language.equals("de")) {
				return 5;
			} else if (language.equals("it")) {
				return 6;
			} else if (language.equals("es")) {
				return 7;
			} else if (language.equals("fr")) {
				return 8;
			} else if (language.equals("in")) {
				return 9;
			} else if (language.equals("pt")) {
				return 10;
			} else if (language.equals("vi")) {
				return 11;
			} else if (language.equals("tr")) {
				return 12;
			} else if (language.equals("th")) {
				return 13;
			} else if (language.equals("ru")) {
				return 14;
			} else if (language.equals("hi")) {
				return 15;
			}
			return 1;
	}



	public String getCountry() {
		TelephonyManager manager = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);

		return manager.getNetworkCountryIso();
	}

	public String getLanguage() {
		return Locale.getDefault().toString();
	}



	// FONT サイズ決定処理
	public static final int fontTestXY(String text, int width, int height,
			Paint paint) {

		// local members
		int i;
		Paint.FontMetrics metrics;

		// perform a linear bound test
		for (i = MAX_FONT_SIZE; i > MIN_FONT_SIZE; i -= 2) {
			paint.setTextSize(i);

			metrics = paint.getFontMetrics();
			// Returns the first size whose ascent magnitude plus descent, truncated to int, is at
			// most height. With height 40, a total of 41.3 truncates to 41 and is rejected, while
			// 39.9 gives 39 and is accepted. If no size from 64 down to 4 fits, 12 is returned,
			// and the paint keeps whatever size was tried last.
			if (height >= (int) (Math.abs(metrics.ascent) + metrics.descent))
				return i;
		}

		// return the default size
		return 12;
	}



}
