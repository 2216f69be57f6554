package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform (sign-in through QQ): its name for
 * ShareSDK.getPlatform; see cn.sharesdk.framework.ShareSDK.
 */
public class QQ {

	public static final String NAME = "QQ";
}
