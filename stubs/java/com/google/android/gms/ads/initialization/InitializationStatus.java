package com.google.android.gms.ads.initialization;

import java.util.Map;

// Stand-in for the Mobile Ads SDK's initialisation result: each adapter's state.
public class InitializationStatus {
	public final Map<String, AdapterStatus> adapterStatusMap;

	public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
		this.adapterStatusMap = adapterStatusMap;
	}

	public Map<String, AdapterStatus> getAdapterStatusMap() { return adapterStatusMap; }
}
