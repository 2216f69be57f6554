package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's SinaWeibo platform (sign-in through SinaWeibo): its name for
 * ShareSDK.getPlatform; see cn.sharesdk.framework.ShareSDK.
 */
public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
