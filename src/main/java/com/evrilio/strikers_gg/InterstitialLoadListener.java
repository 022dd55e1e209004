/*
 * Receives the result of each interstitial request started by MainActivity.loadInterstitial. It
 * logs which mediation adapter won and each adapter's latency, or each adapter's error on failure.
 * It then stores the ad, or null, on the activity and reports to the native core through the
 * stitial flag: 1 when an ad is ready, 2 when loading failed. MainHandler shows the stored ad when
 * the core sends message 1.
 */
package com.evrilio.strikers_gg;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Collections;
import java.util.List;

public class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final AdInitListener initListener;

    public InterstitialLoadListener(AdInitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // 勝利したアダプターのClassNameを取得
        ResponseInfo responseInfo = interstitialAd.getResponseInfo();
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
        MainActivity.setInterstitialAd(initListener.activity,interstitialAd);
        Log.i("MyApp","onAdLoaded");
        initListener.activity.mainView.renderer.core.setStitialFlag(1);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        ResponseInfo responseInfo = loadAdError.getResponseInfo();

        Log.d("MyApp", loadAdError.toString());
        // A failure without a response (a network error, say) has no adapters to log.
        List<AdapterResponseInfo> responses = responseInfo == null ? Collections.emptyList() : responseInfo.getAdapterResponses();
        for (AdapterResponseInfo info : responses) {
            String adapterClassName = info.getAdapterClassName();
            AdError adapterError = info.getAdError();

            // An adapter may have no error when it was skipped rather than failed, so both
            // branches are logged.
            if (adapterError != null) {
                Log.d("MyApp", "アダプター: " + adapterClassName
                        + " | エラーコード: " + adapterError.getCode()
                        + " | 理由: " + adapterError.getMessage());
            } else {
                Log.d("MyApp", "アダプター: " + adapterClassName + " はエラーなし（スキップ等）");
            }
        }

        // A failure gives flag 2, the same value FullScreenListener sets after an interstitial
        // closes. No new attempt is started here.
        MainActivity.setInterstitialAd(initListener.activity, null);
        initListener.activity.mainView.renderer.core.setStitialFlag(2);
    }
}
