package com.dorrobex.camhimodule;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class AppContext {
	private static WeakReference<Activity> mReference;
	/**
	 * Set the global Context
	 * @param application
	 */
	public static void set(Activity application) {
		mReference = new WeakReference<Activity>(application);
	}
	
	/**
	 * Get the global Context
	 * @return
	 */
	public static Activity get(){
		return mReference == null ? null : mReference.get();
	}
	
}
