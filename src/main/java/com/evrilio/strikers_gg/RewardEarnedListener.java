/*
 * Marks the reward as earned by setting the native core's reward-get flag to 1, which MainHandler
 * clears to 0 before each rewarded showing.
 */
package com.evrilio.strikers_gg;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final AdInitListener initListener;

    public RewardEarnedListener(AdInitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        initListener.activity.mainView.renderer.core.setRewardGetFlag(1);
    }
}
