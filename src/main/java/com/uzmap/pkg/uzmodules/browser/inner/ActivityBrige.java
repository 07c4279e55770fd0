/*
 * Callback contract between a browser view and its host: page-load and navigation events, title
 * and progress updates, scheme filtering, events passed on to H5 code, and starting activities
 * whose results come back through a listener.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

public interface ActivityBrige {
	
	boolean onPageBack();
	
	void onOverrideUrl(String url);
	
	void onPageStarted(String url);
	
	void onPageFinished(String url);
	
	void onProgressChanged(int progress);
	
	void onReceivedTitle(String title);
	
	Activity getActivity();
	
	boolean isForbiddenScheme(String scheme);
	
	View getFocusView();

	void sendEventToH5(String name, JSONObject data);
	
	void startActivity(ActivityResultListenner callback, final Intent intent, final int requestCode);
}
