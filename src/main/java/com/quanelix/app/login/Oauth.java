/*
 * Mutable holder for account data (uid, nickname, type, avatar) plus an integer user id, each with
 * a plain getter and setter.
 */
package com.quanelix.app.login;

public class Oauth {
	private String uid;
	private String nickname;
	/**
	 * Here type is text, unlike the integer type in Login.
	 */
	private String type;
	private String avatar;
	private int user_id;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
