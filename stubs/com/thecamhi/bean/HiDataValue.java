/* Stand-in for the camera vendor's app data (not on any registry): the cameras the app holds. */
package com.thecamhi.bean;

import java.util.ArrayList;
import java.util.List;

public class HiDataValue {

	public static List<MyCamera> CameraList = new ArrayList<MyCamera>();
}
