/*
 * Reads a JSON object from the file named by the input system property and runs library pieces on
 * it one after another. Two dialog configs are built from module contexts and their public fields
 * printed. Log lines are written through Logger into a temporary folder and the resulting log.txt
 * printed. A NaviPoi is sent through a Parcel and read back, and the navigation core manager is
 * called before its native object exists.
 */
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviPoi;
import com.autonavi.amap.navicore.AMapNaviCoreManager;
import com.autonavi.amap.navicore.CorePoiInfo;
import com.autonavi.amap.navicore.InitConfig;
import com.dorrobex.dialogBox.dialogs.configs.ConfirmConfig;
import com.dorrobex.dialogBox.dialogs.configs.PopupAlertConfig;
import com.dorrobex.dialogBox.logger.Logger;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import android.app.Activity;
import android.os.Parcel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the library pieces on the JSON file named by -Dinput and prints what they computed. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

	@Test
	public void run() throws Exception {
		JSONObject input = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("input"))), "UTF-8"));
		UZWebView page = new UZWebView(Robolectric.buildActivity(Activity.class).setup().get());

		// The configs read their settings from a module context, as a module call would hand them.
		print("ConfirmConfig", new ConfirmConfig(new UZModuleContext(page, "confirm", input.optJSONObject("confirm"))));
		print("PopupAlertConfig", new PopupAlertConfig(new UZModuleContext(page, "popupAlert", input.optJSONObject("popupAlert"))));

		File folder = Files.createTempDirectory("log").toFile();
		// Export is switched on and pointed at the temporary folder before any line is logged, so
		// every line reaches the file.
		Logger.LOG_EXPORT = true;
		Logger.LOG_EXPORT_PATH = folder.getPath();
		JSONArray lines = input.optJSONArray("log");
		for (int i = 0; lines != null && i < lines.length(); i++) {
			Logger.I("LibraryExample", lines.getString(i));
		}
		// Flushed before the file is read, so lines still waiting are in it.
		Logger.flush();
		System.out.print("log.txt:\n" + new String(Files.readAllBytes(new File(folder, "log.txt").toPath()), "UTF-8"));

		JSONObject poi = input.getJSONObject("poi");
		NaviPoi naviPoi = new NaviPoi(poi.getString("name"), new LatLng(poi.getDouble("lat"), poi.getDouble("lng")), poi.getString("poiId"));
		naviPoi.setDirection((float) poi.getDouble("direction"));
		Parcel parcel = Parcel.obtain();
		naviPoi.writeToParcel(parcel, 0);
		// Rewinds the parcel; createFromParcel reads from the current position.
		parcel.setDataPosition(0);
		NaviPoi back = NaviPoi.CREATOR.createFromParcel(parcel);
		System.out.println("NaviPoi from parcel: " + back.getName() + ", " + back.getPoiId() + ", "
				+ back.getCoordinate() + ", direction " + back.getDirection());

		AMapNaviCoreManager manager = new AMapNaviCoreManager(page.getContext());
		System.out.println("init: " + manager.init(new InitConfig()));
		// Empty start, end and waypoints; pathStrategy is 0 when the input lacks it.
		System.out.println("calculateDriveRoute: " + manager.calculateDriveRoute(new CorePoiInfo(), new CorePoiInfo(),
				new ArrayList<CorePoiInfo>(), input.optInt("pathStrategy")) + " (held until the native core is up)");
	}

	private static void print(String name, Object config) throws IllegalAccessException {
		System.out.println(name + ":");
		// getFields lists only public fields, inherited ones included.
		for (Field field : config.getClass().getFields()) {
			System.out.println("  " + field.getName() + " = " + field.get(config));
		}
	}
}
