package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (one sign-in service). showUser signs in with the account a
 * run gave the platform (ShareSDK.setAccount), stores it in the platform's db and calls the
 * listener's onComplete with the user's id, name and avatar_hd; with no account it calls onCancel.
 */
public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private Context context;
	private String name;
	private PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.context = context;
		this.name = name;
		this.db = new PlatformDb(ShareSDK.prefs(context), name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void removeAccount() {
		db.remove();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		SharedPreferences sp = ShareSDK.prefs(context);
		String id = sp.getString("account." + name + ".id", null);
		if (listener == null) {
			return;
		}
		if (id == null) {
			listener.onCancel(this, ACTION_USER_INFOR);
			return;
		}
		String userName = sp.getString("account." + name + ".name", null);
		String icon = sp.getString("account." + name + ".icon", null);
		db.put(id, userName, icon);
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", id);
		res.put("name", userName);
		res.put("avatar_hd", icon);
		listener.onComplete(this, ACTION_USER_INFOR, res);
	}
}
