/*
 * Covers the through-train store list and its row adapter. The list activity is opened with a
 * keyword and an "in" extra, and it loads stores into a list that counts two extra rows for its
 * header and footer. The first load shows ten stores, and clicking the footer hint loads the rest.
 * Clicking a row opens that store's shop home page. Further tests check that a failed refresh
 * keeps the rows already shown, that opening offline leaves no loading dialog, and how the adapter
 * formats distances and resets recycled rows.
 */
package com.quanelix.app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.shop.ShopHomePageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ThroughTrainTest extends ServerCase {

	@Test
	public void throughTrainStoresPageAndOpenShop() throws Exception {
		// Adds ten copies of the first seeded shop, with store ids 100 to 109 and names 直通车店0 to
		// 直通车店9, so there are more stores than the first load shows.
		List<JsonObject> shops = server.store.table("shops");
		for (int i = 0; i < 10; i++) {
			// deepCopy lets each copy take its own id and name without changing the seeded shop it
			// was copied from.
			JsonObject shop = shops.get(0).deepCopy();
			shop.addProperty("store_id", 100 + i);
			shop.addProperty("store_name", "直通车店" + i);
			shops.add(shop);
		}
		Intent intent = new Intent().putExtra("keyword", "直通车").putExtra("in", "more");
		Activity activity = Robolectric.buildActivity(ThroughTrainActivity.class, intent).setup().get();
		assertEquals("直通车", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.ss_lv_store);
		// rows are counted without the list's header and footer
		waitFor(() -> list.getCount() - 2 == 10);
		assertEquals("鲜果时光", name(list, 1));
		assertEquals("书香文具", name(list, 2));
		// After the footer click the list holds 12 stores, and 直通车店9 sits at position 12, so the
		// ten copies follow the seeded shops in table order.
		activity.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		waitFor(() -> list.getCount() - 2 == 12);
		assertEquals("直通车店9", name(list, 12));

		// Position 2 is the second store, 书香文具, whose shop id is "3".
		list.performItemClick(null, 2, 0);
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopHomePageActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("3", shop.getStringExtra("shop_id"));
	}

	@Test
	public void failedRefreshKeepsTheStoresShown() throws Exception {
		Intent intent = new Intent().putExtra("keyword", "直通车").putExtra("in", "more");
		Activity activity = Robolectric.buildActivity(ThroughTrainActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.ss_lv_store);
		waitFor(() -> list.getCount() > 2);
		// The count taken here includes the header and footer rows.
		int shown = list.getCount();
		refreshWhileShopsFail(list);
		// getAdapter on a list with a header and footer returns the wrapping adapter, so its count
		// also includes those two rows and must match the list count.
		assertEquals(shown, list.getAdapter().getCount());
		assertEquals(shown, list.getCount());
		assertEquals("鲜果时光", name(list, 1));
	}

	@Test
	public void openedWithoutNetworkDropsTheLoadingDialog() {
		offline();
		Robolectric.buildActivity(ThroughTrainActivity.class, new Intent().putExtra("keyword", "直通车").putExtra("in", "more")).setup();
		assertFalse(loading());
	}

	/**
	 * Builds a fresh row view through the list's adapter and reads its store name. With a header
	 * present, position 1 is the first store.
	 */
	private static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_store_name)).getText().toString();
	}

	@Test
	public void distanceShowsMetresUnderOneKmAndHidesUnknown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<StoreBean> stores = new ArrayList<StoreBean>();
		// Each bean gets only a distance in km and an empty tag list.
		for (String d : Arrays.asList("0.4567", "2.345", "1.0", "-1")) {
			StoreBean bean = new StoreBean();
			bean.setStore_distance(d);
			bean.setStore_tag(new ArrayList<String>());
			stores.add(bean);
		}
		ThroughTrainAdapter adapter = new ThroughTrainAdapter(activity, stores, "附近");
		// These are the expected texts for each row. 0.4567 km rounds to "457m" and 2.345 km shows
		// as "2.3km". "1.0" is shown as given. "-1" becomes "-1000m" and is hidden as INVISIBLE,
		// while the other three stay VISIBLE.
		String[] shown = {"457m", "2.3km", "1.0", "-1000m"};
		for (int i = 0; i < shown.length; i++) {
			TextView distance = (TextView) adapter.getView(i, null, null).findViewById(R.id.tv_store_distance);
			assertEquals(shown[i], distance.getText().toString());
			assertEquals(i == 3 ? View.INVISIBLE : View.VISIBLE, distance.getVisibility());
		}
	}

	@Test
	public void recycledRowDropsTheBadgeAndShowsTheDistanceAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<StoreBean> stores = new ArrayList<StoreBean>();
		// Row 0 is user type 1 with the unknown distance "-1", and row 1 is user type 0 at 0.5 km.
		for (int type = 1; type >= 0; type--) {
			StoreBean bean = new StoreBean();
			bean.setUser_type(type);
			bean.setStore_distance(type == 1 ? "-1" : "0.5");
			bean.setStore_tag(new ArrayList<String>());
			stores.add(bean);
		}
		ThroughTrainAdapter adapter = new ThroughTrainAdapter(activity, stores, "附近");
		// Row 0's view is passed back as the convertView for row 1. The badge set for type 1 must
		// therefore be cleared, and the distance hidden for "-1" must be shown again.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertNull(((ImageView) row.findViewById(R.id.user_type)).getDrawable());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_store_distance).getVisibility());
	}
}
