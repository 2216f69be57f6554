/*
 * Seeds orders in each state, opens the unpaid, to-receive, completed and after-sale list screens,
 * and compares each row's texts and the screen each action starts. One test seeds twelve orders
 * per list to check paging: a first page of ten rows, a pull-up for the rest, a reload back to
 * page one, and a second pull-up that must fetch page two again. Adapter counts include the
 * XListView's header and footer, hence the +2 throughout.
 */
package com.quanelix.app.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.mine.order.after.RefundActivity;
import com.quanelix.app.mine.order.finished.CompletedActivity;
import com.quanelix.app.mine.order.unpay.ObligationActivity;
import com.quanelix.app.mine.order.unreceive.StayreceiptActivity;
import com.quanelix.app.mine.shopcar.submit.OrderPay;
import com.quanelix.app.view.refresh.XListView;
import com.quanelix.stub.OrderActs;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The unpaid, to-receive, completed and after-sale lists each show their orders and actions. */
public class OrderListsTest extends OrderCase {

	/** A list screen once its first page is shown. */
	private static ListView open(Class<? extends Activity> screen, int listId, int rows) throws Exception {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		XListView list = (XListView) a.findViewById(listId);
		// The count includes a header and a footer row, so rows+2 means that exactly that many
		// orders are shown.
		waitFor(() -> list.getAdapter().getCount() == rows + 2);
		return list;
	}

