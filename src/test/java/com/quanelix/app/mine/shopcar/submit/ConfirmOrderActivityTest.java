/*
 * Drives the order confirmation screen end to end under Robolectric against the in-process server
 * that ServerCase provides. Each test fills the cart, checks out from MyCart and works the
 * confirmation list's rows and the screens they start. It then asserts on the totals shown and on
 * the rows the server stored. seed runs before every test: it empties the cart and address tables,
 * adds two addresses for user 1 with the first as default, and logs in as user 1. Child screens
 * are built from the intents the confirmation screen queued, and their results are passed back by
 * hand with receiveResult.
 */
package com.quanelix.app.mine.shopcar.submit;

import static com.quanelix.app.mine.shopcar.MyCartTest.addToCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.cashier.CheckstandActivity;
import com.quanelix.app.mine.shopcar.CartList;
import com.quanelix.app.mine.shopcar.MyCart;
import com.quanelix.app.view.CustomDialogdelete;
import com.quanelix.app.view.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

/**
 * A 2000dp tall screen lets the ListView lay out every shop row at once, so getChildAt in shop can
 * reach all of them.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class ConfirmOrderActivityTest extends ServerCase {

	/**
	 * The confirmation activity built by the most recent checkOut; shop and the assertions read
	 * its views.
	 */
	private ConfirmOrderActivity confirm;

	@Before
	public void seed() {
		// Both tables are emptied so rows from an earlier test cannot leak into cart totals or the
		// address list.
		server.store.table("cart").clear();
		server.store.table("addresses").clear();
		// The first address is the default (1) and the second is not (0); checkOut waits for the
		// default consignee to appear.
		address(1, "张三", 1);
		address(2, "李四", 0);
		login(1);
	}

	/**
	 * Adds an address row for user 1. The id is appended to the phone and the street, so address 1
	 * reads 上海上海市黄浦区人民路1号 once the province, city and district names are prepended.
	 */
	private static void address(int id, String name, int isDefault) {
		JsonObject a = new JsonObject();
		a.addProperty("addr_id", id);
		a.addProperty("user_id", 1);
		a.addProperty("consignee", name);
		a.addProperty("phone_mob", "1390000000" + id);
		a.addProperty("province", 310000);
		a.addProperty("city", 310100);
		a.addProperty("district", 310101);
		a.addProperty("province_name", "上海");
		a.addProperty("city_name", "上海市");
		a.addProperty("district_name", "黄浦区");
		a.addProperty("address", "人民路" + id + "号");
		a.addProperty("default_id", isDefault);
		server.store.table("addresses").add(a);
	}

	/** Ticks the whole cart in MyCart, checks out and waits until the order screen has the address. */
	private void checkOut() throws Exception {
		checkOut("张三");
	}

	/**
	 * A null consignee means no address is expected, so the wait looks for the CustomDialogdelete
	 * dialog instead of a name.
	 */
	private void checkOut(final String consignee) throws Exception {
		final MyCart cart = Robolectric.buildActivity(MyCart.class).setup().get();
		// The cart loads asynchronously, and tapping all_check on an empty list would select
		// nothing.
		waitFor(() -> ((ListView) cart.findViewById(R.id.cart_item)).getAdapter().getCount() > 0);
		cart.findViewById(R.id.all_check).performClick();
		cart.findViewById(R.id.btn_order).performClick();
		// Nothing is launched by Robolectric here, so the queued intent is taken and
		// ConfirmOrderActivity is built from it by hand.
		Intent intent = shadowOf(cart).getNextStartedActivity();
		confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
		waitFor(() -> consignee == null ? ShadowDialog.getLatestDialog() instanceof CustomDialogdelete
				: text(confirm, R.id.confirm_order_address_name).equals(consignee));
		// Lets posted UI work run so later reads see rows that are fully bound.
		settle();
	}

	private static void settle() {
		// Advances the main looper by 100 ms, which also runs callbacks posted with a short delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The row of the i-th shop (the address block is row 0). */
	private View shop(int i) {
		// Child 0 is the address header, so shop i is child i + 1.
		return ((ListView) confirm.findViewById(R.id.activity_confirm_order_list)).getChildAt(i + 1);
	}

	private void click(View v) {
		v.performClick();
		settle();
	}

	/** Opens the shop's coupon wheel, turns it to the item and confirms. */
	private void chooseCoupon(int shop, int item) {
		// Tapping the shop title opens the coupon dialog; setCurrentItem turns the wheel without a
		// scroll gesture, and determine applies the choice.
		click(shop(shop).findViewById(R.id.confirm_order_shop_item_title));
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.province)).setCurrentItem(item);
		click(d.findViewById(R.id.determine));
	}

	@Test
	public void checkoutWithAddressCouponPickupInvoiceAndNoteCreatesTheOrder() throws Exception {
		// The first two goods belong to the fruit shop at shop(0) and the third to the noodle shop
		// at shop(1).
		addToCart(101, 2);
		addToCart(102, 1);
		addToCart(201, 1);
		checkOut();
		assertEquals("上海上海市黄浦区人民路1号", text(confirm, R.id.confirm_order_address_detail));
		assertEquals("红富士苹果", ((TextView) shop(0).findViewById(R.id.order_goods_list_item_name)).getText().toString());
		assertEquals("¥55.0元", text(confirm, R.id.confirm_order_goods_amount));
		// Shipping is the sum over both shops while both deliver.
		assertEquals("+ ¥8.0元", text(confirm, R.id.confirm_order_transport_amount));
		// the noodle shop's only unused coupon needs 50: it is dropped and the coupon line hidden
		assertEquals(View.GONE, shop(1).findViewById(R.id.confirm_order_shop_item_coupons).getVisibility());

		// another address
		click(confirm.findViewById(R.id.confirm_order_address_ll));
		// The address row queues ChooseAddsActivity, which is then built from that intent.
		Intent started = shadowOf(confirm).getNextStartedActivity();
		ChooseAddsActivity choose = Robolectric.buildActivity(ChooseAddsActivity.class, started).setup().get();
		final ListView adds = (ListView) choose.findViewById(R.id.ca_lv);
		waitFor(() -> adds.getAdapter() != null && adds.getAdapter().getCount() == 2);
		// Position 1 is the second, non-default address.
		adds.performItemClick(null, 1, 1);
		// The picker's result code and intent are delivered to the confirmation screen by hand.
		shadowOf(confirm).receiveResult(started, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("李四", text(confirm, R.id.confirm_order_address_name));

		// the fruit shop's own coupon, then pickup with a date and the shop's point
		chooseCoupon(0, 1);
		// The fruit shop's coupon at wheel item 1 takes 5.0 off.
		assertEquals("- ¥5.0元", text(confirm, R.id.confirm_order_promote_amount));
		click(shop(0).findViewById(R.id.derect_client_choice_state_layout));
		// The delivery-way chooser is a PopupWindow whose content view is the list; item 0 is
		// pickup, as the next assertion shows.
		ListView ways = (ListView) shadowOf((android.app.Application) context()).getLatestPopupWindow().getContentView();
		ways.performItemClick(null, 0, 0);
		settle();
		assertEquals("上门自提", ((TextView) shop(0).findViewById(R.id.derect_client_choice_state_text)).getText().toString());
		// Pickup removes the fruit shop's share of shipping, so the total falls from 8.0 to 3.0.
		assertEquals("+ ¥3.0元", text(confirm, R.id.confirm_order_transport_amount));
		click(shop(0).findViewById(R.id.rl_mytake_time));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.finish_yes));
		// Compared against the app's own formatter for today's date, so the check holds on any day
		// it runs.
		String today = ConfirmOrderShopAdapter.getDateWithWeek(new Date());
		assertEquals(today, ((TextView) shop(0).findViewById(R.id.my_time)).getText().toString());
		click(shop(0).findViewById(R.id.rl_address));
		MytakePointActivity point = Robolectric.buildActivity(MytakePointActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
		assertEquals("上海市黄浦区南京东路100号", text(point, R.id.take_point_address));
		click(point.findViewById(R.id.take_point));
		// Only the pickup point's result code is checked; that result is not passed back to the
		// confirmation screen.
		assertEquals(Activity.RESULT_OK, shadowOf(point).getResultCode());

		// an invoice title and a note
		click(shop(0).findViewById(R.id.invoice_information));
		started = shadowOf(confirm).getNextStartedActivity();
		InvoiceMessage invoice = Robolectric.buildActivity(InvoiceMessage.class, started).setup().get();
		// The second invoice option is chosen before the title is typed.
		click(invoice.findViewById(R.id.invoice_text2));
		((EditText) invoice.findViewById(R.id.et_invoice)).setText("上海某某有限公司");
		click(invoice.findViewById(R.id.tc_confirm));
		shadowOf(confirm).receiveResult(started, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
		settle();
		assertEquals("上海某某有限公司", ((TextView) shop(0).findViewById(R.id.person)).getText().toString());
		click(shop(0).findViewById(R.id.toggle_mes));
		((EditText) shop(0).findViewById(R.id.edit_text)).setText("请尽快发货");
		// 55.0 of goods plus 3.0 shipping minus the 5.0 coupon gives 53.0.
		assertEquals("¥53.0元", text(confirm, R.id.confirm_order_pay_amount));

		// submit: an unpaid order on the stand-in, and the cashier opens for it
		click(confirm.findViewById(R.id.confirm_order_submit));
		// Submitting finishes the screen; the cashier intent is read from the queue afterwards.
		waitFor(() -> confirm.isFinishing());
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(CheckstandActivity.class.getName(), pay.getComponent().getClassName());
		// The cashier receives an OrderPay carrying the amount, the first goods name with 等 added,
		// and the order id used for the lookup below.
		OrderPay orderPay = (OrderPay) pay.getSerializableExtra("order_pay");
		assertEquals(53.0, orderPay.getMoney(), 0);
		assertEquals("红富士苹果等", orderPay.getGoodsName());
		JsonObject order = server.store.find("orders", "order_all_id", orderPay.getOrderId());
		assertEquals("11", order.get("status").getAsString());
		// The server keeps order_amount as a two-decimal string.
		assertEquals("53.00", order.get("order_amount").getAsString());
		assertEquals("李四", order.getAsJsonObject("order_extm").get("consignee").getAsString());
		JsonObject fruit = order.getAsJsonArray("order_info").get(0).getAsJsonObject();
		assertEquals(today, fruit.get("get_time").getAsString());
		assertEquals("上海某某有限公司", fruit.get("invoice").getAsString());
		assertEquals("请尽快发货", fruit.get("note").getAsString());
		// bonus_id records which coupon the fruit shop's wheel item 1 was.
		assertEquals("2", fruit.get("bonus_id").getAsString());
		// Submitting empties user 1's cart.
		assertEquals(0, server.store.findAll("cart", "user_id", 1).size());
	}

	@Test
	public void platformCouponServesOneShopAndShippingIsFreeFromTheThreshold() throws Exception {
		addToCart(101, 4);
		addToCart(302, 4);
		checkOut();
		// fruit 50.00 reaches its free-shipping 49; stationery 60.00 is below 99 and pays 8
		assertEquals("¥110.0元", text(confirm, R.id.confirm_order_goods_amount));
		// Only the stationery shop pays shipping, so the 8.0 comes from that shop alone.
		assertEquals("+ ¥8.0元", text(confirm, R.id.confirm_order_transport_amount));
		// Wheel item 1 for the fruit shop is the platform coupon; the shop's 50.00 meets its 50
		// threshold.
		chooseCoupon(0, 1);
		assertEquals("满50.0立10.0元", ((TextView) shop(0).findViewById(R.id.confirm_order_shop_item_coupons)).getText().toString());
		// the same platform coupon for the stationery shop is refused
		chooseCoupon(1, 1);
		assertEquals("同一张优惠券不能在多个商家使用", ShadowToast.getTextOfLatestToast());
		// The coupon dialog stays open after the refusal, so another coupon can be chosen.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("- ¥10.0元", text(confirm, R.id.confirm_order_promote_amount));
		// 110.0 of goods plus 8.0 shipping minus the single 10.0 coupon gives 108.0.
		assertEquals("¥108.0元", text(confirm, R.id.confirm_order_pay_amount));
	}

	@Test
	public void withoutAnAddressTheDialogOffersToAddOne() throws Exception {
		// Removes the addresses seed just added, so the confirmation screen finds none.
		server.store.table("addresses").clear();
		addToCart(102, 1);
		checkOut(null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("是否要创建收货地址", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
		// Confirming the dialog opens the address screen so the user can create an address.
		click(d.findViewById(R.id.dialog_positive));
		assertEquals(ChooseAddsActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notesStayWithTheirShopThroughRebindsAndRecycledRows() throws Exception {
		addToCart(101, 2);
		addToCart(102, 1);
		addToCart(201, 1);
		checkOut();
		ListView lv = (ListView) confirm.findViewById(R.id.activity_confirm_order_list);
		// Adapter item 2 is the noodle shop's entry (item 0 is the address header); it is kept so
		// the note can be read from the model.
		CartList.ObjEntity noodles = (CartList.ObjEntity) lv.getAdapter().getItem(2);
		click(shop(1).findViewById(R.id.toggle_mes));
		EditText box = (EditText) shop(1).findViewById(R.id.edit_text);
		// An ACTION_UP touch reaches the box first, as a real tap would, before the text is set.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		box.setText("不要辣");
		// the noodle shop's note stays when the fruit shop's note is turned on and off
		click(shop(0).findViewById(R.id.toggle_mes));
		click(shop(0).findViewById(R.id.toggle_mes));
		assertEquals("不要辣", ((EditText) shop(1).findViewById(R.id.edit_text)).getText().toString());
		// the noodle shop's row recycled for the fruit shop: its coupons can be chosen, the note stays
		View row = lv.getAdapter().getView(1, shop(1), lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.confirm_order_shop_item_coupons).getVisibility());
		assertTrue(row.findViewById(R.id.confirm_order_shop_item_title).isEnabled());
		// The note lives on the noodle shop's model entry, not only in the recycled view.
		assertEquals("不要辣", noodles.getShopMessage());
	}
}
