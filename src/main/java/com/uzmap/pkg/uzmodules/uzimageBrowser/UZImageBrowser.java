package com.uzmap.pkg.uzmodules.uzimageBrowser;

import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.UZWidgetInfo;
import com.uzmap.pkg.uzmodules.uzimageBrowser.activity.GalleryActivity;
import com.uzmap.pkg.uzmodules.uzimageBrowser.activity.ImageActivity;

import org.json.JSONArray;

/**
 * Opens the image browser: a grid of thumbnails first with showList, else the pager of images.
 */
public class UZImageBrowser extends UZModule {

	/**
	 * The widget of the latest open call, against which the screens resolve paths.
	 */
	public static UZWidgetInfo mWidInfo;

	public UZImageBrowser(UZWebView webView) {
		super(webView);
	}

	public void jsmethod_open(final UZModuleContext moduleContext) {
		mWidInfo = getWidgetInfo();
		JSONArray urls = moduleContext.optJSONArray("imageUrls");
		String[] imageUrls = new String[urls != null ? urls.length() : 0];
		for (int i = 0; i < imageUrls.length; i++) {
			String url = urls.optString(i);
			// widget:// becomes file:///android_asset/widget/..., which the screens read from assets
			imageUrls[i] = url.startsWith("http") ? url : makeRealPath(url);
		}
		boolean showList = moduleContext.optBoolean("showList");
		Intent intent = new Intent(context(), showList ? GalleryActivity.class : ImageActivity.class);
		intent.putExtra("imageUrls", imageUrls);
		intent.putExtra("activeIndex", moduleContext.optInt("activeIndex", 0));
		intent.putExtra("showList", showList);
		intent.putExtra("tapClose", moduleContext.optBoolean("tapClose"));
		intent.putExtra("bg", moduleContext.optString("bg"));
		intent.putExtra("nvcBg", moduleContext.optString("nvcBg"));
		startActivity(intent);
	}
}
