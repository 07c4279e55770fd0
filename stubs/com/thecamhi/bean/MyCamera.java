/* Stand-in for the camera vendor's app camera (not on any registry): a HiCamera the app lists and saves. */
package com.thecamhi.bean;

import android.content.Context;

import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.thecamhi.base.DatabaseManager;

public class MyCamera extends HiCamera {

	private final String mNickName;
	private final String mUsername;
	private final String mPassword;
	private long mDbID = -1;
	private int mVideoQuality;

	public MyCamera(Context context, String nickName, String uid, String username, String password) {
		super(context, uid, username, password);
		mNickName = nickName;
		mUsername = username;
		mPassword = password;
	}

	public void setDbID(long id) {
		mDbID = id;
	}

	public int getVideoQuality() {
		return mVideoQuality;
	}

	public void setVideoQuality(int quality) {
		mVideoQuality = quality;
	}

	public void saveInCameraList() {
		if (!HiDataValue.CameraList.contains(this)) {
			HiDataValue.CameraList.add(this);
		}
	}

	public void saveInDatabase(Context context) {
		mDbID = new DatabaseManager(context).addDevice(mNickName, getUid(), mUsername, mPassword, mVideoQuality);
	}

	public HiChipDefines.HI_P2P_GET_DEV_INFO_EXT getDeciveInfo() {
		return mDeviceInfo;
	}
}
