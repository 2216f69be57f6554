/*
 * Holds app-wide settings read as static fields: home-menu ids, local file and database names,
 * broadcast actions and intent keys, a notification id and the server addresses used for data, H5
 * pages and payment notices. The storage paths are built once, when the class loads, from the
 * external storage directory. Each derived path copies the value of the field above it at that
 * moment, so reassigning a non-final root later does not change the paths built from it.
 */
package com.quanelix.app;

import android.os.Environment;

public class Constants {

	/**********************************首页菜单************************************/
	public static final int NEW      =  1;
	public static final int HOT      =  2;
	public static final int MY = 3;
	public final static int DIALOGUE = 4;
	
	public static String APP_NAME = "quanelix" ;
	
	//数据库的名字
	public static String DATABASE_NAME = "quanelix.db";
	//本地配置文件名
	public static String LOCAL_APP_CONFIG_FILE_NAME = "alaconfig";
	//快递100地址数据库
	public static String COURIER100_DATABASE_NAME = "courier100.db";
	//版本升级下载apk文件名
	public static String VERSION_DOWNLOAD_APK_NAME = "quanelix.apk";
	
	//app数据根路径
	public static String APP_DATA_ROOT_PATH = Environment.getExternalStorageDirectory() + "/ala/";
	//app数据下载路径
	public static String APP_DATA_DOWNLOAD_PATH = Constants.APP_DATA_ROOT_PATH + "download";
	//app数据库路径
	public static String APP_DATA_DATABASE_PATH = Constants.APP_DATA_ROOT_PATH + "databases";
	//app数据缓存路径
	public static String APP_DATA_CACHE_PATH = Constants.APP_DATA_ROOT_PATH + "cache";
	//app日志路径
	public static String APP_DATA_LOGS_PATH = Constants.APP_DATA_ROOT_PATH + "logs";

	// app图片缓存路径
	public static String APP_IMAGES_DATA_CACHE_PATH = Constants.APP_DATA_CACHE_PATH + "/images";
	/**
	 * service调用的广播类型
	 */
	public static final String HTTP_GET_ACTION = "http_get";
	public static final String HTTP_POST_ACTION = "http_post";
	public static final String FILE_DOWNLOAD_ACTION = "file_download";
	public static final String NOTIFICATION_CLICK_ACTION = "notification_click";
	// 应用内广播接收器的权限(签名级，见AndroidManifest.xml)，其他应用发不进来
	public static final String BROADCAST_PERMISSION = "com.quanelix.app.permission.BROADCAST";

	public static final String MESSAGE_KEY = "message_key";
	public static final String NOTIFICATION_EVENT_KEY = "notification_event_key";

	// 第三方支付服务器接收通知地址
	public static final String ZHIFUBAO_PAY_NOTIFY_URL = "http://pay.mallhost.example/pay/ali/";
	public static final String WEIXIN_PAY_NOTIFY_URL = "http://pay.mallhost.example/pay/wx/";

	//通知消息id
	public static final int NOTIFY_ID = 0x120;

	public static final String DATA_INTERFACE_DOMAIN = "api.mallhost.example";
	//数据接口 url address prefix
	public static final String DATA_INTERFACE_URL_PREFIX = "https://api.mallhost.example/index.php?app=";
	public static final String H5_DOMAIN = "web.mallhost.example";
	//H5 url address prefix
	public static final String H5_URL_PREFIX = "http://web.mallhost.example/index.php?app=";
}
