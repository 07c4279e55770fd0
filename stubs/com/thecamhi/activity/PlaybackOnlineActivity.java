/*
 * Stand-in for the camera vendor's playback screen (not on any registry): shows the camera and
 * span it was given, and closes on the broadcast com.dorrobex.stopback.
 */
package com.thecamhi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlaybackOnlineActivity extends Activity {

	private final BroadcastReceiver mStop = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// This stub plays nothing: it only shows the uid and the start and end times, read as
		// milliseconds, with 0 when an extra is missing.
		TextView text = new TextView(this);
		text.setText(intent.getStringExtra("uid") + "\n" + format(intent.getLongExtra("VIDEO START TIME", 0))
				+ " - " + format(intent.getLongExtra("VIDEO END TIME", 0)));
		setContentView(text);
		registerReceiver(mStop, new IntentFilter("com.dorrobex.stopback"), Context.RECEIVER_NOT_EXPORTED);
	}

	private static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mStop);
		super.onDestroy();
	}
}
