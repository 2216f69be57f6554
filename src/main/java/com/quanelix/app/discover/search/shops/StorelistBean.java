/*
 * Plain mutable holder for one store entry, with a getter and setter for each field and no other
 * logic. It stores an id, name, distance, the strings store_lead, store_focus, store_click,
 * store_related and store_main, a preferential value, a picture and a user type.
 */
package com.quanelix.app.discover.search.shops;

public class StorelistBean {
	/**
	 * Int fields default to 0 and String fields to null until they are set.
	 */
	private int store_id;
	private String store_name;
	/**
	 * Distance is kept as a String, unlike the int id and user type.
	 */
	private String store_distance;
	private String store_lead;
	private String store_focus;
	private String store_click;
	private String store_related;
	private String store_main;
	private int store_preferential;
	private String shop_pic;
	private int usertype;

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_distance() {
		return store_distance;
	}

	public void setStore_distance(String store_distance) {
		this.store_distance = store_distance;
	}

	public String getStore_lead() {
		return store_lead;
	}

	public void setStore_lead(String store_lead) {
		this.store_lead = store_lead;
	}

	public String getStore_focus() {
		return store_focus;
	}

	public void setStore_focus(String store_focus) {
		this.store_focus = store_focus;
	}

	public String getStore_click() {
		return store_click;
	}

	public void setStore_click(String store_click) {
		this.store_click = store_click;
	}

	public String getStore_related() {
		return store_related;
	}

	/**
	 * The parameter spelled store_rolated is stored into store_related.
	 */
	public void setStore_related(String store_rolated) {
		this.store_related = store_rolated;
	}

	public String getStore_main() {
		return store_main;
	}

	public void setStore_main(String store_main) {
		this.store_main = store_main;
	}

	public int getStore_preferential() {
		return store_preferential;
	}

	public void setStore_preferential(int store_preferential) {
		this.store_preferential = store_preferential;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public String getShop_pic() {
		return shop_pic;
	}

	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

}
