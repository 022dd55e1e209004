package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

// Stand-in for the Mobile Ads SDK's entry point: initialising calls back on the main thread.
public class MobileAds {
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		InitializationStatus status = new InitializationStatus(
				Collections.singletonMap(ResponseInfo.ADAPTER, new AdapterStatus("Ready", 0)));
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
	}
}
