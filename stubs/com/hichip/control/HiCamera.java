/*
 * Stand-in for the HiChip camera SDK's camera (the SDK drives camera devices and is not on any
 * registry): a simulated camera from HiChipSDK.cameras(). Session states and answers arrive on
 * the main thread after the call that caused them returns.
 */
package com.hichip.control;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.callback.ICameraPlayStateCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.sdk.HiChipSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HiCamera {

	public static final int CAMERA_CONNECTION_STATE_DISCONNECTED = 0;
	public static final int CAMERA_CONNECTION_STATE_CONNECTING = 1;
	public static final int CAMERA_CONNECTION_STATE_CONNECTED = 2;
	public static final int CAMERA_CONNECTION_STATE_WRONG_PASSWORD = 3;
	public static final int CAMERA_CONNECTION_STATE_LOGIN = 4;

	public static final int PLAY_STATE_START = 0;
	public static final int PLAY_STATE_STOP = 1;

	public static final int HI_P2P_PB_QUERY_START = 8193;

	private final String mUid;
	private final String mUsername;
	private final String mPassword;
	private final Handler mMain = new Handler(Looper.getMainLooper());

	private int mState = CAMERA_CONNECTION_STATE_DISCONNECTED;
	private JSONObject mDevice;
	private ICameraIOSessionCallback mIOListener;
	private ICameraPlayStateCallback mPlayListener;
	private OutputStream mRecording;

	/** What the camera told about itself at login; empty before. */
	protected HiChipDefines.HI_P2P_GET_DEV_INFO_EXT mDeviceInfo =
			new HiChipDefines.HI_P2P_GET_DEV_INFO_EXT(HiChipDefines.HI_P2P_GET_DEV_INFO_EXT.parseContent("", "", 0, ""));

	public HiCamera(Context context, String uid, String username, String password) {
		mUid = uid;
		mUsername = username;
		mPassword = password;
	}

	public String getUid() {
		return mUid;
	}

	public int getConnectState() {
		return mState;
	}

	public void registerIOSessionListener(ICameraIOSessionCallback listener) {
		mIOListener = listener;
	}

	public void unregisterIOSessionListener() {
		mIOListener = null;
	}

	public void registerPlayStateListener(ICameraPlayStateCallback listener) {
		mPlayListener = listener;
	}

	/** Connecting, connected, then logged in with the right username and password. */
	public void connect() {
		setState(CAMERA_CONNECTION_STATE_CONNECTING);
		mDevice = HiChipSDK.isInited() ? HiChipSDK.camera(mUid) : null;
		if (mDevice == null) {
			setState(CAMERA_CONNECTION_STATE_DISCONNECTED);
			return;
		}
		setState(CAMERA_CONNECTION_STATE_CONNECTED);
		if (!mDevice.optString("username").equals(mUsername) || !mDevice.optString("password").equals(mPassword)) {
			setState(CAMERA_CONNECTION_STATE_WRONG_PASSWORD);
			return;
		}
		mDeviceInfo = new HiChipDefines.HI_P2P_GET_DEV_INFO_EXT(HiChipDefines.HI_P2P_GET_DEV_INFO_EXT.parseContent(
				mDevice.optString("name"), mDevice.optString("model"), mDevice.optInt("userNum"), mDevice.optString("version")));
		setState(CAMERA_CONNECTION_STATE_LOGIN);
	}

	public void disconnect() {
		stopRecording();
		setState(CAMERA_CONNECTION_STATE_DISCONNECTED);
	}

	private void setState(final int state) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				mState = state;
				if (mIOListener != null) {
					mIOListener.receiveSessionState(HiCamera.this, state);
				}
			}
		});
	}

	/**
	 * Answers HI_P2P_PB_QUERY_START with the recordings inside the asked span: a 12-byte head
	 * (channel, count in all, end flag, count here at offset 9) and one HI_P2P_FILE_INFO each. Any
	 * other command, or one sent before login, fails.
	 */
	public void sendIOCtrl(final int type, byte[] data) {
		byte[] answer = null;
		if (mState == CAMERA_CONNECTION_STATE_LOGIN && type == HI_P2P_PB_QUERY_START) {
			HiChipDefines.HI_P2P_S_PB_LIST_REQ request = new HiChipDefines.HI_P2P_S_PB_LIST_REQ(data);
			long from = request.sStartTime.toMillis();
			long to = request.sEndTime.toMillis();
			List<byte[]> files = new ArrayList<byte[]>();
			JSONArray recordings = mDevice.optJSONArray("recordings");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			for (int i = 0; recordings != null && i < recordings.length(); i++) {
				JSONObject recording = recordings.optJSONObject(i);
				try {
					long start = format.parse(recording.optString("start")).getTime();
					long end = format.parse(recording.optString("end")).getTime();
					if (start >= from && end <= to) {
						files.add(HiChipDefines.HI_P2P_FILE_INFO.parseContent(start, end,
								recording.optInt("size"), recording.optInt("eventType")));
					}
				} catch (ParseException e) {
					throw new IllegalStateException("bad recording time in the simulated cameras", e);
				}
			}
			ByteBuffer out = ByteBuffer.allocate(12 + files.size() * HiChipDefines.HI_P2P_FILE_INFO.sizeof())
					.order(ByteOrder.LITTLE_ENDIAN);
			out.putInt(request.u32Chn).putInt(files.size()).put((byte) 1).put((byte) files.size()).putShort((short) 0);
			for (byte[] file : files) {
				out.put(file);
			}
			answer = out.array();
		}
		final byte[] data1 = answer != null ? answer : new byte[0];
		final int result = answer != null ? 0 : -1;
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (mIOListener != null) {
					mIOListener.receiveIOCtrlData(HiCamera.this, type, data1, result);
				}
			}
		});
	}

	/** Writes the simulated stream's recording to path until stopRecording. */
	public void startRecording(String path) {
		stopRecording();
		try {
			new File(path).getParentFile().mkdirs();
			mRecording = new FileOutputStream(path);
			mRecording.write(("simulated recording of " + mUid + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			mRecording = null;
		}
	}

	public void stopRecording() {
		if (mRecording != null) {
			try {
				mRecording.close();
			} catch (IOException e) {
			}
			mRecording = null;
		}
	}

	/** The simulated stream shows as a plain colour in the monitor view; 0 is the high quality. */
	public void startLiveShow(int quality, View monitor) {
		monitor.setBackgroundColor(Color.DKGRAY);
		playState(PLAY_STATE_START, quality == 0 ? 1280 : 640, quality == 0 ? 720 : 360);
	}

	public void stopLiveShow() {
		playState(PLAY_STATE_STOP, 0, 0);
	}

	private void playState(final int state, final int width, final int height) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (mPlayListener != null) {
					mPlayListener.callbackState(HiCamera.this, state, width, height);
				}
			}
		});
	}
}
