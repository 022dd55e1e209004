package com.evrilio.strikers_gg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evrilio.strikers_gg.payment.PaymentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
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

	// What the native stand-in printed while run ran.
	public static String nativeOutput(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	public static ActivityController<MainActivity> launch() {
		// A new process starts with these statics unset; Robolectric keeps them between runs.
		PaymentManager.instance = null;
		PaymentManager.isConnecting = false;
		PaymentManager.isConnected = false;
		MainActivity.setAdsInitialized(false);
		MainActivity.setBannerVisible(false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		runMainLooperUntil(() -> activity.storeReady && activity.rewardedAd != null && activity.interstitialAd != null);
		return controller;
	}

	@Test
	public void start() {
		MainActivity activity = launch().get();
		Methods core = activity.mainView.renderer.core;
		System.out.println("store ready: " + activity.storeReady);
		System.out.println("banner: " + (activity.bannerAd != null && activity.bannerAd.getParent() != null ? "in the content, "
				+ (activity.bannerAd.getVisibility() == View.VISIBLE ? "shown" : "hidden until the game shows it") : "missing"));
		System.out.println("interstitial loaded: " + (activity.interstitialAd != null) + ", stitial flag " + core.getStitialFlag());
		System.out.println("rewarded loaded: " + (activity.rewardedAd != null) + ", move flag " + core.getMoveFlag());
		System.out.println("date: " + core.getNowYear() + "-" + (core.getNowMonth() + 1) + "-" + core.getNowDay());
	}
}
