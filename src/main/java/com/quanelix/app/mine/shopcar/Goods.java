/*
 * Models one cart line item: id, name, image URL, attribute text, unit price, quantity, checked
 * flag and a goods_rela value. GoodsListAdapter renders these fields and changes num and checked
 * in place.
 */
package com.quanelix.app.mine.shopcar;

import java.io.Serializable;

public class Goods implements Serializable{
	private boolean checked;   //是否被选中
	private String store_name;
	private String goods_name;
	private int goods_id;
	/**
	 * Stored as a double; GoodsListAdapter formats it to two decimals, so 12.5 displays as ¥12.50.
	 */
	private double price;
	/**
	 * GoodsListAdapter keeps this between 1 and 999 through its plus and minus buttons, but the
	 * setter itself accepts any int.
	 */
	private int num;
	private String goods_image;
	private String goods_attr;
	/**
	 * Sent as the "goods_rela" extra with every quantity-change broadcast, so receivers use it to
	 * tell which line changed.
	 */
	private String goods_rela;
	
	
	@Override
	public String toString() {
		// Leaves out checked and goods_rela.
		return "Goods [store_name=" + store_name + ", goods_name=" + goods_name
				+ ", goods_id=" + goods_id + ", price=" + price + ", num="
				+ num + ", goods_image=" + goods_image + ", goods_attr="
				+ goods_attr + "]";
	}
	
	
	public boolean isChecked() {
		return checked;
	}


	public void setChecked(boolean checked) {
		this.checked = checked;
	}


	public String getGoods_rela() {
		return goods_rela;
	}


	public void setGoods_rela(String goods_rela) {
		this.goods_rela = goods_rela;
	}


	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}


	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public void setGoods_attr(String goods_attr) {
		this.goods_attr = goods_attr;
	}
	public String getStore_name() {
		return store_name;
	}
	
	public String getGoods_name() {
		return goods_name;
	}
	
	public int getGoods_id() {
		return goods_id;
	}
	
	public double getPrice() {
		return price;
	}
	
	public int getNum() {
		return num;
	}
	
	public String getGoods_image() {
		return goods_image;
	}
	public String getGoods_attr() {
		return goods_attr;
	}
	
	
}
