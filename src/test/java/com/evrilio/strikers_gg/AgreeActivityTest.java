/*
 * Tests for AgreeActivity's two check buttons and its layout scaling. A check toggles on
 * ACTION_DOWN, which shows in its background drawable, and the activity finishes with RESULT_OK
 * only when a release happens while both boxes are checked. createParam maps positions from a
 * 720x1280 design onto the display, with the test display being 320x470.
 */
package com.evrilio.strikers_gg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreeActivityTest {

	/**
	 * Sends a single-pointer touch at (10,10) with the given action straight to the button.
	 */
	static void press(View button, int action) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	/**
	 * The drawable resource that the background was built from, which is how the check state is
	 * read.
	 */
	static int background(View button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void bothChecksReleasedAgree() {
		AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
		assertTrue(agree.termsText.getText().toString().startsWith("Terms of Use\n"));
		assertTrue(agree.privacyText.getText().toString().startsWith("Privacy Policy\n"));
		assertEquals(R.drawable.notice_check_00, background(agree.termsCheckButton));
		press(agree.termsCheckButton, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.notice_check_01, background(agree.termsCheckButton));
		press(agree.termsCheckButton, MotionEvent.ACTION_UP);
		// One checked box is not enough, so the release leaves the activity open.
		assertFalse(agree.isFinishing());
		press(agree.privacyCheckButton, MotionEvent.ACTION_DOWN);
		press(agree.privacyCheckButton, MotionEvent.ACTION_UP);
		// The release with both boxes checked finishes the activity.
		assertTrue(agree.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(agree).getResultCode());
	}

	@Test
	public void aSecondPressUnchecksAndLayoutScalesToTheDisplay() {
		AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
		press(agree.privacyCheckButton, MotionEvent.ACTION_DOWN);
		press(agree.termsCheckButton, MotionEvent.ACTION_DOWN);
		// A second press unchecks terms, so only privacy is checked and its release must not
		// finish.
		press(agree.termsCheckButton, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.notice_check_00, background(agree.termsCheckButton));
		press(agree.privacyCheckButton, MotionEvent.ACTION_UP);
		assertFalse(agree.isFinishing());
		// 320x470 display: the 720x1280 layout scales by 0.444 and 0.367, truncated.
		android.widget.AbsoluteLayout.LayoutParams params = agree.createParam(210, 529, 300, 63);
		// Traced: 210*320/720 = 93.3 gives 93, 529*470/1280 = 194.2 gives 194, 300*320/720 = 133.3
		// gives 133, and 63*470/1280 = 23.1 gives 23.
		assertEquals(93, params.x);
		assertEquals(194, params.y);
		assertEquals(133, params.width);
		assertEquals(23, params.height);
		// The background fills the display.
		assertEquals(320, agree.backgroundView.getLayoutParams().width);
		assertEquals(470, agree.backgroundView.getLayoutParams().height);
	}
}
