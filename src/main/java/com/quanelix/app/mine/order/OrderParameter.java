/*
 * Mutable holder of order query inputs: order number and user id as text, plus integer page_num,
 * current_page and select_type, each with plain accessors.
 */
package com.quanelix.app.mine.order;

public class OrderParameter {
	private String order_sn;
	/**
	 * user_id is text here, while other beans such as Login hold it as an int.
	 */
	private String user_id;
	private int page_num;
	private int current_page;
	private int select_type;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getPage_num() {
		return page_num;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public int getSelect_type() {
		return select_type;
	}

	public void setSelect_type(int select_type) {
		this.select_type = select_type;
	}
}
