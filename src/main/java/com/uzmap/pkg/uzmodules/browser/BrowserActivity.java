/*
 * Shows a full-screen XBrowserLayout that is configured from the launching intent's extras, and
 * relays the layout's page callbacks to the static client while one is set. The layout is built
 * with this activity as its ActivityBrige, so every event passes through a null check on sClient.
 * Once sClient is cleared, events are dropped and isForbiddenScheme answers false. Extras are
 * applied on creation and again each time a new intent arrives.
 */
package com.uzmap.pkg.uzmodules.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzmodules.browser.inner.ActivityBrige;
import com.uzmap.pkg.uzmodules.browser.inner.ActivityResultListenner;
import com.uzmap.pkg.uzmodules.browser.inner.XBrowserLayout;
import com.uzmap.pkg.uzmodules.browser.inner.XUtils;

import org.json.JSONObject;

/**
 * Hosts the browser full screen. Page events are forwarded to the static sClient, which the
 * module sets before starting this activity.
 */
public class BrowserActivity extends Activity implements ActivityBrige {
	
	private XBrowserLayout mBrowserLayout;
	
	/**
	 * Shared by all instances and nulled in onDestroy, so setBrowserClient must be called again
	 * before the next launch.
	 */
	static ActivityBrige sClient = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before the layout is built, because it both triggers the immersive status bar and
		// is passed to the layout's constructor.
		boolean immerse = getIntent().getBooleanExtra("immerse", false);
		if (immerse) {
			XUtils.setImmerseStatusBarImmediate(this);
		}
		mBrowserLayout = new XBrowserLayout(this, this, immerse);
		setContentView(mBrowserLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// On the main thread, runOnUiThread runs the action at once, so the extras are applied
		// before onCreate returns.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				handIntent(getIntent());
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// The activity closes only when the layout reports that it did not handle the back step.
		if (mBrowserLayout != null && !mBrowserLayout.onPageBack()) {
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		handIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Cleared before the layout is torn down, so callbacks raised during teardown do not reach
		// the module.
		sClient = null;
		if (mBrowserLayout != null) {
			// Teardown failures are swallowed so that super.onDestroy still runs.
			try {
				mBrowserLayout.onDestroy();
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private void handIntent(Intent data) {
		// A null intent is ignored, but null extras are still handed to the layout.
		if (data != null) {
			mBrowserLayout.handIntentData(data.getExtras());
		}
	}

	@Override
	public final void startActivity(ActivityResultListenner callback,
			Intent intent, int requestCode) {
		// The callback argument is not used; the result comes back through onActivityResult, which
		// passes it to the layout.
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mBrowserLayout.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public final void onOverrideUrl(String url){
	    if(sClient != null){
	        sClient.onOverrideUrl(url);
	    }
	}
	
	@Override
	public final void onPageStarted(String url) {
		if (sClient != null) {
			sClient.onPageStarted(url);
		}
	}
	
	@Override
	public final void onPageFinished(String url) {
		if (sClient != null) {
			sClient.onPageFinished(url);
		}
	}
	
	@Override
	public final void onProgressChanged(int newProgress) {
		if (sClient != null) {
			sClient.onProgressChanged(newProgress);
		}
	}
	
	@Override
	public final void onReceivedTitle(String title) {
		if (sClient != null) {
			sClient.onReceivedTitle(title);
		}
	}

	/**
	 * Set the Listener to process Result of WebView of Module
	 */
	public static void setBrowserClient(ActivityBrige client) {
		sClient = client;
	}
	
	public static void removeBrowserClient() {
		sClient = null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public boolean onPageBack() {
		// Finishing here and answering true reports the back step as handled by closing the
		// screen.
		finish();
		return true;
	}

	@Override
	public View getFocusView() {
		return mBrowserLayout != null ? mBrowserLayout.getFocusView() : null;
	}

	@Override
	public boolean isForbiddenScheme(String url) {
		// With no client attached, no scheme is forbidden.
		return sClient != null ? sClient.isForbiddenScheme(url) : false;
	}
	
	@Override
	public void sendEventToH5(String eventName, JSONObject data) {
		if (sClient != null) {
			sClient.sendEventToH5(eventName, data);
		}
	}
	
}
