package com.uzmap.pkg.uzmodules.uzimageBrowser.view.largeimage.factory;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import com.uzmap.pkg.uzmodules.photoBrowser.view.largeImage.factory.BitmapDecoderFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image read from a stream, such as an asset. The stream is read whole and closed at once, so
 * the image can be decoded more than once.
 */
public class InputStreamBitmapDecoderFactory implements BitmapDecoderFactory {

	private final byte[] mData;

	public InputStreamBitmapDecoderFactory(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		mData = out.toByteArray();
	}

	@Override
	public BitmapRegionDecoder made() throws IOException {
		return BitmapRegionDecoder.newInstance(mData, 0, mData.length, false);
	}

	@Override
	public String getImagePath() {
		return null;
	}

	@Override
	public int[] getImageInfo() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(mData, 0, mData.length, options);
		return new int[]{options.outWidth, options.outHeight};
	}
}
