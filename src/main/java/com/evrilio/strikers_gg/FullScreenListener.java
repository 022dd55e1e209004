/*
 * Handles the end of a full-screen ad that MainHandler showed, using the activity's pendingAdType
 * to tell which kind it was: 1 for an interstitial, 2 for a rewarded ad. In both cases the shown
 * ad is dropped from the activity, the native core gets flag 2, and pendingAdType returns to 0. A
 * failed show clears the ad and then runs the dismissal path, so the core sees the same result
 * either way.
 */
package com.evrilio.strikers_gg;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenListener extends FullScreenContentCallback {

    public final AdInitListener initListener;

    public FullScreenListener(AdInitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        int pendingAd = MainActivity.getPendingAdType(initListener.activity);
        switch (pendingAd) {
            case 1: // インタースティシャルの場合
                MainActivity.setInterstitialAd(initListener.activity,null);
                // The interstitial is reloaded at once and the core gets flag 2. The load result
                // later sets the flag again, to 1 or 2.
                initListener.activity.loadInterstitial();
                initListener.activity.mainView.renderer.core.setStitialFlag(2);
                break;
            case 2: // リワードの場合
                MainActivity.setRewardedAd(initListener.activity,null);
                //移行を行ったフラグを設定
                initListener.activity.mainView.renderer.core.setMoveFlag(2);
                break;
            default:
                break;
        }
        //処理の後、保留状態をリセット
        MainActivity.setPendingAdType(initListener.activity,0);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Any other value, such as 0 when nothing was pending, clears no ad but still reaches the
        // pending-type reset below.
        int pendingAd = MainActivity.getPendingAdType(initListener.activity);
        switch (pendingAd) {
            case 1: // インタースティシャルの場合
                MainActivity.setInterstitialAd(initListener.activity,null);
                break;
            case 2: // リワードの場合
                MainActivity.setRewardedAd(initListener.activity,null);
                break;
            default:
                break;
        }
        // A show that failed ends as a dismissal does: the game gets its flag and the pending type is reset.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent(){
    }
}
