/*
 * Shows short toasts from any Context: showToast uses the default toast position, while
 * showToastMidle centers the toast on screen.
 */
package com.evrilio.strikers_gg;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class Common
{

	//----------------------------------------------------------------------------------------------
	// showToast
	//----------------------------------------------------------------------------------------------

	public static void showToast(Context context, String str) {

		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		// makeText already set LENGTH_SHORT, so this call leaves the duration unchanged.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	//----------------------------------------------------------------------------------------------
	// showToast (midle)
	//----------------------------------------------------------------------------------------------

	public static void showToastMidle(Context context, String str) {

		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.setDuration(Toast.LENGTH_SHORT);
		// CENTER with zero x and y offsets puts the toast in the middle of the screen, not at its
		// default position near the bottom.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
