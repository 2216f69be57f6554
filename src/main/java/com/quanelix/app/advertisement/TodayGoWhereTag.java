/*
 * Plain data holder for one tag's id and display name, set and read through its getters and
 * setters.
 */
package com.quanelix.app.advertisement;

/**
 * 今日去哪儿的标签（ad/tag_list的一项）
 */
public class TodayGoWhereTag {
	private String id;
	private String tag_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
}
