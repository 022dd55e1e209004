/*
 * Hosts the game. It creates MainView, hands its native core mainHandler and today's date, and
 * maps gamepad, D-pad and key input onto MainView's static pad bits. The core asks for platform
 * work through messages to MainHandler: showing and hiding the banner, interstitial and rewarded
 * ads, the agreement screen, links, store pages, purchases and exit. Ads are initialized on a
 * separate thread and wired up by AdInitListener. Billing runs through PaymentManager, whose three
 * listeners restore purchases, pass formatted prices to native code and report purchase results.
 * Static accessors let the ad listeners read and replace the ad objects and pendingAdType held
 * here.
 */
package com.evrilio.strikers_gg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evrilio.strikers_gg.payment.PaymentManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ConnectionListener;
import unnamed.ProductInfo;
import unnamed.ProductInfoListener;
import unnamed.ProductInfoResult;
import unnamed.PurchaseListener;
import unnamed.SubscriptionsCallback;

public class MainActivity extends Activity implements GoogleApiClient.ConnectionCallbacks , GoogleApiClient.OnConnectionFailedListener  {

	public MainView mainView = null;
	/**
	 * Set once a connection failure is seen, whether or not a resolution was started. Nothing here
	 * clears it, so later failures are ignored.
	 */
	public boolean resolutionPending = false;
	/**
	 * -1 means no result is waiting; onConnected only ever sets it back to -1.
	 */
	public int pendingResultCode = -1;


	/**
	 * Which full-screen ad is showing: 0 for none, 1 for an interstitial, 2 for a rewarded ad.
	 * MainHandler sets it just before show, and FullScreenListener reads it and resets it to 0.
	 */
	public int pendingAdType = 0;
	/**
	 * The last banner visibility the core asked for. It is kept even before ads are ready, so
	 * AdInitListener can apply it to the new banner.
	 */
	public static boolean bannerVisible;
	/**
	 * Becomes true in AdInitListener once the banner exists and is loading.
	 */
	public static boolean adsInitialized;

	public static boolean getBannerVisible() { return bannerVisible; }
	public static boolean getAdsInitialized() {
    	return adsInitialized;
	}
	public static void setBannerVisible(boolean b) { bannerVisible = b; }
	public static void setAdsInitialized(boolean b) {
    	adsInitialized = b;
	}
	
