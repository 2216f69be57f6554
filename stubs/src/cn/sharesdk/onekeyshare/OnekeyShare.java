package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's OnekeyShare (the share dialog that posts to WeChat, QQ, Weibo...).
 * Nothing is posted: show() records what it was asked to share, which a run reads with
 * {@link #getShown()}, and prints it.
 */
public class OnekeyShare {

	private static Map<String, String> shown;

	private Map<String, String> params = new HashMap<String, String>();

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void show(Context context) {
		shown = new HashMap<String, String>(params);
		System.out.println("[stand-in] share: " + shown);
	}

	/** What the last show() was asked to share (null before any). */
	public static Map<String, String> getShown() {
		return shown;
	}
}
