/*
 * Exercises the address list, new-address and edit-address screens for user 66 against the
 * addresses table: adding, editing, swipe-deleting, field checks, cascading province/city/district
 * wheels, the default mark and saving offline. Before each test user 66's rows are removed and
 * that user logged in. Helpers open the next started screen, turn the area dialog's wheels, render
 * list rows as text and add a whole address. List screens reload through pause and resume, and
 * tests wait on mMessageList or the store rows.
 */
package com.quanelix.app.mine.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.view.wheel.WheelView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends ServerCase {

	/**
	 * Checks the started intent names the expected class before building it, so wrong navigation
	 * fails on this assertion; getNextStartedActivity also takes the intent off the queue.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Before
	public void noAddresses() {
		synchronized (server.store) {
			// Only user 66's rows go, so addresses of other users in the store stay.
			server.store.table("addresses").removeIf(r -> r.get("user_id").getAsInt() == 66);
		}
		login(66);
	}

	/** Opens the area picker from the row and turns the wheels to the given indexes (-1: leave it). */
	private static Dialog wheels(Activity a, int row, int... items) {
		a.findViewById(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		int[] ids = {R.id.province, R.id.city, R.id.area};
		// items[i] turns the i-th of these wheels, so wheels(n, row, 2) sets only the province to
		// index 2 and leaves city and area as opened; the dialog comes back unconfirmed for the
		// caller to press determine or cancle.
		for (int i = 0; i < items.length; i++) {
			if (items[i] >= 0) {
				((WheelView) d.findViewById(ids[i])).setCurrentItem(items[i]);
			}
		}
		return d;
	}

	private static List<JsonObject> rows(int user) {
		return server.store.findAll("addresses", "user_id", user);
	}

	/** The shown rows as "name phone [默认] address" (list position 0 is the refresh header). */
	private static String shown(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Positions run from 1 to count - 2, skipping the last position as well as the header;
		// with count 3 only position 1 is read, each row built fresh with no view to recycle.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			boolean dflt = row.findViewById(R.id.ad_tv_default).getVisibility() == View.VISIBLE;
			sb.append(text(row.findViewById(R.id.ad_tv_name))).append(' ').append(text(row.findViewById(R.id.ad_tv_phone)))
					.append(dflt ? " [默认] " : " ").append(text(row.findViewById(R.id.ad_tv_adds))).append('\n');
		}
		return sb.toString();
	}

	/** Adds an address through NewaddressActivity, started from the list's add button. */
	private static void add(Activity list, String name, boolean dflt, int... area) throws Exception {
		// Exactly one new row for the user must exist once the form closes, so a save that
		// finishes without storing fails here.
		int before = rows(66).size();
		list.findViewById(R.id.add_bt_add).performClick();
		NewaddressActivity n = next(list, NewaddressActivity.class);
		type(n, R.id.new_et_name, name);
		type(n, R.id.new_et_phonenumber, "13912345678");
		// area goes straight to wheels and is confirmed, so callers pass province, city and
		// district indexes.
		wheels(n, R.id.new_ll_add, area).findViewById(R.id.determine).performClick();
		type(n, R.id.new_et_address, "南京西路8号");
		if (dflt) {
			n.findViewById(R.id.new_tb_default1).performClick();
		}
		n.findViewById(R.id.new_bt_save).performClick();
		waitFor(() -> n.isFinishing());
		assertEquals(before + 1, rows(66).size());
	}

	@Test
	public void addEditAndDeleteAnAddressTheFirstBeingDefault() throws Exception {
		ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class).setup();
		AddressActivity a = c.get();
		final ListView list = (ListView) a.findViewById(R.id.add_lv_add);
		waitFor(() -> a.mMessageList != null);
		assertEquals("", shown(list));

		add(a, "张三", false, 1, 0, 1);
		// Resuming reloads the list, as the wait on its size right after expects.
		c.pause().resume();
		waitFor(() -> a.mMessageList.size() == 1);
		// The only address is marked default though its switch was left off; indexes 1, 0, 1 chose
		// the area seen in the address text.
		assertEquals("张三 13912345678 [默认] 上海上海市静安区南京西路8号\n", shown(list));

		list.performItemClick(null, 1, 0);
		EditoraddActivity e = next(a, EditoraddActivity.class);
		assertEquals("上海", text(e.findViewById(R.id.ed_tv_province)));
		type(e, R.id.ed_et_name, "李四");
		e.findViewById(R.id.ed_bt_save).performClick();
		// The edit screen closes at once on save, before the server has stored the change, hence
		// the wait on the store row.
		assertTrue(e.isFinishing());
		waitFor(() -> "李四".equals(rows(66).get(0).get("consignee").getAsString()));
		c.pause().resume();
		waitFor(() -> "李四".equals(a.mMessageList.get(0).getName()));

		// swipe the row open and tap its delete item, then confirm
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// A leftward drag from x 400 to 200 across the row's middle, each event 50 ms after the
		// one before.
		for (int[] ev : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, ev[0], ev[1], y, 0));
		}
		((ViewGroup) row.getChildAt(1)).getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		waitFor(() -> a.mMessageList.isEmpty());
		assertEquals(0, rows(66).size());
	}

	@Test
	public void eachMissingOrWrongFieldIsRefusedWithoutARequest() {
		NewaddressActivity n = Robolectric.buildActivity(NewaddressActivity.class, new Intent().putExtra("listsize", "0")).setup().get();
		String[][] steps = {{"", "", "请填写收货人姓名"}, {"王五", "", "请填写手机号码"}, {"王五", "1391234567", "请填写正确的手机号码"},
				{"王五", "23912345678", "请填写正确的手机号码"}, {"王五", "13912345678", "请选择所在地区"}};
		for (String[] s : steps) {
			type(n, R.id.new_et_name, s[0]);
			type(n, R.id.new_et_phonenumber, s[1]);
			n.findViewById(R.id.new_bt_save).performClick();
			// Each toast is checked right after its click with no wait, so each check runs before
			// any request; ten digits and a leading 2 both count as wrong numbers.
			assertEquals(s[2], ShadowToast.getTextOfLatestToast());
		}
		// Confirming the picker without turning a wheel still sets an area, leaving only the
		// street address missing; nothing is stored.
		wheels(n, R.id.new_ll_add).findViewById(R.id.determine).performClick();
		n.findViewById(R.id.new_bt_save).performClick();
		assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(66).size());
	}

	@Test
	public void areaWheelsCascadeAndTheirIdsAndNamesAreSaved() throws Exception {
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
		waitFor(() -> a.mMessageList != null);
		a.findViewById(R.id.add_bt_add).performClick();
		NewaddressActivity n = next(a, NewaddressActivity.class);
		Dialog d = wheels(n, R.id.new_ll_add, 2);
		// The form's texts follow the wheels before determine is pressed: province index 2 shows
		// that province with its first city and first district.
		assertEquals("广东 广州市 越秀区", text(n.findViewById(R.id.new_tv_province)) + " " + text(n.findViewById(R.id.new_tv_city)) + " " + text(n.findViewById(R.id.new_tv_area)));
		((WheelView) d.findViewById(R.id.city)).setCurrentItem(1);
		// Changing the city resets the district to that city's first one.
		assertEquals("福田区", text(n.findViewById(R.id.new_tv_area)));
		((WheelView) d.findViewById(R.id.area)).setCurrentItem(2);
		d.findViewById(R.id.determine).performClick();
		assertEquals("深圳市 南山区", text(n.findViewById(R.id.new_tv_city)) + " " + text(n.findViewById(R.id.new_tv_area)));
		type(n, R.id.new_et_name, "赵六");
		type(n, R.id.new_et_phonenumber, "13912345678");
		type(n, R.id.new_et_address, "科技园1号");
		n.findViewById(R.id.new_bt_save).performClick();
		waitFor(() -> n.isFinishing());
		JsonObject r = rows(66).get(0);
		// r.get without getAsString prints the JSON value, so the ids appear bare only when stored
		// as numbers, beside the names.
		assertEquals("4 20 23 广东 深圳市 南山区", r.get("province") + " " + r.get("city") + " " + r.get("district") + " "
				+ r.get("province_name").getAsString() + " " + r.get("city_name").getAsString() + " " + r.get("district_name").getAsString());
	}

	@Test
	public void aNewDefaultAddressTakesTheMarkFromTheOldOne() throws Exception {
		ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class).setup();
		AddressActivity a = c.get();
		ListView list = (ListView) a.findViewById(R.id.add_lv_add);
		waitFor(() -> a.mMessageList != null);
		// The first two are added with the default switch off; the first gets the mark anyway and
		// keeps it over the second.
		add(a, "甲", false, 0, 0, 0);
		c.pause().resume();
		waitFor(() -> a.mMessageList.size() == 1);
		add(a, "乙", false, 0, 0, 1);
		c.pause().resume();
		waitFor(() -> a.mMessageList.size() == 2);
		assertEquals("甲 13912345678 [默认] 北京北京市东城区南京西路8号\n乙 13912345678 北京北京市西城区南京西路8号\n", shown(list));
		// Adding the third with the switch on moves the mark to it, and the default row is listed
		// first.
		add(a, "丙", true, 0, 0, 2);
		c.pause().resume();
		waitFor(() -> a.mMessageList.size() == 3);
		assertEquals("丙 13912345678 [默认] 北京北京市朝阳区南京西路8号\n"
				+ "甲 13912345678 北京北京市东城区南京西路8号\n乙 13912345678 北京北京市西城区南京西路8号\n", shown(list));
		// the default address's edit screen hides the default switch
		list.performItemClick(null, 1, 0);
		EditoraddActivity e = next(a, EditoraddActivity.class);
		assertEquals(View.GONE, e.findViewById(R.id.ed_ll_default).getVisibility());
	}

	@Test
	public void addBeforeTheListArrivesOpensTheForm() {
		synchronized (server.store) { // the stand-in holds the list
			AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
			a.findViewById(R.id.add_bt_add).performClick();
			// The listsize extra is empty when no list has arrived, yet the add button still
			// starts the form.
			assertEquals("", shadowOf(a).getNextStartedActivity().getStringExtra("listsize"));
		}
	}

	@Test
	public void cancellingTheAreaPickerKeepsTheAreaAndAnOfflineSaveKeepsTheEdit() throws Exception {
		ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class).setup();
		AddressActivity a = c.get();
		waitFor(() -> a.mMessageList != null);
		a.findViewById(R.id.add_bt_add).performClick();
		NewaddressActivity n = next(a, NewaddressActivity.class);
		wheels(n, R.id.new_ll_add, 1, 0, 1).findViewById(R.id.determine).performClick();
		// Reopening the picker and cancelling must keep the area confirmed just before.
		wheels(n, R.id.new_ll_add).findViewById(R.id.cancle).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog's cancel message
		type(n, R.id.new_et_name, "张三");
		type(n, R.id.new_et_phonenumber, "13912345678");
		type(n, R.id.new_et_address, "南京西路8号");
		n.findViewById(R.id.new_bt_save).performClick();
		waitFor(() -> n.isFinishing());
		// The stored row has the area of the confirmed choice, not any wheel state of the
		// cancelled dialog.
		assertEquals("上海 静安区", rows(66).get(0).get("province_name").getAsString() + " " + rows(66).get(0).get("district_name").getAsString());
		c.pause().resume();
		waitFor(() -> a.mMessageList.size() == 1);

		((ListView) a.findViewById(R.id.add_lv_add)).performItemClick(null, 1, 0);
		EditoraddActivity e = next(a, EditoraddActivity.class);
		wheels(e, R.id.ed_ll_add).findViewById(R.id.cancle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海", text(e.findViewById(R.id.ed_tv_province)));
		type(e, R.id.ed_et_name, "李四");
		ConnectivityManager cm = (ConnectivityManager) e.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline attempt.
		NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		e.findViewById(R.id.ed_bt_save).performClick();
		// With no active network the save is refused on the device with the net_no toast and the
		// screen stays open; once restored, the next save stores the name and keeps the area.
		assertFalse(e.isFinishing());
		assertEquals(e.getString(R.string.net_no), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(on);
		e.findViewById(R.id.ed_bt_save).performClick();
		waitFor(() -> "李四".equals(rows(66).get(0).get("consignee").getAsString()));
		assertEquals("上海 静安区", rows(66).get(0).get("province_name").getAsString() + " " + rows(66).get(0).get("district_name").getAsString());
	}
}
