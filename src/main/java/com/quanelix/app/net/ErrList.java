/*
 * Wraps a single integer code, with one getter and setter and no other state.
 */
package com.quanelix.app.net;

public class ErrList {
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
