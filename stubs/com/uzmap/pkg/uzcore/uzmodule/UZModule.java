/*
 * Stand-in for the APICloud engine's module base class (the engine is a host program that no
 * registry serves): what a module reaches of its page, its activity and the engine.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

public class UZModule {

	protected final UZWebView mWebView;

	public UZModule(UZWebView webView) {
		mWebView = webView;
	}

	public Context context() {
		return mWebView.getContext();
	}

	public UZWidgetInfo getWidgetInfo() {
		return mWebView.getWidgetInfo();
	}

	public String makeRealPath(String path) {
		return UZUtility.makeRealPath(path, getWidgetInfo());
	}

	public String makeAbsUrl(String url) {
		return mWebView.makeAbsUrl(url);
	}

	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
		mWebView.addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public void runOnUiThread(Runnable action) {
		((Activity) context()).runOnUiThread(action);
	}

	/** True when the page's window draws under a translucent status bar. */
	public boolean inImmerseState() {
		int flags = ((Activity) context()).getWindow().getAttributes().flags;
		return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
	}

	public void startActivity(Intent intent) {
		context().startActivity(intent);
	}

	/** The engine hands the result back through onActivityResult. */
	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) context()).startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Called by the engine when the page closes. */
	protected void onClean() {
	}

	public boolean isForbiddenScheme(String url) {
		String scheme = url != null ? Uri.parse(url).getScheme() : null;
		return scheme != null && getWidgetInfo().forbiddenSchemes.contains(scheme.toLowerCase());
	}

	public void sendEventToHtml5(String name, JSONObject extra) {
		mWebView.sendToPage("event:" + name, extra);
	}
}
