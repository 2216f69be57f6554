/*
 * Parameters for an upload: the user id as an int and http_param_filetype as a string, as plain
 * fields with getters and setters.
 */
package com.quanelix.app.upload;

public class UpLoad {
	private int user_id;
	private String http_param_filetype;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getHttp_param_filetype() {
		return http_param_filetype;
	}

	public void setHttp_param_filetype(String http_param_filetype) {
		this.http_param_filetype = http_param_filetype;
	}
}
