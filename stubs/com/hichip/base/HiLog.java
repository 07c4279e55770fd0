/* Stand-in for the HiChip camera SDK's log (the SDK drives a camera device and is not on any registry). */
package com.hichip.base;

import android.util.Log;

public class HiLog {

	public static void v(String msg) {
		Log.v("HiLog", msg);
	}
}
