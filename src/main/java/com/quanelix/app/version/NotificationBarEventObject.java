package com.quanelix.app.version;

/**
 * 系统通知栏点击事件的目标
 */
public enum NotificationBarEventObject {
	/**
	 * Sent by the cancel button while a download runs.
	 */
	DOWNLOAD_CANCEL,//下载取消
	/**
	 * Sent by tapping the finished download notification.
	 */
	MAIN_CLICK//推送消息项的点击
}
