package com.google.android.gms.ads.initialization;

// Stand-in for the Mobile Ads SDK's state of one adapter after initialisation.
public class AdapterStatus {
	public final String description;
	public final int latency;

	public AdapterStatus(String description, int latency) {
		this.description = description;
		this.latency = latency;
	}

	public String getDescription() { return description; }

	public int getLatency() { return latency; }
}