	/**
	 * Request code for the Play services resolution; onActivityResult returns early for it and
	 * ignores its result.
	 */
	static final int REQUEST_CODE_RESOLVE_ERR = 1001;
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE_RESOLVE_ERR) {
			return;
		}

		// Request code 1 comes from the agreement screen started by message 3. Acceptance is
		// passed to native code as 1; any other result closes the activity.
		if(requestCode == 1) {
			if (resultCode == RESULT_OK) {
				setAgree(1);
			} else {
				finish();
			}
		}
	}

	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
        if (!resolutionPending) {
            // The resolution result comes back to onActivityResult with REQUEST_CODE_RESOLVE_ERR.
            // If sending the intent fails, the flag stays true and no retry follows.
            if (connectionResult.hasResolution()) {
                // 解決策がある場合は解決プロセスを開始
                try {
                    resolutionPending = true;
                    connectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
                } catch (IntentSender.SendIntentException e) {
 				}
            } else {
                // 解決策がない場合、再試行は不要
                resolutionPending = true;
            }
        }
	}

	@Override
	public void onConnected(Bundle connectionHint) {
    	if (pendingResultCode != -1) {
    		pendingResultCode = -1;
        }
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// 接続が切れた場合の処理
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
       // 描画のViewを作成し、メインスレッドのハンドラを設定、アクティビティに設定する
        mainView = new MainView(getApplication());
        // The view and its core must exist before the handler is passed in, because native code
        // sends its platform requests to mainHandler.
        mainView.renderer.core.setMainHandler(mainHandler);
        setContentView(mainView);

        //現在の日付を設定する
        Calendar nowTime = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March reaches the core as 2. The value -1 in all three
        // fields marks the date as unknown.
        if(nowTime != null) {
			mainView.renderer.core.setNowYear(nowTime.get(Calendar.YEAR));
			mainView.renderer.core.setNowMonth(nowTime.get(Calendar.MONTH));
			mainView.renderer.core.setNowDay(nowTime.get(Calendar.DAY_OF_MONTH));
        }else{
			mainView.renderer.core.setNowYear(-1);
			mainView.renderer.core.setNowMonth(-1);
			mainView.renderer.core.setNowDay(-1);
        }

		//システムUIを隠す
		getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );

		// Obtain the Google Analytics instance
		analytics = FirebaseAnalytics.getInstance(this);

		// 非同期でAdMob初期化
		new Thread(() -> initAds()).start();

		// instance is assigned after the ads thread starts and before billing starts; the billing
		// listeners reach PaymentManager through it.
		instance = this;

		// ストアの準備完了フラグを初期化
		storeReady = false;
		// アプリ起動時にIn-App情報の更新を行う
		PaymentManager.getInstance(this).initialize(new ConnectionListener() {


			@Override
			public void onSetupFinished(BillingResult billingResult) {
				// Response code 0 is the billing OK code. On any other code nothing is set up and
				// storeReady stays false.
				if (billingResult.getResponseCode() == 0) {
					//アプリの課金アイテムをセットする
					ArrayList<String> tmpInAppSkus = new ArrayList<String>();
					// The SKU list keeps the productIds order, which is the same order the index
					// in purchase message 5 refers to.
					for (int i = 0; i < productIds.length; i++) {
						tmpInAppSkus.add(productIds[i]);
					}
					PaymentManager.getInstance(instance).setInAppSkus(tmpInAppSkus);

					//In-App購入が完了している状態と購入済みのサブスクライブを復元する
					PaymentManager.getInstance(instance).restoreInAppPurchases();
					PaymentManager.getInstance(instance).restoreSubscriptions();

					//ストアの課金アイテムの情報を問い合わせる
					PaymentManager.getInstance(instance).querySkuDetails();

                 	//サーバーチェック（サブスクリプション情報の問い合わせ）
                    PaymentManager.getInstance(instance).queryActiveSubscriptions(new SubscriptionsCallback() {
						@Override
						public void onSubscriptions(BillingResult billingResult, List<Purchase> purchasesList) {
							// Starts false and overwrites the stored flag on each call. A null
							// result, or purchases holding none of productIds, therefore clears
							// the premium flag.
							boolean purchased = false;
							if (billingResult != null && purchasesList != null) {
								for (Purchase purchase : purchasesList) {
									for (String sku : purchase.getProducts()) {
										//課金アイテムのSKUが含まれていればフラグを立てる
										for (int i = 0; i < productIds.length; i++) {
											if (sku.equals(productIds[i])) {
												purchased = true;
												// The break leaves only the id loop, so every
												// product of every purchase is still checked.
												break;
											}
										}
									}
								}
							}
							setPremiumPurchased(purchased);
						}
					});
				}
			}

			@Override
			public void onDisconnected() {
				// Billing Service が切断されたときの処理


			}
		}, new ProductInfoListener() {
			@Override
			public void onProductInfo(BillingResult billingResult, ProductInfoResult queryResult) {
				// Prices are sent and storeReady is set only when the query succeeded and returned
				// a result.
				if (0 != billingResult.getResponseCode()) {
					return;
				}

				if (queryResult == null) {
					return;
				}

				// Prices are joined with '|' in productIds order, not in the order the store
				// returned them. For example, two ids priced 120 and 500 give "|120|500", which is
				// trimmed to "120|500" below. A product missing from the result, or one without
				// offer details, adds nothing, so later prices move up one place.
				String strPrices = "";
				for (int i = 0; i < productIds.length; i++) {
					for (ProductInfo skuDetails : queryResult.getProducts()) {
						String sku = skuDetails.getId();
						if (productIds[i].equals(sku)) {
							if (skuDetails.getType().equals("inapp")) {
								if (skuDetails.getOneTimePurchaseOfferDetails() != null) {
									String price = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
									strPrices += "|" + price;
								}
							}else if(skuDetails.getType().equals("subs")) {
								List<ProductInfo.Offer> subscriptionOfferDetailsList = skuDetails.getOffers();
								if (subscriptionOfferDetailsList != null) {
									for (ProductInfo.Offer subscriptionOfferDetails : subscriptionOfferDetailsList) {
										ProductInfo.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
										// Every pricing phase of every offer is appended, so one
										// subscription can add several entries.
										for (ProductInfo.PricingPhase pricingPhase : pricingPhases.getPhaseList()) {
											String price = pricingPhase.getFormattedPrice();
											strPrices += "|" + price;
										}
									}
								}
							}
						}
					}
				}
				// Strips the leading '|'. If no price was appended, native code is not called, but
				// the store is still marked ready.
				if(strPrices.length() > 1){
					strPrices = strPrices.substring(1);
					MainActivity.setChargePrices(strPrices);
				}

				//ストアの準備が完了したのでフラグを立てる
				storeReady = true;
			}
		}, new PurchaseListener() {
			@Override
			public void onPurchased(Purchase purchase) {
				// Each matching id stores the premium flag and tells the core 1. A purchase
				// holding no id from productIds reports 2, the same value used for a cancel.
				boolean purchased = false;
				for (String sku : purchase.getProducts()) {
					for (int i = 0; i < productIds.length; i++) {
						if (sku.equals(productIds[i])) {
							purchased = true;
							//購入完了フラグを保持する
							setPremiumPurchased(true);
							mainView.renderer.core.setIsPremiumItemCodeUser(1);
						}
					}
				}
				if (!purchased) {
					//購入キャンセルをセット
					mainView.renderer.core.setIsPremiumItemCodeUser(2);
				}
			}

			//購入エラー
			@Override
			public void onPurchaseFailed() {
				//購入キャンセルをセット
				mainView.renderer.core.setIsPremiumItemCodeUser(2);
			}
		});
    }

	@Override
    public void onDestroy() {
	    super.onDestroy();

		// The billing connection is ended only while PaymentManager reports it is connecting, and
		// always before the process exits below.
		if(PaymentManager.isConnecting){
			PaymentManager.getInstance(instance).endConnection();
		}

		System.exit(0); // 強制終了
    }
	

	@Override
    public void onResume() {
        super.onResume();
		
    	//システムUIを隠す
		getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );

		mainView.onResume(); // ViewのonResumeを呼ぶ
    }

    @Override
    public void onPause() {
        super.onPause();
		mainView.onPause(); // ViewのonPauseを呼ぶ
		// Native shutdown runs only when the activity is finishing, not on every pause.
		if (isFinishing()) {
			MainJNILib.nativeDone(); // 終了処理を行う
		}
    }



    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
		super.onStop();
    }

	/**
	 * Passed to the native core in onCreate. Each message's what field selects one of the actions
	 * below; unknown values do nothing.
	 */
	public Handler mainHandler = new MainHandler(this);

	public class MainHandler extends Handler {
		/**
		 * Only message 5 reads this reference; the other cases use the enclosing activity
		 * directly.
		 */
		public final WeakReference<MainActivity> activityRef;

		public MainHandler(MainActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: // バナー広告表示
					setBannerVisible(true);
					// Before ads are initialized, the request is kept only in bannerVisible, which
					// AdInitListener applies later.
					if (getAdsInitialized() && (getBannerAd(MainActivity.this) != null)) {
						getBannerAd(MainActivity.this).setVisibility(View.VISIBLE);
					}
					break;
				case 1: // インタースティシャル広告表示
					if (getInterstitialAd(MainActivity.this) != null) {
						// pendingAdType and the callback are set before show so FullScreenListener
						// knows which ad ended. With no loaded ad the message does nothing.
						setPendingAdType(MainActivity.this, 1); // インタースティシャルを保留設定
						getInterstitialAd(MainActivity.this).setFullScreenContentCallback(getFullScreenCallback(MainActivity.this));
						getInterstitialAd(MainActivity.this).show(MainActivity.this);
						mainView.renderer.core.AdFullAdEnd();
					}
					break;
				case 2: // バナー広告非表示
					setBannerVisible(false);
					if (getAdsInitialized() && (getBannerAd(MainActivity.this) != null)) {
						if (getBannerAd(MainActivity.this).getVisibility() == View.VISIBLE) {
							getBannerAd(MainActivity.this).setVisibility(View.GONE);
						}
					}
					break;
				case 3: // エージェント同意表示
					// The result comes back to onActivityResult with request code 1.
					Intent intent = new Intent(MainActivity.this, AgreeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					try {
						startActivityForResult(intent, 1);
					} catch (ActivityNotFoundException e) {
						// 必要なら例外処理
					}
					break;
				case 4: // URLを開く
					// msg.obj must carry the URL as a String.
					openUrl((String) msg.obj);
					break;
				case 5: // 購入ボタンを押した
					MainActivity activity = activityRef.get();
					if (activity != null) {
						// arg1 indexes productIds, so only 0 to 5 are accepted. If the store is
						// not ready or the index is out of range, for example 6, the core gets 2
						// at once.
						int premiumCodeIndex = msg.arg1;
						//ストアの準備が完了していないと購入を開始しない
						if ((true == storeReady) && (0 <= premiumCodeIndex) && (6 > premiumCodeIndex)) {
							String skuName = productIds[premiumCodeIndex];
							PaymentManager.getInstance(instance).startPurchase(skuName);
						}else{
							mainView.renderer.core.setIsPremiumItemCodeUser(2);
						}
					}else{
						mainView.renderer.core.setIsPremiumItemCodeUser(2);
					}
					break;
				case 6: // アプリ終了
					finish();
					break;
				case 7: // マーケットへのジャンプ
					try {
						Uri uri = null;
						// arg1 0 opens this app's store page and 5 opens the developer listing.
						// Any other value leaves uri null, and any exception from startActivity is
						// only printed.
						int flag = msg.arg1;
						if(0 == flag){
							uri = Uri.parse("market://details?id=com.evrilio.strikers_gg");
						}
						if(5 == flag){
							uri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000");
						}
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(marketIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 8: // リワード広告表示
					if (getRewardedAd(MainActivity.this) != null) {
						// The reward flag is cleared before show, so only RewardEarnedListener can
						// set it to 1 during this showing.
						mainView.renderer.core.setRewardGetFlag(0);
						setPendingAdType(MainActivity.this, 2); // リワードを保留設定
						getRewardedAd(MainActivity.this).setFullScreenContentCallback(getFullScreenCallback(MainActivity.this));
						getRewardedAd(MainActivity.this).show(MainActivity.this, getRewardListener(MainActivity.this));
						mainView.renderer.core.MoveFullAdEnd();
					}
					break;
				case 9: // リワード広告読み込み
					// Rewarded ads are reloaded only on this request; FullScreenListener reloads
					// interstitials itself.
					loadRewarded();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Set by the product-info listener after a successful price query; purchase requests are
	 * refused until then.
	 */
	public boolean storeReady = false;

	//端末保持データの課金アイテムの購入フラグ
	public void setPremiumPurchased(boolean bought) {
		// Stored in the private "premium" preferences under "purchased". apply writes to disk in
		// the background.
		getSharedPreferences("premium", MODE_PRIVATE).edit().putBoolean("purchased", bought).apply();
	}

	//戻るボタンの処理をセット
	public static native void setBack();

	//アイテムの価格情報を保持
	public static native void setChargePrices(String strs);

	//エージェントの同意フラグをセット
	public static native void setAgree(int agree);

	// 課金アイテムのプロダクト情報
	public final String[] productIds = {"s1r300", "s1r500", "s1r1200", "s1r6500", "s1r13500", "s1pack1"};

	//キーコードの最後の状態を保持しておく
	public int lastKeyState = 0;

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {

		// 現在のキーの状態を読み取ります。
		int keyState = 0;

		// D-padの状態をチェックします。
		float xAxis = event.getAxisValue(MotionEvent.AXIS_HAT_X);
		float yAxis = event.getAxisValue(MotionEvent.AXIS_HAT_Y);

		// Axis values beyond ±0.5 count as pressed, which leaves a dead zone in the middle. The
		// bits are up 1, down 2, left 4, right 8.
		if (xAxis < -0.5f) {
			keyState |= 0x0004; // 左
		} else if (xAxis > 0.5f) {
			keyState |= 0x0008; // 右
		}

		if (yAxis < -0.5f) {
			keyState |= 0x0001; // 上
		} else if (yAxis > 0.5f) {
			keyState |= 0x0002; // 下
		}

		// The left stick is read only when the hat is centred, so the hat wins when both are
		// moved.
		if (keyState == 0) {
			// 左スティックの状態をチェックします。
			xAxis = event.getAxisValue(MotionEvent.AXIS_X);
			yAxis = event.getAxisValue(MotionEvent.AXIS_Y);

			if (xAxis < -0.5f) {
				keyState |= 0x0004; // 左
			} else if (xAxis > 0.5f) {
				keyState |= 0x0008; // 右
			}

			if (yAxis < -0.5f) {
				keyState |= 0x0001; // 上
			} else if (yAxis > 0.5f) {
				keyState |= 0x0002; // 下
			}
		}

		// 前回の状態と異なるビットのみを処理します。
		int changedKeys = lastKeyState ^ keyState;

		// 最後の状態を更新します。
		lastKeyState = keyState;

		// ビット演算の結果を使用して各キーの状態変更を処理します。
		int keyCode = KeyEvent.KEYCODE_DPAD_UP;  // 上・下・左・右の順にキーコードが並んでいます。
		// The bit order up, down, left, right matches the consecutive key codes DPAD_UP to
		// DPAD_RIGHT, so shifting both masks and adding 1 to keyCode walks them together. Example:
		// last 0x4 (left) and now 0x1 (up) give changed 0x5. The first pass presses UP and the
		// third releases LEFT.
		while(changedKeys != 0) {
			if ((changedKeys & 0x0001) != 0) {
				boolean isKeyDown = ((keyState & 0x0001) != 0);
				handleKeyInput(keyCode, isKeyDown ? 1 : 0);
			}
			changedKeys >>= 1; // 次のビットに進みます。
			keyState >>= 1;    // 次のビットに進みます。
			keyCode++;         // 次のキーコードに進みます。
		}

		return true;
	}

	/**
	 * Keeps MainView.padY as a bit mask of held buttons: a press sets the button's bit and a
	 * release clears it, and padX is zeroed for any mapped key. Returns false for keys it does not
	 * map, so callers can pass them on.
	 */
	public final boolean handleKeyInput(int keyCode, int keyValue) {
		if (1 == keyValue) {
			if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
				MainView.padY |= 0x0010;
			} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
				MainView.padY |= 0x0020;
			} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
				MainView.padY |= 0x0040;
			} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
				MainView.padY |= 0x0080;
			} else if (KeyEvent.KEYCODE_BUTTON_B == keyCode) {
				MainView.padY |= 0x1000;
			} else if (KeyEvent.KEYCODE_BUTTON_Y == keyCode) {
				MainView.padY |= 0x2000;
			} else if (KeyEvent.KEYCODE_BUTTON_X == keyCode) {
				MainView.padY |= 0x4000;
			} else if (KeyEvent.KEYCODE_BUTTON_A == keyCode) {
				MainView.padY |= 0x8000;
			} else if (KeyEvent.KEYCODE_BUTTON_START == keyCode) {
				MainView.padY |= 0x0008;
			}else {
				return false;
			}
		} else {
			if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
				MainView.padY &= ~0x0010;

			} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
				MainView.padY &= ~0x0020;
			} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
				MainView.padY &= ~0x0040;
			} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
				MainView.padY &= ~0x0080;
			} else if (KeyEvent.KEYCODE_BUTTON_B == keyCode) {
				MainView.padY &= ~0x1000;
			} else if (KeyEvent.KEYCODE_BUTTON_Y == keyCode) {
				MainView.padY &= ~0x2000;
			} else if (KeyEvent.KEYCODE_BUTTON_X == keyCode) {
				MainView.padY &= ~0x4000;
			} else if (KeyEvent.KEYCODE_BUTTON_A == keyCode) {
				MainView.padY &= ~0x8000;
			} else if (KeyEvent.KEYCODE_BUTTON_START == keyCode) {
				MainView.padY &= ~0x0008;
			} else {
				return false;
			}
		}
		MainView.padX = 0;
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to native code and is reported as unhandled without calling super.onKeyDown.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Update native lib
			setBack();
			return false;
		}

		if(handleKeyInput(keyCode, 1)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if(handleKeyInput(keyCode, 0)) {
			return true;
		}
		return super.onKeyUp(keyCode, event); 
	}

	// URLを開く
	public void openUrl(String url) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			// No app opens this link.
		}
	}

	/**
	 * Clears the stitial flag and the stored ad before requesting a new one.
	 * interstitialLoadCallback must already be set by AdInitListener; it stores the new ad and
	 * sets flag 1 or 2.
	 */
	public void loadInterstitial() {
		mainView.renderer.core.setStitialFlag(0);
		interstitialAd = null;

		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this,
				interstitialAdUnitId,
				adRequest,
				interstitialLoadCallback);
	}

	/**
	 * Same pattern for the rewarded ad using the move flag, which RewardedLoadListener sets to 1
	 * on success.
	 */
	public void loadRewarded() {
		mainView.renderer.core.setMoveFlag(0);
		rewardedAd = null;

		AdRequest adRequest = new AdRequest.Builder().build();

		RewardedAd.load(this,
				rewardedAdUnitId,
				adRequest,
				rewardedLoadCallback);
	}

	// Banner Ad Unit ID
	public String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
	// Interstitial Ad Unit ID
	public String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	// Rewarded Ad Unit ID
	public String rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";
	// このクラスのインスタンス
	public static MainActivity instance;

	public static FirebaseAnalytics analytics;  // Firebase Analytics instance

	/**
	 * These ad objects and callbacks are filled in by AdInitListener and its listeners through the
	 * static accessors below.
	 */
	public AdView bannerAd;
	public InterstitialAd interstitialAd;
	public InterstitialAdLoadCallback interstitialLoadCallback;
	public RewardedAd rewardedAd;
	public RewardedAdLoadCallback rewardedLoadCallback;

	// リワードコールバック用リスナー
	public OnUserEarnedRewardListener rewardListener;

	// フルスクリーンコンテンツのコールバック
	public FullScreenContentCallback fullScreenCallback;

	public static AdView getBannerAd(MainActivity activity) {
		return activity.bannerAd;
	}

	public static FullScreenContentCallback getFullScreenCallback(MainActivity activity) {
		return activity.fullScreenCallback;
	}

	public static InterstitialAd getInterstitialAd(MainActivity activity) {
		return activity.interstitialAd;
	}

	public static RewardedAd getRewardedAd(MainActivity activity) {
		return activity.rewardedAd;
	}

	public static OnUserEarnedRewardListener getRewardListener(MainActivity activity) {
		return activity.rewardListener;
	}

	public static int getPendingAdType(MainActivity activity) {
		return activity.pendingAdType;
	}

	public static void setBannerAd(MainActivity activity, AdView ad) {
		activity.bannerAd = ad;
	}

	public static void setFullScreenCallback(MainActivity activity, FullScreenContentCallback callback) {
		activity.fullScreenCallback = callback;
	}

	public static void setInterstitialAd(MainActivity activity, InterstitialAd ad) {
		activity.interstitialAd = ad;
	}

	public static void setInterstitialLoadCallback(MainActivity activity, InterstitialAdLoadCallback callback) {
		activity.interstitialLoadCallback = callback;
	}

	public static void setRewardedAd(MainActivity activity, RewardedAd ad) {
		activity.rewardedAd = ad;
	}

	public static void setRewardedLoadCallback(MainActivity activity, RewardedAdLoadCallback callback) {
		activity.rewardedLoadCallback = callback;
	}

	public static void setRewardListener(MainActivity activity, OnUserEarnedRewardListener listener) {
		activity.rewardListener = listener;
	}

	public static void setPendingAdType(MainActivity activity, int type) {
		activity.pendingAdType = type;
	}

	/**
	 * Runs on the thread started in onCreate. AdInitListener receives the completion and does the
	 * rest of the ad setup.
	 */
	public final void initAds() {
		MobileAds.initialize(this, new AdInitListener(this));
	}
}
