/*
 * Builds Alipay's key-value order string from an OrderPay, runs the SDK's PayTask on a background
 * thread, and posts the raw result to a main-looper handler. The handler extracts resultStatus and
 * shows a toast for success, pending confirmation or failure. The context given to the constructor
 * must be an Activity, because PayTask is created from it.
 */
package com.quanelix.app.cashier;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quanelix.app.mine.shopcar.submit.OrderPay;

import java.util.Locale;

/**
 * 支付宝支付：按订单拼出支付请求串，交给支付宝支付服务，并提示支付结果
 */
public class Alipay {
	// 商户PID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
	// 服务器异步通知地址
	public static final String NOTIFY_URL = "https://api.mall.example/notify/alipay.php";

	private static final int SDK_PAY_FLAG = 1;

	private Context context;
	private OrderPay orderPay;

	public Alipay(Context context, OrderPay orderPay) {
		this.context = context;
		this.orderPay = orderPay;
	}

	/**
	 * 支付在子线程进行，结果交给主线程提示
	 */
	public void start() {
		final String payInfo = getOrderInfo();
		Log.i("----------支付宝订单------", payInfo);
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask((Activity) context);
				// pay blocks until Alipay returns, which is why it runs off the main thread; the
				// true argument asks the SDK to show its loading indicator.
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Bound to the main looper so the toasts run on the UI thread even though the message is sent
	 * from the worker thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				String result = (String) msg.obj;
				Log.i("----------支付宝支付结果------", result);
				// Takes the text between 'resultStatus={' and the next '}': for
				// 'resultStatus={9000};memo={}' this yields 9000.
				int start = result.indexOf("resultStatus={") + "resultStatus={".length();
				String resultStatus = result.substring(start, result.indexOf("}", start));
				// 9000 支付成功；8000 等待支付结果确认；其他为支付失败(含用户取消)
				if ("9000".equals(resultStatus)) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				} else if ("8000".equals(resultStatus)) {
					Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}
	});

	/**
	 * 订单信息：交易号为支付流水号，金额单位为元
	 */
	private String getOrderInfo() {
		String orderInfo = "partner=\"" + PARTNER + "\"";
		orderInfo += "&seller_id=\"" + SELLER + "\"";
		// The trade number is the payment serial from OrderPay, not an order id.
		orderInfo += "&out_trade_no=\"" + orderPay.getPayLineNumber() + "\"";
		orderInfo += "&subject=\"" + orderPay.getGoodsName() + "\"";
		orderInfo += "&body=\"" + orderPay.getGoodsName() + "\"";
		// Two decimals with a dot whatever the device locale: 12.5 becomes 12.50.
		orderInfo += "&total_fee=\"" + String.format(Locale.US, "%.2f", orderPay.getMoney()) + "\"";
		orderInfo += "&notify_url=\"" + NOTIFY_URL + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}
}
