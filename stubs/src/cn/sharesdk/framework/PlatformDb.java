package cn.sharesdk.framework;

import android.content.SharedPreferences;

/**
 * Stand-in for ShareSDK's PlatformDb: the signed-in user of one platform, kept in preferences.
 */
public class PlatformDb {

	private SharedPreferences sp;
	private String key;

	PlatformDb(SharedPreferences sp, String platform) {
		this.sp = sp;
		this.key = "db." + platform + ".";
	}

	public String getUserId() {
		return sp.getString(key + "id", null);
	}

	public String getUserName() {
		return sp.getString(key + "name", null);
	}

	public String getUserIcon() {
		return sp.getString(key + "icon", null);
	}

	void put(String id, String name, String icon) {
		sp.edit().putString(key + "id", id).putString(key + "name", name).putString(key + "icon", icon).commit();
	}

	void remove() {
		sp.edit().remove(key + "id").remove(key + "name").remove(key + "icon").commit();
	}
}
