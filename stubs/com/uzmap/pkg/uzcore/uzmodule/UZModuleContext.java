/*
 * Stand-in for the APICloud engine's module call context: the parameters a page's script passed
 * to one module method, and the way back to that script's callback.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

	private final UZWebView mWebView;

	private final String mName;

	private final JSONObject mParams;

	private boolean mDeleted;

	/** name labels the answers, e.g. "CamHi.connect". */
	public UZModuleContext(UZWebView webView, String name, JSONObject params) {
		mWebView = webView;
		mName = name;
		mParams = params != null ? params : new JSONObject();
	}

	public String optString(String name) {
		return mParams.optString(name);
	}

	public int optInt(String name, int fallback) {
		return mParams.optInt(name, fallback);
	}

	public long optLong(String name) {
		return mParams.optLong(name);
	}

	public boolean optBoolean(String name) {
		return mParams.optBoolean(name);
	}

	public boolean optBoolean(String name, boolean fallback) {
		return mParams.optBoolean(name, fallback);
	}

	public JSONObject optJSONObject(String name) {
		return mParams.optJSONObject(name);
	}

	public JSONArray optJSONArray(String name) {
		return mParams.optJSONArray(name);
	}

	/** Hands json to the script's callback; with delete the callback is not called again. */
	public void success(JSONObject json, boolean delete) {
		if (!mDeleted) {
			mDeleted = delete;
			mWebView.sendToPage(mName, json);
		}
	}
}
