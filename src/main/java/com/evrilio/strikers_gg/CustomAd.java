/*
 * Holds one ad's image name, link, loaded bitmap and integer fields.
 */
package com.evrilio.strikers_gg;

import android.graphics.Bitmap;

//
// Custom Ad
//

class CustomAd {

	public String strImgName; 
	public String strURL; 

	public Bitmap imgAd;
		
	public int nRand; 
	public int nCode; 
	public int nGID; 

}
