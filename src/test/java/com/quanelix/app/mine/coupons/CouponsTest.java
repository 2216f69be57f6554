/*
 * Checks that the coupon screen first loads user 1's usable coupons and that two other tabs
 * replace them with used and expired ones, each row read as money, limit, scene and dates.
 */
package com.quanelix.app.mine.coupons;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CouponsTest extends ServerCase {

	private ListView list;

	/** Clicks a tab (0: the first load) and waits for the list it loads; returns each row as "money|limit|scene|dates". */
	private String rows(CouponsActivity a, int tab) throws Exception {
		// The adapter before the click is kept because each tab load sets a new one; tab 0 instead
		// waits for the first adapter to appear.
		final ListAdapter old = list.getAdapter();
		if (tab != 0) {
			a.findViewById(tab).performClick();
		}
		waitFor(() -> list.getAdapter() != (tab == 0 ? null : old));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] {R.id.no_use_tv_money, R.id.no_use_money_limit, R.id.no_use_tv_limit, R.id.no_use_effe_time}) {
				// Fields are joined by | and each row ends with a newline after the dates field.
				sb.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.no_use_effe_time ? "\n" : "|");
			}
		}
		return sb.toString();
	}

	@Test
	public void usableUsedAndExpiredTabsListTheUsersCoupons() throws Exception {
		login(1);
		CouponsActivity a = Robolectric.buildActivity(CouponsActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.lv_coupons);
		assertEquals("10|满50可用|使用场景:全平台|2024.01.01-2099.12.31\n5|满30可用|使用场景:鲜果时光|2024.01.01-2099.12.31\n", rows(a, 0));
		assertEquals("8|满40可用|使用场景:老街面馆|2024.01.01-2099.12.31\n", rows(a, R.id.c_ll_use));
		assertEquals("20|满100可用|使用场景:书香文具|2023.01.01-2023.12.31\n", rows(a, R.id.c_ll_overdue));
	}
}
