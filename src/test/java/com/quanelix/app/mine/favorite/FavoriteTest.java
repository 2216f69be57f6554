/*
 * Tests user 1's collection screen, whose pager holds a goods list and a shops list: listing and
 * opening favourites, swipe removal, pull-to-refresh, load-more after a removal, and replies
 * arriving once the screen is gone. Each test clears both favourites tables and logs in user 1;
 * follow() inserts rows, and swipeRemove and pull feed synthetic touch sequences to a list. Lists
 * count a header at position 0 and a footer last, so helpers and waits work with count minus two
 * rows.
 */
package com.quanelix.app.mine.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FavoriteTest extends ServerCase {

	@Before
	public void noFavourites() {
		// Both tables are cleared for every user, not only user 1.
		server.store.table("favourite_goods").clear();
		server.store.table("favourite_shops").clear();
		login(1);
	}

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
		// Laying the list out gives its rows real positions for the touch events.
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
		// Goods 101 and 301 appear in the order followed, with prices shown to two decimals.
		waitFor(() -> shown(goods, R.id.gd_tv_name).equals("红富士苹果 中性笔"));
		assertEquals("￥ 12.50 ￥ 3.50", shown(goods, R.id.gd_tv_price));
		// Position 2 is the second goods row, 301, which opens its detail screen with good_id as a
		// string extra.
		goods.performItemClick(null, 2, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName() + " 301", open.getComponent().getClassName() + " " + open.getStringExtra("good_id"));
		swipeRemove(goods, 2);
		waitFor(() -> shown(goods, R.id.gd_tv_name).equals("红富士苹果"));
		// Swiping position 2 away leaves a single goods row for user 1 in the store.
		assertEquals(1, server.store.findAll("favourite_goods", "user_id", 1).size());

		a.findViewById(R.id.ct_bt_store).performClick();
		// The shops button moves the pager to its second page.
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

	private static CollectionActivity open(ActivityController<CollectionActivity> c) throws Exception {
		CollectionActivity a = c.setup().get();
		// A count above 2 means at least one row past header and footer, in each list.
		waitFor(() -> ((ListView) a.findViewById(R.id.gf_lv)).getAdapter().getCount() > 2 && ((ListView) a.findViewById(R.id.st_lv)).getAdapter().getCount() > 2);
		return a;
	}

	private static ActivityController<CollectionActivity> collection() {
		return Robolectric.buildActivity(CollectionActivity.class, new Intent().putExtra("mark", "goods"));
	}

	/** Pulls the list down past its header and lets go. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// y runs 100, 300, 500 at x 240, each event 50 ms after the one before.
		for (int[] ev : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, ev[0], 240, ev[1], 0));
		}
	}

	@Test
	public void pullToRefreshEmptiesTheListAtOnceAndReloadsIt() throws Exception {
		follow("favourite_goods", "goods_id", 101);
		follow("favourite_shops", "store_id", 2);
		CollectionActivity a = open(collection());
		ListView goods = (ListView) a.findViewById(R.id.gf_lv), shops = (ListView) a.findViewById(R.id.st_lv);
		synchronized (server.store) { // the stand-in holds the reloads
			pull(goods);
			pull(shops);
			// the lists count just their pull header and footer, as their adapters do
			assertEquals("2 2", goods.getCount() + " " + shops.getCount());
		}
		// Once the synchronized block ends, the reloads bring back each list's single row.
		waitFor(() -> shown(goods, R.id.gd_tv_name).equals("红富士苹果") && shown(shops, R.id.st_tv_name).equals("老街面馆"));
	}

	@Test
	public void afterARemovalLoadMoreAsksForPageTwo() throws Exception {
		// Twelve rows each, more than one load shows: load more brings the count to 14, twelve
		// rows plus header and footer.
		for (int i = 0; i < 12; i++) {
			follow("favourite_goods", "goods_id", 101);
			follow("favourite_shops", "store_id", 2);
		}
		CollectionActivity a = open(collection());
		for (final ListView list : new ListView[] {(ListView) a.findViewById(R.id.gf_lv), (ListView) a.findViewById(R.id.st_lv)}) {
			list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
			waitFor(() -> list.getAdapter().getCount() == 14);
			// After one removal 11 rows remain, but the reload counts 12, that is ten rows, so a
			// page holds ten here.
			swipeRemove(list, 1);
			waitFor(() -> list.getAdapter().getCount() > 2 && list.getAdapter().getCount() < 14);
			assertEquals(12, list.getAdapter().getCount());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the footer's loading ends
			list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
			waitFor(() -> list.getAdapter().getCount() != 12);
			// Load more must now ask for page two, holding the eleventh row, which gives 13.
			assertEquals(13, list.getAdapter().getCount());
		}
	}

	@Test
	public void repliesArrivingAfterTheScreenClosedAreDropped() throws Exception {
		follow("favourite_goods", "goods_id", 101);
		follow("favourite_shops", "store_id", 2);
		ActivityController<CollectionActivity> c = collection();
		CollectionActivity a = open(c);
		synchronized (server.store) { // the stand-in holds its answers until both screens are closed
			swipeRemove((ListView) a.findViewById(R.id.gf_lv), 1);
			swipeRemove((ListView) a.findViewById(R.id.st_lv), 1);
			c.pause().stop().destroy();
			// A second collection screen is opened and destroyed as well, so its first loads are
			// also pending when the block ends.
			collection().setup().pause().stop().destroy();
		}
		// The removals still reach the store after both screens are destroyed.
		waitFor(() -> server.store.table("favourite_goods").isEmpty() && server.store.table("favourite_shops").isEmpty());
		// One more second lets late replies reach the destroyed screens; the test passes only if
		// nothing fails meanwhile.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}
}
