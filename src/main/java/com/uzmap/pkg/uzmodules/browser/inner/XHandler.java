package com.uzmap.pkg.uzmodules.browser.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;

/**
 * The web view's settings, and the urls that the system rather than the web view opens.
 */
final class XHandler {

	private final ActivityBrige mActivityBrige;

	XHandler(ActivityBrige activityBrige) {
		mActivityBrige = activityBrige;
	}

	/**
	 * JavaScript for the $api$ bridge, DOM storage, third-party cookies, and downloads handed to
	 * the system.
	 */
	static void setting(final XWebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		XCookieManager.getInstance(webView.getContext()).setAcceptThirdPartyCookies(webView, true);
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimeType, long contentLength) {
				Context context = webView.getContext();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					Intent chooser = Intent.createChooser(intent, Localization.string_down_attachment);
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(chooser);
				} else {
					Toast.makeText(context, Localization.string_down_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	static void setSupportZoom(XWebView webView, boolean enable) {
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(enable);
		settings.setBuiltInZoomControls(enable);
		settings.setDisplayZoomControls(false);
	}

	/**
	 * Hands tel:, sms: and mailto: links to the system and returns true; returns false for the urls
	 * the web view loads itself.
	 */
	boolean shouldOverrideUrlLoading(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		Intent intent;
		if ("tel".equalsIgnoreCase(scheme)) {
			intent = new Intent(Intent.ACTION_DIAL, uri);
		} else if ("sms".equalsIgnoreCase(scheme)) {
			intent = new Intent(Intent.ACTION_SENDTO, uri);
		} else if ("mailto".equalsIgnoreCase(scheme)) {
			intent = Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri), Localization.string_choose_mail);
		} else {
			return false;
		}
		Activity activity = mActivityBrige.getActivity();
		activity.startActivity(intent);
		return true;
	}
}
