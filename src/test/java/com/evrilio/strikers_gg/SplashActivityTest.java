/*
 * Tests of SplashActivity, which plays the splash video and then finishes with RESULT_OK, and of
 * NewVideoView's sizing. Pausing stores the video position and resuming seeks back to it, so the
 * video goes on from where it stopped. NewVideoView ignores the measure spec it is given and fills
 * the display at 16:9, cropping whichever side overflows.
 */
package com.evrilio.strikers_gg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashPlaysKeepsItsPlaceAndFinishesOk() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		ShadowVideoView video = shadowOf(splash.video);
		// The video is the raw splash resource, addressed through an android.resource URI.
		assertEquals("android.resource://com.evrilio.strikers_gg/" + R.raw.splash, video.getVideoPath());
		assertSame(splash.video, splash.mLayout.findViewById(R.id.videoView));
		// The activity listens for completion itself.
		assertSame(splash, video.getOnCompletionListener());
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		splash.video.seekTo(1200);
		controller.pause();
		// Pausing stores the position and pauses the video.
		assertEquals(1200, splash.stopPosition);
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		splash.video.seekTo(0);
		controller.resume();
		// After seeking to 0 elsewhere, resume still returns to the stored 1200 and starts again.
		assertEquals(1200, splash.video.getCurrentPosition());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		splash.onCompletion(null);
		assertTrue(splash.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
	}

	/**
	 * Measured against an exact 10 by 10 spec that the view ignores, so the result shows the
	 * display-based size.
	 */
	static int[] measured(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		NewVideoView view = new NewVideoView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
		return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
	}

	@Test
	public void videoCoversTheDisplayAtSixteenToNine() {
		// 320 by 470: a width of 320 needs 320*16/9 = 568.9, truncated to 568, which covers 470.
		assertEquals(568, measured("w320dp-h470dp-mdpi")[1]);
		assertEquals(320, measured("w320dp-h470dp-mdpi")[0]);
		// 320 by 640: a height of 640 needs 640*9/16 = 360, which covers 320.
		assertEquals(360, measured("w320dp-h640dp-mdpi")[0]);
		assertEquals(640, measured("w320dp-h640dp-mdpi")[1]);
		// 360 by 640 is exactly 16:9, so the video fits the display.
		assertEquals(360, measured("w360dp-h640dp-mdpi")[0]);
		assertEquals(640, measured("w360dp-h640dp-mdpi")[1]);
	}
}
