package com.evrilio.strikers_gg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evrilio.strikers_gg.payment.PaymentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start (README): launches MainActivity as Android does, under Robolectric, lets the main
 * looper run until the ads and store callbacks have arrived, and prints what happened. The
 * native stand-in prints its own lines. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	// Runs the main looper, a tenth of a second at a time, until done or five seconds have passed.
	public static void runMainLooperUntil(BooleanSupplier done) {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public static MainActivity launch() {
		// A new process starts with these statics unset; Robolectric keeps them between runs.
		PaymentManager.instance = null;
		PaymentManager.isConnecting = false;
		PaymentManager.isConnected = false;
		MainActivity.setAdsInitialized(false);
		MainActivity.setBannerVisible(false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		runMainLooperUntil(() -> activity.storeReady && activity.rewardedAd != null && activity.interstitialAd != null);
		return activity;
	}

	@Test
	public void start() {
		MainActivity activity = launch();
		Methods core = activity.mainView.renderer.core;
		System.out.println("store ready: " + activity.storeReady);
		System.out.println("banner: " + (activity.bannerAd != null && activity.bannerAd.getParent() != null ? "in the content, "
				+ (activity.bannerAd.getVisibility() == View.VISIBLE ? "shown" : "hidden until the game shows it") : "missing"));
		System.out.println("interstitial loaded: " + (activity.interstitialAd != null) + ", stitial flag " + core.getStitialFlag());
		System.out.println("rewarded loaded: " + (activity.rewardedAd != null) + ", move flag " + core.getMoveFlag());
		System.out.println("date: " + core.getNowYear() + "-" + (core.getNowMonth() + 1) + "-" + core.getNowDay());
	}
}
