/*
 * Shows a swipeable full-screen gallery of the inherited imageUrls, starting at activeIndex, with
 * a "n / total" counter and save and back buttons in a navigation bar. initView builds the layout,
 * styles the bar, chooses what a tap on a page does, positions the pager and attaches the
 * listeners. MyAdapter builds each page and decodes local assets or files directly; other URLs are
 * fetched through ImageDownLoader into its cache directory. The save button copies that cached
 * file into DCIM/Camera and stores a per-URL flag in the "uz" preferences, which checkSave reads
 * to switch the icon. currentItem is written by the page-change listener and read by the save
 * handler.
 */
package com.uzmap.pkg.uzmodules.uzimageBrowser.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzmodules.uzimageBrowser.utils.ImageDownLoader;
import com.uzmap.pkg.uzmodules.uzimageBrowser.view.largeimage.LargeImageView;
import com.uzmap.pkg.uzmodules.uzimageBrowser.view.largeimage.factory.FileBitmapDecoderFactory;
import com.uzmap.pkg.uzmodules.uzimageBrowser.view.largeimage.factory.InputStreamBitmapDecoderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageActivity extends BaseActivity {
    private ViewPagerFixed mViewPager;
    private TextView tv_imageview;
    private ImageView img_save;
    private ImageView img_back;
    private int currentItem = 0;
    private MyAdapter adapter;

    private SharedPreferences sp;

    private int viewpagerId;
    private int tv_imageviewId;
    private int img_saveId;
    private int img_backId;
    private int savedIconId;
    private int saveIconId;

    public OnPageClickListener mOnPageClickListener;

    /**
     * Shows the "saved" icon and disables clicks when the preference flag keyed by this exact URL
     * string is true; otherwise shows the save icon and allows clicks. A URL never saved reads as
     * false.
     */
    public void checkSave(String url) {
        boolean issave = sp.getBoolean(url, false);
        if (issave) {
            img_save.setImageResource(savedIconId);
            img_save.setClickable(false);
        } else {
            img_save.setImageResource(saveIconId);
            img_save.setClickable(true);
        }
    }

    private void setListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The save handler reads currentItem, so it must follow the visible page.
                        currentItem = position;
                        tv_imageview.setText((position + 1) + " / " + imageUrls.length);
                        checkSave(imageUrls[position]);
                    }
                });

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        img_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The source is the downloader's cache file, named by the MD5 of the URL. If that
                // file is absent, FileInputStream throws FileNotFoundException, an IOException,
                // and the failure toast is shown.
                String imageFile = ImageDownLoader.mCachePath + "/"
                        + ImageDownLoader.md5(imageUrls[currentItem]);
                try {
                    InputStream inputStream = new FileInputStream(new File(imageFile));
                    File outputFile = getOutputMediaFile();
                    if (outputFile == null) {
                        inputStream.close();
                        throw new IOException("DCIM/Camera cannot be created");
                    }
                    copy(inputStream, outputFile);
                    Uri uri = Uri.fromFile(outputFile);
                    // Asks the media scanner to index the new file so it appears in the gallery.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);
                    // The flag is written only after the copy succeeded, so a failed save leaves
                    // the button enabled.
                    sp.edit().putBoolean(imageUrls[currentItem], true).commit();
                    checkSave(imageUrls[currentItem]);
                    Toast.makeText(ImageActivity.this, "保存到相册", Toast.LENGTH_LONG)
                            .show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(ImageActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finishActivity();
            }
        });
    }

    /**
     * Copies in to dst in 1024-byte chunks and closes both streams, including the caller's stream.
     * FileOutputStream truncates an existing dst.
     */
    public static void copy(InputStream in, File dst) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = in;
            if (!dst.exists()) {
                dst.createNewFile();
            }
            outputStream = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int len;
            while ( (len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable t) {
                    // If closing the input fails, the output is still closed before the error is
                    // rethrown, so it is not left open.
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    throw t;
                }
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Returns null for a null or empty string or if hashing fails. Otherwise returns 32 lowercase
     * hex digits.
     */
    public static String stringToMD5(String string) {
        byte[] hash;

        if (TextUtils.isEmpty(string)) {
            return null;
        }

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads single-digit bytes: for 0x0A, toHexString gives "a", so "0" is prepended to
            // make "0a" and keep two digits per byte.
            if ( (b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean checkStorage() {
        // True only when external storage is in the MEDIA_MOUNTED state.
        boolean result = false;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            result = true;
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    @Override
    protected void initView() {
        // Static field shared with ImageDownLoader. It must be set before any page starts a
        // download or a save builds its path.
        ImageDownLoader.mCachePath = getExternalCacheDir().getAbsolutePath();
        sp = getSharedPreferences("uz", Context.MODE_PRIVATE);
        imagepath = getIntent().getStringExtra("imagepath");

        // Set before the adapter and listener exist, so the first counter text and save check use
        // the requested start page.
        currentItem = activeIndex;

        int layoutID = UZResourcesIDFinder.getResLayoutID("mo_imagebrowser_image_activity");
        // Views are found only after the layout is set, and initId depends on that.
        setContentView(layoutID);
        initId();
        adapter = new MyAdapter(this);
        mViewPager.setAdapter(adapter);

        int rlImageID = UZResourcesIDFinder.getResIdID("rl_image");
        navBarLayout = findViewById(rlImageID);
        Intent intent = getIntent();
        boolean showList   = intent.getBooleanExtra("showList", false);
        boolean toClose = intent.getBooleanExtra("tapClose", false);
        String nvcBg = intent.getStringExtra("nvcBg");
        intent.getStringExtra("bg");
        Log.i("debug", "nvcBg: " + nvcBg);
        Bitmap bmp = UZUtility.getLocalImage(nvcBg);
        // Uses the image named by nvcBg if it loads, otherwise the module's default navigation-bar
        // drawable.
        if(bmp != null) {
            navBarLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
        } else {
            int defaultNvBmpId = UZResourcesIDFinder.getResDrawableID("mo_imagebrowser_nv_default_bg");
            Bitmap defaultNvBmp = BitmapFactory.decodeResource(getResources(), defaultNvBmpId);
            navBarLayout.setBackgroundDrawable(new BitmapDrawable(defaultNvBmp));
        }

        // With tapClose and no showList, the bar starts hidden and a tap closes the activity. When
        // showList is true, neither branch sets a listener, so page taps do nothing unless a
        // listener is set elsewhere.
        if(!showList && toClose) {
            setNavBarVisible(false);
            setOnPageClickListener(new OnPageClickListener() {
                @Override
                public void onPageClick() {
                    finish();
                }
            });
        }
        if(!showList && !toClose) {
            // tapping a page toggles the navigation bar
            setOnPageClickListener(new OnPageClickListener() {
                @Override
                public void onPageClick() {
                    if(navBarLayout.getVisibility() == View.VISIBLE) {
                        setNavBarVisible(false);
                    } else {
                        setNavBarVisible(true);
                    }
                }
            });
        }
        // Guards indexing imageUrls with the start index. When this fails, setListener is never
        // called, so the save and back buttons get no click handlers.
        if (adapter.getCount() > 0 && activeIndex < adapter.getCount()) {
            // The adapter is already attached, so the pager can move to the start page.
            mViewPager.setCurrentItem(currentItem);
            tv_imageview.setText((currentItem + 1) + " / " + imageUrls.length);
            setListener();
            checkSave(imageUrls[mViewPager.getCurrentItem()]);
        }

        if (adapter != null && adapter.getCount() > 0) {
            Log.i("adapter", "not null");
        }

    }

    private View navBarLayout;
    /**
     * INVISIBLE keeps the bar's layout space, so the pages do not shift when it is toggled.
     * Nothing happens if called before initView assigns navBarLayout.
     */
    public void setNavBarVisible(boolean visible) {
        if(navBarLayout != null) {
            if (visible) {
                navBarLayout.setVisibility(View.VISIBLE);
            } else {
                navBarLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Resolves each view and drawable ID by name at runtime through UZResourcesIDFinder, then
     * looks up the views in the current content view.
     */
    private void initId() {
        viewpagerId = UZResourcesIDFinder.getResIdID("viewpager");
        mViewPager = (ViewPagerFixed) findViewById(viewpagerId);

        tv_imageviewId = UZResourcesIDFinder.getResIdID("tv_imageview");
        tv_imageview = (TextView) findViewById(tv_imageviewId);

        img_saveId = UZResourcesIDFinder.getResIdID("img_save");
        img_save = (ImageView) findViewById(img_saveId);

        img_backId = UZResourcesIDFinder.getResIdID("img_back");
        img_back = (ImageView) findViewById(img_backId);

        savedIconId = UZResourcesIDFinder.getResDrawableID("mo_imagebrowser_save1");
        saveIconId = UZResourcesIDFinder.getResDrawableID("mo_imagebrowser_save");
    }


    /**
     * Callback run when the image on any page is tapped. The activity holds one at a time, and
     * setOnPageClickListener replaces it.
     */
    public interface OnPageClickListener {
        public void onPageClick();
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    /**
     * One page per entry of imageUrls. The page object is the wrapping RelativeLayout, which
     * isViewFromObject and destroyItem rely on.
     */
    class MyAdapter extends PagerAdapter {

        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @SuppressLint("NewApi")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The image fills the page, and a spinner is centered above it until loading ends.
            RelativeLayout layout = new RelativeLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            final LargeImageView view = new LargeImageView(context);

            final ProgressBar progressBar = new ProgressBar(context);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(view, params);
            progressBar.setLayoutParams(param);
            layout.addView(progressBar);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("debug", "onClick ...");
                    if(mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick();
                    }
                }
            });

            // Non-empty values not starting with "http" are treated as local. Empty values fall to
            // the download branch.
            if (!TextUtils.isEmpty(imageUrls[position]) && !imageUrls[position].startsWith("http")) {
                if (imageUrls[position].startsWith("file://")) {
                    Log.i("debug", imageUrls[position]);
                    try {
                        view.setImage(new InputStreamBitmapDecoderFactory(getAssets().open(imageUrls[position].replace("file:///android_asset/", ""))));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // fall back to the asset path starting at "widget", then to a file on storage
                        try {
                            String imgUrl = imageUrls[position].replaceAll(".+widget", "widget");
                            view.setImage(new InputStreamBitmapDecoderFactory(getAssets().open(imgUrl)));
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            view.setImage(new FileBitmapDecoderFactory(imageUrls[position].replace("file://", "")));
                        }
                    }
                } else {
                    view.setImage(new FileBitmapDecoderFactory(imageUrls[position]));
                }
                // Local decoding is started synchronously above, so the spinner is hidden right
                // away.
                progressBar.setVisibility(View.GONE);
            } else {
                // The listener callbacks show the spinner while fetching, then decode the
                // downloaded file at the returned path or just hide the spinner on cancel.
                ImageDownLoader loader = new ImageDownLoader(new ImageDownLoader.DownLoadListener() {
                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish(String path) {
                        view.setImage(new FileBitmapDecoderFactory(path));
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        progressBar.setVisibility(View.GONE);
                    }

                });

                // The thread-pool executor lets several pages download in parallel instead of
                // queueing on the default serial executor.
                loader.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        imageUrls[position]);

            }

            // Records the view in the inherited imageViews array, indexed by page position.
            imageViews[position] = view;
            container.addView(layout);
            return layout;
        }

    }

    /**
     * The cache limit is one fifth of the maximum heap, in bytes, because sizeOf returns bytes.
     * For example, a 256 MB heap gives about 51 MB.
     */
    int maxMemory = (int) Runtime.getRuntime().maxMemory();
    int mCacheSize = maxMemory / 5;
    private LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(mCacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Bytes per row times rows gives the bitmap's pixel memory, the unit the cache limit
            // is measured in.
            return value.getRowBytes() * value.getHeight();
        }
    };
}
