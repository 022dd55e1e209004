package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

// Stand-in for the Mobile Ads SDK's response to an ad request: the adapter that served it.
public class ResponseInfo {
	public static final String ADAPTER = "StandInAdapter";

	public final String mediationAdapterClassName;
	public final List<AdapterResponseInfo> adapterResponses;

	public ResponseInfo(String mediationAdapterClassName, List<AdapterResponseInfo> adapterResponses) {
		this.mediationAdapterClassName = mediationAdapterClassName;
		this.adapterResponses = adapterResponses;
	}

	// The response of a request that the stand-in's own adapter served.
	public static ResponseInfo served() {
		return new ResponseInfo(ADAPTER, Collections.singletonList(new AdapterResponseInfo(ADAPTER, 0, null)));
	}

	public String getMediationAdapterClassName() { return mediationAdapterClassName; }

	public List<AdapterResponseInfo> getAdapterResponses() { return adapterResponses; }
}
