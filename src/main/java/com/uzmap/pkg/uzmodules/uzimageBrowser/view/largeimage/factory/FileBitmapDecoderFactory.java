/*
 * Supplies a region decoder and the pixel size for an image stored at a file path. Each call to
 * made builds a new decoder from the path, while getImageInfo decodes only the bounds.
 */
package com.uzmap.pkg.uzmodules.uzimageBrowser.view.largeimage.factory;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import com.uzmap.pkg.uzmodules.photoBrowser.view.largeImage.factory.BitmapDecoderFactory;

import java.io.IOException;

/**
 * An image in a file.
 */
public class FileBitmapDecoderFactory implements BitmapDecoderFactory {

	private final String mPath;

	public FileBitmapDecoderFactory(String path) {
		mPath = path;
	}

	@Override
	public BitmapRegionDecoder made() throws IOException {
		return BitmapRegionDecoder.newInstance(mPath, false);
	}

	@Override
	public String getImagePath() {
		return mPath;
	}

	/**
	 * {width, height}, read from the file's header.
	 */
	@Override
	public int[] getImageInfo() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels; if the file
		// cannot be decoded, both stay at -1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mPath, options);
		return new int[]{options.outWidth, options.outHeight};
	}
}
