/*
 * Carries the parameters of a cart request as plain ints and strings set through setters. In this
 * document GoodsDetailActivity fills only user_id, goods_id and quantity. The other int fields
 * stay 0 and the string fields stay null unless a caller sets them.
 */
package com.quanelix.app.mine.shopcar;

public class CartAttribute {
	private int client_type;
	private int version_code;
	private int user_id;
	/**
	 * Unlike the numeric ids around it, this id is a string; it stays null when unset.
	 */
	private String order_all_id;
	private int shop_id;
	/**
	 * Number of units in the request; GoodsDetailActivity sends 1 on each tap.
	 */
	private int quantity;
	private int goods_id;
	private String goods_rela;

	public int getClient_type() {
		return client_type;
	}

	public void setClient_type(int client_type) {
		this.client_type = client_type;
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getOrder_all_id() {
		return order_all_id;
	}

	public void setOrder_all_id(String order_all_id) {
		this.order_all_id = order_all_id;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_rela() {
		return goods_rela;
	}

	public void setGoods_rela(String goods_rela) {
		this.goods_rela = goods_rela;
	}
}
