/*
 * Receives the result of each rewarded-ad request started by MainActivity.loadRewarded. It logs
 * the winning adapter and each adapter's latency, or each adapter's error on failure. On success
 * it stores the ad on the activity and sets the core's move flag to 1. MainHandler shows the
 * stored ad when the core sends message 8.
 */
package com.evrilio.strikers_gg;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.List;

public class RewardedLoadListener extends RewardedAdLoadCallback {

    public final AdInitListener initListener;

    public RewardedLoadListener(AdInitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        // 勝利したアダプターのClassNameを取得
        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
        String mediationAdapterClassName = responseInfo.getMediationAdapterClassName();
        Log.d("MyApp", "勝利したアダプター: " + mediationAdapterClassName);

        // 全ての参加アダプターを表示
        List<AdapterResponseInfo> adapterResponses = responseInfo.getAdapterResponses();
        // Only logs the participating adapters; the stored ad does not depend on these values.
        for (AdapterResponseInfo info : adapterResponses) {
            String adapterClassName = info.getAdapterClassName();
            long latency = info.getLatencyMillis();
            Log.d("MyApp", "参加アダプター: " + adapterClassName + " | レイテンシー: " + latency + "ms");
        }

        // The ad is stored before the flag is raised, so that when the core reacts to flag 1,
        // MainHandler's null check finds the ad.
        MainActivity.setRewardedAd(initListener.activity,rewardedAd);
        Log.i("MyApp","onAdLoaded");
        initListener.activity.mainView.renderer.core.setMoveFlag(1);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        ResponseInfo responseInfo = loadAdError.getResponseInfo();
        // A failure without a response has no adapter list, so the logging is skipped.
        if (responseInfo != null) {
            List<AdapterResponseInfo> responses = responseInfo.getAdapterResponses();
            for (AdapterResponseInfo info : responses) {
                String adapterClassName = info.getAdapterClassName();
                AdError adapterError = info.getAdError();

                if (adapterError != null) {
                    Log.d("MyApp", "アダプター: " + adapterClassName + " | エラーコード: " + adapterError.getCode() + " | 理由: " + adapterError.getMessage());
                } else {
                    Log.d("MyApp", "アダプター: " + adapterClassName + " はエラーなし（スキップ等）");
                }
            }
        }
        Log.d("MyApp", loadAdError.toString());
        // Only the ad is cleared. The move flag stays at the 0 set by loadRewarded, and a new
        // attempt waits for message 9.
        MainActivity.setRewardedAd(initListener.activity,null);
    }
}
