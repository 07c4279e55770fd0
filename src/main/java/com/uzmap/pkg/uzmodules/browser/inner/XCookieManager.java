/*
 * Process-wide singleton around the SDK cookie classes that turns cookies on and smooths over
 * API-level differences. Before Lollipop it clears session and expired cookies when created and
 * runs explicit sync and stop calls. From Lollipop on, sync and stop do nothing and only the
 * third-party cookie switch takes effect.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

class XCookieManager {
	
	private static XCookieManager sRef;
	
	private CookieManager mCookieManager;
	
	@SuppressWarnings("deprecation")
	private CookieSyncManager mCookieSyncManager;
	
	private XCookieManager(Context context) {
		try {
			// A failure here is ignored, which leaves the sync manager null; sync and stop check
			// for that.
			mCookieSyncManager = CookieSyncManager.createInstance(context);
		} catch (Exception ex) {
			
		}
		mCookieManager = CookieManager.getInstance();
		mCookieManager.setAcceptCookie(true);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			mCookieManager.removeSessionCookie();
			mCookieManager.removeExpiredCookie();
		}
	}
	
	public final static synchronized XCookieManager getInstance(Context context) {
		if (sRef == null) {
			// Built once from the first caller's context; contexts passed by later callers are
			// ignored.
			sRef = new XCookieManager(context);
		}
		return sRef;
	}
	
	public final void sync() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		if (mCookieSyncManager != null) {
			mCookieSyncManager.sync();
		}
	}
	
	public final void stop() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		if (mCookieSyncManager != null) {
			mCookieSyncManager.stopSync();
		}
	}
	
	public final void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mCookieManager.setAcceptThirdPartyCookies(webView, accept);
		}

	}

}
