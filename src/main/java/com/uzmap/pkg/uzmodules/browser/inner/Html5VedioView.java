/*
 * Black full-frame overlay that swallows every touch and reports its removal, at most once, to an
 * optional hide listener.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class Html5VedioView extends FrameLayout {

	private HideListener mHideListener;

	public Html5VedioView(Context ctx, Object unuse) {
		super(ctx);
		setBackgroundColor(Color.BLACK);
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch keeps views underneath from receiving any of them.
		return true;
	}

	public void setHideListener(HideListener cb) {
		mHideListener = cb;
	}
	
	public void removeSelfView() {
		if (mHideListener != null) {
			mHideListener.onHidden();
		}
		// Cleared after notifying, so a repeated call does not fire onHidden again.
		mHideListener = null;
	}

	public interface HideListener {

		void onHidden();
	}
}
