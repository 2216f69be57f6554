/*
 * Mutable holder of a user's id, birthday, nickname and mobile number plus four password strings,
 * all text and each with a plain getter and setter.
 */
package com.quanelix.app.mine.person;

public class UserInfo {
	private String user_id;
	/**
	 * Birthday is plain text with no date parsing.
	 */
	private String birthday;
	private String nickname;
	private String phone_mob;
	/**
	 * The four password fields are independent; nothing here compares new_password with
	 * confirm_password.
	 */
	private String orig_password;
	private String new_password;
	private String confirm_password;
	private String password;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone_mob() {
		return phone_mob;
	}

	public void setPhone_mob(String phone_mob) {
		this.phone_mob = phone_mob;
	}

	public String getOrig_password() {
		return orig_password;
	}

	public void setOrig_password(String orig_password) {
		this.orig_password = orig_password;
	}

	public String getNew_password() {
		return new_password;
	}

	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}

	public String getConfirm_password() {
		return confirm_password;
	}

	public void setConfirm_password(String confirm_password) {
		this.confirm_password = confirm_password;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
