package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for ShareSDK (third-party sign-in and sharing through WeChat, QQ, QZone and Weibo),
 * which no registry here serves. No platform is reached: a platform's user comes from an
 * account that a run or test gives it with {@link #setAccount}; with none, the user cancels.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}

	public static void logDemoEvent(int event, Platform platform) {
	}

	/** A run's or test's own call: the account that signing in on the platform gives. */
	public static void setAccount(Context context, String platform, String id, String name, String icon) {
		prefs(context).edit().putString("account." + platform + ".id", id)
				.putString("account." + platform + ".name", name)
				.putString("account." + platform + ".icon", icon).commit();
	}

	static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
	}
}
