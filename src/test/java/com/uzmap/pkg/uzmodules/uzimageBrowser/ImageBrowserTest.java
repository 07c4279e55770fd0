/*
 * Tests the image browser end to end. Two local PNGs are written to a temporary folder, and a
 * third is served over HTTP by a loopback server on a free port. open starts ImageActivity, a
 * pager, or, with showList, GalleryActivity, a grid of thumbnails. The helper builds whichever
 * activity was started from its intent. Remote images load in the background, so waitFor polls
 * while running the main looper. Views are found by resource name through UZResourcesIDFinder.
 */
package com.uzmap.pkg.uzmodules.uzimageBrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzimageBrowser.activity.GalleryActivity;
import com.uzmap.pkg.uzmodules.uzimageBrowser.activity.ImageActivity;
import com.uzmap.pkg.uzmodules.uzimageBrowser.activity.ViewPagerFixed;
import com.uzmap.pkg.uzmodules.uzimageBrowser.utils.ImageDownLoader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private UZImageBrowser module;
	private HttpServer server;
	private String local1, local2, served;
	private byte[] servedBytes;

	private String image(String name, int width, int height) throws Exception {
		File file = folder.newFile(name);
		// Writes a blank RGB PNG of the given size, so the decoded size can be checked against it.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	@Before
	public void setUp() throws Exception {
		module = new UZImageBrowser(new UZWebView(Robolectric.buildActivity(Activity.class).setup().get()));
		local1 = image("a.png", 40, 30);
		local2 = image("b.png", 30, 40);
		servedBytes = Files.readAllBytes(new File(image("c.png", 64, 48)).toPath());
		// Port 0 lets the system pick a free port, which is read back to build the served URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/c.png", exchange -> {
			exchange.sendResponseHeaders(200, servedBytes.length);
			exchange.getResponseBody().write(servedBytes);
			exchange.close();
		});
		server.start();
		served = "http://127.0.0.1:" + server.getAddress().getPort() + "/c.png";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 250 times at 20 ms, about five seconds, running main-looper tasks between
		// checks so posted results land; fails if it is still not done.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private <T extends Activity> T open(Class<T> type, String json) throws Exception {
		module.jsmethod_open(new UZModuleContext(null, "open", new JSONObject(json)));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends View> T find(Activity activity, String id) {
		return activity.findViewById(UZResourcesIDFinder.getResIdID(id));
	}

	private ImageActivity openPager(String extra) throws Exception {
		// Three images, local, local and served, opened at index 1; extra is appended as further
		// JSON fields.
		return open(ImageActivity.class, "{imageUrls:['" + local1 + "','" + local2 + "','" + served + "'], activeIndex:1" + extra + "}");
	}

	@Test
	public void openShowsPagerAtActiveIndexWithLocalImageAtOnce() throws Exception {
		ImageActivity activity = openPager("");
		assertEquals(1, ((ViewPagerFixed) find(activity, "viewpager")).getCurrentItem());
		// The counter is one-based: index 1 of three shows 2 / 3.
		assertEquals("2 / 3", ((TextView) find(activity, "tv_imageview")).getText().toString());
		assertTrue(activity.imageViews[1].hasLoad());
		// The local image at index 1 is decoded at once, with its 30 by 40 size, without any
		// waiting.
		assertEquals(30, activity.imageViews[1].getImageWidth());
		assertEquals(40, activity.imageViews[1].getImageHeight());

		ImageActivity before = open(ImageActivity.class, "{imageUrls:['" + local1 + "'], activeIndex:-1}");
		// An activeIndex of -1 is raised to 0.
		assertEquals(0, ((ViewPagerFixed) find(before, "viewpager")).getCurrentItem());
	}

	@Test
	public void openWithListShowsThumbnailsAndTapOpensImage() throws Exception {
		GalleryActivity activity = open(GalleryActivity.class, "{imageUrls:['" + local1 + "','" + served + "'], showList:true}");
		GridView grid = find(activity, "albums");
		assertEquals(2, grid.getAdapter().getCount());
		waitFor(() -> grid.getChildCount() == 2
				&& ((ImageView) find(grid.getChildAt(0), "thumbnail")).getDrawable() != null
				&& ((ImageView) find(grid.getChildAt(1), "thumbnail")).getDrawable() != null);
		assertEquals(View.GONE, find(grid.getChildAt(1), "progressBar").getVisibility());
		// Cells are 100 dp tall, so the expected pixel height is rounded from the display density.
		int cellHeight = Math.round(100 * activity.getResources().getDisplayMetrics().density);
		assertEquals(cellHeight, grid.getChildAt(0).getHeight());
		assertEquals(cellHeight, grid.getChildAt(1).getHeight());

		// Tapping cell 1 opens ImageActivity at index 1 with the same URL list.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("activeIndex", -1));
		assertArrayEquals(new String[]{local1, served}, intent.getStringArrayExtra("imageUrls"));
	}

	/**
	 * Overload that searches inside a grid cell rather than a whole activity.
	 */
	private static <T extends View> T find(View view, String id) {
		return view.findViewById(UZResourcesIDFinder.getResIdID(id));
	}

	@Test
	public void httpImageIsDownloadedThenShownAndSaved() throws Exception {
		ImageActivity activity = openPager("");
		// The view for page 2 may not exist until the pager creates it, hence the null check.
		waitFor(() -> activity.imageViews[2] != null && activity.imageViews[2].hasLoad());
		assertEquals(64, activity.imageViews[2].getImageWidth());

		ViewPagerFixed pager = find(activity, "viewpager");
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3 / 3", ((TextView) find(activity, "tv_imageview")).getText().toString());
		ImageView save = find(activity, "img_save");
		assertTrue(save.isClickable());
		// With DCIM/Camera a broken link, the folder cannot be made: the save fails and says so.
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		Files.createSymbolicLink(camera.toPath(), new File(folder.getRoot(), "gone").toPath());
		save.performClick();
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
		// After a failed save the button stays clickable, so the save can be tried again.
		assertTrue(save.isClickable());
		// Removing the broken link lets the next save create the folder.
		camera.delete();
		save.performClick();
		File[] saved = camera.listFiles();
		assertEquals(1, saved.length);
		// The saved file is byte for byte the one the server sent.
		assertArrayEquals(servedBytes, Files.readAllBytes(saved[0].toPath()));
		// The save is announced to the media scanner with the saved file's URI.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
		assertEquals(UZResourcesIDFinder.getResDrawableID("mo_imagebrowser_save1"),
				shadowOf(save.getDrawable()).getCreatedFromResId());
		// After a save, the icon changes to mo_imagebrowser_save1 and the button stops taking
		// clicks.
		assertFalse(save.isClickable());

		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Page 1 is unsaved, so save is clickable again; back on page 2 it is off, so the saved
		// state is kept per image.
		assertTrue(save.isClickable());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(save.isClickable());
	}

	@Test
	public void pageTapClosesWithTapCloseElseTogglesBar() throws Exception {
		ImageActivity closing = openPager(", tapClose:true");
		// With tapClose, the bar is hidden from the start and a tap on the image finishes the
		// activity.
		assertEquals(View.INVISIBLE, find(closing, "rl_image").getVisibility());
		closing.imageViews[1].performClick();
		assertTrue(closing.isFinishing());

		ImageActivity toggling = openPager("");
		View bar = find(toggling, "rl_image");
		// Without tapClose, each tap on the image toggles the bar.
		toggling.imageViews[1].performClick();
		assertEquals(View.INVISIBLE, bar.getVisibility());
		toggling.imageViews[1].performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());

		// A tap on the bar's counter stays with the bar.
		View counter = find(toggling, "tv_imageview");
		int[] at = new int[2];
		counter.getLocationInWindow(at);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Touch down and up at one pixel inside the counter, given in window coordinates.
			toggling.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertFalse(toggling.isFinishing());
		// The back key finishes the activity.
		toggling.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(toggling.isFinishing());
	}

	@Test
	public void downLoaderReusesCachedFileAndCancelsOnBadUrl() throws Exception {
		// mCachePath is static; cache files there are named by the md5 of their URL.
		ImageDownLoader.mCachePath = folder.getRoot().getPath();
		// Nothing listens on port 1, so a finished load can only have come from the cached file.
		String cachedUrl = "http://127.0.0.1:1/cached.png";
		File cached = new File(folder.getRoot(), ImageDownLoader.md5(cachedUrl));
		Files.write(cached.toPath(), servedBytes);
		List<String> events = new ArrayList<>();
		ImageDownLoader.DownLoadListener listener = new ImageDownLoader.DownLoadListener() {
			public void onStart() {
				events.add("start");
			}

			public void onFinish(String path) {
				events.add(path);
			}

			public void onCancel() {
				events.add("cancel");
			}
		};
		new ImageDownLoader(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cachedUrl);
		waitFor(() -> events.size() == 2);
		// onFinish gets the cached file's path, right after onStart.
		assertEquals(List.of("start", cached.getPath()), events);

		events.clear();
		// No context serves missing.png, so the server answers 404 and the loader reports cancel
		// instead of finish.
		new ImageDownLoader(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, served.replace("c.png", "missing.png"));
		waitFor(() -> events.size() == 2);
		assertEquals(List.of("start", "cancel"), events);
	}
}
