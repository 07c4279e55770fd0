/* Stand-in for the HiChip camera SDK's LAN search: finds the simulated cameras. */
package com.hichip.tools;

import android.os.Handler;
import android.os.Looper;

import com.hichip.sdk.HiChipSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HiSearchSDK {

	private final OnSearchResult mResult;

	public HiSearchSDK(OnSearchResult result) {
		mResult = result;
	}

	/** Answers on the main thread, as the search's replies come in after it starts. */
	public void search() {
		final List<HiSearchResult> found = new ArrayList<HiSearchResult>();
		// This stub sends no search over the network: its results are the entries that
		// HiChipSDK.cameras reads, so a camera missing from that file is never found.
		JSONArray cameras = HiChipSDK.cameras();
		for (int i = 0; i < cameras.length(); i++) {
			JSONObject camera = cameras.optJSONObject(i);
			found.add(new HiSearchResult(camera.optString("uid"), camera.optString("ip"), camera.optInt("port"),
					camera.optString("name"), camera.optString("version")));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mResult.searchResult(found);
			}
		});
	}

	public interface OnSearchResult {
		void searchResult(List<HiSearchResult> list);
	}

	public static class HiSearchResult {
		public final String uid;
		public final String ip;
		public final int port;
		public final String name;
		public final String version;

		public HiSearchResult(String uid, String ip, int port, String name, String version) {
			this.uid = uid;
			this.ip = ip;
			this.port = port;
			this.name = name;
			this.version = version;
		}
	}
}
