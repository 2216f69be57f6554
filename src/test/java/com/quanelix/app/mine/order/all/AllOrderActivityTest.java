/*
 * Drives the all-orders screen under Robolectric against the server that OrderCase provides.
 * Orders are created on that server, the activity is built, and its XListView rows are read and
 * clicked. The test checks row texts and buttons, the hand-off to the cashier, cancel and confirm
 * calls, detail navigation and paging. The helpers text, tap and yes read the list field and the
 * latest dialog, so list must be assigned before they run. The adapter test checks view recycling
 * on its own, with no activity.
 */
package com.quanelix.app.mine.order.all;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.cashier.CheckstandActivity;
import com.quanelix.app.mine.order.ChildrenOrderDetailsActivity;
import com.quanelix.app.mine.order.OrderCase;
import com.quanelix.app.mine.order.TotalOrderDetailsActivity;
import com.quanelix.app.mine.shopcar.submit.OrderPay;
import com.quanelix.app.utils.JsonUtil;
import com.quanelix.app.view.refresh.XListView;
import com.quanelix.stub.OrderActs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AllOrderActivityTest extends OrderCase {

	/**
	 * Assigned only in the paging test after setup; the helpers below depend on list being set.
	 */
	private AllOrderActivity screen;
	private XListView list;

	private String text(int row, int id) {
		return ((TextView) row(list, row).findViewById(id)).getText().toString();
	}

	private void tap(int row, int id) {
		row(list, row).findViewById(id).performClick();
	}

	/**
	 * Presses the positive button of the most recently shown dialog, which is the confirmation
	 * opened by the tap just before.
	 */
	private void yes() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
	}

	@Test
	public void aRowRedrawnForAnUnlistedStatusKeepsNoTextOrButtonOfTheOrderBefore() {
		// This fragment closes each order object, so the two pieces joined below form a
		// two-element JSON array.
		String goods = ",\"order_goods\":[{\"quantity\":\"1\",\"goods_name\":\"苹果\"}]}";
		AllOrderAapter a = new AllOrderAapter(context(), new JsonUtil<AllOrder.AllObjEntity>().json2List(
				"[{\"status\":\"11\"" + goods + ",{\"status\":\"10\"" + goods + "]", AllOrder.AllObjEntity.class.getName()));
		// Row 0 is drawn for status 11, and its view is then passed back as convertView for row 1
		// with status 10. Any text or button left over from the first order would show up here.
		View row = a.getView(1, a.getView(0, null, null), null);
		// Expects an empty status text (hence the leading space) and bt1, bt2 and bt3 all GONE.
		assertEquals(" " + View.GONE + " " + View.GONE + " " + View.GONE, ((TextView) row.findViewById(R.id.status_all)).getText() + " " + row.findViewById(R.id.bt1).getVisibility()
				+ " " + row.findViewById(R.id.bt2).getVisibility() + " " + row.findViewById(R.id.bt3).getVisibility());
	}

	@Test
	public void listPagesPaysCancelsConfirmsAndOpensDetails() throws Exception {
		for (int i = 0; i < 9; i++) {
			order("", 102, 1);
		}
		JsonObject shipped = order("", 201, 1);
		// Paying and shipping this order's first sub-order puts it in the awaiting-receipt state
		// that row 1 checks, with a confirm button in bt3.
		OrderActs.pay(server, str(shipped, "out_trade_sn"));
		OrderActs.ship(server, str(sub(shipped, 0), "order_sn"), "ems", "E200");
		JsonObject two = order("", 101, 1, 201, 2);
		screen = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
		list = (XListView) screen.findViewById(R.id.all_order_list);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// The newest order is on top: the two-shop order joins both shop names, and X3 is its
		// total quantity, 1 + 2.
		assertEquals("鲜果时光、老街面馆 等待付款 X3 ¥:" + str(two, "order_amount"),
				text(0, R.id.all_shop_name) + " " + text(0, R.id.status_all) + " " + text(0, R.id.count) + " " + text(0, R.id.price));
		assertEquals("等待收货 确认收货", text(1, R.id.status_all) + " " + text(1, R.id.bt3));

		// On the unpaid row, bt1 opens the cashier with an OrderPay that carries the combined
		// order id and the amount, compared at two decimals.
		tap(0, R.id.bt1);
		Intent pay = shadowOf(screen).getNextStartedActivity();
		OrderPay op = (OrderPay) pay.getSerializableExtra("order_pay");
		assertEquals(CheckstandActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(str(two, "order_all_id") + " " + str(two, "order_amount"), op.getOrderId() + " " + String.format("%.2f", op.getMoney()));

		// The cancel waits until the server row has status 0 and the list has reloaded to 12 rows
		// with row 0 marked cancelled.
		tap(0, R.id.bt2);
		yes();
		waitFor(() -> str(two, "status").equals("0") && list.getAdapter().getCount() == 12 && text(0, R.id.status_all).equals("取消订单"));
		// After the cancel, the shipped order is expected at row 2. Confirming receipt should set
		// its sub-order to status 40 and redraw the row as finished.
		tap(2, R.id.bt3);
		yes();
		waitFor(() -> str(sub(shipped, 0), "status").equals("40") && text(2, R.id.status_all).equals("订单完成"));

		// The row of the single sub-order opens the child details with its order_sn, while row 3
		// is expected to open the combined details.
		row(list, 2).findViewById(R.id.ll_order).performClick();
		Intent single = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChildrenOrderDetailsActivity.class.getName() + " " + str(sub(shipped, 0), "order_sn"),
				single.getComponent().getClassName() + " " + single.getStringExtra("order_sn"));
		row(list, 3).findViewById(R.id.ll_order).performClick();
		Intent combined = shadowOf(screen).getNextStartedActivity();
		assertEquals(TotalOrderDetailsActivity.class.getName(), combined.getComponent().getClassName());

		// Pulling up loads the next page, which grows the list to 14 rows.
		pullUp(list);
		waitFor(() -> list.getAdapter().getCount() == 14);
		// a cancel after loading more shows the list from the first page on
		tap(3, R.id.bt2);
		yes();
		// The count falling back from 14 to 12 shows the list was reloaded from page one rather
		// than kept as it was.
		waitFor(() -> list.getAdapter().getCount() == 12 && text(3, R.id.status_all).equals("取消订单"));
	}
}
