package com.quanelix.app.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * AMap helpers.
 */
public class AMapUtil {

	/** A search result point as a map coordinate. */
	public static LatLng convertToLatLng(LatLonPoint point) {
		// Converts the search SDK's point type into the map SDK's; the two are separate classes.
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
