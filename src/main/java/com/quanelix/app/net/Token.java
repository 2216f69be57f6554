/*
 * Holds a device identifier and a device type, both strings. Values are stored exactly as set,
 * with no checks.
 */
package com.quanelix.app.net;

public class Token {
	private String device_id;
	private String device_type;

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
}
