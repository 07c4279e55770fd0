/*
 * Holds one drawable, the image size to fit, and a scale; every setImage ends in show, which
 * stores them and redraws. onDraw fits the image into the view, multiplies by the scale, and
 * centres it. A factory image is decoded on the calling thread through BlockImageLoader, and the
 * listener hears the size or the failure.
 */
package com.uzmap.pkg.uzmodules.uzimageBrowser.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.uzmap.pkg.uzmodules.photoBrowser.view.largeImage.BlockImageLoader;
import com.uzmap.pkg.uzmodules.photoBrowser.view.largeImage.ILargeImageView;
import com.uzmap.pkg.uzmodules.photoBrowser.view.largeImage.factory.BitmapDecoderFactory;

import java.io.IOException;

/**
 * Shows one image fitted and centred in the view, enlarged by its scale. A large image is decoded
 * from its factory, sampled down to the view's (or the screen's) size.
 */
public class LargeImageView extends View implements ILargeImageView {

	private Drawable mDrawable;

	/**
	 * For factory images, this is the size given by getImageInfo, not that of the sampled bitmap.
	 * That size is what getImageWidth and the listener report.
	 */
	private int mImageWidth;

	private int mImageHeight;

	/**
	 * 1 shows the image exactly fitted; larger values enlarge it around the centre.
	 */
	private float mScale = 1f;

	private BlockImageLoader.OnImageLoadListener mListener;

	private final Rect mBounds = new Rect();

	public LargeImageView(Context context) {
		super(context);
	}

	@Override
	public void setImage(int resId) {
		setImageDrawable(getResources().getDrawable(resId));
	}

	@Override
	public void setImage(Bitmap bitmap) {
		setImageDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	@Override
	public void setImage(Drawable drawable) {
		setImageDrawable(drawable);
	}

	public void setImage(BitmapDecoderFactory factory) {
		setImage(factory, (Drawable) null);
	}

	/**
	 * The thumbnail is replaced by the decoded image either way, so recycleThumb changes nothing.
	 */
	@Override
	public void setImage(BitmapDecoderFactory factory, boolean recycleThumb) {
		setImage(factory, (Drawable) null);
	}

	/**
	 * Shows the thumbnail, if any, until the image is decoded; a failure keeps it.
	 */
	@Override
	public void setImage(BitmapDecoderFactory factory, Drawable thumb) {
		setImageDrawable(thumb);
		// Before layout the view measures 0, so the screen's size bounds the decode instead.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
		try {
			Bitmap bitmap = BlockImageLoader.load(factory, width, height);
			int[] info = factory.getImageInfo();
			show(new BitmapDrawable(getResources(), bitmap), info[0], info[1]);
			if (mListener != null) {
				mListener.onLoadImageSize(mImageWidth, mImageHeight);
			}
		} catch (IOException e) {
			if (mListener != null) {
				mListener.onLoadFail(e);
			}
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// A null drawable stores size 0, which onDraw skips and hasLoad reports as false.
		show(drawable, drawable != null ? drawable.getIntrinsicWidth() : 0,
				drawable != null ? drawable.getIntrinsicHeight() : 0);
	}

	private void show(Drawable drawable, int imageWidth, int imageHeight) {
		mDrawable = drawable;
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
		invalidate();
	}

	@Override
	public void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener) {
		mListener = listener;
	}

	@Override
	public BlockImageLoader.OnImageLoadListener getOnImageLoadListener() {
		return mListener;
	}

	@Override
	public boolean hasLoad() {
		return mDrawable != null;
	}

	@Override
	public int getImageWidth() {
		return mImageWidth;
	}

	@Override
	public int getImageHeight() {
		return mImageHeight;
	}

	@Override
	public void setScale(float scale) {
		mScale = scale;
		invalidate();
	}

	@Override
	public float getScale() {
		return mScale;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Also guards the division below against a zero image size.
		if (mDrawable == null || mImageWidth <= 0 || mImageHeight <= 0) {
			return;
		}
		// View 1080x1920, image 4000x3000, scale 1: min(0.27, 0.64) gives 1080x810 at left 0, top
		// 555. At scale 2 the image is 2160x1620 at left -540, top 150, overflowing the view while
		// staying centred.
		float fit = Math.min((float) getWidth() / mImageWidth, (float) getHeight() / mImageHeight) * mScale;
		int width = Math.round(mImageWidth * fit);
		int height = Math.round(mImageHeight * fit);
		int left = (getWidth() - width) / 2;
		int top = (getHeight() - height) / 2;
		// One Rect is reused on every draw rather than made anew.
		mBounds.set(left, top, left + width, top + height);
		mDrawable.setBounds(mBounds);
		mDrawable.draw(canvas);
	}
}
