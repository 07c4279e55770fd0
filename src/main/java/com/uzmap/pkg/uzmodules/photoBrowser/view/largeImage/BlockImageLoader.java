package com.uzmap.pkg.uzmodules.photoBrowser.view.largeImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.uzmap.pkg.uzmodules.photoBrowser.view.largeImage.factory.BitmapDecoderFactory;

import java.io.IOException;

/**
 * Decodes a large image through the region decoder of its factory, sampled down to a size.
 */
public class BlockImageLoader {

	/**
	 * Decodes the whole image, sampled by a power of two until it fits maxWidth x maxHeight.
	 */
	public static Bitmap load(BitmapDecoderFactory factory, int maxWidth, int maxHeight) throws IOException {
		BitmapRegionDecoder decoder = factory.made();
		try {
			int width = decoder.getWidth();
			int height = decoder.getHeight();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (width / options.inSampleSize > maxWidth || height / options.inSampleSize > maxHeight) {
				options.inSampleSize *= 2;
			}
			Bitmap bitmap = decoder.decodeRegion(new Rect(0, 0, width, height), options);
			if (bitmap == null) {
				throw new IOException("cannot decode " + factory.getImagePath());
			}
			return bitmap;
		} finally {
			decoder.recycle();
		}
	}

	public interface OnImageLoadListener {
		void onLoadImageSize(int imageWidth, int imageHeight);

		void onLoadFail(Exception e);
	}
}
