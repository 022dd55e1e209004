package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

// Stand-in for the Mobile Ads SDK's load callback of an interstitial ad.
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
