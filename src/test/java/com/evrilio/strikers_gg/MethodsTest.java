/*
 * Tests of Methods, the bridge the native game calls back into for fonts, app and locale data,
 * ads, alerts and the sound thread. A Methods is taken from a MainView built on the application
 * context, with no activity, so ad calls can only raise their end flags. The tests change the
 * default Locale, and it is restored after each one.
 */
package com.evrilio.strikers_gg;

import static com.evrilio.strikers_gg.Start.nativeOutput;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MethodsTest {
	/**
	 * Captured when the test instance is built, before any test changes it.
	 */
	final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	static Methods methods() {
		return new MainView(RuntimeEnvironment.getApplication()).renderer.core;
	}

	@Test
	public void engineBridgeAnswersFontsVersionAndFlags() {
		Methods methods = methods();
		int[] advance = new int[1];
		// renderFont returns the glyph's advance and fills a 4096-pixel texture; a letter lights
		// some pixels.
		String out = nativeOutput(() -> advance[0] = methods.renderFont('A'));
		assertTrue(advance[0] > 0);
		assertTrue(out, out.matches("s1945: updateFontTexture 4096 pixels, [1-9][0-9]* lit\n"));
		// A space lights none.
		assertEquals("s1945: updateFontTexture 4096 pixels, 0 lit\n", nativeOutput(() -> methods.renderFont(' ')));
		assertEquals(1, methods.getVersionCode());
		TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// The country comes from the telephony network country code.
		shadowOf(telephony).setNetworkCountryIso("jp");
		assertEquals("jp", methods.getCountry());
		// Without an activity, the ad calls just raise their end flags, and no reward is given.
		methods.setMainHandler(new Handler(Looper.getMainLooper()));
		methods.dispFullAd(0);
		methods.dispFullMove();
		assertEquals(1, methods.getAdFullAdEnd());
		assertEquals(1, methods.getMoveFullAdEnd());
		assertEquals(0, methods.getRewardGetFlag());
	}

	@Test
	public void fontSizeIsTheLargestThatFitsTheHeight() {
		Paint paint = new Paint();
		// The largest text size whose ascent plus descent fits 40 pixels; two sizes larger already
		// overflows.
		int size = Methods.fontTestXY("gjl", 40, 40, paint);
		paint.setTextSize(size);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		assertTrue(Math.abs(metrics.ascent) + metrics.descent <= 40);
		paint.setTextSize(size + 2);
		metrics = paint.getFontMetrics();
		assertTrue(Math.abs(metrics.ascent) + metrics.descent > 40);
		// A box too small for any size still gives 12.
		assertEquals(12, Methods.fontTestXY("gjl", 1, 1, paint));
	}

	@Test
	public void languagesMapToTheGamesCodes() {
		Methods methods = methods();
		// Each row holds the language, the country, the code from GetLanguageDefault and the code
		// from GetLanguageM; Japanese alone gives 0 for the default, and GetLanguageM tells
		// Chinese regions apart.
		String[][] cases = {{"ja", "JP", "0", "0"}, {"en", "US", "1", "1"}, {"ko", "KR", "1", "2"}, {"zh", "CN", "1", "3"},
				{"zh", "TW", "1", "4"}, {"de", "DE", "1", "5"}, {"hi", "IN", "1", "15"}};
		for (String[] c : cases) {
			Locale.setDefault(new Locale(c[0], c[1]));
			assertEquals(c[0], Integer.parseInt(c[2]), methods.GetLanguageDefault());
			assertEquals(c[0] + c[1], Integer.parseInt(c[3]), methods.GetLanguageM());
			assertEquals(c[0] + "_" + c[1], methods.getLanguage());
		}
		// The script tag decides over the region: Hant gives 4 and Hans gives 3.
		Locale.setDefault(Locale.forLanguageTag("zh-Hant-CN"));
		assertEquals(4, methods.GetLanguageM());
		Locale.setDefault(Locale.forLanguageTag("zh-Hans-TW"));
		assertEquals(3, methods.GetLanguageM());
	}

	@Test
	public void alertResultIsPendingUntilAnswered() {
		Methods methods = methods();
		// -1 means no alert is waiting; an open alert reads -2 until it is answered.
		assertEquals(-1, methods.getAlertResult());
		methods.setMainHandler(new Handler(Looper.getMainLooper()));
		methods.alert_message(42);
		assertEquals(-2, methods.getAlertResult());
		methods.alert_result = 1;
		assertEquals(1, methods.getAlertResult());
		// The answer is returned once, and then the value goes back to -1.
		assertEquals(-1, methods.getAlertResult());
	}

	@Test
	public void soundLoopRunsUntilTheGameIsDone() throws InterruptedException {
		Methods methods = methods();
		// The sound thread is found by a stack frame in the anonymous class Methods$1, since no
		// handle to it is kept.
		methods.ThreadStart();
		Thread.sleep(100);
		Thread sound = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals(Methods.class.getName() + "$1")) sound = thread;
			}
		}
		assertTrue(sound.isAlive());
		// nativeDone makes the loop end, so the join must finish within one second.
		MainJNILib.nativeDone();
		sound.join(1000);
		assertFalse(sound.isAlive());
	}
}
