package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Stand-in for the Mobile Ads SDK's rewarded ad: loading always serves one on the main thread;
 * showing reports it shown, then the earned reward, then dismissed.
 */
public class RewardedAd {
	public final ResponseInfo responseInfo = ResponseInfo.served();
	public FullScreenContentCallback callback;

	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
	}

	public ResponseInfo getResponseInfo() { return responseInfo; }

	public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

	public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			callback.onAdShowedFullScreenContent();
			rewardListener.onUserEarnedReward(new RewardItem());
			callback.onAdDismissedFullScreenContent();
		});
	}
}
