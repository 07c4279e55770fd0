/*
 * Vertical browser screen: a title bar on top and, below it, a web view with a thin progress bar
 * laid over its top edge. It implements ActivityBrige itself, so the web clients and the title bar
 * report to it; it updates its own views and forwards the callbacks to the host bridge given at
 * construction. A host configures and loads it through handIntentData, drives it with the load and
 * history calls, relays activity results through onActivityResult, and calls onDestroy last, after
 * which loading and navigation do nothing.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.uzmap.pkg.uzkit.UZUtility;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

public class XBrowserLayout extends LinearLayout implements ActivityBrige {

	public static final int FILL = ViewGroup.LayoutParams.MATCH_PARENT;

	public static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	private static final int titleHeight = 45;

	private XTitleLayout mTitle;
	
	private XWebView mWebView;
	
	private XProgress mProgress;
	
	private ActivityBrige mBrowserClient;
	
	static final int PROGRESS_MAX = 100;
	
	/**
	 * True while the bar is shown for a load in progress, so it is made visible once per load
	 * rather than on every update.
	 */
	private boolean mInLoad;
	
	private boolean mDestroyed;
	
	private boolean mTitleVisible;
	
	/**
	 * Listener of the single pending activity request; while it is non-null, further requests are
	 * refused until onActivityResult clears it.
	 */
	private ActivityResultListenner mCallback;

	public XBrowserLayout(Context context, ActivityBrige brige, boolean inImmerse) {
		super(context);
		
		// Assigned before any child is built, because the constructor's own onProgressChanged call
		// already forwards to it.
		mBrowserClient = brige;
		
		setOrientation(VERTICAL);
		
		mTitle = new XTitleLayout(context, this);
		// extra top padding for the status bar in immersive mode
		final int padding = inImmerse ? UZUtility.dipToPix(25) : 0;
		// For example, a 45 dp bar plus 25 dp of immersive padding gives a 70 dp title whose
		// content sits below the status bar area.
		int height = UZUtility.dipToPix(titleHeight) + padding;
		int width = FILL;
		LinearLayout.LayoutParams llp = new LayoutParams(width, height);
		mTitle.setPadding(0, padding, 0, 0);
		mTitle.setLayoutParams(llp);
		addView(mTitle);
		
		FrameLayout weblayout = new FrameLayout(context);
		
		mWebView = createWebView(context);
		FrameLayout.LayoutParams wvParams = new FrameLayout.LayoutParams(FILL, FILL);
		mWebView.setLayoutParams(wvParams);
		mWebView.setWebChromeClient(new XWebChromeClient(this));
		mWebView.setWebViewClient(new XWebViewClient(this));
		weblayout.addView(mWebView);
		
		mProgress = new XProgress(context, XProgress.COLOR);
		final int progressHeight = UZUtility.dipToPix(3);
		FrameLayout.LayoutParams progParams = new FrameLayout.LayoutParams(FILL, progressHeight);
		mProgress.setLayoutParams(progParams);
		// Added after the web view, so the frame draws the bar on top of the page.
		weblayout.addView(mProgress);
		// Starting at the full value keeps the bar hidden until a page reports partial progress;
		// the call also notifies the host once.
		onProgressChanged(PROGRESS_MAX);
		
		width = FILL;
		height = 0;
		LinearLayout.LayoutParams wllParams = new LayoutParams(width, height);
		wllParams.weight = 1.0f;
		weblayout.setLayoutParams(wllParams);
		addView(weblayout);
	}
	
	public boolean isDestroyed() {
		return mDestroyed;
	}
	
	/**
	 * Applies options from a Bundle, then loads its url. A missing int key reads as 0, which
	 * setProgressColor turns into the default bar color.
	 */
	public void handIntentData(Bundle data) {
		if (data == null)
			return;
		
		setProgressColor(data.getInt(XProgress.KEY_COLOR));
		setProgressHeight(data.getInt(XProgress.KEY_HEIGHT));
		
		// Must run before the color setters, which apply only while the title is marked visible.
		toggleTitle(data.getBoolean(XTitleLayout.KEY_VISIBLE, true));
		setTitleBgColor(data.getInt(XTitleLayout.KEY_BG));
		setTitleTextColor(data.getInt(XTitleLayout.KEY_TEXT_COLOR));
		
		setSupportZoom(data.getBoolean(XTitleLayout.KEY_SCALE_ENABLED, false));
		
		String url = data.getString("url");
		if (!TextUtils.isEmpty(url)) {
			Bundle headBundle = data.getBundle("headers");
			loadUrl(url, XUtils.bundleToMap(headBundle));
		} else {
			Toast.makeText(getContext(), "无效的url", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void setProgressColor(int color) {
		mProgress.setColor(color);
	}
	
	public void setProgressHeight(int height) {
		if (height >= 0) {
			final int pixHeight = UZUtility.dipToPix(height);
			FrameLayout.LayoutParams progParams = new FrameLayout.LayoutParams(FILL, pixHeight);
			mProgress.setLayoutParams(progParams);
		}
	}
	
	public void setTitleBgColor(int color) {
		if (mTitleVisible) {
			mTitle.setBackgroundColor(color);
		}
	}
	
	public void setTitleTextColor(int color) {
		if (mTitleVisible) {
			mTitle.setTextColor(color);
		}
	}
	
	public void toggleTitle(boolean visible) {
		mTitleVisible = visible;
		if (visible) {
			mTitle.setVisibility(VISIBLE);
		} else {
			mTitle.setVisibility(GONE);
		}
	}
	
	public void setSupportZoom(boolean enable) {
		XHandler.setSupportZoom(mWebView, enable);
	}
	
	public final void loadUrl(String url, Map<String, String> headers) {
		if (isDestroyed()) {
			return;
		}

		// Without headers the user agent is left alone; with headers, a user-agent entry also
		// replaces the web view's UA setting, which then stays for later loads.
		if (headers == null) {
			mWebView.loadUrl(url);
		} else {
			setCusUserAgent(headers);
			mWebView.loadUrl(url, headers);
		}
	}
	
	/**
     * 为WebView设置UA
     * @param headers
     */
    private void setCusUserAgent(Map<String, String> headers) {
        if (headers == null) {
            return;
        }

        Set<Entry<String, String>> entrys = headers.entrySet();
        String key;
        for (Entry<String, String> entry : entrys) {
            key = entry.getKey();
            // Case-insensitive match, so "User-Agent" and "USER-AGENT" both count; only the first
            // matching entry is applied.
            if (key != null && "user-agent".equalsIgnoreCase(key)) {
                mWebView.getSettings().setUserAgentString(entry.getValue());
                break;
            }
        }
    }
	
	public final void loadScript(String script) {
		if (isDestroyed()) {
			return;
		}
		// For example, the script "alert(1)" is loaded as the URL "javascript:alert(1)" and runs
		// in the current page.
		mWebView.loadUrl("javascript:" + script);
	}
	
	/**
	 * Unlike onPageBack, this never asks the host when history is exhausted; it returns whether a
	 * step back happened.
	 */
	public final boolean historyBack() {
		boolean back = false;
		if (isDestroyed()) {
			return back;
		}
		
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			back = true;
		}
		return back;
	}
	
	public final boolean historyForward() {
		boolean forward = false;
		if (isDestroyed()) {
			return forward;
		}
		
		if (mWebView.canGoForward()) {
			mWebView.goForward();
			forward = true;
		}
		return forward;
	}
	
	/**
	 * Forwards any result, whatever its request code, to the pending listener, then clears it so a
	 * new request can start.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCallback != null) {
			mCallback.onActivityResult(requestCode, resultCode, data);
			mCallback = null;
		}
	}
	
	@Override
	public final void startActivity(ActivityResultListenner callback, Intent intent, int requestCode) {
		//如果在等待返回，不再继续请求
		if (mCallback != null)
			return;
		
		// Stored before starting, so a second call made while waiting is silently dropped.
		mCallback = callback;
		mBrowserClient.startActivity(callback, intent, requestCode);
	}
	
	/**
	 * Returns true only when web history went back; when the host is asked instead, its answer is
	 * ignored and false is returned.
	 */
	@Override
	public boolean onPageBack() {
		boolean handle = false;
		if (mWebView != null) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				handle = true;
			} else if (mBrowserClient != null) {
				mBrowserClient.onPageBack();
			}
		}
		return handle;
	}
	
	@Override
	public void onOverrideUrl(String url) {
		if (mBrowserClient != null) {
			mBrowserClient.onOverrideUrl(url);
		}
	}
	
	@Override
	public void onPageStarted(String url) {
		if (mBrowserClient != null) {
			mBrowserClient.onPageStarted(url);
		}
	}
	
	@Override
	public void onPageFinished(String url) {
		if (mBrowserClient != null) {
			mBrowserClient.onPageFinished(url);
		}
		onProgressChanged(PROGRESS_MAX);
	}
	
	@Override
	public void onProgressChanged(int progress) {
		if (mProgress != null) {
			// For example, progress 37 sets the bar target to 10000 * 37 / 100 = 3700; a value of
			// 100 or more hides the bar and ends the load.
			if (progress >= PROGRESS_MAX) {
				mProgress.setProgress(XProgress.MAX_PROGRESS);
				mProgress.setVisibility(GONE);
				mInLoad = false;
			} else {
				if (!mInLoad) {
					mProgress.setVisibility(VISIBLE);
					mInLoad = true;
				}
				mProgress.setProgress(XProgress.MAX_PROGRESS * progress / PROGRESS_MAX);
			}
		}
		if (mBrowserClient != null) {
			mBrowserClient.onProgressChanged(progress);
		}
	}
	
	@Override
	public void onReceivedTitle(String title) {
		if (mBrowserClient != null) {
			mBrowserClient.onReceivedTitle(title);
		}
		// isShown is false when the title or any ancestor is not visible, so a hidden title keeps
		// its old text.
		if (mTitle.isShown()) {
			mTitle.setTitle(title);
		}
	}
	
	@Override
	public Activity getActivity() {
		// Throws ClassCastException if the view was built with a context that is not an Activity.
		return (Activity) getContext();
	}
	
	@Override
	public boolean isForbiddenScheme(String scheme) {
		return mBrowserClient.isForbiddenScheme(scheme);
	}
	
	@Override
	public View getFocusView() {
		return mWebView;
	}
	
	public void onDestroy() {
		// Set first so the load and history calls return early from now on; clearing the host
		// stops further forwarding.
		mDestroyed = true;
		mBrowserClient = null;
		if (mWebView != null) {
			try {
				// clear javascript interface to avoid being called by js
				mWebView.removeJavascriptInterface("$api$");
				mWebView.destroy();
			} catch (Exception ignored) {

			}
		}
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public XWebView createWebView(final Context context) {
		XWebView wv = new XWebView(context, null);
		
		if (XUtils.needSoftware()) {
			wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		// Exposes an object to page script as $api$. For example,
		// sendEvent('{"name":"login","extra":{"id":1}}') reaches sendEventToH5 with name "login"
		// and extra {"id":1}.
		wv.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void sendEvent(String jsonStr) {
				if (jsonStr != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						// optString gives "" for a missing name, and optJSONObject gives null when
						// extra is missing or is not an object; the catch drops JSON that cannot
						// be parsed.
						String name = jsonObj.optString("name");
						JSONObject extra = jsonObj.optJSONObject("extra");
						sendEventToH5(name, extra);
					} catch (Exception e) {
						
					}
				}
			}
		}, "$api$");
		return wv;
	}

	@Override
	public void sendEventToH5(String name, JSONObject value) {
		if (mBrowserClient != null) {
			mBrowserClient.sendEventToH5(name, value);
		}
	}
}
