/*
 * Holds one feedback submission: the user id, the chosen option text and the free-text message.
 * All three are strings, stored as given, with no validation.
 */
package com.quanelix.app.mine.setting;

public class FeedBack {
	private String user_id;
	private String option_str;
	private String info;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getOption_str() {
		return option_str;
	}

	public void setOption_str(String option_str) {
		this.option_str = option_str;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
