/* Stand-in for the AMap map SDK's LatLng (the served navigation SDK has another layout): a Parcelable coordinate. */
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This stub has no equals or hashCode, so two equal coordinates compare unequal, unlike the SDK's
 * LatLng.
 */
public final class LatLng implements Parcelable {

	public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
		@Override
		public LatLng createFromParcel(Parcel source) {
			return new LatLng(source.readDouble(), source.readDouble());
		}

		@Override
		public LatLng[] newArray(int size) {
			return new LatLng[size];
		}
	};

	public final double latitude;

	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
