/*
 * Serializable holder that mixes query inputs (user id, issue, page, page size) with per-coupon
 * values (id, amounts, limits and three time strings), all set and read through plain accessors.
 */
package com.quanelix.app.mine.coupons;

import java.io.Serializable;

public class CouponsBean implements Serializable {
	private int user_id;
	private String issue;
	/**
	 * page and page_size are ints that default to 0; nothing here checks them.
	 */
	private int page;
	private int page_size;
	private String coupon_id;
	/**
	 * Amounts stay as text, so any arithmetic on money or money_limit needs parsing where they are
	 * used.
	 */
	private String money;
	private String money_limit;
	private String use_limit;
	/**
	 * The three time values are stored as given; no format is parsed or checked here.
	 */
	private String effe_time;
	private String start_time;
	private String end_time;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney_limit() {
		return money_limit;
	}

	public void setMoney_limit(String money_limit) {
		this.money_limit = money_limit;
	}

	public String getUse_limit() {
		return use_limit;
	}

	public void setUse_limit(String use_limit) {
		this.use_limit = use_limit;
	}

	public String getEffe_time() {
		return effe_time;
	}

	public void setEffe_time(String effe_time) {
		this.effe_time = effe_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
