/*
 * Routes the SDK WebView's navigation and page events to an ActivityBrige. URLs pass the bridge's
 * scheme check and then an XHandler before they load in place. mReferenceUrl holds the URL of the
 * last page start, so onPageFinished injects the window.api script only for that page. Redirect
 * limits are ignored, and SSL errors wait on a user dialog.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.URLUtil;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

final class XWebViewClient extends WebViewClient {
    private ActivityBrige mActivityBrige;
    private XHandler mUrlHandler;

    private String mReferenceUrl;

    XWebViewClient(ActivityBrige activityBrige) {
        mActivityBrige = activityBrige;
        mUrlHandler = new XHandler(activityBrige);

        mReferenceUrl = "";
    }

    /**
     * Returning true stops the view from loading. Forbidden schemes, URLs that XHandler takes over
     * and invalid URLs are blocked; only the rest are reported to the bridge and load normally.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mActivityBrige.isForbiddenScheme(url)) {
            return true;
        }
        if (mUrlHandler.shouldOverrideUrlLoading(url)) {
            return true;
        }
        if (!URLUtil.isValidUrl(url)) return true;
        mActivityBrige.onOverrideUrl(url);
        return false;
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        mReferenceUrl = url;
        mActivityBrige.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The script makes window.api.sendEvent pass its first argument, as a JSON string, to the
        // page's $api$ object.
        if (mReferenceUrl != null && mReferenceUrl.equals(url)) {
            String script = "window.api = {sendEvent: function(){$api$.sendEvent(JSON.stringify(arguments[0]));}};";
            webView.evaluateJavascript(script, null);
        }

        mActivityBrige.onPageFinished(url);
        // The prefix check covers both http and https before cookies are synced.
        if (url.startsWith("http")) {
            XCookieManager.getInstance(mActivityBrige.getActivity()).sync();
        }
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        // Always continues past the redirect limit.
        continueMsg.sendToTarget();
    }

    /**
     * The load stays paused until the user picks continue, which proceeds, or back, which cancels.
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivityBrige.getActivity());
        builder.setTitle(Localization.string_prompt);
        builder.setMessage(Localization.string_ssl_warnings_header);
        builder.setPositiveButton(Localization.string_continue,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        handler.proceed();
                    }
                });
        builder.setNegativeButton(Localization.string_back,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        handler.cancel();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
