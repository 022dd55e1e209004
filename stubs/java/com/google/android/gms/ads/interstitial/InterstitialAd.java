package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Stand-in for the Mobile Ads SDK's interstitial ad: loading always serves one on the main
 * thread; showing reports it shown, then dismissed.
 */
public class InterstitialAd {
	public final ResponseInfo responseInfo = ResponseInfo.served();
	public FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
	}

	public ResponseInfo getResponseInfo() { return responseInfo; }

	public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

	public void show(Activity activity) {
		new Handler(Looper.getMainLooper()).post(() -> {
			callback.onAdShowedFullScreenContent();
			callback.onAdDismissedFullScreenContent();
		});
	}
}
