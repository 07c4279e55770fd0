/* Stand-in for the camera vendor's app toast (not on any registry). */
package com.thecamhi.base;

import android.content.Context;
import android.widget.Toast;

public class HiToast {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
