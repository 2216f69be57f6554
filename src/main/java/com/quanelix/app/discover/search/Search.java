/*
 * Mutable holder of seven text fields, each with a plain getter and setter; no field is validated
 * or defaulted, so unset fields read as null.
 */
package com.quanelix.app.discover.search;

public class Search {
	private String keyword;
	private String lon;
	private String lat;
	/**
	 * Paging values and range are strings too, so callers pass numbers as text and nothing here
	 * checks that they parse.
	 */
	private String page_num;
	private String page_size;
	private String range;
	private String gd_citycode;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getPage_num() {
		return page_num;
	}

	public void setPage_num(String page_num) {
		this.page_num = page_num;
	}

	public String getPage_size() {
		return page_size;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getGd_citycode() {
		return gd_citycode;
	}

	public void setGd_citycode(String gd_citycode) {
		this.gd_citycode = gd_citycode;
	}
}
