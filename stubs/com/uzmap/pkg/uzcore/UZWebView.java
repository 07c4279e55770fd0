/*
 * Stand-in for the APICloud engine's page (the engine is a host program that no registry
 * serves): the window a module's views are inserted in, the page url relative urls resolve
 * against, and the script side that receives the modules' answers and events.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZWidgetInfo;

import java.net.URI;

import org.json.JSONObject;

public class UZWebView extends RelativeLayout {

	/** The page's script: receives each answer ("Module.method") and each event ("event:name"). */
	public interface PageListener {
		void onReceive(String from, JSONObject json);
	}

	private final UZWidgetInfo mWidgetInfo;

	private final String mUrl = "file:///android_asset/widget/index.html";

	private PageListener mListener;

	public UZWebView(Activity activity) {
		super(activity);
		mWidgetInfo = new UZWidgetInfo(activity);
	}

	public UZWidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}

	public void setPageListener(PageListener listener) {
		mListener = listener;
	}

	public String makeAbsUrl(String url) {
		// a file url keeps its empty authority: file:///...
		return URI.create(mUrl).resolve(url).toString().replaceFirst("^file:/(?!/)", "file:///");
	}

	public void sendToPage(String from, JSONObject json) {
		if (mListener != null) {
			mListener.onReceive(from, json);
		}
	}
}
