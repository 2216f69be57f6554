/*
 * Mutable holder for paging inputs (user id, page_num, current_page) and one goods entry's id,
 * name, price, photo and description, each with plain accessors.
 */
package com.quanelix.app.mine.favorite.goods;

public class GoodsBean {
	private int user_id;
	private int page_num;
	private int current_page;
	private int goods_id;
	private String goods_name;
	/**
	 * Price is kept as text, so any numeric comparison or sum needs parsing elsewhere.
	 */
	private String goods_price;
	private String goods_photo;
	private String goods_describe_one;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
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

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	/**
	 * Unlike the other setters this returns the bean, so a call can be chained, as in new
	 * GoodsBean().setGoods_name(n).
	 */
	public GoodsBean setGoods_name(String goods_name) {
		this.goods_name = goods_name;
		return this;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_photo() {
		return goods_photo;
	}

	public void setGoods_photo(String goods_photo) {
		this.goods_photo = goods_photo;
	}

	public String getGoods_describe_one() {
		return goods_describe_one;
	}

	public void setGoods_describe_one(String goods_describe_one) {
		this.goods_describe_one = goods_describe_one;
	}
}
