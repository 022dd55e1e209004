/*
 * Tests of MainActivity as the hub between the Android system and the native game. They cover the
 * start-up call into native code, the lifecycle, key and gamepad input folded into MainView's
 * static pad bits, the agreement screen, links, and Play services connection failures.
 * Start.launch builds the activity, and nativeOutput returns what the native side printed while an
 * action ran, so several checks compare that text. MainView.padX and padY are static and shared
 * between tests, so each input test resets them before it starts.
 */
package com.evrilio.strikers_gg;

import static com.evrilio.strikers_gg.Start.launch;
import static com.evrilio.strikers_gg.Start.nativeOutput;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evrilio.strikers_gg.payment.PaymentManager;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startBuildsTheGameAndItsServices() {
		// A one-slot array lets the lambda hand the activity out, since a captured local must be
		// effectively final.
		MainActivity[] activity = new MainActivity[1];
		String out = nativeOutput(() -> activity[0] = launch().get());
		MainActivity main = activity[0];
		// (?s) lets .* span newlines; the line must carry the 320x470 display size, non-blank apk
		// and files paths, and the files path must end in /files/.
		assertTrue(out, out.matches("(?s).*nativeInit 320x470 apk=\\S+ files=\\S+/files/\n.*"));
		Methods core = main.mainView.renderer.core;
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), core.getNowYear());
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), core.getNowDay());
		assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
				main.getWindow().getDecorView().getSystemUiVisibility());
		assertNotNull(MainActivity.analytics);
		assertTrue(MainActivity.getAdsInitialized());
		assertTrue(main.storeReady);
	}

	@Test
	public void goFinishFinishesTheGame() {
		MainActivity main = launch().get();
		// goFinish only posts, so the looper must idle before the activity is finishing.
		main.mainView.renderer.core.goFinish();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void lifecycleReachesNativeCodeAndEndsTheStore() {
		ActivityController<MainActivity> controller = launch();
		assertTrue(nativeOutput(controller::pause).contains("nativeOnPause"));
		assertTrue(nativeOutput(controller::resume).contains("nativeOnResume"));
		controller.get().finish();
		// Once the activity is finishing, pausing reaches nativeDone.
		assertTrue(nativeOutput(controller::pause).contains("nativeDone"));
		// Destroy ends in System.exit here; this manager turns the exit into a SecurityException
		// so the test JVM survives, and it lets every other permission through, including removing
		// it again.
		SecurityManager trap = new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(trap);
		try {
			assertThrows(SecurityException.class, controller::destroy);
		} finally {
			// Cleared in finally so a failed assertion cannot leave the trap in place for later
			// tests.
			System.setSecurityManager(null);
		}
		assertFalse(PaymentManager.isConnecting);
		assertFalse(PaymentManager.instance.billingClient.isReady());
	}

	@Test
	public void keysSetAndClearPadBitsAndBackReachesTheGame() {
		MainActivity main = launch().get();
		MainView.padY = 0;
		int[][] keys = {{KeyEvent.KEYCODE_DPAD_UP, 0x10}, {KeyEvent.KEYCODE_DPAD_RIGHT, 0x20},
				{KeyEvent.KEYCODE_DPAD_DOWN, 0x40}, {KeyEvent.KEYCODE_DPAD_LEFT, 0x80},
				{KeyEvent.KEYCODE_BUTTON_B, 0x1000}, {KeyEvent.KEYCODE_BUTTON_Y, 0x2000},
				{KeyEvent.KEYCODE_BUTTON_X, 0x4000}, {KeyEvent.KEYCODE_BUTTON_A, 0x8000},
				{KeyEvent.KEYCODE_BUTTON_START, 0x0008}};
		for (int[] key : keys) {
			// padX is set to 1 each time to show that a key press switches it back to 0.
			MainView.padX = 1;
			// Each key down must set exactly its bit in padY, and its key up must clear padY back
			// to 0.
			assertTrue(main.onKeyDown(key[0], new KeyEvent(KeyEvent.ACTION_DOWN, key[0])));
			assertEquals(key[1], MainView.padY);
			assertEquals(0, MainView.padX);
			assertTrue(main.onKeyUp(key[0], new KeyEvent(KeyEvent.ACTION_UP, key[0])));
			assertEquals(0, MainView.padY);
		}
		// Volume keys are not the game's, so false leaves them to the system.
		assertFalse(main.handleKeyInput(KeyEvent.KEYCODE_VOLUME_UP, 1));
		// Back returns false, yet it still reaches the game as setBack.
		assertEquals("s1945: setBack\n", nativeOutput(() ->
				assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))));
	}

	/**
	 * Builds a one-pointer ACTION_MOVE from a joystick source carrying both hat and stick axes, so
	 * a single event can test which one wins.
	 */
	static MotionEvent axes(float hatX, float hatY, float x, float y) {
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
		properties[0].toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
		coords[0].setAxisValue(MotionEvent.AXIS_HAT_X, hatX);
		coords[0].setAxisValue(MotionEvent.AXIS_HAT_Y, hatY);
		coords[0].setAxisValue(MotionEvent.AXIS_X, x);
		coords[0].setAxisValue(MotionEvent.AXIS_Y, y);
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_JOYSTICK, 0);
	}

	@Test
	public void gamepadHatWinsOverTheStickAndOnlyChangesAreSent() {
		MainActivity main = launch().get();
		MainView.padY = 0;
		// The hat at (-1,-1) gives left and up (0x80|0x10), and the stick at (1,1) is ignored.
		main.onGenericMotionEvent(axes(-1, -1, 1, 1));
		assertEquals(0x80 | 0x10, MainView.padY);
		// With the hat centred, the stick at (1,1) sets right and down instead.
		main.onGenericMotionEvent(axes(0, 0, 1, 1));
		assertEquals(0x20 | 0x40, MainView.padY);
		// A button bit set by hand must survive axis events: only the direction bits are
		// rewritten.
		MainView.padY |= 0x8000;
		// A stick x of 0.3 is not enough to count as right, so only down remains.
		main.onGenericMotionEvent(axes(0, 0, 0.3f, 1));
		assertEquals(0x8000 | 0x40, MainView.padY);
		main.onGenericMotionEvent(axes(0, 0, 0, 0));
		assertEquals(0x8000, MainView.padY);
	}

	@Test
	public void agreementResultSetsAgreeOrFinishes() {
		MainActivity main = launch().get();
		main.mainView.renderer.core.dispAgree();
		ShadowLooper.idleMainLooper();
		Intent agree = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(AgreeActivity.class.getName(), agree.getComponent().getClassName());
		// RESULT_OK passes setAgree 1 to the game and keeps it running; RESULT_CANCELED finishes
		// it.
		assertEquals("s1945: setAgree 1\n", nativeOutput(() -> shadowOf(main).receiveResult(agree, Activity.RESULT_OK, new Intent())));
		assertFalse(main.isFinishing());
		shadowOf(main).receiveResult(agree, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void linksOpenTheUrlTheStoreAndTheDeveloperPage() {
		MainActivity main = launch().get();
		Methods core = main.mainView.renderer.core;
		// openUrl opens the given link, goOpenUrl(0) the store page of this app and goOpenUrl(5)
		// the developer page.
		core.openUrl("https://example.com/news");
		core.goOpenUrl(0);
		core.goOpenUrl(5);
		ShadowLooper.idleMainLooper();
		// The last started comes first.
		Intent developer = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, developer.getAction());
		assertEquals("/store/apps/dev", developer.getData().getPath());
		assertEquals(Uri.parse("market://details?id=com.evrilio.strikers_gg"), shadowOf(main).getNextStartedActivity().getData());
		assertEquals(Uri.parse("https://example.com/news"), shadowOf(main).getNextStartedActivity().getData());
	}

	@Test
	public void connectionFailureStartsOneResolution() {
		MainActivity main = launch().get();
		// FLAG_IMMUTABLE is needed to create a PendingIntent on recent API levels.
		PendingIntent resolution = PendingIntent.getActivity(main, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
		// A failure with a resolution starts it as an intent sender under REQUEST_CODE_RESOLVE_ERR
		// and marks one as pending.
		main.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
		assertTrue(main.resolutionPending);
		assertEquals(MainActivity.REQUEST_CODE_RESOLVE_ERR, shadowOf(main).getLastIntentSenderRequest().requestCode);
		// A second failure arrives while the first resolution is still pending.
		main.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
		// A cancelled resolution must not end the game.
		shadowOf(main).receiveResult(new Intent("resolve"), Activity.RESULT_CANCELED, null);
		assertFalse(main.isFinishing());

		MainActivity other = launch().get();
		// NETWORK_ERROR carries no resolution: the pending mark is set, yet no intent sender
		// starts.
		other.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR));
		assertTrue(other.resolutionPending);
		assertNull(shadowOf(other).getLastIntentSenderRequest());
		other.pendingResultCode = 5;
		// onConnected resets pendingResultCode to -1.
		other.onConnected(null);
		assertEquals(-1, other.pendingResultCode);
		other.onConnectionSuspended(1);
	}
}
