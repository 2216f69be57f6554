/*
 * Checks the share editor: text, pictures from ImageChooseActivity, and a goods or shop pick from
 * the two picker activities, ending with the share row the server stores. pickPictures and pick
 * drive the child screens from intents the editor queued, and pick passes the picker's result back
 * by hand. send taps the send button, waits for the editor to finish and returns the one new
 * shares row. The server's store supplies the favourites, orders and uploaded file bytes that the
 * assertions read.
 */
package com.quanelix.app.share.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.share.MyShareActivity;
import com.quanelix.app.view.ImageChooseActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class EditShareTest extends ServerCase {

	/** Picks the given pictures in ImageChooseActivity and waits until the screen shows them uploaded. */
	private static void pickPictures(EditShareActivity a, int... positions) throws Exception {
		a.findViewById(R.id.add_image).performClick();
		Intent choose = shadowOf(a).getNextStartedActivity();
		// The chooser is told through code editshare which screen it serves.
		assertEquals("editshare", choose.getStringExtra("code"));
		ImageChooseActivity c = Robolectric.buildActivity(ImageChooseActivity.class, choose).setup().get();
		GridView grid = (GridView) c.findViewById(R.id.gridview);
		for (int p : positions) {
			// Each tap selects one grid position among the media given to the test.
			grid.performItemClick(null, p, p);
		}
		c.findViewById(R.id.finish_btn).performClick();
		GridView shown = (GridView) a.findViewById(R.id.gridview);
		waitFor(() -> shown.getAdapter().getCount() == positions.length);
	}

	/** Opens a picker from the share screen, taps the first row of its page and hands the answer back. */
	private static void pick(EditShareActivity a, int button, Class<? extends FragmentActivity> picker, int page)
			throws Exception {
		a.findViewById(button).performClick();
		// The intent is kept from the for-result launch so the picker's answer can be matched to
		// it when passed back.
		ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
		FragmentActivity p = Robolectric.buildActivity(picker, forResult.intent).setup().get();
		ListView[] list = new ListView[1];
		waitFor(() -> {
			// FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>,
			// so the page is found by that tag once it is attached.
			Fragment f = p.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.collection_pager + ":" + page);
			list[0] = f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.gf_lv);
			// The list must hold more than two rows before row 1 is tapped.
			return list[0] != null && list[0].getAdapter().getCount() > 2;
		});
		list[0].performItemClick(null, 1, 1);
		// Tapping a row sets RESULT_OK on the picker.
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		shadowOf(a).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
	}

	private static JsonObject send(EditShareActivity a) throws Exception {
		// Rows are appended, so the row at the old size is the one this send added.
		int before = server.store.table("shares").size();
		a.findViewById(R.id.tv_send).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals(before + 1, server.store.table("shares").size());
		return server.store.table("shares").get(before);
	}

	private static String object(EditShareActivity a) {
		return ((TextView) a.findViewById(R.id.tv_object)).getText().toString();
	}

	@Test
	public void textTwoPicturesAndAFavouriteGoodsMakeAShareShownInMyShares() throws Exception {
		login(1);
		JsonObject fav = new JsonObject();
		fav.addProperty("user_id", 1);
		fav.addProperty("goods_id", 102);
		server.store.table("favourite_goods").add(fav);
		// Three media are supplied; only positions 0 and 2 are picked.
		byte[][] pics = media("a.jpg", "b.jpg", "c.jpg");
		EditShareActivity a = Robolectric.buildActivity(EditShareActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_content)).setText("今天的水果");
		pickPictures(a, 0, 2);
		pick(a, R.id.add_goods, AlreadyAttentionActivity.class, 0);
		// The favourite goods 102 is row 1 of page 0 and shows as 进口香蕉.
		assertEquals("进口香蕉", object(a));

		JsonObject share = send(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("今天的水果", share.get("content").getAsString());
		assertEquals("2", share.get("object_type").getAsString());
		assertEquals(102, share.get("object_id").getAsInt());
		HashSet<String> stored = new HashSet<String>();
		for (JsonElement url : share.getAsJsonArray("pic_arr")) {
			String u = url.getAsString();
			// Each file is found by the URL's last path segment; the contents go into a set, so
			// upload order does not matter.
			stored.add(new String(server.store.files.get(u.substring(u.lastIndexOf('/') + 1)), "UTF-8"));
		}
		assertEquals(new HashSet<String>(Arrays.asList(new String(pics[0], "UTF-8"), new String(pics[2], "UTF-8"))), stored);

		MyShareActivity mine = Robolectric.buildActivity(MyShareActivity.class).setup().get();
		ListView lv = (ListView) mine.findViewById(R.id.lv_share);
		// More than two rows means at least one share between header and footer.
		waitFor(() -> lv.getAdapter().getCount() > 2);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("今天的水果", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("进口香蕉", ((TextView) row.findViewById(R.id.share_shop)).getText().toString());
		assertEquals(2, ((GridView) row.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	/** Pickers closed before their lists arrive drop the replies of their two pages. */
	@Test
	public void pickersClosedBeforeTheirListsArrive() throws Exception {
		login(1);
		// Server replies are held until the latch counts down, so both pickers are destroyed
		// before any list arrives.
		CountDownLatch held = holdReplies();
		Robolectric.buildActivity(AlreadyAttentionActivity.class).setup().pause().stop().destroy();
		Robolectric.buildActivity(AlreadyCollectionActivity.class).setup().pause().stop().destroy();
		held.countDown();
		// Two pickers with two pages each make four requests; four JsonHandler log lines show that
		// every reply came back after its screen was gone.
		waitFor(() -> ShadowLog.getLogsForTag("Log").stream().filter(l -> l.msg.startsWith("JsonHandler")).count() == 4);
		// Runs whatever the replies posted to the main thread while the test is still running.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A later pick replaces an earlier one: a shop comes back as store_id/store_type "1"; a bought
	 * goods item comes back with its goods_rela as goods_id, which the server resolves.
	 */
	@Test
	public void boughtGoodsAndShopPicks() throws Exception {
		login(1);
		// a paid order from shop 1 holding goods 101 (spec 1011)
		JsonObject g = new JsonObject();
		g.addProperty("goods_id", "101");
		g.addProperty("goods_rela", "1011");
		JsonArray goods = new JsonArray();
		goods.add(g);
		JsonObject shopOrder = new JsonObject();
		shopOrder.addProperty("shop_id", "1");
		shopOrder.addProperty("status", "20");
		shopOrder.add("goods_info", goods);
		JsonArray info = new JsonArray();
		info.add(shopOrder);
		JsonObject order = new JsonObject();
		order.addProperty("user_id", "1");
		order.add("order_info", info);
		server.store.table("orders").add(order);

		EditShareActivity a = Robolectric.buildActivity(EditShareActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_content)).setText("好店");
		// Page 1 of the goods picker lists bought goods.
		pick(a, R.id.add_goods, AlreadyAttentionActivity.class, 1);
		assertEquals("红富士苹果", object(a));
		// The shop pick replaces the goods pick, and the object label follows.
		pick(a, R.id.add_shop, AlreadyCollectionActivity.class, 1);
		assertEquals("鲜果时光", object(a));
		JsonObject share = send(a);
		assertEquals("1", share.get("object_type").getAsString());
		// Only the later shop pick is sent: type 1 with id 1.
		assertEquals(1, share.get("object_id").getAsInt());

		// A fresh editor, so no earlier pick carries over.
		a = Robolectric.buildActivity(EditShareActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_content)).setText("好吃");
		pick(a, R.id.add_goods, AlreadyAttentionActivity.class, 1);
		share = send(a);
		assertEquals("2", share.get("object_type").getAsString());
		// A bought goods item is sent with its goods_rela 1011 rather than goods_id 101.
		assertEquals(1011, share.get("object_id").getAsInt());
	}

	/** Finishing the picker with no picture chosen uploads nothing and leaves no waiting dialog up. */
	@Test
	public void finishingThePickerWithNoPictureShowsNoWaitingDialog() throws Exception {
		login(1);
		// One picture is available, but none is selected before finishing.
		media("a.jpg");
		EditShareActivity a = Robolectric.buildActivity(EditShareActivity.class).setup().get();
		a.findViewById(R.id.add_image).performClick();
		ImageChooseActivity c = Robolectric.buildActivity(ImageChooseActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		c.findViewById(R.id.finish_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d == null || !d.isShowing());
	}
}
