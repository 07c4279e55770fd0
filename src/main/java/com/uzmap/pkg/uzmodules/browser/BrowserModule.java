/*
 * Exposes script-callable methods that show a web page either as a view inserted into the current
 * window or in a separate BrowserActivity. In the embedded case, loadUrl, loadScript, history and
 * closeView act on that view. One BrowserClient serves both paths and reports page events to the
 * most recent caller's context as repeated callbacks tagged with a numeric state. The embedded
 * layout is reused: a later openView detaches and reinserts it with new layout parameters, while
 * closeView and onClean destroy it so the next openView builds a new one. Every URL passes through
 * makeUrl before loading.
 */
package com.uzmap.pkg.uzmodules.browser;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzmodules.browser.inner.ActivityBrige;
import com.uzmap.pkg.uzmodules.browser.inner.ActivityResultListenner;
import com.uzmap.pkg.uzmodules.browser.inner.XBrowserLayout;
import com.uzmap.pkg.uzmodules.browser.inner.XProgress;
import com.uzmap.pkg.uzmodules.browser.inner.XUtils;

import org.json.JSONObject;

public class BrowserModule extends UZModule {
	
	/**
	 * Created by the first open or openView call and retargeted by later ones, so only the latest
	 * context receives events.
	 */
	private BrowserClient mClient;
	
	/**
	 * Non-null only while an embedded view exists; page methods do nothing when it is null.
	 */
	private XBrowserLayout mBrowserLayout;

	public BrowserModule(UZWebView webView) {
		super(webView);
	}
	
