/*
 * Holds data about one installed app: package and display name, version name and code, size in KB,
 * MB and GB, icon, and a system-app flag. It has only plain getters and setters.
 */
package com.quanelix.app.version;

public class SimpleAppInfo {
	private String packageName;
	private String appName;
	/**
	 * The KB, MB and GB sizes are three separate fields, and nothing here derives one from
	 * another.
	 */
	private double appSizeKB;
	private double appSizeMB;
	private double appSizeGB;
	private String appVersionName;
	private int appVersionCode;
	private android.graphics.drawable.Drawable appIcon;
	/**
	 * Read with isIsSystemApp and written with setIsSystemApp.
	 */
	private boolean isSystemApp;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public double getAppSizeKB() {
		return appSizeKB;
	}

	public void setAppSizeKB(double appSizeKB) {
		this.appSizeKB = appSizeKB;
	}

	public double getAppSizeMB() {
		return appSizeMB;
	}

	public void setAppSizeMB(double appSizeMB) {
		this.appSizeMB = appSizeMB;
	}

	public double getAppSizeGB() {
		return appSizeGB;
	}

	public void setAppSizeGB(double appSizeGB) {
		this.appSizeGB = appSizeGB;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public android.graphics.drawable.Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(android.graphics.drawable.Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public boolean isIsSystemApp() {
		return isSystemApp;
	}

	public void setIsSystemApp(boolean isSystemApp) {
		this.isSystemApp = isSystemApp;
	}
}
