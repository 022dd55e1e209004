package com.google.android.gms.ads;

// Stand-in for the Mobile Ads SDK's callback of a full-screen ad; each event does nothing here.
public abstract class FullScreenContentCallback {
	public void onAdShowedFullScreenContent() {}

	public void onAdFailedToShowFullScreenContent(AdError adError) {}

	public void onAdDismissedFullScreenContent() {}
}
