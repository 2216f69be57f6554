/*
 * Holds one cart response: a boolean flag, a status code, a message, and a list of per-store
 * entries. Each store entry carries that store's goods, a checked flag and the checkout choices
 * made for that store. GoodsListAdapter reads one entry's goods list and updates the entry's
 * checked flag as items are ticked. Every class here implements Serializable, so a whole response
 * can go through Java serialization, provided the referenced coupon and transaction types also
 * support it.
 */
package com.quanelix.app.mine.shopcar;

import com.quanelix.app.mine.coupons.CouponsBean;
import com.quanelix.app.mine.shopcar.submit.ShopTransactionInfo;

import java.io.Serializable;
import java.util.List;

public class CartList implements Serializable{
	private boolean type;
	private int success_type;					//成功码
	private String msg;
	
	@Override
	public String toString() {
		// Printing obj calls each ObjEntity.toString, which shows only store id, store name and
		// goods, so the checkout fields never appear here.
		return "CartList [type=" + type + ", success_type="
				+ success_type + ", msg=" + msg + ", obj=" + obj + "]";
	}


	/**
	 * One element per store; GoodsListAdapter picks its store from this list by index, so the
	 * order must stay stable while an adapter is bound to it.
	 */
	private List<ObjEntity> obj;	

	public void setType(boolean type) {
		this.type = type;
	} 

	public void setSuccess_type(int success_type) {
		this.success_type = success_type;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}


	public void setObj(List<ObjEntity> obj) {
		this.obj = obj;
	}


	public boolean isType() {
		return type;
	}


	public int getSuccess_type() {
		return success_type;
	}


	public String getMsg() {
		return msg;
	}


	public List<ObjEntity> getObj() {
		return obj;
	}


	/**
	 * Static, so JsonUtil.json2List can build it from the class name.
	 */
	public static class ObjEntity implements Serializable{
		private String store_id;
		private String store_name;
		private List<Goods> goods_list;
		/**
		 * GoodsListAdapter.updateParentState sets this to true only when every item in goods_list
		 * is checked, so an empty goods_list also yields true.
		 */
		private boolean checked;   //该商家的商品是否全部选中
		
		/**
		 * Starts false; the getter is isLiveMessage and the setter is setIsLiveMessage, so the
		 * names do not follow the usual bean pattern.
		 */
		private boolean isLiveMessage=false;
		/**
		 * Holds 0 until setTransportWay is called.
		 */
		private int transportWay=0;//配送方式
		private String shopMessage;//商户留言
		private String takeAddress;//自提地址
		private String invoiceHeader;//发票抬头
		private String invoiceType;//发票类型
		private String takeTime;//自提时间
		/**
		 * Attached per store, so each store in a cart can carry its own transaction details and
		 * coupon.
		 */
		private ShopTransactionInfo transactionInfo;
		private CouponsBean usedCoupons;//选择的优惠券
		
		@Override
		public String toString() {
			// Leaves out checked and every checkout field, so two entries that print the same can
			// still differ.
			return "ObjEntity [store_id=" + store_id + ", store_name="
					+ store_name + ", goods_list=" + goods_list + "]";
		}
		
		
		public void setUsedCoupons(CouponsBean usedCoupons) {
			this.usedCoupons = usedCoupons;
		}


		public CouponsBean getUsedCoupons() {
			return usedCoupons;
		}


		public void setTransactionInfo(ShopTransactionInfo transactionInfo) {
			this.transactionInfo = transactionInfo;
		}


		public ShopTransactionInfo getTransactionInfo() {
			return transactionInfo;
		}


		public void setTakeTime(String takeTime) {
			this.takeTime = takeTime;
		}


		public String getTakeTime() {
			return takeTime;
		}


		public void setInvoiceType(String invoiceType) {
			this.invoiceType = invoiceType;
		}


		public String getInvoiceType() {
			return invoiceType;
		}


		public void setInvoiceHeader(String invoiceHeader) {
			this.invoiceHeader = invoiceHeader;
		}


		public String getInvoiceHeader() {
			return invoiceHeader;
		}


		public void setTakeAddress(String takeAddress) {
			this.takeAddress = takeAddress;
		}


		public String getTakeAddress() {
			return takeAddress;
		}


		public void setShopMessage(String shopMessage) {
			this.shopMessage = shopMessage;
		}


		public String getShopMessage() {
			return shopMessage;
		}


		public void setTransportWay(int transportWay) {
			this.transportWay = transportWay;
		}


		public int getTransportWay() {
			return transportWay;
		}


		public boolean isLiveMessage() {
			return isLiveMessage;
		}


		public void setIsLiveMessage(boolean isLiveMessage) {
			this.isLiveMessage = isLiveMessage;
		}


		public boolean isChecked() {
			return checked;
		}


		/**
		 * Returns the value it was given, so setChecked(true) returns true, which lets a caller
		 * store and test the flag in one expression.
		 */
		public boolean setChecked(boolean checked) {
			this.checked = checked;
			return checked;
		}


		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}

		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}

		public void setGoods_list(List<Goods> goods_list) {
			this.goods_list = goods_list;
		}

		public String getStore_id() {
			return store_id;
		}

		public String getStore_name() {
			return store_name;
		}

		public List<Goods> getGoods_list() {
			return goods_list;
		}

	}

}
