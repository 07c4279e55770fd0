/*
 * Stand-in for the APICloud engine's resource finder (the engine is a host program that no
 * registry serves): resource ids looked up by name in the app's package.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.UZWidgetInfo;

public class UZResourcesIDFinder {

	public static int getResLayoutID(String name) {
		return find(name, "layout");
	}

	public static int getResIdID(String name) {
		return find(name, "id");
	}

	public static int getResDrawableID(String name) {
		return find(name, "drawable");
	}

	private static int find(String name, String type) {
		Context context = UZWidgetInfo.current().context;
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
