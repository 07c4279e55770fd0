/* Stand-in for the AMap navigation SDK's NaviLocManager (the served SDK has another layout): keeps its location source and native handle. */
package com.amap.api.navi;

import com.amap.api.col.n3.ib;

public class NaviLocManager {

	private final ib mLocation;

	private final long mNative;

	public NaviLocManager(ib location, long nativeHandle) {
		mLocation = location;
		mNative = nativeHandle;
	}

	/** The SDK starts listening to its location source here; the stand-in has none to start. */
	public void init() {
	}
}
