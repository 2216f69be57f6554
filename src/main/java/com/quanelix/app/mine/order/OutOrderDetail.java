/*
 * Models an order-detail payload as plain Serializable beans: a wrapper with a flag, a message, an
 * int status and an obj entity. obj carries order-level totals, consignee details in
 * OrderExtmEntity and a list of OutOrderOrderInfoEntity orders, and each order holds a list of
 * GoodsInfoEntity lines. Every accessor only reads or writes a field, with no validation, defaults
 * or copying. Amounts, ids and times are all Strings, so any arithmetic or comparison needs
 * parsing by the caller. For Java serialization to succeed, every object reachable from the
 * wrapper must be Serializable, which is why each nested type implements it.
 */
package com.quanelix.app.mine.order;

import java.io.Serializable;
import java.util.List;

// 订单详情
public class OutOrderDetail implements Serializable {
	/**
	 * Read through isType rather than getType. It defaults to false until set.
	 */
	private boolean type;
	private String msg;
	/**
	 * Defaults to 0 when no value is set.
	 */
	private int success_type;
	/**
	 * Stays null until setObj is called, so callers reading totals or orders should check it
	 * first.
	 */
	private OutOrderObjEntity obj;

	public void setType(boolean type) {
		this.type = type;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess_type(int success_type) {
		this.success_type = success_type;
	}

	public void setObj(OutOrderObjEntity obj) {
		this.obj = obj;
	}

	public boolean isType() {
		return type;
	}

	public String getMsg() {
		return msg;
	}

	public int getSuccess_type() {
		return success_type;
	}

	public OutOrderObjEntity getObj() {
		return obj;
	}

	/**
	 * Static nested class, so it can be created and serialized without an OutOrderDetail instance.
	 */
	public static class OutOrderObjEntity implements Serializable {
		private String user_id;
		/**
		 * Kept as text. A null or non-numeric value makes Double.parseDouble throw, so parse it
		 * defensively before adding it to shipping_amount or discount.
		 */
		private String amount;
		private String order_amount;
		private String out_trade_sn;
		/**
		 * May be null if no consignee data was set. getOrder_extm returns it unchanged.
		 */
		private OrderExtmEntity order_extm;
		private String shipping_amount;
		private String discount;
		/**
		 * setOrder_info stores the caller's list reference, so later changes to that list show
		 * through getOrder_info.
		 */
		private List<OutOrderOrderInfoEntity> order_info;
		/**
		 * An order_sn exists both here and on each OutOrderOrderInfoEntity, and the two are stored
		 * separately with nothing keeping them equal.
		 */
		private String order_sn;// 订单编号

		public String getOrder_sn() {
			return order_sn;
		}

		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setOrder_amount(String order_amount) {
			this.order_amount = order_amount;
		}

		public void setOut_trade_sn(String out_trade_sn) {
			this.out_trade_sn = out_trade_sn;
		}

		public void setOrder_extm(OrderExtmEntity order_extm) {
			this.order_extm = order_extm;
		}

		public void setShipping_amount(String shipping_amount) {
			this.shipping_amount = shipping_amount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public void setOrder_info(List<OutOrderOrderInfoEntity> order_info) {
			this.order_info = order_info;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getAmount() {
			return amount;
		}

		public String getOrder_amount() {
			return order_amount;
		}

		public String getOut_trade_sn() {
			return out_trade_sn;
		}

		public OrderExtmEntity getOrder_extm() {
			return order_extm;
		}

		public String getShipping_amount() {
			return shipping_amount;
		}

		public String getDiscount() {
			return discount;
		}

		public List<OutOrderOrderInfoEntity> getOrder_info() {
			return order_info;
		}

		/**
		 * A single order inside the payload. Serializable like the enclosing classes, so the
		 * wrapper serializes with its order_info list.
		 */
		public static class OutOrderOrderInfoEntity implements Serializable {
			private String seller_id;// 商家id
			private String seller_name;// 商家name
			private String express_info_id;// 订单配送方式id
			private String order_sn;

			private String shop_id;
			private String get_time;
			private String status;
			private String shipping_amount;
			/**
			 * Typed Object, so any value can be stored. Callers must check its runtime type before
			 * casting, and a non-Serializable value would make serializing the whole wrapper fail.
			 */
			private Object payment_name;
			private String invoice;// 发票信息
			/**
			 * A String here, and also carried on each GoodsInfoEntity, which lets a goods line be
			 * matched to its order by string comparison.
			 */
			private String order_id;
			private String out_trade_sn;
			private String goods_amount;
			/**
			 * Stored by reference like order_info, and may be null or empty, so iterate only after
			 * a null check.
			 */
			private List<GoodsInfoEntity> goods_info;
			private String discount;
			private String shop_name;
			private String amount;
			private String order_amount;
			private String note;
			/**
			 * Kept as raw text with no parsing, so its format is whatever the setter received.
			 */
			private String add_time;

			public String getAdd_time() {
				return add_time;
			}

			public void setAdd_time(String add_time) {
				this.add_time = add_time;
			}

			public String getSeller_id() {
				return seller_id;
			}

			public void setSeller_id(String seller_id) {
				this.seller_id = seller_id;
			}

			public String getSeller_name() {
				return seller_name;
			}

			public void setSeller_name(String seller_name) {
				this.seller_name = seller_name;
			}

			public String getExpress_info_id() {
				return express_info_id;
			}

			public void setExpress_info_id(String express_info_id) {
				this.express_info_id = express_info_id;
			}

			public String getOrder_sn() {
				return order_sn;
			}

			public void setOrder_sn(String order_sn) {
				this.order_sn = order_sn;
			}

			public void setShop_id(String shop_id) {
				this.shop_id = shop_id;
			}

			public void setGet_time(String get_time) {
				this.get_time = get_time;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public void setShipping_amount(String shipping_amount) {
				this.shipping_amount = shipping_amount;
			}

			public void setInvoice(String invoice) {
				this.invoice = invoice;
			}

			public void setOrder_id(String order_id) {
				this.order_id = order_id;
			}

			public void setOut_trade_sn(String out_trade_sn) {
				this.out_trade_sn = out_trade_sn;
			}

			public void setGoods_amount(String goods_amount) {
				this.goods_amount = goods_amount;
			}

			public void setDiscount(String discount) {
				this.discount = discount;
			}

			public void setShop_name(String shop_name) {
				this.shop_name = shop_name;
			}

			public void setAmount(String amount) {
				this.amount = amount;
			}

			public void setOrder_amount(String order_amount) {
				this.order_amount = order_amount;
			}

			public void setPayment_name(Object payment_name) {
				this.payment_name = payment_name;
			}

			public void setNote(String note) {
				this.note = note;
			}

			public void setGoods_info(List<GoodsInfoEntity> goods_info) {
				this.goods_info = goods_info;
			}

			public String getShop_id() {
				return shop_id;
			}

			public String getGet_time() {
				return get_time;
			}

			public String getStatus() {
				return status;
			}

			public String getShipping_amount() {
				return shipping_amount;
			}

			public String getInvoice() {
				return invoice;
			}

			public String getOrder_id() {
				return order_id;
			}

			public String getOut_trade_sn() {
				return out_trade_sn;
			}

			public String getGoods_amount() {
				return goods_amount;
			}

			public String getDiscount() {
				return discount;
			}

			public String getShop_name() {
				return shop_name;
			}

			public String getAmount() {
				return amount;
			}

			public String getOrder_amount() {
				return order_amount;
			}

			public Object getPayment_name() {
				return payment_name;
			}

			public String getNote() {
				return note;
			}

			public List<GoodsInfoEntity> getGoods_info() {
				return goods_info;
			}

			/**
			 * A single goods line. Quantity and price are strings, so a line total needs parsing,
			 * for example "2" and "9.90" give 19.80. This class is Serializable too.
			 */
			public static class GoodsInfoEntity implements Serializable {
				/**
				 * All goods fields are plain Strings with no defaults, so each getter returns null
				 * until its setter is called.
				 */
				private String specification;
				private String goods_name;
				private String quantity;
				private String price;
				/**
				 * Stored as given. Nothing here resolves it to an image.
				 */
				private String goods_image;
				private String order_id;
				private String goods_id;

				public void setSpecification(String specification) {
					this.specification = specification;
				}

				public void setGoods_name(String goods_name) {
					this.goods_name = goods_name;
				}

				public void setQuantity(String quantity) {
					this.quantity = quantity;
				}

				public void setPrice(String price) {
					this.price = price;
				}

				public void setGoods_image(String goods_image) {
					this.goods_image = goods_image;
				}

				public void setOrder_id(String order_id) {
					this.order_id = order_id;
				}

				public void setGoods_id(String goods_id) {
					this.goods_id = goods_id;
				}

				public String getSpecification() {
					return specification;
				}

				public String getGoods_name() {
					return goods_name;
				}

				public String getQuantity() {
					return quantity;
				}

				public String getPrice() {
					return price;
				}

				public String getGoods_image() {
					return goods_image;
				}

				public String getOrder_id() {
					return order_id;
				}

				public String getGoods_id() {
					return goods_id;
				}

			}
		}

		/**
		 * Consignee contact details for the order, Serializable like the wrapper that holds it.
		 */
		public static class OrderExtmEntity implements Serializable {
			/**
			 * Consignee fields are independent Strings, and any of them may be null when the
			 * payload omits it.
			 */
			private String phone_mob;
			private String address;
			private String consignee;

			public void setPhone_mob(String phone_mob) {
				this.phone_mob = phone_mob;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public void setConsignee(String consignee) {
				this.consignee = consignee;
			}

			public String getPhone_mob() {
				return phone_mob;
			}

			public String getAddress() {
				return address;
			}

			public String getConsignee() {
				return consignee;
			}
		}
	}
}
