/*
 * Mutable holder for login input: phone number, password, username and verification text, plus an
 * integer type and user id, each with a plain getter and setter and no validation.
 */
package com.quanelix.app.login;

public class Login {
	private String phonenumber;
	private String password;
	private String username;
	/**
	 * type and user_id are primitive ints, so unset values read as 0, unlike the string fields,
	 * which read as null.
	 */
	private int type;
	private String verification;
	private int user_id;

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVerification() {
		return verification;
	}

	public void setVerification(String verification) {
		this.verification = verification;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
