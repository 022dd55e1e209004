/*
 * Robolectric tests that drive the banner, interstitial and rewarded ad flows from the game's
 * Methods calls and the activity's ad callbacks, then run the main looper so the posted work
 * happens. Each test launches its own MainActivity through Start.launch and reads back the flags
 * the game sees through the core getters. runOneTask steps one posted message at a time so
 * in-between states can be checked, while idleMainLooper drains everything queued, reloads
 * included.
 */
package com.evrilio.strikers_gg;

import static com.evrilio.strikers_gg.Start.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void bannerIsAddedHiddenThenShownAndHiddenByTheGame() {
		MainActivity main = launch().get();
		ViewGroup content = main.findViewById(android.R.id.content);
		assertSame(content, main.bannerAd.getParent());
		assertEquals(View.GONE, main.bannerAd.getVisibility());
		// dispBannerAd only posts to the main thread, so visibility changes only after the looper
		// idles.
		main.mainView.renderer.core.dispBannerAd();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.bannerAd.getVisibility());
		main.mainView.renderer.core.hideBannerAd();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, main.bannerAd.getVisibility());
	}

	@Test
	public void interstitialShowsThenReloadsAfterDismissal() {
		MainActivity main = launch().get();
		Methods core = main.mainView.renderer.core;
		assertEquals(1, core.getStitialFlag());
		// The end flag rises to 1 at once, before any posted work has run.
		core.dispFullAd(0);
		assertEquals(1, core.getAdFullAdEnd());
		// The first task shows the ad: the end flag drops back to 0 and pendingAdType 1 marks an
		// interstitial as on screen.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(0, core.getAdFullAdEnd());
		assertEquals(1, main.pendingAdType);
		// The second task is the dismissal: flag 2, the ad reference dropped and nothing pending.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(2, core.getStitialFlag());
		assertNull(main.interstitialAd);
		assertEquals(0, main.pendingAdType);
		// Draining the looper runs the reload, so the flag returns to 1 with a new ad held.
		ShadowLooper.idleMainLooper();
		assertEquals(1, core.getStitialFlag());
		assertNotNull(main.interstitialAd);
	}

	@Test
	public void rewardedLoadsOnRequestAndRewardsWhenShown() {
		MainActivity main = launch().get();
		Methods core = main.mainView.renderer.core;
		core.setLoadMove();
		// The first task clears the move flag to 0 and the ad reference before the new load lands.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(0, core.getMoveFlag());
		assertNull(main.rewardedAd);
		ShadowLooper.idleMainLooper();
		assertEquals(1, core.getMoveFlag());
		// After the show drains, the reward flag is 1 and the move flag 2, and the used ad is
		// dropped.
		core.dispFullMove();
		assertEquals(1, core.getMoveFullAdEnd());
		ShadowLooper.idleMainLooper();
		assertEquals(0, core.getMoveFullAdEnd());
		assertEquals(1, core.getRewardGetFlag());
		assertEquals(2, core.getMoveFlag());
		assertNull(main.rewardedAd);
		// Nothing to show: the message does nothing.
		core.dispFullMove();
		ShadowLooper.idleMainLooper();
		// No show ran to reset it, so the end flag stays at 1.
		assertEquals(1, core.getMoveFullAdEnd());
	}

	@Test
	public void showAndLoadFailuresDropTheAd() {
		MainActivity main = launch().get();
		// pendingAdType is set by hand to pick the branch of the shared callback: 1 for the
		// interstitial, 2 for the rewarded ad.
		main.pendingAdType = 1;
		Methods core = main.mainView.renderer.core;
		// A failed show ends as a dismissal: the game gets its flag, nothing stays pending.
		main.fullScreenCallback.onAdFailedToShowFullScreenContent(new AdError(1, "failed"));
		assertNull(main.interstitialAd);
		assertEquals(2, core.getStitialFlag());
		assertEquals(0, main.pendingAdType);
		// The interstitial failure leaves the rewarded ad in place.
		assertNotNull(main.rewardedAd);
		main.pendingAdType = 2;
		main.fullScreenCallback.onAdFailedToShowFullScreenContent(new AdError(1, "failed"));
		assertNull(main.rewardedAd);
		assertEquals(2, core.getMoveFlag());
		assertEquals(0, main.pendingAdType);

		// Both ads are reloaded first so that the load failures below have something to drop.
		main.loadInterstitial();
		main.loadRewarded();
		ShadowLooper.idleMainLooper();
		// A full response with one failed and one clean adapter entry, so failure handling walks a
		// real response.
		ResponseInfo response = new ResponseInfo("A", Arrays.asList(
				new AdapterResponseInfo("A", 5, new AdError(3, "no fill")), new AdapterResponseInfo("B", 1, null)));
		main.interstitialLoadCallback.onAdFailedToLoad(new LoadAdError(3, "no fill", response));
		assertNull(main.interstitialAd);
		assertEquals(2, core.getStitialFlag());
		// A failure without a response (a network error) is told to the game all the same.
		main.loadInterstitial();
		ShadowLooper.idleMainLooper();
		main.interstitialLoadCallback.onAdFailedToLoad(new LoadAdError(2, "network", null));
		assertNull(main.interstitialAd);
		assertEquals(2, core.getStitialFlag());
		// A rewarded load failure also clears the rewarded ad.
		main.rewardedLoadCallback.onAdFailedToLoad(new LoadAdError(3, "no fill", null));
		assertNull(main.rewardedAd);
	}
}
