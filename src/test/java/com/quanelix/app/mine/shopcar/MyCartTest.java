/*
 * Tests the cart screen MyCart against the server's cart rows for user 1; the table is emptied and
 * the user logged in before each test. addToCart adds goods through ApiClient.AddGoodCart and
 * polls the row for the goods' goods_rela until the quantity has risen. Rows are read through the
 * outer shop ListView and each shop's nested good_list. settle runs 100 ms of main-looper time
 * after clicks so totals and views are redrawn before they are read.
 */
package com.quanelix.app.mine.shopcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.net.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class MyCartTest extends ServerCase {

	private MyCart cart;

	@Before
	public void emptyCart() {
		// Clearing before login keeps quantities from earlier tests out of the before count that
		// addToCart reads.
		server.store.table("cart").clear();
		login(1);
	}

	/** Puts a goods in user 1's cart through the stand-in's add_cart_info, as the goods page does. */
	public static void addToCart(int goodsId, int quantity) throws Exception {
		// Cart rows are matched by goods_rela; the checks below use 1011 for goods 101, 1021 for
		// 102 and 2011 for 201.
		final String rela = server.store.find("goods", "goods_id", goodsId).get("goods_rela").getAsString();
		final int before = quantityOnServer(rela);
		CartAttribute ca = new CartAttribute();
		ca.setUser_id(1);
		ca.setGoods_id(goodsId);
		ca.setQuantity(quantity);
		ApiClient.AddGoodCart(context(), ca, new Handler(Looper.getMainLooper()), "", "");
		// The add is asynchronous. Waiting for the quantity to rise by exactly quantity covers
		// both a new row and an existing one that grows.
		waitFor(() -> quantityOnServer(rela) == before + quantity);
	}

	static int quantityOnServer(String goodsRela) {
		JsonObject row = null;
		for (JsonObject r : server.store.findAll("cart", "user_id", 1)) {
			// Keeps the last matching row; the result is 0 when user 1 has no row for this
			// goods_rela.
			row = r.get("goods_rela").getAsString().equals(goodsRela) ? r : row;
		}
		return row == null ? 0 : row.get("quantity").getAsInt();
	}

	private void open() throws Exception {
		cart = Robolectric.buildActivity(MyCart.class).setup().get();
		final ListView lv = (ListView) cart.findViewById(R.id.cart_item);
		// The wait ends when either shop rows or the empty view appear.
		waitFor(() -> lv.getAdapter().getCount() > 0 || cart.findViewById(R.id.no_cart).getVisibility() == View.VISIBLE);
		settle();
	}

	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The row of the goods-th goods of the shop-th shop. */
	private View goods(int shop, int goods) {
		// getChildAt reads child views that are laid out, so shop and goods are positions among
		// the attached rows.
		ViewGroup list = (ViewGroup) ((ListView) cart.findViewById(R.id.cart_item)).getChildAt(shop).findViewById(R.id.good_list);
		return list.getChildAt(goods);
	}

	private String text(int id) {
		return ((TextView) cart.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		cart.findViewById(id).performClick();
		settle();
	}

	@Test
	public void cartTicksChangesQuantitiesAndDeletes() throws Exception {
		addToCart(101, 2);
		addToCart(102, 1);
		addToCart(201, 1);
		open();
		ListView lv = (ListView) cart.findViewById(R.id.cart_item);
		// Three goods fall into two shops: 101 and 102 under the first shop, 201 under the second.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("鲜果时光", ((TextView) lv.getChildAt(0).findViewById(R.id.shop_name)).getText().toString());
		assertEquals("进口香蕉", ((TextView) goods(0, 1).findViewById(R.id.goods_name)).getText().toString());
		assertEquals("¥12.50", ((TextView) goods(0, 0).findViewById(R.id.good_price)).getText().toString());

		// tick one goods, then a shop, then all
		goods(0, 0).findViewById(R.id.l_one_check).performClick();
		settle();
		// Goods 101, quantity 2 at 12.50, gives 2 items and 25.00.
		assertEquals("共2件商品", text(R.id.num_count));
		assertEquals("合计：25.00", text(R.id.tv_price_all));
		lv.getChildAt(1).findViewById(R.id.l_cb_goods).performClick();
		settle();
		assertEquals("共3件商品", text(R.id.num_count));
		// Ticking the second shop adds its single goods: 3 items and 47.00, so that line costs
		// 22.00.
		assertEquals("合计：47.00", text(R.id.tv_price_all));
		click(R.id.all_check);
		assertEquals("共4件商品", text(R.id.num_count));
		// All four items come to 55.00, which leaves 8.00 for the single banana.
		assertEquals("合计：55.00", text(R.id.tv_price_all));

		// + and − change the quantity on the stand-in
		goods(0, 1).findViewById(R.id.btn_num_add).performClick();
		waitFor(() -> quantityOnServer("1021") == 2);
		goods(0, 0).findViewById(R.id.btn_num_des).performClick();
		waitFor(() -> quantityOnServer("1011") == 1);
		settle();
		// The banana goes to 2 (+8.00) and goods 101 drops to 1 (−12.50): 55.00 + 8.00 − 12.50 =
		// 50.50.
		assertEquals("合计：50.50", text(R.id.tv_price_all));

		// edit mode: tick the noodles and delete them
		click(R.id.compile);
		// In edit mode the second shop's goods is ticked; confirming the alert removes its 2011
		// row and leaves one shop.
		goods(1, 0).findViewById(R.id.l_one_check).performClick();
		settle();
		click(R.id.delete);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertNull(server.store.find("cart", "goods_rela", "2011"));

		// delete all: the empty view shows
		click(R.id.delete_check_all);
		// Select-all then delete empties the server table; the list is hidden and no_cart is
		// shown.
		click(R.id.delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> cart.findViewById(R.id.no_cart).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lv.getVisibility());
		assertEquals(0, server.store.table("cart").size());
	}

	@Test
	public void quantityStaysWithinOneTo999() throws Exception {
		addToCart(101, 1);
		addToCart(102, 999);
		open();
		// Minus at 1 and plus at 999 change nothing: both counts stay, and the server still holds
		// 1 for goods 101.
		goods(0, 0).findViewById(R.id.btn_num_des).performClick();
		goods(0, 1).findViewById(R.id.btn_num_add).performClick();
		settle();
		assertEquals("1", ((TextView) goods(0, 0).findViewById(R.id.tv_num_buy)).getText().toString());
		assertEquals("999", ((TextView) goods(0, 1).findViewById(R.id.tv_num_buy)).getText().toString());
		assertEquals(1, quantityOnServer("1011"));
	}

	@Test
	public void aRecycledRowsPlusChangesTheGoodsItShows() throws Exception {
		addToCart(101, 1);
		addToCart(102, 1);
		open();
		ListView inner = (ListView) ((ListView) cart.findViewById(R.id.cart_item)).getChildAt(0).findViewById(R.id.good_list);
		// The first goods' row is passed as convertView for position 1. Its plus must then act on
		// goods 102, which makes the total 3 with 102 at 2.
		View row = inner.getAdapter().getView(1, goods(0, 0), inner);
		row.findViewById(R.id.btn_num_add).performClick();
		waitFor(() -> quantityOnServer("1011") + quantityOnServer("1021") == 3);
		assertEquals(2, quantityOnServer("1021"));
	}
}
