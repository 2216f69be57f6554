package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location SDK, which no registry here serves: it hands on to Android's
 * LocationManager (GPS and network providers). startLocation answers at once on the main looper
 * with the device's newest last known location, or, with none, an AMapLocation with error code
 * 13; then each location the device reports follows, until stopLocation.
 */
public class AMapLocationClient implements LocationListener {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private LocationManager manager;
	private AMapLocationListener listener;

	public AMapLocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * The option is ignored here, while AMap's client applies its mode and interval.
	 */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		Location last = null;
		for (String provider : PROVIDERS) {
			if (manager.getAllProviders().contains(provider)) {
				manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (last == null || fix.getTime() > last.getTime())) {
					last = fix;
				}
			}
		}
		final AMapLocation first = last != null ? new AMapLocation(last)
				: new AMapLocation(13, "定位失败，没有可用的位置信息");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLocationChanged(first);
				}
			}
		});
	}

	public void stopLocation() {
		manager.removeUpdates(this);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (listener != null) {
			listener.onLocationChanged(new AMapLocation(location));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
