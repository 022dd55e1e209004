package com.google.android.gms.ads.initialization;

// Stand-in for the Mobile Ads SDK's listener of a finished initialisation.
public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus initializationStatus);
}
