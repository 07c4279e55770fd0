/* Stand-in for the HiChip camera SDK's session callback: session states and answers to commands. */
package com.hichip.callback;

import com.hichip.control.HiCamera;

public interface ICameraIOSessionCallback {

	void receiveSessionState(HiCamera camera, int state);

	/** result 0: the camera answered the command with data. */
	void receiveIOCtrlData(HiCamera camera, int commandType, byte[] data, int result);
}
