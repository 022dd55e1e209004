/*
 * Finishes ad setup once the Mobile Ads SDK reports that initialization is done. It logs each
 * mediation adapter's state, builds a banner at the bottom centre over the game view and starts
 * loading it. It then stores the load, show and reward callbacks on MainActivity and starts the
 * first interstitial and rewarded loads. Every listener created here keeps this object and reaches
 * the activity and its native core through the activity field. The callbacks must be stored before
 * the first loads, since those loads pass the stored callback to the SDK.
 */
package com.evrilio.strikers_gg;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public class AdInitListener implements OnInitializationCompleteListener {
    public final MainActivity activity;  // MainActivity のインスタンスを保持

    public AdInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // アダプターごとの初期化状態をログに出力
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        // Logging only: each adapter's description and latency are printed, and nothing below
        // depends on them.
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            Log.d("MyApp", String.format(
                    "Adapter name: %s, Description: %s, Latency: %d",
                    adapterClass, status.getDescription(), status.getLatency()));
        }
        // 初期化完了後、すぐにバナー広告などの準備を行う

        MainActivity.setBannerAd(activity, new AdView(activity));
        // The ad unit id and size must both be set before loadAd further down, or the request has
        // nothing to fill.
        MainActivity.getBannerAd(activity).setAdUnitId(activity.bannerAdUnitId);
        MainActivity.getBannerAd(activity).setAdSize(AdSize.BANNER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // addContentView places the banner over the game view already installed by setContentView,
        // so the banner sits on top of the game.
        activity.addContentView(MainActivity.getBannerAd(activity), layoutParams);
        //バナー広告をロードする
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.getBannerAd(activity).loadAd(adRequest);

        //構成が完了したことを設定
        MainActivity.setAdsInitialized(true);
        // adsInitialized is set first because MainHandler touches the banner only once it is true.
        // A show or hide request that came earlier was only recorded in bannerVisible, and it is
        // applied here.
        if(MainActivity.getBannerVisible()){
            MainActivity.getBannerAd(activity).setVisibility(View.VISIBLE);
        }else{
            MainActivity.getBannerAd(activity).setVisibility(View.GONE);
        }

        //広告の取得と設定完了のフラグを初期化
        activity.mainView.renderer.core.setStitialFlag(0);

        // コールバックリスナーの設定
        MainActivity.setInterstitialLoadCallback(activity,new InterstitialLoadListener(this));

        MainActivity.setRewardedLoadCallback(activity,new RewardedLoadListener(this));

        MainActivity.setRewardListener(activity,new RewardEarnedListener(this));

        MainActivity.setFullScreenCallback(activity,new FullScreenListener(this));

        // Both loads first reset their core flag to 0, then send their result to the callbacks
        // stored just above.
        activity.loadInterstitial();
        activity.loadRewarded();
    }
}
