package com.google.android.gms.ads;

// Stand-in for the Mobile Ads SDK's answer of one mediation adapter to a request.
public class AdapterResponseInfo {
	public final String adapterClassName;
	public final long latencyMillis;
	public final AdError adError;

	public AdapterResponseInfo(String adapterClassName, long latencyMillis, AdError adError) {
		this.adapterClassName = adapterClassName;
		this.latencyMillis = latencyMillis;
		this.adError = adError;
	}

	public String getAdapterClassName() { return adapterClassName; }

	public long getLatencyMillis() { return latencyMillis; }

	public AdError getAdError() { return adError; }
}
