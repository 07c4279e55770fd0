/*
 * Stand-in for the APICloud engine's core helpers (the engine is a host program that no
 * registry serves).
 */
package com.uzmap.pkg.uzcore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UZCoreUtil {

	/** The engine's own schemes, which makeRealPath turns into real paths. */
	public static boolean isExtendScheme(String url) {
		return url != null && (url.startsWith("fs://") || url.startsWith("widget://"));
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}
}
