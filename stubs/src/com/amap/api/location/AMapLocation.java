package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation: a fix (error code 0) or a failed attempt (code and text);
 * see AMapLocationClient.
 */
public class AMapLocation extends Location {

	private int errorCode;
	private String errorInfo = "success";

	AMapLocation(Location fix) {
		super(fix);
	}

	AMapLocation(int errorCode, String errorInfo) {
		super("");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
}
