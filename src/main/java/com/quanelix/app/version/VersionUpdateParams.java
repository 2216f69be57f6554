/*
 * Bundles the server's Version, a display mode and the caller's Context; the update service reads
 * it from the application object in onStart, where way 0 means a dialog and 1 a notification.
 */
package com.quanelix.app.version;

import android.content.Context;

/**
 * 版本更新服务所需参数，通过Application传入
 */
public class VersionUpdateParams {
	private Version versionFromServer;//从服务端获取的版本信息
	private int way;//调用方式
	private Context callerContext;

	public void setVersionFromServer(Version param) {
		this.versionFromServer = param;
	}

	public Version getVersionFromServer() {
		return versionFromServer;
	}
	
	public void setWay(int param) {
		this.way = param;
	}

	public int getWay() {
		return way;
	}

	public void setCallerContext(Context param) {
		this.callerContext = param;
	}

	public Context getCallerContext() {
		return callerContext;
	}
}
