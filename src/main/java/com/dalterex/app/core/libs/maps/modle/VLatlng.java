/*
 * Holds a coordinate pair tagged with an integer coordinate type, and converts it through
 * PositionUtil into Baidu or Google LatLng objects, caching each conversion on first request.
 * Equality and hashing rest on the key string built from latitude and longitude, so the type tag
 * takes no part in them. The object also travels through Android Parcels, writing the key first
 * and reading the fields back in the same order.
 */
package com.dalterex.app.core.libs.maps.modle;

import android.os.Parcel;
import android.os.Parcelable;

import app.geo.PositionUtil;

import app.util.FileLogger;

import com.baidu.mapapi.model.LatLng;

public class VLatlng implements Cloneable, Parcelable {

	public double latitude;
	public double longitude;
	public int gpsType;
	public String key;
	/**
	 * Lazily filled caches for the two map SDK types; nothing resets them when latitude, longitude
	 * or gpsType change afterwards, so set those before the first getter call.
	 */
	public LatLng baiduLatLng;
	public com.google.android.gms.maps.model.LatLng googleLatLng;

	public VLatlng() {
		this(0, 0, 0);
	}
	
	@Override
	public VLatlng clone() {
		VLatlng ret = null;
		try {
			// Object.clone is shallow, so the clone shares the cached LatLng objects and the key
			// string; if cloning fails the original itself is returned.
			ret = (VLatlng) super.clone();
		} catch (Exception e) {
			FileLogger.errorException("vLatLng.clone()", e);
		}
		return ret==null?this:ret;
	}
	
	public com.google.android.gms.maps.model.LatLng getGoogleLatLng() {
		if(this.googleLatLng == null) {
			// 0: Google coordinate type
			double[] dd = PositionUtil.convertCoordinate(latitude, longitude, this.gpsType, 0);
			this.googleLatLng = new com.google.android.gms.maps.model.LatLng(dd[0], dd[1]);
		}
		return this.googleLatLng;
	}
	
	public LatLng getBaiduLatLng() {
		if(this.baiduLatLng == null) {
			// 1: Baidu coordinate type
			double[] dd = PositionUtil.convertCoordinate(latitude, longitude, this.gpsType, 1);
			this.baiduLatLng = new LatLng(dd[0], dd[1]);
		}
		return this.baiduLatLng;
	}
	
	public VLatlng(double latitude, double longitude, int gpsType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.gpsType = gpsType;
		refreshKey();
	}
	
	public VLatlng(VLatlng latlng) {
		this.latitude = latlng.latitude;
		this.longitude = latlng.longitude;
		this.gpsType = latlng.gpsType;
		refreshKey();
	}
	
	public VLatlng(LatLng latlng) {
		this.latitude = latlng.latitude;
		this.longitude = latlng.longitude;
		this.gpsType = PositionUtil.baiduCoordType(latlng);
		refreshKey();
	}
	
	public VLatlng(com.google.android.gms.maps.model.LatLng googleLatLng) {
		this.latitude = googleLatLng.latitude;
		this.longitude = googleLatLng.longitude;
		this.gpsType = PositionUtil.googleCoordType(googleLatLng);
		refreshKey();
	}
	
	public VLatlng refreshKey() {
		// Latitude 30.5 and longitude 114.3 give the key "30.5/114.3"; call this after changing
		// the public fields so equals and hashCode follow the new position.
		this.key = latitude+"/"+longitude;
		return this;
	}
	
	public boolean isValid() {
		double lat = Math.abs(this.latitude);
		double lng = Math.abs(this.longitude);
		
		// Both bounds are strict and zero counts as invalid, so a point on the equator or prime
		// meridian, such as (0, 116), fails, as does the default constructor's (0, 0).
		boolean latOk = lat > 0.0 && lat < 90;
		boolean lngOk = lng > 0.0 && lng < 180.0;
		return latOk && lngOk;
	}

	public boolean isInChina() {
		return PositionUtil.isOutsideChina(latitude, longitude, gpsType);
	}

	public VLatlng convertTo(int gpsType) {
		VLatlng ret = null;
		// When the types already match, this same instance comes back rather than a copy, so
		// changing the result changes the receiver.
		if(this.gpsType == gpsType) {
			ret = this;
		} else {
			double[] dd = PositionUtil.convertCoordinate(latitude, longitude, this.gpsType, gpsType);
			ret = new VLatlng(dd[0], dd[1], gpsType);
		}
		return ret;
	}
	
	@Override
	public String toString() {
		return "VLatlng [latitude=" + latitude + ", longitude=" + longitude + ", gpsType=" + gpsType + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		VLatlng other = (VLatlng) obj;
		if (key == null) {
			if (other.key != null) return false;
		} else if (!key.equals(other.key)) return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(gpsType);
	}

	public static final Parcelable.Creator<VLatlng> CREATOR = new Creator<VLatlng>() {

		@Override
		public VLatlng createFromParcel(Parcel source) {
			return new VLatlng(source);
		}

		@Override
		public VLatlng[] newArray(int size) {
			return new VLatlng[size];
		}
	};
	
	public VLatlng(Parcel src) {
		key = src.readString();
		latitude = src.readDouble();
		longitude = src.readDouble();
		gpsType = src.readInt();
	}
}
