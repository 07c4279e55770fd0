/*
 * Exercises BrowserModule and BrowserActivity under Robolectric. Tests reach the system WebView
 * inside the module's view and call its clients directly, as the engine would. Every answer and
 * event sent to the page is recorded in received as the sender followed by the JSON, so tests
 * compare exact strings. openView embeds a web view in the page at a given rect. open starts
 * BrowserActivity with a title bar instead.
 */
package com.uzmap.pkg.uzmodules.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.browser.inner.XTitleLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserModuleTest {

	private UZWebView page;
	private BrowserModule module;
	private final List<String> received = new ArrayList<>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		page = new UZWebView(activity);
		// Setting the page as content gives it a window, whose decor view later receives the
		// custom video view.
		activity.setContentView(page);
		page.setPageListener((from, json) -> received.add(from + " " + json));
		module = new BrowserModule(page);
	}

	private UZModuleContext call(String json) throws Exception {
		return new UZModuleContext(page, "browser", new JSONObject(json));
	}

	/** The first view of the type, such as the system web view that X5 wraps and sets its clients on. */
	private static <T extends View> T find(View view, Class<T> type) {
		// Depth-first search in child order; returns null when no view of the type exists.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// Only a ViewGroup is searched into; a leaf of another type ends the loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private WebView openView(String json) throws Exception {
		module.jsmethod_openView(call(json));
		// The WebView is looked up under the page, so tests reach its shadow even when the engine
		// wraps it in other views.
		return find(page, WebView.class);
	}

	@Test
	public void openViewInsertsViewAtRectAndLoadsUrl() throws Exception {
		WebView web = openView("{url:'fs://docs/a.html', rect:{x:10, y:20, w:100, h:200}, headers:{'User-Agent':'Demo/1'}}");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) page.getChildAt(0).getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(100, params.width);
		assertEquals(200, params.height);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(page.getWidgetInfo().fsPath + "/docs/a.html", shadow.getLastLoadedUrl());
		assertEquals("Demo/1", shadow.getLastAdditionalHttpHeaders().get("User-Agent"));
		assertEquals("Demo/1", web.getSettings().getUserAgentString());

		openView("{url:'pages/b.html'}");
		// The same shadow sees this load, so a second openView reuses the existing web view. A
		// bare relative URL is loaded from the widget assets.
		assertEquals("file:///android_asset/widget/pages/b.html", shadow.getLastLoadedUrl());
		openView("{url:''}");
		// An empty URL neither adds a view nor loads anything; the last loaded URL is unchanged.
		assertEquals(1, page.getChildCount());
		assertEquals("file:///android_asset/widget/pages/b.html", shadow.getLastLoadedUrl());
	}

	@Test
	public void pageEventsReachCallback() throws Exception {
		WebView web = openView("{url:'https://example.com/'}");
		received.clear();
		ShadowWebView shadow = shadowOf(web);
		shadow.getWebViewClient().onPageStarted(web, "https://example.com/", null);
		shadow.getWebChromeClient().onProgressChanged(web, 30);
		shadow.getWebChromeClient().onReceivedTitle(web, "Example");
		shadow.getWebViewClient().onPageFinished(web, "https://example.com/");
		// State 0 carries the URL, state 1 the progress, state 3 the title, and state 2 progress
		// 100 plus the URL. The slashes come out escaped, as org.json writes them.
		assertEquals("browser {\"state\":0,\"url\":\"https:\\/\\/example.com\\/\"}", received.get(0));
		assertEquals("browser {\"state\":1,\"progress\":30}", received.get(1));
		assertEquals("browser {\"state\":3,\"title\":\"Example\"}", received.get(2));
		assertEquals("browser {\"state\":2,\"progress\":100,\"url\":\"https:\\/\\/example.com\\/\"}", received.get(3));
		// Finishing a page also evaluates script that mentions $api$.sendEvent on it.
		assertTrue(shadow.getLastEvaluatedJavascript().contains("$api$.sendEvent"));

		List<Object> answers = new ArrayList<>();
		shadow.getWebChromeClient().onJsConfirm(web, "https://example.com/", "Sure?", new JsResult(r -> answers.add(r.getResult())));
		// The confirm, geolocation and SSL prompts each raise an alert dialog. A positive click
		// answers true, true and proceed in turn.
		click(DialogInterface.BUTTON_POSITIVE);
		shadow.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> answers.add(allow));
		click(DialogInterface.BUTTON_POSITIVE);
		shadow.getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
			public void proceed() {
				answers.add("proceed");
			}

			public void cancel() {
				answers.add("cancel");
			}
		}, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://example.com/"));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(true, true, "proceed"), answers);

		View video = new View(web.getContext());
		shadow.getWebChromeClient().onShowCustomView(video, () -> { });
		// The custom view is placed in a container that is added to the activity's decor view.
		assertEquals(((Activity) page.getContext()).getWindow().getDecorView(), video.getParent().getParent());

		shadow.getWebChromeClient().onShowFileChooser(web, answers::add, new WebChromeClient.FileChooserParams() {
			public int getMode() {
				return MODE_OPEN;
			}

			public String[] getAcceptTypes() {
				return new String[] {"image/*"};
			}

			public boolean isCaptureEnabled() {
				return false;
			}

			public CharSequence getTitle() {
				return null;
			}

			public String getFilenameHint() {
				return null;
			}

			public Intent createIntent() {
				return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
			}
		});
		// The chooser is started for a result, using the intent the params built.
		ShadowActivity.IntentForResult chooser = shadowOf((Activity) page.getContext()).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
		// The result reaches the page's callback; parsing it is the system web view's, absent here.
		module.onActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		// A fourth answer shows the file callback was called once when the result came back.
		assertEquals(4, answers.size());
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pageScriptEventReachesSendEventToHtml5() throws Exception {
		// $api$ is the JavaScript interface on the web view; its sendEvent is invoked as page
		// script would invoke it.
		Object api = shadowOf(openView("{url:'https://example.com/'}")).getJavascriptInterface("$api$");
		java.lang.reflect.Method sendEvent = api.getClass().getMethod("sendEvent", String.class);
		// setAccessible lets the call through even if the interface class is not public.
		sendEvent.setAccessible(true);
		sendEvent.invoke(api, "{name:'paid', extra:{order:7}}");
		// The event reaches the page with the sender event:paid and the extra object as its JSON.
		assertEquals("event:paid {\"order\":7}", received.get(received.size() - 1));
	}

	@Test
	public void loadUrlLoadScriptAndCloseView() throws Exception {
		ShadowWebView shadow = shadowOf(openView("{url:'https://example.com/'}"));
		module.jsmethod_loadUrl(call("{url:'https://example.com/next', headers:{Referer:'x'}}"));
		assertEquals("https://example.com/next", shadow.getLastLoadedUrl());
		assertEquals("x", shadow.getLastAdditionalHttpHeaders().get("Referer"));
		module.jsmethod_loadUrl(call("{url:'widget://pages/c.html'}"));
		assertEquals("file:///android_asset/widget/pages/c.html", shadow.getLastLoadedUrl());
		module.jsmethod_loadScript(call("{script:'go()'}"));
		// loadScript loads the script as a javascript: URL.
		assertEquals("javascript:go()", shadow.getLastLoadedUrl());

		module.jsmethod_closeView(call("{}"));
		assertEquals(0, page.getChildCount());
		assertTrue(shadow.wasDestroyCalled());
		module.jsmethod_loadUrl(call("{url:'https://example.com/late'}"));
		// After closeView, loadUrl does nothing: the destroyed view's last URL stays as it was.
		assertEquals("javascript:go()", shadow.getLastLoadedUrl());
	}

	@Test
	public void historyAnswersStatus() throws Exception {
		module.jsmethod_historyBack(call("{}"));
		ShadowWebView shadow = shadowOf(openView("{url:'https://example.com/'}"));
		shadow.setCanGoBack(true);
		module.jsmethod_historyBack(call("{}"));
		module.jsmethod_historyForward(call("{}"));
		// With no view open, historyBack answers status false.
		assertEquals("browser {\"status\":false}", received.get(0));
		assertEquals(List.of("browser {\"status\":true}", "browser {\"status\":false}"),
				received.subList(received.size() - 2, received.size()));
		// Only the call that could go back reached goBack; historyForward answered false.
		assertEquals(1, shadow.getGoBackInvocations());
	}

	@Test
	public void urlRulesKeepForbiddenAndSystemUrlsFromTheWebView() throws Exception {
		WebView web = openView("{url:'https://example.com/'}");
		// The scheme is added after the view opened and still takes effect, so the rules are read
		// on each load.
		page.getWidgetInfo().forbiddenSchemes.add("market");
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		// True means the web view does not load the URL: forbidden schemes and text that is not a
		// URL are kept out, while https passes.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
		assertTrue(client.shouldOverrideUrlLoading(web, "no url"));
		assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/b"));
		// tel: starts the dialer and mailto: starts a chooser instead of loading in the page.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.c"));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/f.zip"));
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "viewer";
		viewer.activityInfo.name = "viewer.Main";
		// A registered viewer for the file URL lets the download start a chooser that wraps a view
		// intent for that URL.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, viewer);
		shadowOf(web).getDownloadListener().onDownloadStart("https://example.com/f.zip", "", "", "application/zip", 10);
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, download.getAction());
		assertEquals(view.getData(), download.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData());
	}

	@Test
	public void openStartsBrowserActivityThatGoesBackThenCloses() throws Exception {
		module.jsmethod_open(call("{url:'https://example.com/', titleBar:{bg:'#333'}, headers:{k:'v'}}"));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
		// The three-digit '#333' arrives as the opaque ARGB value 0xFF333333, and the title bar is
		// visible by default.
		assertEquals(0xFF333333, intent.getIntExtra("bg", 0));
		assertTrue(intent.getBooleanExtra("visible", false));
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		WebView web = find(activity.getWindow().getDecorView(), WebView.class);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("https://example.com/", shadow.getLastLoadedUrl());
		assertEquals(Collections.singletonMap("k", "v"), shadow.getLastAdditionalHttpHeaders());
		shadow.getWebChromeClient().onReceivedTitle(web, "Example");
		assertEquals("browser {\"state\":3,\"title\":\"Example\"}", received.get(received.size() - 1));
		// The received title also shows in the title bar's second child.
		assertEquals("Example", ((TextView) find(activity.getWindow().getDecorView(), XTitleLayout.class).getChildAt(1)).getText().toString());

		shadow.setCanGoBack(true);
		// Back steps through history while the page can go back, and finishes the activity only
		// when it cannot.
		activity.onBackPressed();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadow.setCanGoBack(false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void preLoadStartsX5Init() throws Exception {
		new ModulePreLoad().onApplicationCreate(page.getContext(), new AppInfo());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("QbSdk");
		// X5 init may report from another thread. The loop polls up to 50 times, sleeping and
		// advancing the main looper, until both QbSdk lines appear.
		for (int i = 0; i < 50 && logs.size() < 2; i++, logs = ShadowLog.getLogsForTag("QbSdk")) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals("onCoreInitFinished....", logs.get(0).msg);
		// The core-init line comes first, then the view-init line reporting false.
		assertEquals("onViewInitFinished: false", logs.get(1).msg);
	}
}
