package com.quanelix.app.jsapi;

/**
 * 
 * js支持命令枚举类
 * @ClassName: JSAPICmd 
 *
 */
public enum JSAPICmd {

	fncNoParamNoReturn, fncNoParamWithReturn, 
    fncWithParamNoReturn, fncWithParamWithReturn,
    getUserInfo,//获取用户登录信息
	goShoppingCart,//去购物车
	callTel,//拨打电话
	goAllGoodsOfShop,//去某店全部商品
	goGoodsDetail,//去一个商品详情界面
	goShopIndex,//去店铺居中界面
	startPathPlanning,//路径规划
	displayImages,//图片浏览器
	none;
	
	/**
	 * 字符串转换为命令枚举值，无法识别时返回none
	 */
	public static JSAPICmd toCmd(String cmd) {
		JSAPICmd enum_cmd;
		try {
			// valueOf is case-sensitive and throws on unknown or null names; both cases map to
			// none.
			enum_cmd = JSAPICmd.valueOf(cmd);
		} catch (Exception e) {
			enum_cmd = none;
		}
		return enum_cmd;
	}
}
