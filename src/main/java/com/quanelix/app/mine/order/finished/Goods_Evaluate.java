/*
 * Mutable holder for one goods evaluation: user, goods and order ids, an anonymous flag, a star
 * count, comment text and one photo string, each with plain accessors.
 */
package com.quanelix.app.mine.order.finished;

public class Goods_Evaluate {
	private int user_id;
	private int goods_id;
	private String order_id;
	/**
	 * anonymous and star are ints with no range checks, so any value the caller sets is kept; both
	 * read 0 when unset.
	 */
	private int anonymous;
	private int star;
	private String comment;
	private String photo;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public int getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
