/*
 * Holds one available version of the app: a url, a version code, an updateMust flag and a list of
 * change strings. It has only plain getters and setters. The fields keep Java defaults until they
 * are set, so changeContent is null by default.
 */
package com.quanelix.app.version;

public class Version {
	private String url;
	private int versionCode;
	private boolean updateMust;
	private java.util.List<String> changeContent;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public boolean getUpdateMust() {
		return updateMust;
	}

	public void setUpdateMust(boolean updateMust) {
		this.updateMust = updateMust;
	}

	public java.util.List<String> getChangeContent() {
		return changeContent;
	}

	public void setChangeContent(java.util.List<String> changeContent) {
		this.changeContent = changeContent;
	}
}
