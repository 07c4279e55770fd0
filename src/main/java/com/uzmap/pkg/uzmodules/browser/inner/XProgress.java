/*
 * Thin colored bar that animates toward a target width. setProgress records a target on a 0–10000
 * scale, and a handler on the creating thread's looper moves the current value there in ten steps,
 * 40 ms apart, redrawing the drawable across a widening rect.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

public class XProgress extends ImageView {
	
	public static final String KEY_COLOR = "color";

	public static final String KEY_HEIGHT = "height";

	public static final int COLOR = 0xff45c01a;

	private static final int STEPS = 10;

	public static final int MAX_PROGRESS = 10000;

	private static final int DELAY = 40;
	
	public static final String KEY_PROGRESS = "progress";

	private static final int MSG_UPDATE = 42;

	private int mCurrentProgress;

	private int mIncrement;

	private int mTargetProgress;

	private Handler mHandler;

	private Rect mBounds;
	
	XProgress(Context context, int color) {
		super(context);
		init(color);
	}
	
	private void init(int color) {
		// Zero means the default color, so a fully transparent color cannot be chosen.
		int xColor = color == 0 ? COLOR : color;
		setImageDrawable(new ColorDrawable(xColor));
		mBounds = new Rect(0, 0, 0, 0);
		mCurrentProgress = 0;
		mTargetProgress = 0;
		mHandler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_UPDATE) {
					mCurrentProgress = Math.min(mTargetProgress,
							mCurrentProgress + mIncrement);
					// For example, a width of 1080 at 3700 gives a right edge of 1080 * 3700 /
					// 10000 = 399 px.
					mBounds.right = getWidth() * mCurrentProgress / MAX_PROGRESS;
					invalidate();
					if (mCurrentProgress < mTargetProgress) {
						sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE),
								DELAY);
					}
				}
			}
		};
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		mBounds.left = 0;
		mBounds.right = (right - left) * mCurrentProgress / MAX_PROGRESS;
		mBounds.top = 0;
		mBounds.bottom = bottom - top;
	}
	
	public void setColor(int color) {
		int xColor = color == 0 ? COLOR : color;
		setImageDrawable(new ColorDrawable(xColor));
	}
	
	public void setProgress(int progress) {
		// Any running animation first snaps to its old target, which becomes the new starting
		// point.
		mCurrentProgress = mTargetProgress;
		mTargetProgress = progress;
		// For example, going from 2000 to 5000 gives a step of 300, reached after ten ticks. Going
		// down, say from 10000 to 3700, the step is negative, so min picks the target at once and
		// the bar jumps.
		mIncrement = (mTargetProgress - mCurrentProgress) / STEPS;
		mHandler.removeMessages(MSG_UPDATE);
		mHandler.sendEmptyMessage(MSG_UPDATE);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		// Draws the drawable only within mBounds, instead of ImageView's usual scaled image.
		d.setBounds(mBounds);
		d.draw(canvas);
	}
	
}
