package com.google.android.gms.ads;

// Stand-in for the Mobile Ads SDK's ad request (ads are not served here); it asks for nothing.
public class AdRequest {
	public static class Builder {
		public AdRequest build() { return new AdRequest(); }
	}
}
