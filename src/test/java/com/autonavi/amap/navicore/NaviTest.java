/*
 * Checks NaviPoi and the navigation core manager under Robolectric, where no native library is
 * loaded. A NaviPoi must keep its fields through a Parcel round trip. While mNative is 0, route
 * calls must be refused and held. callAllFunction must then replay them once mNative is non-zero.
 * The replay shows up as an UnsatisfiedLinkError, and a second replay must do nothing.
 */
package com.autonavi.amap.navicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviPoi;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NaviTest {

	private static NaviPoi roundTrip(NaviPoi poi) {
		Parcel parcel = Parcel.obtain();
		poi.writeToParcel(parcel, 0);
		// Rewinds to the start so the creator reads back the data that was just written.
		parcel.setDataPosition(0);
		return NaviPoi.CREATOR.createFromParcel(parcel);
	}

	@Test
	public void naviPoiSurvivesParcel() {
		NaviPoi fromPoi = new NaviPoi(new Poi("Gate", new LatLng(39.9, 116.4), "B0001"));
		fromPoi.setDirection(90f);
		NaviPoi back = roundTrip(fromPoi);
		assertEquals("Gate", back.getName());
		assertEquals("B0001", back.getPoiId());
		assertEquals(116.4, back.getCoordinate().longitude, 0);
		assertEquals(90f, back.getDirection(), 0);

		NaviPoi fromFields = roundTrip(new NaviPoi("Home", null, "H1"));
		assertEquals("Home", fromFields.getName());
		assertNull(fromFields.getCoordinate());
		// A NaviPoi built from fields and never given a direction reads back 0.1111f.
		assertEquals(0.1111f, fromFields.getDirection(), 0);
	}

	@Test
	public void initWithoutNativeCoreIsFalse() {
		assertFalse(new AMapNaviCoreManager(RuntimeEnvironment.getApplication()).init(new InitConfig()));
	}

	private static void assertReplays(AMapNaviCoreManager manager, String nativeMethod) {
		// A non-zero handle makes callAllFunction replay held calls. The native method then fails
		// to link, which proves the held call was made.
		manager.mNative = 1;
		try {
			manager.callAllFunction();
			fail("held call not made");
		} catch (IllegalStateException e) {
			// The replay reaches the native method through reflection, so the link error is
			// wrapped in an InvocationTargetException inside the IllegalStateException.
			Throwable cause = ((InvocationTargetException) e.getCause()).getTargetException();
			assertTrue(cause.getMessage(), cause instanceof UnsatisfiedLinkError
					&& cause.getMessage().contains(nativeMethod));
		}
		// A second replay must not throw, so each held call is made once and then dropped.
		manager.callAllFunction();
	}

	@Test
	public void routeCallsBeforeCoreAreHeldThenMadeOnce() {
		AMapNaviCoreManager manager = new AMapNaviCoreManager(RuntimeEnvironment.getApplication());
		assertFalse(manager.calculateDriveRoute(new CorePoiInfo(), new CorePoiInfo(), new ArrayList<CorePoiInfo>(), 10));
		assertReplays(manager, "nativeCalculateDriveRoute");

		manager.mNative = 0;
		assertFalse(manager.selectedRouteBeforeNavi(2));
		assertReplays(manager, "nativeSelectedRouteBeforeNavi(int)");
	}

	@Test
	public void selectedRouteOutsideRangeIsRefused() {
		AMapNaviCoreManager manager = new AMapNaviCoreManager(RuntimeEnvironment.getApplication());
		manager.mNative = 1;
		// With a core present, 3 and -1 are refused at once and never reach native code.
		assertFalse(manager.selectedRouteBeforeNavi(3));
		assertFalse(manager.selectedRouteBeforeNavi(-1));
		manager.mNative = 0;
		assertFalse(manager.selectedRouteBeforeNavi(3));
		manager.mNative = 1;
		// No throw here shows that index 3, refused while mNative was 0, was not held for replay.
		manager.callAllFunction();
	}
}
