/*
 * Calls the ApiClient methods for cancelling, confirming receipt, evaluating, applying for a
 * return and filing the return courier, and checks each reply's type or msg as OrderActs moves the
 * order forward between calls. Status strings read back from the seeded orders show each change:
 * 11 when unpaid, 0 after a cancel, 30 once shipped and 40 once received. One test works the
 * refund screen's quantity buttons instead of the server.
 */
package com.quanelix.app.mine.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.mine.order.after.RefundApply;
import com.quanelix.app.mine.order.finished.Apply_RefundActivity;
import com.quanelix.app.mine.order.finished.DoneOrder.DoneOrderObjEntity.DoneOrderGoodsInfoEntity;
import com.quanelix.app.mine.order.finished.Goods_Evaluate;
import com.quanelix.app.net.ApiClient;
import com.quanelix.stub.OrderActs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The state changes that each order action allows, as the stand-in answers the app's calls. */
public class OrderRulesTest extends OrderCase {

	/**
	 * Cancels by out_trade_sn, the whole order, so every shop's sub-order is affected.
	 */
	private static JSONObject cancel(JsonObject order) throws Exception {
		OrderParameter p = new OrderParameter();
		p.setOrder_sn(str(order, "out_trade_sn"));
		return call(h -> ApiClient.Canel_Order(context(), p, h, "", ""));
	}

	/**
	 * Always evaluates goods 101 as user 1, so the order passed in must hold that goods.
	 */
	private static JSONObject evaluate(JsonObject sub) throws Exception {
		Goods_Evaluate e = new Goods_Evaluate();
		e.setUser_id(1);
		e.setOrder_id(str(sub, "order_id"));
		e.setGoods_id(101);
		e.setStar(4);
		e.setComment("好吃");
		e.setPhoto("");
		return call(h -> ApiClient.goods_Evaluate(context(), e, h, "", ""));
	}

	@Test
	public void cancelTakesUnpaidAndPaidOrdersButNotShippedOnes() throws Exception {
		JsonObject unpaid = order("", 101, 1, 201, 1);
		assertEquals(true, cancel(unpaid).getBoolean("type"));
		// Both sub-orders of the two-shop order go to status 0 after a single cancel.
		assertEquals("0 0", str(sub(unpaid, 0), "status") + " " + str(sub(unpaid, 1), "status"));
		JsonObject paid = order("", 101, 1);
		OrderActs.pay(server, str(paid, "out_trade_sn"));
		assertEquals(true, cancel(paid).getBoolean("type"));
		JsonObject shipped = order("", 101, 1);
		OrderActs.pay(server, str(shipped, "out_trade_sn"));
		OrderActs.ship(server, str(sub(shipped, 0), "order_sn"), "ems", "E1");
		// Once the order is shipped, cancelling is refused and the status stays at 30.
		assertEquals(false, cancel(shipped).getBoolean("type"));
		assertEquals("30", str(sub(shipped, 0), "status"));
	}

	@Test
	public void receiptIsConfirmedOnceShippedOrForPickupOncePaid() throws Exception {
		JsonObject courier = order("", 101, 1);
		// A courier order can't be confirmed while unpaid, or while paid but not shipped; it can
		// be confirmed only after shipping.
		assertEquals(false, confirm(sub(courier, 0)).getBoolean("type"));
		OrderActs.pay(server, str(courier, "out_trade_sn"));
		assertEquals(false, confirm(sub(courier, 0)).getBoolean("type"));
		OrderActs.ship(server, str(sub(courier, 0), "order_sn"), "ems", "E2");
		assertEquals(true, confirm(sub(courier, 0)).getBoolean("type"));
		assertEquals("40", str(sub(courier, 0), "status"));
		// A non-empty get_time makes a pickup order, which can be confirmed right after payment
		// and, in order(), pays no delivery fee.
		JsonObject pickup = order("2026-01-02 10:00", 101, 1);
		OrderActs.pay(server, str(pickup, "out_trade_sn"));
		assertEquals(true, confirm(sub(pickup, 0)).getBoolean("type"));
	}

	@Test
	public void goodsAreEvaluatedOnceAfterReceipt() throws Exception {
		JsonObject o = order("", 101, 1);
		OrderActs.pay(server, str(o, "out_trade_sn"));
		assertEquals("确认收货后才能评价", evaluate(sub(o, 0)).getString("msg"));
		JsonObject done = received(101, 1);
		assertEquals(true, evaluate(sub(done, 0)).getBoolean("type"));
		// A second evaluation of the same goods is refused and adds no row, so the table holds
		// one.
		assertEquals("该商品已评价", evaluate(sub(done, 0)).getString("msg"));
		assertEquals(1, server.store.table("evaluations").size());
	}