	/** The texts of a row's views, " " between, "-" for a hidden one. */
	private static String texts(View row, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			TextView v = (TextView) row.findViewById(id);
			// A hidden view shows as "-" whatever its text, so a missing button shows up in the
			// expected string; every id must name a TextView.
			sb.append(sb.length() == 0 ? "" : " ").append(v.getVisibility() == View.VISIBLE ? v.getText() : "-");
		}
		return sb.toString();
	}

	/** A list's two pages of 12 rows, page one again by the screen's reload, then page two of what is left. */
	private static void pagesAroundAReload(XListView list, Runnable reload, int left) throws Exception {
		// A count of twelve is the first page of ten orders plus header and footer; fourteen after
		// the pull-up is all twelve orders.
		waitFor(() -> list.getAdapter().getCount() == 12);
		pullUp(list);
		waitFor(() -> list.getAdapter().getCount() == 14);
		// Moves the main looper three seconds ahead so that delayed work posted there runs before
		// the reload.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		reload.run();
		waitFor(() -> list.getAdapter().getCount() == 12);
		pullUp(list);
		// The second pull-up must bring page two again, so the count goes back to all remaining
		// orders plus two.
		waitFor(() -> list.getAdapter().getCount() == left + 2);
	}

	@Test
	public void eachListReloadedFromPageOneLoadsPageTwoNext() throws Exception {
		// Each round adds one unpaid order of three goods, one shipped order and one received
		// order, so each list gets twelve orders.
		for (int i = 0; i < 12; i++) {
			order("", 101, 1, 102, 1, 201, 1);
			JsonObject shipped = order("", 201, 1);
			OrderActs.pay(server, str(shipped, "out_trade_sn"));
			OrderActs.ship(server, str(sub(shipped, 0), "order_sn"), "ems", "E" + i);
			received(301, 1);
		}
		ActivityController<ObligationActivity> unpaid = Robolectric.buildActivity(ObligationActivity.class).setup();
		XListView list = (XListView) unpaid.get().findViewById(R.id.obligation_list);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// an order of three goods shows the third one's picture
		assertNotNull(((ImageView) row(list, 0).findViewById(R.id.all_image3)).getDrawable());
		// Pausing and resuming reloads page one; all twelve unpaid orders remain, so page two
		// again brings the count to fourteen.
		pagesAroundAReload(list, () -> unpaid.pause().resume(), 12);

		ActivityController<CompletedActivity> completed = Robolectric.buildActivity(CompletedActivity.class).setup();
		pagesAroundAReload((XListView) completed.get().findViewById(R.id.lv_completed), () -> completed.pause().resume(), 12);

		XListView toReceive = (XListView) Robolectric.buildActivity(StayreceiptActivity.class).setup().get().findViewById(R.id.stay_list);
		// Confirming receipt of the first row takes that order off the to-receive list and reloads
		// it, which leaves eleven.
		pagesAroundAReload(toReceive, () -> {
			row(toReceive, 0).findViewById(R.id.bt1).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		}, 11);
	}

	@Test
	public void eachListShowsItsOrdersWithTheirActions() throws Exception {
		// Two unpaid orders, one paid but not shipped, one shipped, and one received with a
		// pending return give two rows to pay, two to receive, one completed and one return.
		order("", 102, 2);
		JsonObject unpaid = order("", 101, 1, 102, 1);
		JsonObject paidOrder = order("", 102, 2);
		OrderActs.pay(server, str(paidOrder, "out_trade_sn"));
		JsonObject shipped = order("", 201, 1);
		OrderActs.pay(server, str(shipped, "out_trade_sn"));
		OrderActs.ship(server, str(sub(shipped, 0), "order_sn"), "ems", "E300");
		JsonObject done = received(301, 2);
		applyRefund(sub(done, 0), "3011", "1", "3.5");

		ListView unpaidList = open(ObligationActivity.class, R.id.obligation_list, 2);
		assertEquals("鲜果时光 等待付款 X2 ¥:" + str(unpaid, "order_amount") + " 立即付款 取消订单",
				texts(row(unpaidList, 0), R.id.all_shop_name, R.id.status_all, R.id.count, R.id.price, R.id.bt1, R.id.bt2));
		StringBuilder paid = new StringBuilder();
		// Rows are tapped from the bottom up; the list shows the newest order first, so row 1 is
		// the earlier order, whose id is one less.
		for (int i = 1; i >= 0; i--) {
			row(unpaidList, i).findViewById(R.id.bt1).performClick();
			OrderPay pay = (OrderPay) shadowOf((Activity) unpaidList.getContext()).getNextStartedActivity().getSerializableExtra("order_pay");
			paid.append(pay.getGoodsName()).append(' ').append(pay.getOrderId()).append(' ');
		}
		assertEquals("进口香蕉 " + (Integer.parseInt(str(unpaid, "order_all_id")) - 1) + " 红富士苹果 " + str(unpaid, "order_all_id") + " ", paid.toString());

		ListView toReceive = open(StayreceiptActivity.class, R.id.stay_list, 2);
		int[] ids = {R.id.shop_name, R.id.status_stay, R.id.wuliu_info, R.id.bt1, R.id.bt2};
		assertEquals("老街面馆 等待收货 商家已发货，快递员已揽件 确认收货 -", texts(row(toReceive, 0), ids));
		// The paid but unshipped order has no confirm button and offers cancelling instead.
		assertEquals("鲜果时光 尚未发货 您的订单正在处理，等待发货中... - 取消订单", texts(row(toReceive, 1), ids));

		ListView completed = open(CompletedActivity.class, R.id.lv_completed, 1);
		// Each completed row holds its own list of goods, and row 0 of that list is its only goods
		// line.
		View goods = row((ListView) row(completed, 0).findViewById(R.id.order_noList), 0);
		assertEquals(str(sub(done, 0), "order_sn") + " 中性笔 2 评价 申请退货", texts(row(completed, 0), R.id.order_number)
				+ " " + texts(goods, R.id.good_name, R.id.count, R.id.bt1, R.id.bt2));

		ListView refunds = open(RefundActivity.class, R.id.refund_list, 1);
		assertEquals("申请中 中性笔 1 ¥3.5 - - 联系客服",
				texts(row(refunds, 0), R.id.customer_service, R.id.name, R.id.count, R.id.price, R.id.bt1, R.id.bt2, R.id.bt3));
	}
}
