package com.dorrobex.camhimodule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hichip.callback.ICameraPlayStateCallback;
import com.hichip.control.HiCamera;
import com.thecamhi.bean.HiDataValue;
import com.thecamhi.bean.MyCamera;

/**
 * Full-screen live view of one connected camera. The module hears through callbackLiveShow when
 * the stream starts; when the dialog closes itself (back), the stream stops and
 * CAMHI_CLOSE_DIALOG_ACTION tells the module.
 */
public class LiveViewDialog extends Dialog implements ICameraPlayStateCallback {

	private final CamHi mCamHi;

	private final String mUid;

	private final View mMonitor;

	private MyCamera mCamera;

	/**
	 * rootPath is the module's fs:// folder; the live view itself saves nothing there.
	 */
	public LiveViewDialog(Context context, CamHi camHi, String uid, String rootPath) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mCamHi = camHi;
		mUid = uid;
		mMonitor = new View(context);
		setContentView(mMonitor);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mCamera != null) {
					mCamera.stopLiveShow();
				}
				getContext().sendBroadcast(new Intent(CamHi.CAMHI_CLOSE_DIALOG_ACTION));
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (MyCamera camera : HiDataValue.CameraList) {
			if (TextUtils.equals(camera.getUid(), mUid)) {
				mCamera = camera;
			}
		}
		if (mCamera != null && mCamera.getConnectState() == HiCamera.CAMERA_CONNECTION_STATE_LOGIN) {
			mCamera.registerPlayStateListener(this);
			mCamera.startLiveShow(mCamera.getVideoQuality(), mMonitor);
		} else {
			mCamHi.callbackLiveShow(false, mUid, HiCamera.PLAY_STATE_STOP);
		}
	}

	@Override
	public void callbackState(HiCamera camera, int state, int width, int height) {
		if (state == HiCamera.PLAY_STATE_START) {
			mCamHi.callbackLiveShow(true, mUid, state);
		}
	}

	@Override
	public void callbackPlayUTC(HiCamera camera, int time) {
	}
}
