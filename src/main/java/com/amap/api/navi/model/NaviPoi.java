/*
 * Holds a navigation point of interest (name, ID, coordinate and a direction value) so it can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order: name, ID, coordinate, direction.
 */
package com.amap.api.navi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

public class NaviPoi implements Parcelable
{

	/**
	 * Rebuilds instances through the Parcel constructor; newArray returns an array of nulls of the
	 * given size.
	 */
	public static final Parcelable.Creator<NaviPoi> CREATOR = new Parcelable.Creator<NaviPoi>() {
		@Override
		public final NaviPoi createFromParcel(Parcel source) {
			return new NaviPoi(source);
		}

		@Override
		public final NaviPoi[] newArray(int size) {
			return new NaviPoi[size];
		}
	};
	private String name;
	private LatLng coordinate;
	private String poiId;
	/**
	 * Kept unless setDirection is called or a parcel supplies a value; both public constructors
	 * leave this default.
	 */
	private float mDirection = 0.1111f;

	protected NaviPoi(Parcel in) {
		this.name = in.readString();
		this.poiId = in.readString();
		this.coordinate = in.readParcelable(LatLng.class.getClassLoader());
		this.mDirection = in.readFloat();
	}

	/**
	 * A null poi leaves name, ID and coordinate null rather than throwing.
	 */
	public NaviPoi(Poi poi){
		if (poi != null){
			this.name = poi.getName();
			this.poiId = poi.getPoiId();
			this.coordinate = poi.getCoordinate();
		}
	}

	public NaviPoi(String name, LatLng coordinate, String poiId) {
		this.name = name;
		this.coordinate = coordinate;
		this.poiId = poiId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public LatLng getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(LatLng coordinate) {
		this.coordinate = coordinate;
	}

	public float getDirection() {
		return mDirection;
	}

	public void setDirection(float direction) {
		mDirection = direction;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The coordinate is written as a nested Parcelable, so a null coordinate survives the round
	 * trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.poiId);
		dest.writeParcelable(this.coordinate, flags);
		dest.writeFloat(this.mDirection);
	}
}
