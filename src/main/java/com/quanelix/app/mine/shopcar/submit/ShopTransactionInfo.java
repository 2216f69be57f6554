/*
 * Serializable holder for one store's name, hours, address, coordinates, phone, first-item and
 * free-shipping prices, two capability flags and its coupon list. Because it is Serializable it
 * can travel in an Intent or Bundle. Several accessor names differ from the fields they touch:
 * ShopId/ShopID map to store_id, ShopAddress to user_address, Long to long_info, ShippingPrice to
 * first_price, FreeShippingPrice to max_price, CanTake to shipping_type, and CanPrintCommonInvoice
 * to invoice_type.
 */
package com.quanelix.app.mine.shopcar.submit;

import com.quanelix.app.mine.coupons.CouponsBean;

import java.io.Serializable;
import java.util.List;

public class ShopTransactionInfo implements Serializable {
	private String shop_name;
	private String start_end_time;
	private String user_address;
	private String lat;
	private String long_info;
	private String store_id;
	/**
	 * Prices are kept as strings and never parsed here, so formatting and validity are up to
	 * whoever sets and reads them.
	 */
	private String first_price;//首件邮费
	private String max_price;//单次订单传起免邮费
	private boolean shipping_type;//配送类型
	private boolean invoice_type;//普通发票
	private String tel;
	/**
	 * Serialization writes this list too, so when it is set every CouponsBean in it must itself be
	 * serializable, or writing the object fails.
	 */
	private List<CouponsBean> couponsList;
	
	public String getShopId() {
		return store_id;
	}

	public void setShopID(String _id) {
		this.store_id = _id;
	}

	public void setShopAddress(String address) {
		this.user_address = address;

	}

	public void setShopName(String name) {
		this.shop_name = name;
	}
	public String getShopName() {
		return this.shop_name;
	}

	public void setShopHours(String hours) {
		this.start_end_time = hours;

	}
	public String getShopHours() {
		return this.start_end_time;
	} 
	public void setCanPrintCommonInvoice(boolean canOrNo) {
		this.invoice_type = canOrNo;
	} 	
	public boolean getCanPrintCommonInvoice() {
		return this.invoice_type;
	}
	
	public void setCanTake(boolean canOrNo) {
		this.shipping_type = canOrNo;
	}
	public boolean getCanTake() {
		return this.shipping_type;
	}
	
	public String getShopAddress() {
		return this.user_address;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}
	
	public String getLat() {
		return this.lat;
	} 
	
	public void setLong(String _long) {
		this.long_info = _long;
	}

	public String getLong() {
		return this.long_info;
	}
	
	public String getShippingPrice() {
		return first_price;
	} 
	
	public void setShippingPrice(String price) {
		this.first_price = price;
	}
	
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public String getFreeShippingPrice(){
		return max_price;
	}

	
	public void setFreeShippingPrice(String price){
		this.max_price = price;
	}
	
	public void setCouponsList(List<CouponsBean> couponsList) {
		this.couponsList = couponsList;
	}
	
	public List<CouponsBean> getCouponsList() {
		return couponsList;
	}
}
