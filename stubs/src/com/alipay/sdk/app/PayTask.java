package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), the Alipay payment service
 * that the app's cashier.Alipay hands its order string to; the SDK can't be had here. Alipay is
 * billing: every payment answers unpaid (resultStatus 4000, "订单支付失败") unless a test's own call
 * to setPaid(true) says the next payments go through (9000). The last order string is kept for
 * tests.
 */
public class PayTask {

	private static volatile boolean paid;
	private static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** Pays the order string; the answer has the SDK's form "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Unlike Alipay's PayTask, no payment page opens and isShowPayLoading is ignored.
		lastOrderInfo = orderInfo;
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}

	/** A test's own call: whether the payments that follow go through. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** The order string of the last payment (null before any). */
	public static String lastOrderInfo() {
		return lastOrderInfo;
	}
}
