/*
 * Mutable bag of search request parameters: filters such as type, range, date type, tag id and
 * keyword, paging by page number and page size, and latitude and longitude kept as strings. It
 * only stores values; every field is set and read back through a matching setter and getter.
 */
package com.quanelix.app.advertisement;

public class WhereToGoData {
	private int type;
	private int range;
	private String date_type;
	private String tag_id;
	/**
	 * Page number and size are primitive ints, so they read as 0 until set.
	 */
	private int page_num;
	private int page_size;
	private String keyword;
	private String lat;
	private String lon;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public String getDate_type() {
		return date_type;
	}

	public void setDate_type(String date_type) {
		this.date_type = date_type;
	}

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public int getPage_num() {
		return page_num;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
