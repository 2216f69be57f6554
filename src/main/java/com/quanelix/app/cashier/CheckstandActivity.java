/*
 * Checkout screen that pays the order passed in the "order_pay" extra, through Alipay or WeChat. A
 * tap on either option checks the network (and, for WeChat, that the app is installed), shows the
 * loading dialog and asks ApiClient.GetSerialNumber for a payment serial number. The matching
 * Handler stores that number on the order and starts Alipay or WeiXinPay. For WeChat, a prepay id
 * later arrives as an ACTION_WEIXIN broadcast to PayReceiver, which builds and signs a PayReq and
 * sends it through the WeChat API. The receiver is registered in setContentView and unregistered
 * in onDestroy.
 */
package com.quanelix.app.cashier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelix.app.Constants;
import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.BaseActivity;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.mine.shopcar.CartAttribute;
import com.quanelix.app.mine.shopcar.submit.OrderPay;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.net.HttpRequestStatus;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckstandActivity extends BaseActivity {
	private View weixin;
	private View alipay;
	private PayReceiver payReceiver;
	public static final String ACTION_ALIPAY = "com.quanelix.app.android.action.ALIPAY";
	public static final String ACTION_WEIXIN = "com.quanelix.app.android.action.WEIXIN";
	// 订单支付信息
	private OrderPay orderInfo;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI msgApi;
	// 微信内部生成的预付单号
	private String prepayId;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_checkstand);

		AppManager.getAppManager().addActivity(this);

		payReceiver = new PayReceiver();
		IntentFilter intentFilter = new IntentFilter(ACTION_ALIPAY);
		intentFilter.addAction(ACTION_WEIXIN);
		// Only senders holding Constants.BROADCAST_PERMISSION can deliver these actions, and
		// because the handler argument is null, onReceive runs on the main thread.
		registerReceiver(payReceiver, intentFilter, Constants.BROADCAST_PERMISSION, null);

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		msgApi = WXAPIFactory.createWXAPI(this, null);
		// 将该app注册到微信
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void initView() {
		weixin = findViewById(R.id.pay_by_weixin_rl);
		alipay = findViewById(R.id.pay_by_alipay_rl);

		TextView payAmount = (TextView) findViewById(R.id.checkstand_pay_amout);

		alipay.setVisibility(View.VISIBLE);
		// initView runs from BaseActivity.onCreate after setContentView, so the receiver and
		// WeChat API are already set up even when the order is missing and the screen closes.
		orderInfo = (OrderPay) getIntent().getSerializableExtra("order_pay");
		if (orderInfo == null) {
			ToastMessage("无支付订单信息");
			finish();
			return;
		}
		// The amount is shown as the order's money followed by the yuan sign, e.g. a money value
		// of 58.5 shows as "58.5元".
		payAmount.setText(orderInfo.getMoney() + "元");
		initListener();
	}

	private CartAttribute serialNumberParameter() {
		CartAttribute ca = new CartAttribute();
		// getUser_id gives the stored int id as text, so parsing it back cannot fail; with no
		// stored id the request carries user 0.
		ca.setUser_id(Integer.parseInt(getUser_id()));
		ca.setOrder_all_id(orderInfo.getOrderId());
		return ca;
	}

	// 返回用户的ID
	public String getUser_id() {
		return LocalAppConfigUtil.getInstance(this)
				.getCurrentUserId() + "";
	}

	private void initListener() {

		weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// && short-circuits: when WeChat is missing, only its install toast shows and the
				// network is not checked.
				if (isWeixinAvilible(CheckstandActivity.this) && baseHasNet()) {
					diaLoading.show();
					ApiClient.GetSerialNumber(CheckstandActivity.this,
							serialNumberParameter(), getWeixinSerialNumberHandler, getToken(),
							getCityCode());
				}
			}
		});

		alipay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (baseHasNet()) {
					diaLoading.show();
					ApiClient.GetSerialNumber(CheckstandActivity.this,
							serialNumberParameter(), getSerialNumberHandler, getToken(),
							getCityCode());
				}
			}
		});
	}

	// 支付宝生成流水号
	private Handler getSerialNumberHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (this == null || isFinishing()) {
				return true;
			}
			diaLoading.hide();
			switch (msg.what) {
			case HttpRequestStatus.DATA_OK:
				Log.i("----------支付宝流水号------", msg.obj.toString());

				JSONObject obj = (JSONObject) msg.obj;
				try {
					// The serial number is read from the "obj" field of the reply; a reply without
					// that field throws JSONException, which is only logged, and the screen stays
					// open.
					orderInfo.setPayLineNumber("" + obj.getString("obj"));
					Alipay alipay = new Alipay(CheckstandActivity.this,
							orderInfo);
					alipay.start();
					// The checkout closes right after Alipay starts; the WeChat path keeps it
					// open, because PayReceiver belongs to this activity and must still receive
					// the prepay id broadcast.
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
			return true;
		}
	});

	// 微信生成流水号
	private Handler getWeixinSerialNumberHandler = new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {

					if (this == null || isFinishing()) {
						return true;
					}
					diaLoading.hide();
					switch (msg.what) {
					case HttpRequestStatus.DATA_OK:
						Log.i("----------微信流水号------", msg.obj.toString());

						JSONObject obj = (JSONObject) msg.obj;
						try {
							orderInfo.setPayLineNumber("" + obj.getString("obj"));
							WeiXinPay weChat = new WeiXinPay(
									CheckstandActivity.this, orderInfo);
							weChat.start();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
					return true;
				}
			});

	/**
	 * Looks for a launch intent for the WeChat package; when there is none, it shows the install
	 * prompt itself and returns false.
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager

		Intent myIntent = packageManager
				.getLaunchIntentForPackage("com.tencent.mm");
		if (myIntent == null) {
			Toast.makeText(context, "您还没有安装微信,请下载微信客户端!",
					Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}

	private void payByWeixin() {
		String timeStamp = timeStamp();
		// The nonce is a random non-negative int below Integer.MAX_VALUE, passed through
		// WeiXinPay.MD5.
		String nonceStr = WeiXinPay.MD5(String.valueOf(new Random()
				.nextInt(Integer.MAX_VALUE)));
		final PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_PARTNER_ID";
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = "Sign=WXPay";

		// The signed fields repeat the PayReq values under lower-case key names, so the signature
		// is computed over the same values the request carries; these fields must stay in step
		// with the ones set above.
		List<NameValuePair> signParams = new ArrayList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
		signParams.add(new BasicNameValuePair("noncestr", nonceStr));
		signParams.add(new BasicNameValuePair("package", "Sign=WXPay"));
		signParams.add(new BasicNameValuePair("partnerid",
				"YOUR_WECHAT_PARTNER_ID"));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", timeStamp));
		req.sign = WeiXinPay.genPackage(signParams);

		msgApi.sendReq(req);
	}

	public static String timeStamp() {
		// Converts milliseconds to whole seconds since the epoch, e.g. 1700000000123 ms becomes
		// "1700000000".
		String time = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);
		Log.i("====timeStamp====", time);
		return time;
	}

	class PayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_WEIXIN)) {
				prepayId = intent.getStringExtra("prepayId");
				// An empty prepay id skips payment; the id is logged either way.
				if (!"".equals(prepayId)) {
					payByWeixin();
				}
				Log.i("预付-------------", prepayId);
			} else if (intent.getAction().equals(ACTION_ALIPAY)) {

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payReceiver);
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
