/*
 * Stand-in for xUtils 2's bitmap loader (not on any registry): loads local files, assets and http
 * urls (http into its cache folder) in the background, scaled to the configured maximum, and
 * shows them on a view or tells a callback. Loads asked for while paused wait for resume.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {

	private static final String ASSET = "file:///android_asset/";

	private final Context mContext;

	private final String mCachePath;

	private final Handler mMain = new Handler(Looper.getMainLooper());

	private final List<Runnable> mHeld = new ArrayList<Runnable>();

	private BitmapDisplayConfig mConfig = new BitmapDisplayConfig();

	private boolean mPaused;

	/** memoryCachePercent: the share of memory for cached bitmaps; this loader keeps none. */
	public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent) {
		mContext = context;
		mCachePath = diskCachePath;
	}

	public void configDefaultDisplayConfig(BitmapDisplayConfig config) {
		mConfig = config;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		// Nothing from the config is shown while the load runs in this stub, unlike xUtils, which
		// first puts the config's loading image on the view.
		final BitmapDisplayConfig config = mConfig;
		Runnable load = new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				BitmapLoadFrom from = BitmapLoadFrom.URI;
				try {
					File file;
					if (uri.startsWith("http")) {
						file = new File(mCachePath, md5(uri));
						if (file.exists()) {
							from = BitmapLoadFrom.DISK_CACHE;
						} else {
							download(uri, file);
						}
					} else {
						file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
					}
					bitmap = decode(uri.startsWith(ASSET) ? null : file, uri, config);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom source = from;
				mMain.post(new Runnable() {
					@Override
					public void run() {
						// With no callback, a failed load leaves the view unchanged in this stub,
						// unlike xUtils, whose default callback shows the config's failed image.
						if (result == null) {
							if (callBack != null) {
								callBack.onLoadFailed(container, uri, null);
							}
						} else if (callBack != null) {
							callBack.onLoadCompleted(container, uri, result, config, source);
						} else if (container instanceof ImageView) {
							((ImageView) container).setImageBitmap(result);
						} else {
							container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), result));
						}
					}
				});
			}
		};
		// A new display on the same view does not cancel an earlier pending load in this stub, so
		// a slower earlier load can land last; xUtils cancels the view's older task.
		if (mPaused) {
			mHeld.add(load);
		} else {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(load);
		}
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
		for (Runnable load : mHeld) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(load);
		}
		mHeld.clear();
	}

	private InputStream open(File file, String uri) throws IOException {
		return file != null ? new FileInputStream(file)
				: mContext.getAssets().open(uri.substring(ASSET.length()));
	}

	/** Decoded once for its size, then again sampled by a power of two to fit the maximum. */
	private Bitmap decode(File file, String uri, BitmapDisplayConfig config) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = open(file, uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		BitmapSize max = config.getBitmapMaxSize();
		int sample = 1;
		while (!config.isShowOriginal() && max != null
				&& (options.outWidth / sample > max.getWidth() || options.outHeight / sample > max.getHeight())) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		options.inPreferredConfig = config.getBitmapConfig();
		in = open(file, uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	private static void download(String uri, File file) throws IOException {
		File part = new File(file.getPath() + ".part");
		file.getParentFile().mkdirs();
		InputStream in = new URL(uri).openStream();
		try {
			Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
		Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
