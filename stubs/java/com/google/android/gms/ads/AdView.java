package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the Mobile Ads SDK's banner view: a solid placeholder of the ad's size that
 * takes its unit id and request and shows no ad.
 */
public class AdView extends View {
	public String adUnitId;
	public AdSize adSize = AdSize.BANNER;
	public AdRequest request;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x30, 0x60, 0xC0));
	}

	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

	public void setAdSize(AdSize adSize) { this.adSize = adSize; }

	public void loadAd(AdRequest request) { this.request = request; }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
	}
}
