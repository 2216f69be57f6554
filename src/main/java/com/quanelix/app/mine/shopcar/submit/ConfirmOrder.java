/*
 * Holds the data for submitting an order: the token and user id, four money totals, and a list of
 * per-shop ShopInfo entries, each with its own list of GoodsInfo lines. Accessor names differ from
 * the fields they read; for example, getPayAmount reads amount and getPromoteAmount reads
 * bonus_amount, so trace a value by its field. ShopInfo and GoodsInfo are inner, non-static
 * classes. Creating one therefore needs an enclosing instance, as in order.new ShopInfo() and
 * shop.new GoodsInfo().
 */
package com.quanelix.app.mine.shopcar.submit;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrder implements Serializable {

	private String token; // 用户token
	private int user_id; // 用户ID

	/**
	 * Money is held as double, so a sum such as 0.1 + 0.2 does not come out as exactly 0.3.
	 */
	private double amount;// 订单支付金额
	private double goods_amount;// 商品总金额
	private double bonus_amount;// 促销总金额
	private double shipping_amount;// 运费总金额

	/**
	 * This stays null until setShopInfoList is called. The getter returns the same list object, so
	 * changing that list changes this order.
	 */
	private List<ShopInfo> order_info;// 订单详情

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getUserId() {
		return user_id;
	}

	public void setUserId(int user_id) {
		this.user_id = user_id;
	}

	public double getPayAmount() {
		return amount;
	}

	public void setPayAmount(double payAmount) {
		this.amount = payAmount;
	}

	public double getGoodsAmount() {
		return goods_amount;
	}

	public void setGoodsAmount(double goodsAmount) {
		this.goods_amount = goodsAmount;
	}

	public double getPromoteAmount() {
		return bonus_amount;
	}

	public void setPromoteAmount(double promoteAmount) {
		this.bonus_amount = promoteAmount;
	}

	public double getTransportAmount() {
		return shipping_amount;
	}

	public void setTransportAmount(double transportAmount) {
		this.shipping_amount = transportAmount;
	}

	public List<ShopInfo> getShopInfoList() {
		return order_info;
	}

	public void setShopInfoList(List<ShopInfo> shopInfoList) {
		this.order_info = shopInfoList;
	}

	public class ShopInfo {
		private int shop_id;// 商家id
		private int shopping_type;// 送货方式
		/**
		 * Starts as false; the other fields start at 0 or null until they are set.
		 */
		private boolean anonymous = false;// 是否匿名
		private String get_time;// 送货时间或取货时间
		private String invoice;// 发票抬头
		/**
		 * The delivery address is stored per shop rather than once per order.
		 */
		private int addr_id;// 收货地址id(用户)
		private int bonus_id;// 促销优惠券id
		private String note;// 备注
		private List<GoodsInfo> goods_info;

		public int getShopId() {
			return shop_id;
		}

		public void setShopId(int shop_id) {
			this.shop_id = shop_id;
		}

		public int getTransportWay() {
			return shopping_type;
		}

		public void setTransportWay(int shopping_type) {
			this.shopping_type = shopping_type;
		}

		public void setIsAnonymous(boolean anonymous) {
			this.anonymous = anonymous;
		}

		public boolean getIsAnonymous() {
			return anonymous;
		}

		public void setTakeTime(String get_time) {
			this.get_time = get_time;
		}

		public String getTakeTime() {
			return get_time;
		}

		public void setInvoiceHeader(String invoice) {
			this.invoice = invoice;
		}

		public String getInvoiceHeader() {
			return invoice;
		}

		public int getReceiveAddressId() {
			return addr_id;
		}

		public void setReceiveAddressId(int addr_id) {
			this.addr_id = addr_id;
		}

		public int getUsedCouponId() {
			return bonus_id;
		}

		public void setUsedCouponId(int bonus_id) {
			this.bonus_id = bonus_id;
		}

		public String getShopMessage() {
			return note;
		}

		public void setShopMessage(String shopMessage) {
			this.note = shopMessage;
		}

		public List<GoodsInfo> getGoodsInfoList() {
			return goods_info;
		}

		public void setGoodsInfoList(List<GoodsInfo> goodsInfoList) {
			this.goods_info = goodsInfoList;
		}

		/**
		 * Holds two ints, goods_num and goods_rela, which are set and read back as they are.
		 */
		public class GoodsInfo {
			private int goods_num;
			private int goods_rela;

			public int getGoodsNum() {
				return goods_num;
			}

			public void setGoodsNum(int goods_num) {
				this.goods_num = goods_num;
			}

			public int getGoodsRela() {
				return goods_rela;
			}

			public void setGoodsRela(int goods_rela) {
				this.goods_rela = goods_rela;
			}

		}

	}

}
