/*
 * Drives the single-shop and combined order detail screens against orders seeded through
 * OrderCase, joining the texts each screen shows into one string for comparison. The combined
 * screen lists one block per shop and passes the order amount to payment. The single screen shows
 * the state, the address, the goods and an express step, and opens the logistics screen, whose
 * list shows the tracked step. One test starts both screens with no network and checks that paying
 * starts nothing, and another writes the detail and refund beans through Java serialization.
 */
package com.quanelix.app.mine.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.mine.order.finished.RefundGood;
import com.quanelix.app.mine.order.logistics.LogisticsActivity;
import com.quanelix.app.mine.shopcar.submit.OrderPay;
import com.quanelix.stub.OrderActs;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderDetailsTest extends OrderCase {

	/**
	 * The cast is unchecked, so the id must name a TextView on the activity.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of a view's TextViews, depth first, " " between. */
	private static String texts(ViewGroup g) {
		// Nested groups are walked before later siblings, so the text order follows the layout
		// order. Views that are neither groups nor TextViews add nothing, and every text is
		// followed by a space, which is why the expected strings end in one.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof ViewGroup) {
				sb.append(texts((ViewGroup) g.getChildAt(i)));
			} else if (g.getChildAt(i) instanceof TextView) {
				sb.append(((TextView) g.getChildAt(i)).getText()).append(' ');
			}
		}
		return sb.toString();
	}

	@Test
	public void combinedOrderShowsEachShopAndPaysTheOrderAmount() throws Exception {
		// Goods 101 once at 12.50 and goods 201 twice at 22.00 give 56.50 of goods across two
		// shops. The delivery fees that order() adds for shops below their free-shipping price
		// come to 5.00, so the order amount is 61.50.
		JsonObject o = order("", 101, 1, 201, 2);
		Intent in = new Intent().putExtra("out_trade_sn", str(o, "out_trade_sn")).putExtra("order_all_id", str(o, "order_all_id"))
				.putExtra("goods_name", "红富士苹果").putExtra("goods_amount", str(o, "goods_amount")).putExtra("add_time", str(o, "add_time"));
		TotalOrderDetailsActivity a = Robolectric.buildActivity(TotalOrderDetailsActivity.class, in).setup().get();
		ViewGroup shops = (ViewGroup) a.findViewById(R.id.ll_order);
		// The shop blocks appear only once the detail reply is in, so the test waits for both of
		// them before reading.
		waitFor(() -> shops.getChildCount() == 2);
		assertEquals("小明 13800000001 上海市黄浦区人民大道1号 ￥56.50 ￥5.00 ￥61.50",
				text(a, R.id.tv_consignee) + " " + text(a, R.id.tv_phone_mob) + " " + text(a, R.id.tv_address) + " "
						+ text(a, R.id.tv_amount) + " " + text(a, R.id.tv_shipping_amount) + " " + text(a, R.id.tv_order_amount));
		assertEquals("鲜果时光 红富士苹果 500g ￥12.50 1 配送方式： 商家快递  买家留言： 请尽快发货 ", texts((ViewGroup) shops.getChildAt(0)));
		assertEquals("老街面馆 牛肉面 大碗 ￥22.00 2 配送方式： 商家快递  买家留言： 请尽快发货 ", texts((ViewGroup) shops.getChildAt(1)));
		a.findViewById(R.id.tv_payment).performClick();
		OrderPay pay = (OrderPay) shadowOf(a).getNextStartedActivity().getSerializableExtra("order_pay");
		// The payment screen gets the full order amount, delivery included, not the 56.50 of
		// goods.
		assertEquals(61.5, pay.getMoney(), 0.001);
	}

	@Test
	public void actionsTappedWithNoDetailsForWantOfNetworkDoNothing() throws Exception {
		JsonObject o = order("", 201, 1);
		// No active network is set before either screen starts, so both screens open without their
		// details.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ChildrenOrderDetailsActivity single = Robolectric.buildActivity(ChildrenOrderDetailsActivity.class,
				new Intent().putExtra("order_sn", str(sub(o, 0), "order_sn"))).setup().get();
		single.findViewById(R.id.tv_payment).performClick();
		TotalOrderDetailsActivity combined = Robolectric.buildActivity(TotalOrderDetailsActivity.class,
				new Intent().putExtra("out_trade_sn", str(o, "out_trade_sn"))).setup().get();
		combined.findViewById(R.id.tv_payment).performClick();
		// A null next activity means the tap on pay opened no payment screen.
		assertEquals(null, shadowOf(combined).getNextStartedActivity());
	}

	@Test
	public void detailAndRefundBeansSerializeWithTheirEntries() throws Exception {
		OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity shop = new OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity();
		shop.setGoods_info(Arrays.asList(new OutOrderDetail.OutOrderObjEntity.OutOrderOrderInfoEntity.GoodsInfoEntity()));
		OutOrderDetail.OutOrderObjEntity obj = new OutOrderDetail.OutOrderObjEntity();
		obj.setOrder_info(Arrays.asList(shop));
		obj.setOrder_extm(new OutOrderDetail.OutOrderObjEntity.OrderExtmEntity());
		OutOrderDetail detail = new OutOrderDetail();
		detail.setObj(obj);
		RefundGood refunds = new RefundGood();
		refunds.setObj(Arrays.asList(new RefundGood.RefundObjEntity()));
		// Writing to a byte stream throws if any bean or nested entry in the graph can't be
		// serialized, and that is the whole check; nothing is read back.
		ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
		out.writeObject(detail);
		out.writeObject(refunds);
	}

	@Test
	public void singleOrderShowsItsStateAndItsExpressTimeline() throws Exception {
		// Goods 201 once at 22.00 gives the 25.00 order amount shown below, which is 22.00 of
		// goods plus a 3.00 delivery fee for this shop.
		JsonObject o = order("", 201, 1);
		OrderActs.pay(server, str(o, "out_trade_sn"));
		String express = OrderActs.ship(server, str(sub(o, 0), "order_sn"), "shunfeng", "SF900");
		// ship returns the express id that both the screen's intent and the tracking step use.
		OrderActs.track(server, express, "0", "快件已到达上海转运中心");
		Intent in = new Intent().putExtra("order_sn", str(sub(o, 0), "order_sn")).putExtra("out_trade_sn", str(o, "out_trade_sn"))
				.putExtra("express_info_id", express).putExtra("add_times", str(o, "add_time"));
		ChildrenOrderDetailsActivity a = Robolectric.buildActivity(ChildrenOrderDetailsActivity.class, in).setup().get();
		// One child in top6 means the goods rows have been drawn from the reply.
		waitFor(() -> ((ViewGroup) a.findViewById(R.id.top6)).getChildCount() == 1);
		assertEquals("等待收货 确认收货 卖家已发货，正在通知快递公司揽件 收货地址:上海市黄浦区人民大道1号 老街面馆 ￥25.00",
				text(a, R.id.child_title) + " " + text(a, R.id.tv_payment) + " " + text(a, R.id.wuliu_info) + " "
						+ text(a, R.id.tv_address) + " " + text(a, R.id.tv_shop_name) + " " + text(a, R.id.tv_order_amount));
		assertEquals("牛肉面 大碗 ￥22.00 1 ", texts((ViewGroup) a.findViewById(R.id.top6)));

		a.findViewById(R.id.status_comfirm).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LogisticsActivity.class.getName(), next.getComponent().getClassName());
		LogisticsActivity l = Robolectric.buildActivity(LogisticsActivity.class, next).setup().get();
		ListView steps = (ListView) l.findViewById(R.id.lv_logistics);
		waitFor(() -> steps.getAdapter() != null);
		assertEquals("顺丰速运 SF900 在途中 2", text(l, R.id.company_name) + " " + text(l, R.id.express_company_sn) + " "
				+ text(l, R.id.express_state) + " " + steps.getAdapter().getCount());
		// row() shifts by one only for an XListView, so row 0 here is the first step either way.
		assertEquals("快件已到达上海转运中心", ((TextView) row(steps, 0).findViewById(R.id.tv_process)).getText());
	}
}
