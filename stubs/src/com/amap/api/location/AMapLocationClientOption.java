package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationClientOption; high accuracy means GPS and network providers.
 */
public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	/**
	 * The mode is ignored here, while AMap's option keeps it.
	 */
	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}
}
