/*
 * Drives the checkout screen through both payment routes for one unpaid order. An order row for
 * "900" is seeded with status "11". Opening the screen with an OrderPay of 25.0 shows the amount.
 * Clicking Alipay makes the screen get a pay number, which is written onto the seeded order and
 * embedded in the order string handed to the Alipay SDK. The WeChat route needs a resolvable
 * WeChat launcher before the screen opens. It stores a unified-order request and leaves the screen
 * open with the order still unpaid.
 */
package com.quanelix.app.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.quanelix.app.Constants;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.mine.shopcar.submit.OrderPay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class CheckstandActivityTest extends ServerCase {

	/**
	 * Each call builds and fully sets up a new checkout screen for order "900" at 25.0 with the
	 * goods name 红富士苹果.
	 */
	private ActivityController<CheckstandActivity> open() {
		OrderPay pay = new OrderPay();
		pay.setMoney(25.0);
		pay.setOrderId("900");
		pay.setGoodsName("红富士苹果");
		Intent intent = new Intent(context(), CheckstandActivity.class).putExtra("order_pay", pay);
		return Robolectric.buildActivity(CheckstandActivity.class, intent).setup();
	}

	@Test
	public void alipayAndWeChatGetTheUnpaidAnswerAndTheOrderStaysUnpaid() throws Exception {
		// User 1 is logged in so that the seeded order's user_id "1" matches the signed-in user.
		login(1);
		final JsonObject order = new JsonObject();
		order.addProperty("order_all_id", "900");
		order.addProperty("user_id", "1");
		order.addProperty("status", "11");
		order.addProperty("out_trade_sn", "20260101000900");
		server.store.table("orders").add(order);

		// Alipay: the pay number comes from the stand-in and goes to the Alipay service
		ActivityController<CheckstandActivity> alipay = open();
		CheckstandActivity cashier = alipay.get();
		assertEquals("25.0元", ((TextView) cashier.findViewById(R.id.checkstand_pay_amout)).getText().toString());
		cashier.findViewById(R.id.pay_by_alipay_rl).performClick();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// The pay number is read straight from the order object added to the table, because the
		// click writes pay_number onto that same stored instance.
		String number = order.get("pay_number").getAsString();
		assertTrue(PayTask.lastOrderInfo().contains("&out_trade_no=\"" + number + "\"&subject=\"红富士苹果\""));
		// The amount 25.0 goes into the Alipay string with two decimals, as "25.00".
		assertTrue(PayTask.lastOrderInfo().contains("&total_fee=\"25.00\""));
		alipay.destroy(); // it finished after handing the payment on

		// WeChat (installed): unified order with the signed request, then the pay request to WeChat
		ShadowToast.reset();
		// Registers a launcher entry for the WeChat package, so the checkout screen opened
		// afterwards can resolve WeChat through the package manager.
		ResolveInfo wechat = new ResolveInfo();
		wechat.activityInfo = new ActivityInfo();
		wechat.activityInfo.packageName = "com.tencent.mm";
		wechat.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
		shadowOf(context().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), wechat);
		cashier = open().get();
		// its pay receiver takes broadcasts only from holders of the app's signature permission
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction(CheckstandActivity.ACTION_WEIXIN)) {
				assertEquals(Constants.BROADCAST_PERMISSION, w.broadcastPermission);
			}
		}
		cashier.findViewById(R.id.pay_by_weixin_rl).performClick();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// The first wxpay row is the unified-order request, and its out_trade_no must equal the
		// pay number written onto the order.
		JsonObject prepay = server.store.table("wxpay").get(0);
		assertEquals(order.get("pay_number").getAsString(), prepay.get("out_trade_no").getAsString());
		// WeChat takes the amount in hundredths, so 25.0 becomes "2500".
		assertEquals("2500", prepay.get("total_fee").getAsString());
		assertFalse(cashier.isFinishing()); // it waits for WeChat's answer
		// The status is still "11", the unpaid value the order was seeded with.
		assertEquals("11", order.get("status").getAsString());
	}
}
