/*
 * Holds an order awaiting payment: amount, overall order id, goods name, trade number and payment
 * serial number. It implements Serializable so a whole instance can be put into an Intent extra or
 * a Bundle. There are plain getters and setters, with no checks.
 */
package com.quanelix.app.mine.shopcar.submit;

import java.io.Serializable;

/**
 * 待支付订单信息：金额、总订单ID、商品名称、交易号、支付流水号
 */
public class OrderPay implements Serializable {
	/**
	 * Amount as a double; no rounding or currency handling is applied here.
	 */
	private double money;
	private String orderId;
	private String goodsName;
	private String out_trade_sn;
	private String payLineNumber;

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getOut_trade_sn() {
		return out_trade_sn;
	}

	public void setOut_trade_sn(String out_trade_sn) {
		this.out_trade_sn = out_trade_sn;
	}

	public String getPayLineNumber() {
		return payLineNumber;
	}

	public void setPayLineNumber(String payLineNumber) {
		this.payLineNumber = payLineNumber;
	}
}
