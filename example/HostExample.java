/*
 * Drives one Robolectric activity holding a UZWebView through a script of lines read from the file
 * named by the calls system property. Each line starts a delegate, waits, or calls a module's
 * jsmethod_ by reflection. After each line, the main looper is drained and the page loads the web
 * views were told to make are played. Activities started through intents are then built and
 * tracked, finished ones are dropped, and a newly shown dialog is reported. Modules, started
 * activities, the played map and the last dialog seen carry over from line to line.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the engine for one page: runs the lines of the file named by -Dcalls, in order.
 * "delegate <class>" starts an ApplicationDelegate, "<module class>.<method> <json>" calls
 * jsmethod_<method> on that module, "wait <ms>" gives background work time.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	/**
	 * Last url played for each web view, so one load is played once and not again on every later
	 * line.
	 */
	private final Map<WebView, String> played = new HashMap<>();

	/** Plays the part of the pages that web views were told to load: nothing is fetched here. */
	private void playPageLoads(View view) {
		if (view instanceof WebView) {
			WebView webView = (WebView) view;
			ShadowWebView shadow = shadowOf(webView);
			String url = shadow.getLastLoadedUrl();
			// javascript: urls are evaluations, not page loads. put returns the previous url, so
			// the callbacks fire only when the url changed: a then a plays once, a then b plays
			// twice.
			if (url != null && !url.startsWith("javascript:") && !url.equals(played.put(webView, url))) {
				shadow.getWebViewClient().onPageStarted(webView, url, null);
				shadow.getWebChromeClient().onProgressChanged(webView, 60);
				shadow.getWebChromeClient().onReceivedTitle(webView, "Title of " + url);
				shadow.getWebViewClient().onPageFinished(webView, url);
				shadow.pushEntryToHistory(url);
			}
		} else if (view instanceof ViewGroup) {
			// Recurses through the children so web views nested in layouts are found too.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				playPageLoads(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void run() throws Exception {
		// Sends Robolectric's log output to standard output, beside the script's own printout.
		ShadowLog.stream = System.out;
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		UZWebView webView = new UZWebView(page);
		page.setContentView(webView);
		webView.setPageListener((from, json) -> System.out.println(from + " -> " + json));
		Map<String, UZModule> modules = new HashMap<>();
		List<Activity> started = new ArrayList<>();
		// Dialog seen after the previous line, so one dialog is reported only once.
		Dialog shown = null;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			// Splits into at most two parts, the command and the rest, so JSON parameters may hold
			// spaces.
			String[] parts = line.trim().split("\\s+", 2);
			// A blank line leaves parts[0] empty; lines starting with # are skipped as remarks.
			if (parts[0].isEmpty() || parts[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			if (parts[0].equals("delegate")) {
				ApplicationDelegate delegate = (ApplicationDelegate) Class.forName(parts[1])
						.getDeclaredConstructor().newInstance();
				delegate.onApplicationCreate(page.getApplicationContext(), new AppInfo());
				delegate.onActivityResume(page, new AppInfo());
			} else if (parts[0].equals("wait")) {
				// The real sleep gives background threads time; idleFor then moves the main
				// looper's clock by the same amount so delayed posts run.
				Thread.sleep(Long.parseLong(parts[1]));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
			} else {
				// The method follows the last dot: "com.a.Mod.open" gives class com.a.Mod and
				// method open. A command without a dot makes substring throw.
				int dot = parts[0].lastIndexOf('.');
				String className = parts[0].substring(0, dot);
				String method = parts[0].substring(dot + 1);
				// One instance per class name, so later calls reach the same module and its state.
				UZModule module = modules.get(className);
				if (module == null) {
					module = (UZModule) Class.forName(className).getConstructor(UZWebView.class).newInstance(webView);
					modules.put(className, module);
				}
				JSONObject params = new JSONObject(parts.length > 1 ? parts[1] : "{}");
				String name = module.getClass().getSimpleName() + "." + method;
				module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class)
						.invoke(module, new UZModuleContext(webView, name, params));
			}
			// Runs the work posted by the line before its effects are checked.
			shadowOf(Looper.getMainLooper()).idle();
			playPageLoads(webView);
			// Each activity started since the last check; an intent without a component only gets
			// printed.
			for (Intent intent; (intent = shadowOf(page.getApplication()).getNextStartedActivity()) != null; ) {
				if (intent.getComponent() == null) {
					System.out.println("asked the system: " + intent);
					continue;
				}
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// Built with the intent so the activity sees its extras; setup runs it up to
				// resumed.
				started.add(Robolectric.buildActivity(type, intent).setup().get());
				System.out.println("started " + type.getSimpleName());
				shadowOf(Looper.getMainLooper()).idle();
			}
			for (Activity activity : started) {
				playPageLoads(activity.getWindow().getDecorView());
			}
			// Iterates a copy so removing from started does not break the loop.
			for (Activity activity : new ArrayList<>(started)) {
				if (activity.isFinishing()) {
					System.out.println("finished " + activity.getClass().getSimpleName());
					started.remove(activity);
				}
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The latest dialog stays the same object across lines, so it is announced only when
			// it differs from the one seen before and is showing.
			if (dialog != shown && dialog != null && dialog.isShowing()) {
				System.out.println("dialog shown: " + dialog.getClass().getSimpleName());
			}
			shown = dialog;
		}
	}
}
