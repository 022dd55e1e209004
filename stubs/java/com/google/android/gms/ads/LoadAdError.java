package com.google.android.gms.ads;

// Stand-in for the Mobile Ads SDK's load error, with the response of the failed request.
public class LoadAdError extends AdError {
	public final ResponseInfo responseInfo;

	public LoadAdError(int code, String message, ResponseInfo responseInfo) {
		super(code, message);
		this.responseInfo = responseInfo;
	}

	public ResponseInfo getResponseInfo() { return responseInfo; }

	@Override
	public String toString() { return "LoadAdError " + code + ": " + message; }
}
