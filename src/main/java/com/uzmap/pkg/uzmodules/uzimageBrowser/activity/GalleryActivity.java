/*
 * A grid shows every URL from the intent as a thumbnail, and tapping one opens the full-image
 * screen at that index. initView inflates the layout, initId finds the views and sets the nav and
 * root backgrounds, initBitmap attaches the adapter, and setListener wires taps, scrolling and the
 * back button. The adapter picks a load path for each URL. Web or empty URLs go through the shared
 * callBack, file URLs are copied from the assets into the external cache and shown from there, and
 * other paths are shown directly.
 */
package com.uzmap.pkg.uzmodules.uzimageBrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GalleryActivity extends BaseActivity {

	private static final String TAG = "GalleryActivity";
	private ImageView img_back;
	private GridView albums;
	private ImageListAdapter adapter;
	private int relativeId;

	
	private int img_backId;

	private int albumsId;
	private ImageItemHolder holder;

	private void initBitmap() {

		adapter = new ImageListAdapter();

		albums.setAdapter(adapter);
	}
	/**
	 * Streams an asset to a file in 1024-byte chunks, and try-with-resources closes both streams.
	 * Any open or write failure propagates as an IOException so the caller can try another source.
	 */
	public static void copyImageToSD(Context mContext, String source,String fullFileName) throws IOException {

        AssetManager am = mContext.getAssets();

        try (InputStream is = am.open(source);
             FileOutputStream os = new FileOutputStream(new File(fullFileName))) {

            int len = -1;

            byte[] buffer = new byte[1024];

            while ((len = is.read(buffer)) != -1) {

                    os.write(buffer, 0, len);

            }

        }

}
	@Override
	protected void initView() {
		// Layout and view ids are looked up by name through UZResourcesIDFinder.
		int layoutId = UZResourcesIDFinder.getResLayoutID("mo_imagebrowser_gallerypicker");
		setContentView(layoutId);
		initId();
		initBitmap();
		setListener();
	}

	private void setListener() {
		albums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GalleryActivity.this.getApplicationContext(), ImageActivity.class);
				intent.putExtra("imageUrls", imageUrls);

				intent.putExtra("imagepath", imagepath);
				// The tapped grid position becomes the start index of the full-image screen, and
				// the URL array and showList are passed on unchanged.
				intent.putExtra("activeIndex", position);
				intent.putExtra("initdata", true);
				intent.putExtra("showList", showList);
				startActivity(intent);
			}
		});

		albums.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// Loading pauses while the grid is dragged or flung and resumes only once it
					// is idle, so cells that scroll past do not start loads.
					bitmapUtils.pause();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					bitmapUtils.resume();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					bitmapUtils.pause();
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GalleryActivity.this.finish();
			}
		});
	}


	private void initId() {
		relativeId = UZResourcesIDFinder.getResIdID("rl_gallery");
		albumsId = UZResourcesIDFinder.getResIdID("albums");
		albums = (GridView) findViewById(albumsId);
		albums.setHorizontalSpacing(UZUtility.dipToPix(10));

		Intent intent = getIntent();
		String nvcBg = intent.getStringExtra("nvcBg");
		String bg = intent.getStringExtra("bg");

		View nav = findViewById(relativeId);
		// A loadable nvcBg image is used first; without one, the bundled default drawable is used.
		Bitmap navBmp = UZUtility.getLocalImage(nvcBg);
		if (navBmp != null) {
			nav.setBackgroundDrawable(new BitmapDrawable(navBmp));
		} else {
			int defaultNvBmpId = UZResourcesIDFinder.getResDrawableID("mo_imagebrowser_nv_default_bg");
			Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(), defaultNvBmpId);
			nav.setBackgroundDrawable(new BitmapDrawable(defaultBmp));
		}
		int rootViewId = UZResourcesIDFinder.getResIdID("root");
		View rootView = findViewById(rootViewId);
		Bitmap bgBmp = UZUtility.getLocalImage(bg);
		if (bgBmp != null) {
			rootView.setBackgroundDrawable(new BitmapDrawable(bgBmp));
		} else {
			// When bg names no loadable image, it is read as a CSS color string instead.
			rootView.setBackgroundColor(UZUtility.parseCssColor(bg));
		}

		img_backId = UZResourcesIDFinder.getResIdID("img_back");
		img_back = (ImageView) findViewById(img_backId);
	}

	
	private class ImageListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Log.v(TAG, "imageUrls.length  =  " + imageUrls.length);
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return imageUrls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public String getFileName(String absFileName){
			if(TextUtils.isEmpty(absFileName)) return null;
			return absFileName.substring(absFileName.lastIndexOf("/")+1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				int layoutId = UZResourcesIDFinder.getResLayoutID("mo_imagebrowser_gallery_picker_item");
				// A fresh item view is inflated for each position, so the progress bar and
				// thumbnail found below always belong to this cell.
				convertView = View.inflate(GalleryActivity.this.getApplicationContext(), layoutId, null);
				int barId = UZResourcesIDFinder.getResIdID("progressBar");
				ProgressBar bar = ((ProgressBar) convertView.findViewById(barId));
				int thumbnailId = UZResourcesIDFinder.getResIdID("thumbnail");
				ImageView imageView = ((ImageView) convertView.findViewById(thumbnailId));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Empty URLs and URLs starting with "http" take the callback branch below. Everything
			// else loads without the callback, and its progress bar is hidden right away.
			if (!TextUtils.isEmpty(imageUrls[position])&&!imageUrls[position].startsWith("http")) {
				
				if (!TextUtils.isEmpty(imageUrls[position])&&imageUrls[position].startsWith("file://")) {
					// The cache copy is named by file name only, so for the example above savePath
					// is the external cache directory plus "/a.png". If a file already exists
					// there, it is shown without copying again.
					String savePath = getExternalCacheDir().getAbsolutePath()+"/"+getFileName(imageUrls[position]);
					if(new File(savePath).exists()){
						bitmapUtils.display(imageView, savePath);
				    }else{
							// copy the asset to the cache first; fall back to the path under "widget", then
							// to a file on storage
							try {
								// The first try strips the asset prefix, so the example opens the
								// asset "img/a.png".
								copyImageToSD(GalleryActivity.this, imageUrls[position].replace("file:///android_asset/", ""), savePath);
								 bitmapUtils.display(imageView, savePath);
							} catch (IOException e) {
								try {
									copyImageToSD(GalleryActivity.this, imageUrls[position].replaceAll(".+widget", "widget"), savePath);
									bitmapUtils.display(imageView, savePath);
								} catch (IOException e1) {
									e1.printStackTrace();
									bitmapUtils.display(imageView, imageUrls[position].replace("file://", ""));
								}
								
							}
							
					}
				}else{
					bitmapUtils.display(imageView, imageUrls[position] );
				}
				bar.setVisibility(View.GONE);
			}else{
				// Only this branch passes callBack, so only here is the progress bar hidden when
				// the load completes.
				bitmapUtils.display(imageView, imageUrls[position] , callBack);
			}
			return convertView;
		}
	}
	private class ImageItemHolder {

		private ImageView thumbnail;

	}
}
