/*
 * Stand-in for the APICloud engine's utility kit (the engine is a host program that no registry
 * serves): units, CSS values, the engine's path schemes and local images.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.uzmodule.UZWidgetInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

	private static final String ASSET = "file:///android_asset/";

	public static int dipToPix(int dip) {
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * "#RGB", "#RRGGBB", "#AARRGGBB", "rgb(r,g,b)", "rgba(r,g,b,a)" with a from 0 to 1, or a
	 * colour name. Anything else is transparent.
	 */
	public static int parseCssColor(String css) {
		if (TextUtils.isEmpty(css)) {
			return Color.TRANSPARENT;
		}
		String c = css.trim().toLowerCase();
		try {
			if (c.startsWith("rgb")) {
				String[] parts = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
				int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
				return Color.argb(alpha, Integer.parseInt(parts[0].trim()),
						Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
			}
			if (c.length() == 4 && c.charAt(0) == '#') {
				c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
			}
			return Color.parseColor(c);
		} catch (RuntimeException e) {
			return Color.TRANSPARENT;
		}
	}

	/** "auto" fills the parent; a number, with or without "px", is in dip. */
	public static int parseCssPixel(String css) {
		if (TextUtils.isEmpty(css) || "auto".equals(css.trim())) {
			return ViewGroup.LayoutParams.MATCH_PARENT;
		}
		try {
			return dipToPix((int) Float.parseFloat(css.trim().replace("px", "")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** fs:// goes under the app's files, widget:// under the widget's assets; others stay. */
	public static String makeRealPath(String path, UZWidgetInfo info) {
		if (path == null) {
			return null;
		}
		if (path.startsWith("fs://")) {
			return info.fsPath + "/" + path.substring(5);
		}
		if (path.startsWith("widget://")) {
			return ASSET + "widget/" + path.substring(9);
		}
		return path;
	}

	public static InputStream guessInputStream(String path) throws IOException {
		if (UZCoreUtil.isExtendScheme(path)) {
			path = makeRealPath(path, UZWidgetInfo.current());
		}
		if (path.startsWith(ASSET)) {
			return UZWidgetInfo.current().context.getAssets().open(path.substring(ASSET.length()));
		}
		if (path.startsWith("file://")) {
			path = path.substring(7);
		}
		return new FileInputStream(path);
	}

	/** The image at a local path, or null when there is none. */
	public static Bitmap getLocalImage(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		try {
			InputStream in = guessInputStream(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
