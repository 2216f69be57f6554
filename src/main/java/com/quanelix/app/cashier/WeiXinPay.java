/*
 * Builds a unified order request for WeChat Pay, signs it with genPackage, sends it as XML through
 * RestClient and reads prepay_id from the XML reply with xmlValue. On success it registers a
 * PayResultReceiver on the application context and then broadcasts the prepay id. The receiver
 * later turns the result broadcast into a toast and unregisters itself.
 */
package com.quanelix.app.cashier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.quanelix.app.Constants;
import com.quanelix.app.mine.shopcar.submit.OrderPay;
import com.quanelix.app.net.RestClient;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微信支付：按订单向微信支付统一下单，取得预支付单号后广播给收银台(CheckstandActivity.ACTION_WEIXIN,
 * extra "prepayId")，由收银台调起微信支付；微信的支付结果以同一广播返回(空的prepayId，extra "errCode"，
 * 0为支付成功)，在此提示用户
 */
public class WeiXinPay {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// 商户号
	public static final String MCH_ID = "YOUR_WECHAT_PARTNER_ID";
	// 商户API密钥，用于签名
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";
	// 统一下单接口
	public static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	// 服务器异步通知地址
	public static final String NOTIFY_URL = "https://api.mall.example/notify/weixin.php";

	private Context context;
	private OrderPay orderPay;

	public WeiXinPay(Context context, OrderPay orderPay) {
		this.context = context;
		this.orderPay = orderPay;
	}

	public void start() {
		// 参数按参数名ASCII码从小到大排列，最后加签名；金额单位为分，交易号为支付流水号
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", APP_ID));
		params.add(new BasicNameValuePair("body", orderPay.getGoodsName()));
		params.add(new BasicNameValuePair("mch_id", MCH_ID));
		// The nonce is the MD5 hex of a random non-negative int, giving 32 characters.
		params.add(new BasicNameValuePair("nonce_str", MD5(String.valueOf(new Random().nextInt(Integer.MAX_VALUE)))));
		params.add(new BasicNameValuePair("notify_url", NOTIFY_URL));
		params.add(new BasicNameValuePair("out_trade_no", orderPay.getPayLineNumber()));
		params.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
		// Yuan to fen with rounding: 19.99 times 100 may come out as 1998.999..., and Math.round
		// gives 1999.
		params.add(new BasicNameValuePair("total_fee", String.valueOf(Math.round(orderPay.getMoney() * 100))));
		params.add(new BasicNameValuePair("trade_type", "APP"));
		// Appended last so the signature covers only the parameters before it; the XML then
		// carries sign as its final element.
		params.add(new BasicNameValuePair("sign", genPackage(params)));

		StringBuilder xml = new StringBuilder("<xml>");
		for (NameValuePair p : params) {
			// Values go inside CDATA so characters such as & or < in the goods name do not break
			// the XML.
			xml.append("<" + p.getName() + "><![CDATA[" + p.getValue() + "]]></" + p.getName() + ">");
		}
		xml.append("</xml>");
		Log.i("----------微信统一下单------", xml.toString());
		try {
			RestClient.getClient().post(context, RestClient.getAbsoluteUrl(UNIFIED_ORDER_URL),
					new StringEntity(xml.toString(), "UTF-8"), "text/xml", new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							Log.i("----------微信统一下单结果------", responseString);
							String prepayId = xmlValue(responseString, "prepay_id");
							// A reply without prepay_id is treated as an order failure, and its
							// return_msg is shown to the user.
							if (prepayId == null) {
								Toast.makeText(context, "微信下单失败：" + xmlValue(responseString, "return_msg"), Toast.LENGTH_SHORT).show();
								return;
							}
							// Registered before the broadcast is sent and on the application
							// context, so the receiver outlives the calling screen until the
							// result arrives. Only senders holding BROADCAST_PERMISSION reach it.
							context.getApplicationContext().registerReceiver(new PayResultReceiver(),
									new IntentFilter(CheckstandActivity.ACTION_WEIXIN), Constants.BROADCAST_PERMISSION, null);
							Intent intent = new Intent(CheckstandActivity.ACTION_WEIXIN);
							intent.putExtra("prepayId", prepayId);
							context.sendBroadcast(intent);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							Toast.makeText(context, "微信下单失败,请重新尝试", Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 微信支付结果
	 */
	private class PayResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The prepay broadcast sent right after registering also matches this filter; its
			// prepayId is non-empty, so it is ignored and the receiver stays registered for the
			// result.
			if (!"".equals(intent.getStringExtra("prepayId"))) {
				return;
			}
			WeiXinPay.this.context.getApplicationContext().unregisterReceiver(this);
			// A missing errCode defaults to -1 and counts as failure.
			if (intent.getIntExtra("errCode", -1) == 0) {
				Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 签名：参数按 key=value 以&连接，再接上 key=商户API密钥，MD5后转大写
	 */
	public static String genPackage(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			// Each pair ends with &, so the key appends directly: a=1&b=2&key=K is hashed.
			sb.append(p.getName()).append('=').append(p.getValue()).append('&');
		}
		sb.append("key=").append(API_KEY);
		return MD5(sb.toString()).toUpperCase();
	}

	/**
	 * 字符串(UTF-8)的MD5，32位小写十六进制
	 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two lowercase hex digits, so the 16-byte digest gives 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Java platforms are required to provide both MD5 and UTF-8, so the only checked
			// exceptions here are wrapped as unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 微信返回的xml中某个字段的值(去掉CDATA)，没有该字段时为null
	 */
	private static String xmlValue(String xml, String name) {
		int start = xml.indexOf("<" + name + ">");
		int end = xml.indexOf("</" + name + ">");
		if (start < 0 || end < 0) {
			return null;
		}
		// Skips the opening tag, which is the name plus two angle brackets, and strips the CDATA
		// markers: <prepay_id><![CDATA[wx1]]></prepay_id> gives wx1. Only the first occurrence is
		// read.
		return xml.substring(start + name.length() + 2, end).replace("<![CDATA[", "").replace("]]>", "");
	}
}
