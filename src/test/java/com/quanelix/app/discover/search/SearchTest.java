/*
 * Tests the search flow. The search screen keeps typed keywords in the "search_history"
 * preferences and opens store or goods results depending on a static search mode picked from a
 * popup. Store results count a header and footer row, open a shop on row click and keep their rows
 * when a refresh fails. Goods results can switch between a list and a grid. History is stored
 * newest first as comma-terminated entries, repeats move to the front, and the list shows at most
 * five.
 */
package com.quanelix.app.discover.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.discover.search.goods.Search_goodsActivity;
import com.quanelix.app.discover.search.shops.Search_StoreActivity;
import com.quanelix.app.discover.search.shops.Search_StoreAdapter;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.shop.ShopHomePageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends ServerCase {

	/**
	 * searchMode is static and outlives each activity, so a goods search in one test would leak
	 * into the next. Setting it back to 1 after every test keeps the store mode as the starting
	 * point.
	 */
	@After
	public void storeMode() {
		SearchActivity.searchMode = 1;
	}

	/**
	 * Types the keyword, presses search and returns the intent for the results screen that the
	 * press started.
	 */
	private static Intent search(SearchActivity activity, String keyword) {
		((EditText) activity.findViewById(R.id.sc_et_search)).setText(keyword);
		activity.findViewById(R.id.sc_bt_search).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Builds a fresh row view for the position and reads one TextView from it; in lists with a
	 * header, position 0 is that header.
	 */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void keywordSearchFindsStoresOpensShopAndGoodsShowAsListOrGrid() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		Intent intent = search(activity, "水果");
		assertEquals(Search_StoreActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("水果", intent.getStringExtra("keyword"));
		ListView history = (ListView) activity.findViewById(R.id.lv_search);
		assertEquals(View.VISIBLE, history.getVisibility());
		// Row 0 of the history is the keyword just searched.
		assertEquals("水果", rowText(history, 0, R.id.tv_search));

		// store results: the store selling fruit; a row opens its shop page
		Activity stores = Robolectric.buildActivity(Search_StoreActivity.class, intent).setup().get();
		ListView list = (ListView) stores.findViewById(R.id.ss_lv_store);
		waitFor(() -> list.getCount() - 2 == 1); // the list's header and footer rows
		assertEquals("鲜果时光", rowText(list, 1, R.id.tv_store_name));
		// Position 1 is the first store below the header, 鲜果时光, with shop id "1".
		list.performItemClick(null, 1, 0);
		Intent shop = shadowOf(stores).getNextStartedActivity();
		assertEquals(ShopHomePageActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("shop_id"));

		// the popup offers goods; a goods search lists the stores whose goods match
		activity.findViewById(R.id.ll).performClick();
		// The popup's content is a ListView. Item 1 is the goods choice, and picking it changes
		// the label to 商品 and switches the mode used by the next search.
		ListView choices = (ListView) shadowOf((android.app.Application) context()).getLatestPopupWindow().getContentView();
		choices.performItemClick(null, 1, 1);
		assertEquals("商品", ((TextView) activity.findViewById(R.id.derect_client_choice_state_text)).getText().toString());
		intent = search(activity, "笔记本");
		assertEquals(Search_goodsActivity.class.getName(), intent.getComponent().getClassName());
		Activity goods = Robolectric.buildActivity(Search_goodsActivity.class, intent).setup().get();
		ListView goodsList = (ListView) goods.findViewById(R.id.sg_lv);
		// The goods list has no header rows, so a count of 1 means one result at position 0.
		waitFor(() -> goodsList.getAdapter().getCount() == 1);
		assertEquals("书香文具", rowText(goodsList, 0, R.id.tv_goods_name));
		goods.findViewById(R.id.sg_ll_switch).performClick();
		android.widget.GridView grid = (android.widget.GridView) goods.findViewById(R.id.sg_gl);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, goodsList.getVisibility());
		View cell = grid.getAdapter().getView(0, null, grid);
		// In the grid cell, the tv_goods_price view holds the store's address.
		assertEquals("上海市静安区南京西路300号", ((TextView) cell.findViewById(R.id.tv_goods_price)).getText().toString());

		// clearing the history hides it
		activity.findViewById(R.id.sc_bt_clear).performClick();
		// Clearing hides the list, empties its adapter and leaves an empty string in the
		// preference.
		assertEquals(View.GONE, history.getVisibility());
		assertEquals(0, history.getAdapter().getCount());
		assertEquals("", context().getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("search_history", ""));
	}

	@Test
	public void eachSearchShowsInTheHistoryList() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(activity, "水果");
		// Two different keywords give two history rows.
		search(activity, "文具");
		assertEquals(2, ((ListView) activity.findViewById(R.id.lv_search)).getCount());
	}

	@Test
	public void goodsGridShownBeforeTheResultsShowsThem() throws Exception {
		Intent intent = new Intent().putExtra("keyword", "笔记本");
		Activity goods = Robolectric.buildActivity(Search_goodsActivity.class, intent).setup().get();
		// The view is switched to the grid before the results arrive. The grid must still show the
		// single result once the list has it.
		goods.findViewById(R.id.sg_ll_switch).performClick();
		ListView list = (ListView) goods.findViewById(R.id.sg_lv);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, ((GridView) goods.findViewById(R.id.sg_gl)).getCount());
	}

	@Test
	public void failedRefreshKeepsTheStoresShown() throws Exception {
		Intent intent = new Intent().putExtra("keyword", "水果").putExtra("in", "search");
		Activity stores = Robolectric.buildActivity(Search_StoreActivity.class, intent).setup().get();
		ListView list = (ListView) stores.findViewById(R.id.ss_lv_store);
		waitFor(() -> list.getCount() - 2 == 1);
		refreshWhileShopsFail(list);
		// The count of 3 is the one store plus the header and footer, unchanged after the failed
		// refresh.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(3, list.getCount());
		assertEquals("鲜果时光", rowText(list, 1, R.id.tv_store_name));
	}

	@Test
	public void storesOpenedWithoutNetworkDropTheLoadingDialog() {
		offline();
		Robolectric.buildActivity(Search_StoreActivity.class, new Intent().putExtra("keyword", "水果").putExtra("in", "search")).setup();
		assertFalse(loading());
	}

	@Test
	public void recycledStoreRowShowsItsOwnStore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<StoreBean> stores = new ArrayList<StoreBean>();
		for (int i = 0; i < 2; i++) {
			StoreBean bean = new StoreBean();
			bean.setStore_name("店" + i);
			bean.setStore_address("地址" + i);
			// Row 0 is user type 1, not through-train, at the unknown distance "-1"; row 1 is user
			// type 0, through-train, at 0.5 km.
			bean.setUser_type(1 - i);
			bean.setIs_ztc(i);
			bean.setStore_distance(i == 0 ? "-1" : "0.5");
			bean.setStore_tag(new ArrayList<String>());
			stores.add(bean);
		}
		Search_StoreAdapter adapter = new Search_StoreAdapter(activity, stores, "附近");
		// Row 0's view is reused for row 1, so the name, address, distance text and visibility,
		// and badge must all come from row 1; for example, 0.5 km shows as "500m".
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("店1", ((TextView) row.findViewById(R.id.tv_store_name)).getText().toString());
		assertEquals("地址1", ((TextView) row.findViewById(R.id.tv_store_adress)).getText().toString());
		assertEquals("500m", ((TextView) row.findViewById(R.id.tv_store_distance)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_store_distance).getVisibility());
		assertNull(((ImageView) row.findViewById(R.id.user_type)).getDrawable());
	}

	@Test
	public void historyKeepsNewestFirstMovesRepeatsToFrontAndShowsFive() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// After searching a to f, the history is f,e,d,c,b,a. Searching c again moves it to the
		// front, giving c,f,e,d,b,a. All six are stored, but only the first five show, so row 4 is
		// "b" and "a" is hidden.
		for (String k : new String[] {"a", "b", "c", "d", "e", "f", "c"}) {
			search(activity, k);
		}
		assertEquals("c,f,e,d,b,a,", context().getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("search_history", ""));
		ListView history = (ListView) activity.findViewById(R.id.lv_search);
		assertEquals(5, history.getAdapter().getCount());
		assertEquals("c", rowText(history, 0, R.id.tv_search));
		assertEquals("b", rowText(history, 4, R.id.tv_search));

		// a new screen reads the same history back; an empty keyword is not kept
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// A new screen reads the stored history when it is created. A keyword of only a space adds
		// nothing, so five rows still show and "c" stays first.
		search(again, " ");
		ListView shown = (ListView) again.findViewById(R.id.lv_search);
		assertEquals(5, shown.getAdapter().getCount());
		assertEquals("c", rowText(shown, 0, R.id.tv_search));
		assertTrue(context().getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("search_history", "").startsWith("c,"));
	}
}
