/*
 * Mutable value holder for one user id and seven text fields, each reached through a plain getter
 * and setter with no checks, so every field keeps exactly what the caller last set, including
 * null.
 */
package com.quanelix.app.discover.add;

public class Shopbean {
	/**
	 * A primitive int, so an unset id reads as 0 rather than null.
	 */
	private int user_id;
	private String shop_name;
	private String shop_address;
	/**
	 * Latitude and longitude stay as text; nothing here parses or range-checks them, so any
	 * numeric use has to parse them where they are read.
	 */
	private String latitude;
	private String longitude;
	private String phone;
	private String business_time;
	private String photo;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBusiness_time() {
		return business_time;
	}

	public void setBusiness_time(String business_time) {
		this.business_time = business_time;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
