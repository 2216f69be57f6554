/*
 * Offers static checks for phone number and password format plus a timestamp string for refresh
 * labels. Both checks return false on null.
 */
package com.quanelix.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用校验与时间工具
 */
public class CommonUtil {

	/**
	 * Example: 13800000000 passes; a second digit of 2 fails, and 10 or 12 digits fail the length.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * Example: abc123 passes; abc12 is too short and abc_123 fails on the underscore.
	 */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

	/**
	 * 手机号格式：1开头，第二位3-9，共11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/**
	 * 密码格式：6-16位字母或数字
	 */
	public static boolean isPwd(String pwd) {
		return pwd != null && PASSWORD.matcher(pwd).matches();
	}

	/**
	 * 当前时间，用于"最后刷新时间"
	 */
	public static String getCurrentTime() {
		// Formats the device clock in its default time zone, to the minute on a 24-hour clock.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
