/*
 * Application that sets up the image loader with an unlimited disk cache in the images folder of
 * the cache directory, and records itself in a static instance. It starts a location client that
 * reports to onLocationChanged. Only fixes with error code 0 replace the stored location, so
 * getCurrentAMapLocation keeps the last good fix. It also holds version update params and two
 * public static fields.
 */
package com.quanelix.app.base;

import android.app.Application;

import com.quanelix.app.version.VersionUpdateParams;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 全局Application：初始化图片加载，保存版本更新参数，保存最近一次定位结果
 */
public class MyApplication extends Application implements AMapLocationListener {

	public static String Token;
	public static boolean isWebPageOpen;

	private static MyApplication instance;

	private VersionUpdateParams versionUpdateParams;
	private AMapLocation currentAMapLocation;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(getCacheDir(), "images")))
				.build();
		ImageLoader.getInstance().init(config);
		// Set before the location client starts, so the static getter has an instance once fixes
		// begin arriving.
		instance = this;
		AMapLocationClient locationClient = new AMapLocationClient(this);
		locationClient.setLocationListener(this);
		locationClient.startLocation();
	}

	/**
	 * 最近一次成功的定位，尚未定位成功时为null
	 */
	public static AMapLocation getCurrentAMapLocation() {
		// Relies on onCreate having run, which the platform does before starting any activity of
		// the app.
		return instance.currentAMapLocation;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A failed fix is dropped rather than overwriting an earlier good one.
		if (location.getErrorCode() == 0) {
			currentAMapLocation = location;
		}
	}

	public void setVersionUpdateParams(VersionUpdateParams params) {
		this.versionUpdateParams = params;
	}

	public VersionUpdateParams getVersionUpdateParams() {
		return versionUpdateParams;
	}
}
