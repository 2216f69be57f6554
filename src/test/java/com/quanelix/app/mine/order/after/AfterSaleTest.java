/*
 * Walks one return through the screens. A completed order's goods line opens the refund form,
 * which takes a quantity, a reason from the popup list, a text and a photo. The refund list then
 * shows the application's state after the shop approves and again after the return courier is
 * filed. The stored refund row is checked along the way, and the form's static photo list must
 * leave nothing behind for an evaluation once the form is destroyed.
 */
package com.quanelix.app.mine.order.after;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.mine.order.OrderCase;
import com.quanelix.app.mine.order.finished.Apply_RefundActivity;
import com.quanelix.app.mine.order.finished.CompletedActivity;
import com.quanelix.app.mine.order.finished.EvaluationActivity;
import com.quanelix.app.view.refresh.XListView;
import com.quanelix.app.view.wheel.WheelView;
import com.quanelix.stub.OrderActs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AfterSaleTest extends OrderCase {

	/**
	 * Reads the state text of the first refund row, which this test expects to be the only one.
	 */
	private static String state(RefundActivity list) {
		View r = row((XListView) list.findViewById(R.id.refund_list), 0);
		return ((TextView) r.findViewById(R.id.customer_service)).getText().toString();
	}

	@Test
	public void refundIsAppliedThenTheReturnsCourierFilledAndTheListFollows() throws Exception {
		JsonObject o = received(101, 3, 102, 1);
		// An earlier application, for the bananas: this one's apply id is not the first.
		applyRefund(sub(o, 0), "1021", "1", "8.0");
		CompletedActivity done = Robolectric.buildActivity(CompletedActivity.class).setup().get();
		XListView doneList = (XListView) done.findViewById(R.id.lv_completed);
		// Three is one completed order plus the header and footer.
		waitFor(() -> doneList.getAdapter().getCount() == 3);
		row((ListView) row(doneList, 0).findViewById(R.id.order_noList), 0).findViewById(R.id.bt2).performClick();
		ActivityController<Apply_RefundActivity> controller = Robolectric.buildActivity(Apply_RefundActivity.class, shadowOf(done).getNextStartedActivity()).setup();
		Apply_RefundActivity apply = controller.get();
		// One add raises the quantity to 2, so the stored price is 2 × 12.50 = 25.0.
		apply.findViewById(R.id.iv_add).performClick();
		apply.findViewById(R.id.rl_why).performClick();
		ListView reasons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		reasons.performItemClick(null, 1, 1);
		((EditText) apply.findViewById(R.id.et_content)).setText("外包装破了");
		// a cancelled camera uploads nothing and lists nothing
		takePhoto(apply, R.id.ar_gv, false);
		// After the cancelled shot, the grid holds only its add cell and no photo is listed.
		assertEquals("1 0", ((GridView) apply.findViewById(R.id.ar_gv)).getAdapter().getCount() + " " + Apply_RefundActivity.photo.size());
		takePhoto(apply, R.id.ar_gv, true);
		// The photo list fills only after the shot is taken in, so the test waits for it.
		waitFor(() -> Apply_RefundActivity.photo.size() == 1);
		apply.findViewById(R.id.ar_bt_refund).performClick();
		waitFor(apply::isFinishing);
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		// Index 1, because the banana application made earlier took index 0.
		JsonObject r = server.store.table("refunds").get(1);
		assertEquals("2 25.0 收到商品破损 外包装破了 1", str(r, "goods_number") + " " + str(r, "apply_price") + " "
				+ str(r, "apply_reason") + " " + str(r, "apply_text") + " " + r.getAsJsonArray("apply_image").size());
		// closed, it leaves no pictures to an evaluation
		controller.pause().stop().destroy();
		// Row 1 of the goods list is the other goods line; its evaluate button opens the
		// evaluation screen, whose grid must show only the add cell.
		row((ListView) row(doneList, 0).findViewById(R.id.order_noList), 1).findViewById(R.id.bt1).performClick();
		EvaluationActivity e = Robolectric.buildActivity(EvaluationActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
		assertEquals(1, ((GridView) e.findViewById(R.id.gridview)).getAdapter().getCount());

		// The refund is approved on the server before the list opens, so the first load shows the
		// approved state.
		OrderActs.approveRefund(server, str(r, "apply_id"));
		RefundActivity list = Robolectric.buildActivity(RefundActivity.class).setup().get();
		waitFor(() -> !((XListView) list.findViewById(R.id.refund_list)).getAdapter().isEmpty());
		assertEquals("申请通过", state(list));
		row((XListView) list.findViewById(R.id.refund_list), 0).findViewById(R.id.bt2).performClick();
		Return_Goods_infoActivity ret = Robolectric.buildActivity(Return_Goods_infoActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		ret.findViewById(R.id.rl_courier).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.courier)).setCurrentItem(1);
		// Wheel item 1 is the courier stored as shunfeng, which the form then shows by name.
		picker.findViewById(R.id.determine).performClick();
		((EditText) ret.findViewById(R.id.number)).setText("SF1001");
		ret.findViewById(R.id.iv_service).performClick();
		waitFor(ret::isFinishing);
		assertEquals("顺丰速运", ((EditText) ret.findViewById(R.id.editText)).getText().toString());
		assertEquals("shunfeng SF1001", str(r, "express_code") + " " + str(r, "express_sn"));
		RefundActivity after = Robolectric.buildActivity(RefundActivity.class).setup().get();
		waitFor(() -> !((XListView) after.findViewById(R.id.refund_list)).getAdapter().isEmpty());
		// A fresh list opened after filing the courier shows the state of waiting for the shop to
		// receive the goods.
		assertEquals("等待商家收货", state(after));
	}
}