	@Test
	public void refundIsForReceivedPiecesNotYetReturnedAndAtMostTheirPrice() throws Exception {
		JsonObject o = order("", 101, 3);
		OrderActs.pay(server, str(o, "out_trade_sn"));
		assertEquals("确认收货后才能申请退货", applyRefund(sub(o, 0), "1011", "1", "12.5"));
		JsonObject done = received(101, 3);
		// Three pieces at 12.50 each. Four is more than were received; two for 25.00 pass, which
		// leaves one returnable, so two more fail. One at 12.60 is over its 12.50 price, and one
		// at 12.50 passes.
		assertEquals("退货数量超出可退数量", applyRefund(sub(done, 0), "1011", "4", "50.0"));
		assertEquals("申请成功", applyRefund(sub(done, 0), "1011", "2", "25.0"));
		assertEquals("退货数量超出可退数量", applyRefund(sub(done, 0), "1011", "2", "25.0"));
		assertEquals("退款金额不能超过商品金额", applyRefund(sub(done, 0), "1011", "1", "12.6"));
		assertEquals("申请成功", applyRefund(sub(done, 0), "1011", "1", "12.5"));
	}

	@Test
	public void refundAmountFollowsTheQuantityFromOneToTheReturnableCount() {
		DoneOrderGoodsInfoEntity g = new DoneOrderGoodsInfoEntity();
		g.setPrice("12.50");
		g.setApply_count(3);
		Apply_RefundActivity a = Robolectric.buildActivity(Apply_RefundActivity.class, new Intent().putExtra("obj", g)).setup().get();
		TextView money = (TextView) a.findViewById(R.id.tv_money);
		View add = a.findViewById(R.id.iv_add);
		View less = a.findViewById(R.id.iv_reduction);
		StringBuilder seen = new StringBuilder(money.getText());
		// Three adds, then three removes. The quantity stops at the returnable count of 3 and at
		// 1, so the money reads 12.5, 25.0, 37.5, 37.5 at the cap, then 25.0, 12.5, and 12.5 again
		// at the floor.
		for (View b : new View[] {add, add, add, less, less, less}) {
			b.performClick();
			seen.append(' ').append(money.getText());
		}
		assertEquals("12.5 25.0 37.5 37.5 25.0 12.5 12.5", seen.toString());
		// The last remove, at quantity 1, shows a toast instead of going lower.
		assertEquals("1 不能在少了", ((TextView) a.findViewById(R.id.tv_number)).getText() + " " + ShadowToast.getTextOfLatestToast());
		// a unit price in cents keeps its cents: three at 12.35 are 37.05
		g.setPrice("12.35");
		Apply_RefundActivity cents = Robolectric.buildActivity(Apply_RefundActivity.class, new Intent().putExtra("obj", g)).setup().get();
		cents.findViewById(R.id.iv_add).performClick();
		cents.findViewById(R.id.iv_add).performClick();
		assertEquals("37.05", ((TextView) cents.findViewById(R.id.tv_money)).getText().toString());
	}

	@Test
	public void returnCourierIsFilledOnlyAfterTheShopApproves() throws Exception {
		JsonObject done = received(101, 1);
		applyRefund(sub(done, 0), "1011", "1", "12.5");
		JsonObject row = server.store.table("refunds").get(0);
		RefundApply r = new RefundApply();
		r.setApply_id(str(row, "apply_id"));
		r.setCompany("shunfeng");
		r.setNumber("SF123");
		// Filing the courier before the shop approves is refused.
		assertEquals(false, call(h -> ApiClient.apply_refund(context(), r, h, "", "")).getBoolean("type"));
		OrderActs.approveRefund(server, str(row, "apply_id"));
		assertEquals(true, call(h -> ApiClient.apply_refund(context(), r, h, "", "")).getBoolean("type"));
		// After approval, the refund row's apply_type becomes 3.
		assertEquals("3", str(row, "apply_type"));
		JSONObject ex = call(h -> ApiClient.express_detail(context(), "SF123", h, "", "")).getJSONObject("obj");
		assertEquals("顺丰速运", ex.getString("company_name"));
		// Looking up the tracking number finds the express record whose id the refund row now
		// holds.
		assertEquals(str(row, "express_num"), ex.getString("express_info_id"));
	}
}
