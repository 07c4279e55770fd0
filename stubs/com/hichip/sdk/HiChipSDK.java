/*
 * Stand-in for the HiChip camera SDK (it drives camera devices and is not on any registry). The
 * simulated cameras are read from cameras.json beside this class, or from the file that the
 * system property hichip.cameras names.
 */
package com.hichip.sdk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HiChipSDK {

	private static boolean sInited;

	public interface HiChipInitCallback {
		void onSuccess();

		void onFali(int errorCode, int detail);
	}

	public static void init(HiChipInitCallback callback) {
		sInited = true;
		callback.onSuccess();
	}

	public static void uninit() {
		sInited = false;
	}

	public static boolean isInited() {
		return sInited;
	}

	/** The simulated cameras: uid, username, password, name, model, version, userNum, ip, port, recordings. */
	public static JSONArray cameras() {
		String file = System.getProperty("hichip.cameras");
		try {
			InputStream in = file != null ? new FileInputStream(file) : HiChipSDK.class.getResourceAsStream("cameras.json");
			try {
				return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("no simulated cameras", e);
		}
	}

	public static JSONObject camera(String uid) {
		JSONArray cameras = cameras();
		for (int i = 0; i < cameras.length(); i++) {
			if (cameras.optJSONObject(i).optString("uid").equalsIgnoreCase(uid)) {
				return cameras.optJSONObject(i);
			}
		}
		return null;
	}
}
