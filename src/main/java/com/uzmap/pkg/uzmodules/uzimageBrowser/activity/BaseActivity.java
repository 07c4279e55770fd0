/*
 * Base screen for the image browser. On creation it reads the image URL list, start index and list
 * flag from the launching intent. It builds one shared xUtils BitmapUtils that caches to disk in
 * the cache directory and has a default decode config, and it prepares a load callback before
 * handing over to the subclass's initView. The callback hides an item's progress bar, shows the
 * decoded bitmap and then notifies any listener set through setOnLoadCompleteListener.
 */
package com.uzmap.pkg.uzmodules.uzimageBrowser.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzmodules.uzimageBrowser.UZImageBrowser;
import com.uzmap.pkg.uzmodules.uzimageBrowser.view.largeimage.LargeImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public abstract class BaseActivity extends Activity {

	public static final String TAG = BaseActivity.class.getSimpleName();
	/**
	 * Sized to one slot per image URL in init; this class only allocates the array and never fills
	 * it.
	 */
	public LargeImageView[] imageViews;
	
	protected ArrayList<Bitmap> viewPagerList;
	protected ArrayList<RelativeLayout> imageViewList;
	
	protected String[] imageUrls;
	protected int activeIndex;
	protected boolean showList;
	protected BitmapUtils bitmapUtils;

	public BitmapLoadCallBack<View> callBack;
	private OnLoadCompleteListener mOnLoadCompleteListener;
	protected String imagepath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before initView, because subclasses build their views from the URL list,
		// bitmapUtils and callBack that init sets.
		init();
		initView();
	}

	public boolean checkStorage()
	{
		String state = Environment.getExternalStorageState();
		boolean canSDRead;
		// Storage counts as readable only in the MEDIA_MOUNTED state; any other state, including a
		// read-only mount, gives false.
		if(state.equals(Environment.MEDIA_MOUNTED))
		{
			canSDRead = true;
		}else
		{
			canSDRead = false;
		}
		return canSDRead;
	}
	
	protected abstract void initView();
	
	
	
	public Bitmap getBitmap(String relativePath) {
		Bitmap bitmap = null;
		InputStream input = null;

		String iconPath;

		if (!TextUtils.isEmpty(relativePath)) {

			// The widget-relative path is resolved through UZImageBrowser.mWidInfo before it is
			// opened; an empty path skips loading and returns null.
			iconPath = UZUtility.makeRealPath(relativePath, UZImageBrowser.mWidInfo);
			Log.i("debug", "iconPath : " + iconPath);
			try {
				input = UZUtility.guessInputStream(iconPath);
				// The result stays null when the stream cannot be opened or decoded, and the
				// stream is closed below in either case.
				bitmap = BitmapFactory.decodeStream(input);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		
		if(input!=null)
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	

	private void init() {
		
		imageUrls = getIntent().getStringArrayExtra("imageUrls");
		showList = getIntent().getBooleanExtra("showList", false);
		activeIndex = getIntent().getIntExtra("activeIndex", 0);
		// The imageUrls extra is required, since its length sizes this array.
		imageViews = new LargeImageView[imageUrls.length];

		callBack = new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {

				// the progress bar is the second child of the item's container
				((ProgressBar) ((RelativeLayout) container.getParent()).getChildAt(1)).setVisibility(View.GONE);

				if (container instanceof ImageView) {
					((ImageView) container).setImageBitmap(bitmap);
				} else {
					container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
				}
				// The listener is optional and runs only after the bitmap has been put on the
				// view.
				if (mOnLoadCompleteListener != null) {
					mOnLoadCompleteListener.onLoadComplete(container);
				}
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				Log.i(TAG, " -- url -- " + uri);
			}

			@Override
			public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
			}
		};

		bitmapUtils = new BitmapUtils(getApplicationContext(), getCacheDir().getAbsolutePath(), 0.7f);
		final BitmapDisplayConfig config = new BitmapDisplayConfig();
		// RGB_565 stores two bytes per pixel and the 700 by 700 cap bounds the decoded size; every
		// display call that passes no config of its own uses these settings.
		config.setBitmapConfig(Bitmap.Config.RGB_565);
		config.setBitmapMaxSize(new BitmapSize(700, 700));
		config.setShowOriginal(false);
		bitmapUtils.configDefaultDisplayConfig(config);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
		this.mOnLoadCompleteListener = listener;
	}

	public interface OnLoadCompleteListener {
		void onLoadComplete(View container);
	}
}
