/* Stand-in for the HiChip camera SDK's live-stream callback. */
package com.hichip.callback;

import com.hichip.control.HiCamera;

public interface ICameraPlayStateCallback {

	void callbackState(HiCamera camera, int state, int width, int height);

	void callbackPlayUTC(HiCamera camera, int time);
}
