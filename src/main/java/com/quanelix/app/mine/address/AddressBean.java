/*
 * Serializable holder of one address: an id, recipient name and phone, province, city and area
 * both as integer codes and as names, a street address, an address id, a default flag and a full
 * address string. Each field has a plain getter and setter, and nothing derives one field from
 * another.
 */
package com.quanelix.app.mine.address;

import java.io.Serializable;

public class AddressBean implements Serializable {
	/**
	 * _id and address_id are separate fields, and nothing here keeps them equal.
	 */
	private int _id;
	private String name;
	private String phonenumber;
	/**
	 * These integer codes sit beside the matching name strings; the two are set independently, so
	 * nothing here keeps them consistent.
	 */
	private int province;
	private int city;
	private int area;
	private String province_name;
	private String city_name;
	private String area_name;
	private String address;
	private int address_id;
	private int isdefault;
	private String total_address;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getAddress_id() {
		return address_id;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	/**
	 * Despite the is prefix this returns the int flag; AddressAdapter treats 1 as default.
	 */
	public int isIsdefault() {
		return isdefault;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}

	public String getTotal_address() {
		return total_address;
	}

	public void setTotal_address(String total_address) {
		this.total_address = total_address;
	}
}
