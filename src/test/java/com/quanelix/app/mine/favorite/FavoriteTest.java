package com.quanelix.app.mine.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.shop.GoodsDetailActivity;
import com.quanelix.app.shop.ShopHomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FavoriteTest extends ServerCase {

	private static void follow(String table, String field, int id) {
		JsonObject row = new JsonObject();
		row.addProperty("user_id", 1);
		row.addProperty(field, id);
		server.store.table(table).add(row);
	}

	/** The rows' texts of one view, joined (list position 0 is the refresh header, the last the footer). */
	private static String shown(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			sb.append(i > 1 ? " " : "").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText());
		}
		return sb.toString();
	}

	/** Swipes a row open, taps its remove item and confirms. */
	private static void swipeRemove(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		ViewGroup row = (ViewGroup) list.getChildAt(position);
		float y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		for (int[] ev : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, ev[0], ev[1], y, 0));
		}
		((ViewGroup) row.getChildAt(1)).getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
	}

	@Test
	public void favouriteGoodsAndShopsListOpenAndAreRemovedBySwiping() throws Exception {
		follow("favourite_goods", "goods_id", 101);
		follow("favourite_goods", "goods_id", 301);
		follow("favourite_shops", "store_id", 2);
		follow("favourite_shops", "store_id", 3);
		login(1);
		CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class, new Intent().putExtra("mark", "goods")).setup().get();
		ListView goods = (ListView) a.findViewById(R.id.gf_lv);
		waitFor(() -> shown(goods, R.id.gd_tv_name).equals("红富士苹果 中性笔"));
		assertEquals("￥ 12.50 ￥ 3.50", shown(goods, R.id.gd_tv_price));
		goods.performItemClick(null, 2, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName() + " 301", open.getComponent().getClassName() + " " + open.getStringExtra("good_id"));
		swipeRemove(goods, 2);
		waitFor(() -> shown(goods, R.id.gd_tv_name).equals("红富士苹果"));
		assertEquals(1, server.store.findAll("favourite_goods", "user_id", 1).size());

		a.findViewById(R.id.ct_bt_store).performClick();
		assertEquals(1, a.mPager.getCurrentItem());
		ListView shops = (ListView) a.findViewById(R.id.st_lv);
		waitFor(() -> shown(shops, R.id.st_tv_name).equals("老街面馆 书香文具"));
		shops.performItemClick(null, 1, 0);
		open = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopHomePageActivity.class.getName() + " 2", open.getComponent().getClassName() + " " + open.getStringExtra("shop_id"));
		swipeRemove(shops, 1);
		waitFor(() -> shown(shops, R.id.st_tv_name).equals("书香文具"));
		assertEquals(1, server.store.findAll("favourite_shops", "user_id", 1).size());
	}
}
