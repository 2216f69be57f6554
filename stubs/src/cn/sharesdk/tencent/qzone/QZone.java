package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform (sign-in through QZone): its name for
 * ShareSDK.getPlatform; see cn.sharesdk.framework.ShareSDK.
 */
public class QZone {

	public static final String NAME = "QZone";
}
