/*
 * Stand-in for the APICloud engine's widget information (the engine is a host program that no
 * registry serves): where the app's fs:// files live and which url schemes the app forbids.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class UZWidgetInfo {

	private static UZWidgetInfo sCurrent;

	public final Context context;

	/** Real folder behind fs:// paths: the app's files folder. */
	public final String fsPath;

	/** Schemes, such as "market", that pages of this app may not open. */
	public final Set<String> forbiddenSchemes = new HashSet<String>();

	public UZWidgetInfo(Context context) {
		this.context = context.getApplicationContext();
		this.fsPath = this.context.getFilesDir().getAbsolutePath();
		sCurrent = this;
	}

	/** The widget whose page the engine loaded last. */
	public static UZWidgetInfo current() {
		return sCurrent;
	}
}
