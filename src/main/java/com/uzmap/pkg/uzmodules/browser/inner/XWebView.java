/*
 * Wraps the SDK WebView, overlaying its scrollbars and applying XHandler settings at construction.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class XWebView extends WebView {

    /**
     * Becomes true when destroy is called, before the parent tears down.
     */
    public boolean destroy;

    XWebView(Context context, Object cord) {
        super(context);
        init();
    }

    private void init() {
        setVerticalScrollbarOverlay(true);
        setHorizontalScrollbarOverlay(true);

        XHandler.setting(this);
    }

    @Override
    public void destroy() {
        destroy = true;
        super.destroy();
    }
}
