/*
 * Drives the CamHi module through its jsmethod_ entry points against one known camera UID. Every
 * JSON answer the page listener receives is collected in answers, in arrival order. Each test
 * starts from an empty static camera list and an initialized SDK. Most answers are posted to the
 * main looper, so idle or last must run before answers are read. connect returns the sequence of
 * reported state values, which tells a login apart from a refused password or an unknown UID.
 */
package com.dorrobex.camhimodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.thecamhi.activity.PlaybackOnlineActivity;
import com.thecamhi.base.HiTools;
import com.thecamhi.bean.HiDataValue;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CamHiTest {

	private static final String UID = "SIMA-000001-ABCDE";

	private Activity activity;
	private UZWebView page;
	private CamHi module;
	private final List<JSONObject> answers = new ArrayList<>();

	@Before
	public void setUp() {
		// CameraList is static, so without this, cameras saved by an earlier test would leak into
		// the counts here.
		HiDataValue.CameraList.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		page = new UZWebView(activity);
		// Every callback the module sends to the page lands here; the answer from initSDK becomes
		// answers[0].
		page.setPageListener((from, json) -> answers.add(json));
		module = new CamHi(page);
		module.jsmethod_initSDK(call("{}"));
	}

	private UZModuleContext call(String json) {
		try {
			return new UZModuleContext(page, "camhi", new JSONObject(json));
		} catch (Exception e) {
			// A malformed JSON literal fails the test before anything reaches the module.
			throw new AssertionError(e);
		}
	}

	private static void idle() {
		// Runs every task queued on the main looper, which delivers answers posted from callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Flushes the looper first, so the newest answer is returned only after all posted work has
	 * run.
	 */
	private JSONObject last() {
		idle();
		return answers.get(answers.size() - 1);
	}

	private List<Integer> connect(String uid, String password) throws Exception {
		// Clears earlier answers so the returned list holds only this connect's states.
		answers.clear();
		module.jsmethod_connect(call("{uid:'" + uid + "', username:'admin', password:'" + password + "', nickname:'Door', quality:1}"));
		idle();
		List<Integer> states = new ArrayList<>();
		for (JSONObject answer : answers) {
			states.add(answer.getInt("state"));
		}
		return states;
	}

	@Test
	public void initSdkAnswersAndUninitStopsConnecting() throws Exception {
		assertTrue(answers.get(0).getBoolean("status"));
		module.jsmethod_uninit(call("{}"));
		// After uninit, a connect reports 1 then 0, the same sequence an unknown UID gives, and
		// never reaches 2.
		assertEquals(List.of(1, 0), connect(UID, "admin"));
	}

	@Test
	public void connectReachesLoginAndSavesCameraOnce() throws Exception {
		// The right password runs through states 1, 2, 4, and the third answer carries the UID.
		assertEquals(List.of(1, 2, 4), connect(UID, "admin"));
		assertEquals(UID, answers.get(2).getString("uid"));
		// Connecting the same UID again must not add a second entry; quality 1 is later read back
		// as videoQuality.
		connect(UID, "admin");
		assertEquals(1, HiDataValue.CameraList.size());
		module.jsmethod_getAllIOSession(call("{}"));
		JSONArray cameras = last().getJSONArray("camera");
		assertEquals(1, cameras.length());
		assertEquals("Door", cameras.getJSONObject(0).getString("name"));
		assertEquals(1, cameras.getJSONObject(0).getInt("videoQuality"));
	}

	@Test
	public void wrongPasswordOrUnknownUidNeverLogsIn() throws Exception {
		// A wrong password reaches 2 and then stops at 3. An unknown UID stops at 0 after 1.
		assertEquals(List.of(1, 2, 3), connect(UID, "guess"));
		assertEquals(List.of(1, 0), connect("NONE-000000-XXXXX", "admin"));
	}

	@Test
	public void deleteCameraRemovesItFromDatabase() throws Exception {
		connect(UID, "admin");
		// Deleting by UID removes the camera, so the session list then comes back empty.
		module.jsmethod_deleteCamera(call("{uid:'" + UID + "'}"));
		module.jsmethod_getAllIOSession(call("{}"));
		assertEquals(0, last().getJSONArray("camera").length());
	}

	@Test
	public void disconnectEndsSession() throws Exception {
		connect(UID, "admin");
		module.jsmethod_disconnect(call("{uid:'" + UID + "'}"));
		assertEquals(0, last().getInt("state"));
		// Disconnect answers state 0 and also sets the stored camera's connect state to 0.
		assertEquals(0, HiDataValue.CameraList.get(0).getConnectState());
	}

	@Test
	public void liveShowOpensDialogAndItsCloseIsHeard() throws Exception {
		// No idle after connecting, so the connection has not finished when the live show is first
		// asked for.
		module.jsmethod_connect(call("{uid:'" + UID + "', username:'admin', password:'admin', nickname:'Door'}"));
		module.jsmethod_startLiveShow(call("{uid:'" + UID + "'}"));
		// While the connection is unfinished, startLiveShow opens no dialog.
		assertNull(ShadowDialog.getLatestDialog());
		idle();
		// Once the looper has run, the same call shows a LiveViewDialog and answers connect true
		// with the UID.
		module.jsmethod_startLiveShow(call("{uid:'" + UID + "'}"));
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first instanceof LiveViewDialog && first.isShowing());
		JSONObject answer = last();
		assertTrue(answer.getBoolean("connect"));
		assertEquals(UID, answer.getString("uid"));

		module.jsmethod_stopLiveShow(call("{}"));
		assertFalse(first.isShowing());
		// After stopLiveShow, a new start builds a new dialog instead of showing the first one
		// again.
		module.jsmethod_startLiveShow(call("{uid:'" + UID + "'}"));
		Dialog second = ShadowDialog.getLatestDialog();
		assertNotSame(first, second);
		// Cancelling the dialog must also be noticed: the next start again makes a fresh dialog.
		second.cancel();
		idle();
		module.jsmethod_startLiveShow(call("{uid:'" + UID + "'}"));
		assertNotSame(second, ShadowDialog.getLatestDialog());
	}

	@Test
	public void playbackStartsActivityAndStopCloses() throws Exception {
		connect(UID, "admin");
		module.jsmethod_startPlayback(call("{uid:'" + UID + "', startTime:1796112000000, endTime:1796112300000}"));
		assertTrue(last().getBoolean("connect"));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UID, intent.getStringExtra("uid"));
		// Builds the activity from the started intent so the test can check that stopPlayback
		// finishes it.
		PlaybackOnlineActivity playback = Robolectric.buildActivity(PlaybackOnlineActivity.class, intent).setup().get();
		module.jsmethod_stopPlayback(call("{}"));
		idle();
		assertTrue(playback.isFinishing());
	}

	@Test
	public void playbackOfUnknownCameraAsksToConnect() {
		module.jsmethod_startPlayback(call("{uid:'" + UID + "'}"));
		// With no connected camera, no activity is started and only the expected toast is shown.
		assertEquals("请连接摄像头", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void recordingIsListedThenDeleted() throws Exception {
		connect(UID, "admin");
		// The listed recording is then a real file with content, and deleting it by that path
		// removes it from disk and from the list.
		module.jsmethod_startRecording(call("{path:'fs://camhi/" + UID + "/a.mp4'}"));
		module.jsmethod_stopRecording(call("{}"));
		module.jsmethod_recordingsForCamera(call("{uid:'" + UID + "'}"));
		JSONArray result = last().getJSONArray("result");
		assertEquals(1, result.length());
		File file = new File(result.getJSONObject(0).getString("path"));
		assertTrue(file.length() > 0);
		module.jsmethod_deleteRecording(call("{path:'" + file + "'}"));
		assertFalse(file.exists());
		module.jsmethod_recordingsForCamera(call("{uid:'" + UID + "'}"));
		assertEquals(0, last().getJSONArray("result").length());
	}

	/**
	 * Converts both date strings with HiTools, the same converter used on the expected values, so
	 * the times compare exactly.
	 */
	private JSONObject searchRemote(String from, String to) {
		module.jsmethod_searchRemoteRecordingWithTime(call("{uid:'" + UID + "', startTime:"
				+ HiTools.dateTimeStringToMillis(from) + ", stopTime:" + HiTools.dateTimeStringToMillis(to) + "}"));
		return last();
	}

	@Test
	public void remoteRecordingsInsideSpanOnly() throws Exception {
		connect(UID, "admin");
		// A whole-day span returns two recordings. The first one's five-minute start and end, its
		// size and the second one's event type are all read back.
		JSONArray day = searchRemote("2026-12-01 00:00:00", "2026-12-01 23:59:59").getJSONArray("result");
		assertEquals(2, day.length());
		assertEquals(HiTools.dateTimeStringToMillis("2026-12-01 08:00:00"), day.getJSONObject(0).getLong("startTime"));
		assertEquals(HiTools.dateTimeStringToMillis("2026-12-01 08:05:00"), day.getJSONObject(0).getLong("endTime"));
		assertEquals(5242880, day.getJSONObject(0).getInt("size"));
		assertEquals(2, day.getJSONObject(1).getInt("eventType"));
		// A one-hour span catches just one of the two; a day with no recordings answers status
		// false rather than an empty list.
		assertEquals(1, searchRemote("2026-12-01 12:00:00", "2026-12-01 13:00:00").getJSONArray("result").length());
		assertFalse(searchRemote("2026-12-02 00:00:00", "2026-12-02 23:59:59").getBoolean("status"));
	}

	@Test
	public void deviceInfoOfConnectedCameraOnly() throws Exception {
		// Before any connect, device info for the UID answers status false.
		module.jsmethod_getDeciveInfo(call("{uid:'" + UID + "'}"));
		assertFalse(last().getBoolean("status"));
		connect(UID, "admin");
		module.jsmethod_getDeciveInfo(call("{uid:'" + UID + "'}"));
		JSONObject info = last();
		assertEquals("Front door", info.getString("aszSystemName"));
		assertEquals("HI3518EV200", info.getString("aszSystemModel"));
		assertEquals(2, info.getInt("sUserNum"));
		assertEquals("V9.1.4.1.24", info.getString("aszSystemSoftVersion"));
	}

	@Test
	public void searchFindsLanCameras() throws Exception {
		module.jsmethod_search(call("{}"));
		// Index 1 of the LAN search results is the second camera, found on loopback at port 18002.
		JSONObject found = last().getJSONArray("result").getJSONObject(1);
		assertEquals("SIMB-000002-FGHIJ", found.getString("uid"));
		assertEquals("127.0.0.1", found.getString("ip"));
		assertEquals(18002, found.getInt("port"));
	}

	@Test
	public void appDelegateRecordsResumedActivity() {
		// onActivityResume stores the activity, so AppContext.get returns that same instance.
		new AppDelegate().onActivityResume(activity, new AppInfo());
		assertSame(activity, AppContext.get());
	}
}
