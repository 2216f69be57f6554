package com.quanelix.app.view.wheel;

import android.content.Context;

import com.quanelix.app.mine.order.finished.CourierInfoDBUtil;

/**
 * 地区数据：随应用发布的快递数据库里的region表（parent_id为1的是省，省下是市，市下是区县），
 * 由CourierInfoDBUtil.getAreas读取
 */
public class AreaInfoDBUtil extends CourierInfoDBUtil {

	public AreaInfoDBUtil(Context context) {
		super(context);
	}
}
