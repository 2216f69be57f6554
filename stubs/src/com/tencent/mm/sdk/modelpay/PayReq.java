package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the old WeChat SDK's PayReq: a WeChat payment request; see
 * com.tencent.mm.sdk.openapi.WXAPIFactory.
 */
public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
