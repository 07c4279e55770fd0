/* Stand-in for the camera vendor's app database (not on any registry): the table of saved cameras. */
package com.thecamhi.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.thecamhi.bean.MyCamera;

public class DatabaseManager extends SQLiteOpenHelper {

	public DatabaseManager(Context context) {
		super(context, "camhi.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE device (_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_nickname TEXT, dev_uid TEXT,"
				+ " view_acc TEXT, view_pwd TEXT, dev_videoQuality INTEGER, dev_alarmState INTEGER DEFAULT 0,"
				+ " dev_pushState INTEGER DEFAULT 0, snapshot BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long addDevice(String nickName, String uid, String username, String password, int videoQuality) {
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickName);
		values.put("dev_uid", uid);
		values.put("view_acc", username);
		values.put("view_pwd", password);
		values.put("dev_videoQuality", videoQuality);
		long id = getWritableDatabase().insert("device", null, values);
		close();
		return id;
	}

	public MyCamera getDeviceByUID(Context context, String uid) {
		Cursor c = getReadableDatabase().query("device", new String[]{"_id", "dev_nickname", "view_acc", "view_pwd",
				"dev_videoQuality"}, "dev_uid = ?", new String[]{uid}, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			MyCamera camera = new MyCamera(context, c.getString(1), uid, c.getString(2), c.getString(3));
			camera.setDbID(c.getLong(0));
			camera.setVideoQuality(c.getInt(4));
			return camera;
		} finally {
			c.close();
			close();
		}
	}

	public void removeDeviceByUID(String uid) {
		getWritableDatabase().delete("device", "dev_uid = ?", new String[]{uid});
		close();
	}
}
