package com.uzmap.pkg.uzmodules.uzimageBrowser.utils;

import android.os.AsyncTask;

import com.uzmap.pkg.uzmodules.uzimageBrowser.activity.ImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads one url to mCachePath/md5(url), or reuses the file already there, and reports the
 * file's path; a failed download is reported as cancelled.
 */
public class ImageDownLoader extends AsyncTask<String, Void, String> {

	/**
	 * Folder of the downloaded images, set by the screen before any download.
	 */
	public static String mCachePath;

	private final DownLoadListener mListener;

	public ImageDownLoader(DownLoadListener listener) {
		mListener = listener;
	}

	/**
	 * The cached file's name: the lowercase hex MD5 of the url's UTF-8 bytes.
	 */
	public static String md5(String url) {
		return ImageActivity.stringToMD5(url);
	}

	@Override
	protected void onPreExecute() {
		mListener.onStart();
	}

	@Override
	protected String doInBackground(String... urls) {
		File file = new File(mCachePath, md5(urls[0]));
		if (file.exists()) {
			return file.getPath();
		}
		// written beside it first, so a broken download never stands as the cached image; named per
		// thread, so two downloads of one url never write into the same part file
		File part = new File(mCachePath, file.getName() + "." + Thread.currentThread().getId() + ".part");
		try {
			InputStream in = new URL(urls[0]).openStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1 && !isCancelled(); ) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return !isCancelled() && part.renameTo(file) ? file.getPath() : null;
		} catch (IOException e) {
			return null;
		} finally {
			part.delete();
		}
	}

	@Override
	protected void onPostExecute(String path) {
		if (path != null) {
			mListener.onFinish(path);
		} else {
			mListener.onCancel();
		}
	}

	@Override
	protected void onCancelled() {
		mListener.onCancel();
	}

	public interface DownLoadListener {
		void onStart();

		void onFinish(String path);

		void onCancel();
	}
}
