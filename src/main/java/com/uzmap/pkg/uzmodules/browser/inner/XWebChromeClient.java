/*
 * Handles the X5 web view's chrome events for one XBrowserLayout. Progress and title are forwarded
 * to the layout. Alerts, confirms, prompts and location requests become non-cancelable dialogs
 * over the layout's activity, whose buttons answer the result or callback. The file chooser runs
 * through the layout's startActivity with a listener that passes the result back. Full-screen
 * video is added over the window in an Html5VedioView, which is held in mVedioView until
 * onHideCustomView.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Progress and title go to the layout; the page's dialogs, location prompt, file chooser and
 * full-screen video are shown over its activity.
 */
final class XWebChromeClient extends WebChromeClient {

	/**
	 * Request code sent with the file chooser intent, so its result can be told apart.
	 */
	static final int REQUEST_FILE = 0x5a;

	private final XBrowserLayout mLayout;

	/**
	 * Full-screen video view on show, or null when none is up.
	 */
	private Html5VedioView mVedioView;

	XWebChromeClient(XBrowserLayout layout) {
		mLayout = layout;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		mLayout.onProgressChanged(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		mLayout.onReceivedTitle(title);
	}

	/**
	 * Not cancelable, so the dialog closes only through a button and the result is always
	 * answered.
	 */
	private AlertDialog.Builder dialog(String title, String message) {
		return new AlertDialog.Builder(mLayout.getActivity()).setTitle(title).setMessage(message)
				.setCancelable(false);
	}

	/**
	 * One listener for any button that only confirms or cancels the result.
	 */
	private static DialogInterface.OnClickListener answer(final JsResult result, final boolean confirm) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (confirm) {
					result.confirm();
				} else {
					result.cancel();
				}
			}
		};
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		dialog(Localization.string_alert, message)
				.setPositiveButton(Localization.string_ok, answer(result, true)).show();
		// Returning true tells the web view this client shows the dialog, so its own is not shown.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		dialog(Localization.string_confirm, message)
				.setPositiveButton(Localization.string_ok, answer(result, true))
				.setNegativeButton(Localization.string_cancel, answer(result, false)).show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			final JsPromptResult result) {
		// Prefilled with the page's default; OK confirms with whatever text the field holds then.
		final EditText input = new EditText(mLayout.getActivity());
		input.setText(defaultValue);
		dialog(Localization.string_prompt, message).setView(input)
				.setPositiveButton(Localization.string_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm(input.getText().toString());
					}
				})
				.setNegativeButton(Localization.string_cancel, answer(result, false)).show();
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissionsCallback callback) {
		dialog(Localization.string_web_prompt_share_location, origin + " " + Localization.string_web_ask_location)
				.setPositiveButton(Localization.string_web_prompt_share_location, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The third argument false keeps the answer from being remembered, so the
						// origin is asked again next time.
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(Localization.string_decline, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				}).show();
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams params) {
		mLayout.startActivity(new ActivityResultListenner() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				// parseResult turns the result code and data into the chosen uris, or null when
				// cancelled.
				filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
			}
		}, params.createIntent(), REQUEST_FILE);
		return true;
	}

	@Override
	public void onShowCustomView(View view, final IX5WebChromeClient.CustomViewCallback callback) {
		Activity activity = mLayout.getActivity();
		// The decor view covers the whole window, so the video lies over the layout and everything
		// else.
		final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		final Html5VedioView vedioView = new Html5VedioView(activity, null);
		vedioView.addView(view, new FrameLayout.LayoutParams(XBrowserLayout.FILL, XBrowserLayout.FILL));
		// When the video view hides itself, it leaves the decor and the web view is told its
		// custom view is gone.
		vedioView.setHideListener(new Html5VedioView.HideListener() {
			@Override
			public void onHidden() {
				decor.removeView(vedioView);
				callback.onCustomViewHidden();
			}
		});
		decor.addView(vedioView, new FrameLayout.LayoutParams(XBrowserLayout.FILL, XBrowserLayout.FILL));
		mVedioView = vedioView;
	}

	@Override
	public void onHideCustomView() {
		if (mVedioView != null) {
			// Clearing the field makes a second hide do nothing.
			mVedioView.removeSelfView();
			mVedioView = null;
		}
	}
}