	@SuppressWarnings("unused")
	public void jsmethod_openView(final UZModuleContext moduleContext) {
		String url = moduleContext.optString("url");
		if (TextUtils.isEmpty(url)) {
			// An empty or missing url returns with no callback at all.
			return;
		}
		final String furl = makeUrl(url);
		if (mClient == null) {
			mClient = new BrowserClient(moduleContext);
		} else {
			mClient.setCallback(moduleContext);
		}
		if (mBrowserLayout == null) {
			mBrowserLayout = new XBrowserLayout(context(), mClient, false);
		} else {
			// Detached before reinsertion so that repeated openView calls never add the same view
			// twice.
			removeViewFromCurWindow(mBrowserLayout);
		}
		mBrowserLayout.toggleTitle(false);
		boolean scaleEnabled = moduleContext.optBoolean("scaleEnabled", false);
		mBrowserLayout.setSupportZoom(scaleEnabled);
		insertViewToCurWindow(mBrowserLayout,
				XUtils.makeLayoutParams(moduleContext));
		
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				JSONObject progress = moduleContext.optJSONObject("progress");
				// Without a progress object the bar keeps its default look; with one, a missing
				// color falls back to XProgress.COLOR.
				if (progress != null) {
					int color = XProgress.COLOR;
					String c = progress.optString("color");
					if (!TextUtils.isEmpty(c)){
						color = UZUtility.parseCssColor(c);
					}
					mBrowserLayout.setProgressColor(color);
					if (!progress.isNull("height")) {
						// Height changes only when the key is present and not null; a non-numeric
						// value makes optInt yield 0.
						int height = progress.optInt("height");
						mBrowserLayout.setProgressHeight(height);
					}
				}
				mBrowserLayout.loadUrl(furl, XUtils.jsonToMap(moduleContext.optJSONObject("headers")));
			}
		});
	}
	
	@SuppressWarnings("unused")
	public void jsmethod_closeView(final UZModuleContext moduleContext) {
		if (mBrowserLayout != null) {
			removeViewFromCurWindow(mBrowserLayout);
			// Nulled after destroy so the next openView builds a fresh layout.
			mBrowserLayout.onDestroy();
			mBrowserLayout = null;
		}
	}
	
	@SuppressWarnings("unused")
	public void jsmethod_open(final UZModuleContext moduleContext) {
		String url = moduleContext.optString("url");
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context(), BrowserActivity.class);
		String furl = makeUrl(url);
		intent.putExtra("url", furl);
		// BrowserActivity reads this flag to decide whether to make its status bar immersive.
		intent.putExtra("immerse", inImmerseState());
		XUtils.parseParam(intent, moduleContext);
		if (mClient == null) {
			mClient = new BrowserClient(moduleContext);
		} else {
			mClient.setCallback(moduleContext);
		}
		// Set before the launch so the activity has a client for its first page events.
		BrowserActivity.setBrowserClient(mClient);
		startActivity(intent);
	}
	
	@SuppressWarnings("unused")
	public void jsmethod_loadUrl(final UZModuleContext moduleContext) {
		if (mBrowserLayout != null) {
			// Reaches only the embedded view; a page shown in BrowserActivity is not affected.
			mBrowserLayout.loadUrl(makeUrl(moduleContext.optString("url")),
					XUtils.jsonToMap(moduleContext.optJSONObject("headers")));
		}
	}

	@SuppressWarnings("unused")
	public void jsmethod_loadScript(final UZModuleContext moduleContext) {
		if (mBrowserLayout != null) {
			mBrowserLayout.loadScript(moduleContext.optString("script"));
		}
	}
	
	@SuppressWarnings("unused")
	public void jsmethod_historyBack(final UZModuleContext moduleContext) {
		// Stays false when no embedded view exists, so the caller still gets a reply.
		boolean status = false;
		if (mBrowserLayout != null) {
			status = mBrowserLayout.historyBack();
		}
		JSONObject json = new JSONObject();
		try {
			json.put("status", status);
		} catch (Exception e) {}
		moduleContext.success(json, true);
	}
	
	@SuppressWarnings("unused")
	public void jsmethod_historyForward(final UZModuleContext moduleContext) {
		boolean status = false;
		if (mBrowserLayout != null) {
			status = mBrowserLayout.historyForward();
		}
		JSONObject json = new JSONObject();
		try {
			json.put("status", status);
		} catch (Exception e) {}
		moduleContext.success(json, true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mBrowserLayout != null) {
			mBrowserLayout.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onClean() {
		// Dropping the client makes a later open build a new one.
		mClient = null;
		if (mBrowserLayout != null) {
			mBrowserLayout.onDestroy();
			mBrowserLayout = null;
		}
	}
	
	private String makeUrl(String url) {
		if (UZCoreUtil.isExtendScheme(url)) {
			url = makeRealPath(url);
		} else if (!URLUtil.isNetworkUrl(url)) {
			url = makeAbsUrl(url);
		}
		return url;
	}
	
	/**
	 * Serves as the bridge both for the embedded layout directly and for BrowserActivity through
	 * its static client.
	 */
	class BrowserClient  implements ActivityBrige {
		
		UZModuleContext mCallback;
		
		BrowserClient(UZModuleContext callback) {
			mCallback = callback;
		}
		
		public void setCallback(UZModuleContext callback) {
			mCallback = callback;
		}
		
		@Override
		public void onProgressChanged(int newProgress) {
			deliverWebClient(1, newProgress, null, null);
		}
		
		@Override
		public void onReceivedTitle(String title) {
			deliverWebClient(3, -1, title, null);
		}

	    @Override
	    public void onOverrideUrl(String url) {
	    }
		
		@Override
		public void onPageStarted(String url) {
			deliverWebClient(0, -1, null, url);
		}
		
		@Override
		public void onPageFinished(String url) {
			deliverWebClient(2, 100, null, url);
		}
		
		@Override
		public void sendEventToH5( String eventName, JSONObject data ) {
			sendEventToHtml5(eventName, data);
		}
		
		/**
		 * Sends state 0 (started), 1 (progress), 2 (finished) or 3 (title). Progress is added only
		 * when it is not negative, so start and title events omit it. For example,
		 * onPageFinished("x") sends {"state":2,"progress":100,"url":"x"}. Nothing is sent while no
		 * callback is stored.
		 */
		final void deliverWebClient(int state, int progress, String title, String url) {
			if (mCallback != null) {
				JSONObject builder = new JSONObject();
				try {
					builder.put("state", state);
					if (progress >= 0) {
						builder.put("progress", progress);
					}
					if (title != null) {
						builder.put("title", title);
					}
					if (url != null) {
						builder.put("url", url);
					}
				} catch (Exception e) {}
				mCallback.success(builder, false);
			}
		}
		
		@Override
		public boolean onPageBack() {
			// Always reports the back step as not handled.
			return false;
		}
		
		@Override
		public void startActivity(ActivityResultListenner callback, Intent intent, int requestCode) {
			// The callback argument is not used; results come back through the module's
			// onActivityResult, which hands them to the layout.
			BrowserModule.this.startActivityForResult(intent, requestCode);
		}

		@Override
		public Activity getActivity() {
			// Assumes the module's context is an Activity; any other context makes this cast
			// throw.
			return (Activity) context();
		}

		@Override
		public View getFocusView() {
			return mBrowserLayout != null ? mBrowserLayout.getFocusView()
					: null;
		}

		@Override
		public boolean isForbiddenScheme(String url) {
			return BrowserModule.this.isForbiddenScheme(url);
		}
		
	}
}
