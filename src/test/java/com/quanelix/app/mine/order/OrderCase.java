package com.quanelix.app.mine.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.mine.order.finished.DoneOrder.DoneOrderObjEntity.DoneOrderGoodsInfoEntity;
import com.quanelix.app.net.ApiClient;
import com.quanelix.app.view.refresh.XListView;
import com.quanelix.stub.OrderActs;
import com.quanelix.stub.Store;

import java.io.File;
import java.nio.file.Files;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the order tests: user 1 logged in, the stand-in's order tables empty, and unpaid orders
 * seeded in the shape that usercenter/create_order writes.
 */
public abstract class OrderCase extends ServerCase {


	@Before
	public void emptyOrders() throws Exception {
		// The four order tables are cleared before the login, so each test's ids and lists hold
		// only the orders it seeds.
		media();
		for (String t : new String[] {"orders", "refunds", "express", "evaluations"}) {
			server.store.table(t).clear();
		}
		login(1);
	}

	/** An unpaid order of user 1, one sub-order per shop; goods are (goods_id, quantity) pairs. */
	protected static JsonObject order(String getTime, int... goods) {
		// Goods come in (goods_id, quantity) pairs, so an odd count ends on a missing quantity.
		// Sub-orders follow the shop order of their first goods, so sub(o, 0) is the first-listed
		// goods' shop.
		Store st = server.store;
		String allId = String.valueOf(st.nextId("orders", "order_all_id"));
		// The serial is a fixed prefix plus the all-order id padded to six digits. For example, id
		// 7 ends in "000007", and a sub-order of shop 2 appends "2" to it.
		String sn = "20260101" + String.format(Locale.US, "%06d", Integer.parseInt(allId));
		Map<String, JsonObject> subs = new LinkedHashMap<String, JsonObject>();
		double total = 0;
		for (int i = 0; i < goods.length; i += 2) {
			JsonObject g = st.find("goods", "goods_id", goods[i]);
			String sid = g.get("store_id").getAsString();
			JsonObject sub = subs.get(sid);
			if (sub == null) {
				JsonObject shop = st.find("shops", "store_id", sid);
				sub = new JsonObject();
				sub.addProperty("order_id", String.valueOf(st.nextId("order_ids", "order_id")));
				sub.addProperty("order_sn", sn + sid);
				for (String f : new String[] {"shop_id", "seller_id"}) {
					sub.addProperty(f, sid);
				}
				for (String f : new String[] {"seller_name", "shop_name"}) {
					sub.addProperty(f, shop.get("store_name").getAsString());
				}
				sub.addProperty("status", "11");
				sub.addProperty("get_time", getTime);
				sub.addProperty("invoice", "");
				sub.addProperty("note", "请尽快发货");
				sub.addProperty("bonus_id", "0");
				// This starts as a number and collects line totals. It is turned into a
				// two-decimal string only after every line is added.
				sub.addProperty("goods_amount", 0.0);
				sub.addProperty("discount", "0.00");
				sub.addProperty("out_trade_sn", sn);
				sub.addProperty("add_time", "2026-01-01 10:00:00");
				sub.addProperty("payment_name", "");
				sub.add("goods_info", new JsonArray());
				subs.put(sid, sub);
			}
			JsonObject line = new JsonObject();
			line.addProperty("rec_id", String.valueOf(st.nextId("order_goods_ids", "rec_id")));
			line.addProperty("order_id", sub.get("order_id").getAsString());
			for (String f : new String[] {"goods_id", "goods_rela", "goods_name", "goods_image", "specification"}) {
				line.addProperty(f, g.get(f).getAsString());
			}
			line.addProperty("price", g.get("goods_price").getAsString());
			line.addProperty("quantity", goods[i + 1]);
			line.addProperty("evaluation", "0");
			sub.getAsJsonArray("goods_info").add(line);
			// A line's amount is the unit price times the quantity. For example, 2 at 22.00 gives
			// 44.00.
			double amount = g.get("goods_price").getAsDouble() * goods[i + 1];
			sub.addProperty("goods_amount", sub.get("goods_amount").getAsDouble() + amount);
			total += amount;
		}
		JsonObject order = new JsonObject();
		order.addProperty("order_all_id", allId);
		order.addProperty("out_trade_sn", sn);
		order.addProperty("user_id", "1");
		order.addProperty("status", "11");
		order.addProperty("add_time", "2026-01-01 10:00:00");
		JsonArray info = new JsonArray();
		double shipping = 0;
		for (JsonObject sub : subs.values()) {
			// Delivery below the shop's free-shipping price pays its fee.
			JsonObject shop = st.find("shops", "store_id", str(sub, "shop_id"));
			double amount = sub.get("goods_amount").getAsDouble();
			// A non-empty get_time marks a pickup order, which never pays a fee. Delivery pays the
			// shop's fee only below its free-shipping price.
			double fee = getTime.isEmpty() && amount < shop.get("free_shipping_price").getAsDouble() ? shop.get("shipping_fee").getAsDouble() : 0;
			// This overwrites the running double with its text form, so it must come after the
			// amount is read above.
			sub.addProperty("goods_amount", money(amount));
			sub.addProperty("shipping_amount", money(fee));
			sub.addProperty("order_amount", money(amount + fee));
			shipping += fee;
			info.add(sub);
		}
		order.addProperty("goods_amount", money(total));
		order.addProperty("shipping_amount", money(shipping));
		order.addProperty("discount", "0.00");
		// The order total adds every shop's fee. For example, 12.50 + 44.00 of goods with 5.00 of
		// fees gives 61.50.
		order.addProperty("order_amount", money(total + shipping));
		order.addProperty("pay_number", "");
		JsonObject extm = new JsonObject();
		extm.addProperty("addr_id", "1");
		extm.addProperty("consignee", "小明");
		extm.addProperty("phone_mob", "13800000001");
		extm.addProperty("address", "上海市黄浦区人民大道1号");
		order.add("order_extm", extm);
		order.add("order_info", info);
		st.table("orders").add(order);
		return order;
	}

	protected static JsonObject sub(JsonObject order, int i) {
		return order.getAsJsonArray("order_info").get(i).getAsJsonObject();
	}

	protected static String str(JsonObject o, String field) {
		return o.get(field).getAsString();
	}

	protected static JSONObject confirm(JsonObject sub) throws Exception {
		OrderParameter p = new OrderParameter();
		p.setOrder_sn(str(sub, "order_sn"));
		// Confirmation is asked per sub-order, by its order_sn and not by the combined
		// out_trade_sn.
		return call(h -> ApiClient.Confrim_Order(context(), p, h, "", ""));
	}

	/** A received order of one shop: paid, shipped and confirmed. */
	protected static JsonObject received(int... goods) throws Exception {
		// An empty get_time makes this a delivery order, so shipping is needed before it can be
		// confirmed. Only sub-order 0 is shipped and confirmed, so the goods should all be of one
		// shop.
		JsonObject o = order("", goods);
		OrderActs.pay(server, str(o, "out_trade_sn"));
		OrderActs.ship(server, str(sub(o, 0), "order_sn"), "ems", "E100");
		confirm(sub(o, 0));
		return o;
	}

	/** Applies through the stand-in for the return of a received goods line; gives the reply's msg. */
	protected static String applyRefund(JsonObject sub, String goodsRela, String number, String price) throws Exception {
		DoneOrderGoodsInfoEntity g = new DoneOrderGoodsInfoEntity();
		g.setUser_id("1");
		g.setOrder_id(str(sub, "order_id"));
		g.setGoods_rela(goodsRela);
		g.setQuantity(number);
		g.setPrice(price);
		g.setApply_reason("收到商品破损");
		g.setApply_text("");
		g.setPhoto("");
		return call(h -> ApiClient.applyReturn(context(), g, h, "", "")).getString("msg");
	}

	/**
	 * Takes a photo through a screen's picture grid: its add cell, the camera, a shot written (or
	 * the camera cancelled); waits while the screen's loading dialog is up.
	 */
	protected static void takePhoto(Activity a, int gridId, boolean shoot) throws Exception {
		GridView grid = (GridView) a.findViewById(gridId);
		// The last cell of the picture grid is the add cell.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.text_take_photo).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (shoot) {
			// A cancelled camera writes no file, so only a shot leaves bytes at the output path.
			Files.write(new File(out.getPath()).toPath(), new byte[] {1, 2, 3});
		}
		shadowOf(a).receiveResult(shot.intent, shoot ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
		// The latest dialog after the result comes back is the one waited on.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	/** Pulls a list up past its last row, as a finger does to load the next page. */
	protected static void pullUp(XListView list) {
		// The first layout takes in the rows the replies changed, the second scrolls to the end.
		for (int i = 0; i < 2; i++) {
			// The count holds the header and footer, so count - 2 is the last order row.
			list.setSelection(list.getCount() - 2);
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
		}
		// The rows take the touch until the list takes over the drag, as a finger's drag goes.
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 400, rises 60 px per move to y 160, and lifts there, 50 ms
		// apart. That is an upward drag of 240 px.
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, 400 - Math.min(i, 4) * 60, 0));
		}
	}

	/** A row of a list screen as its adapter draws it (row 0 is the first order). */
	protected static View row(ListView list, int i) {
		// An XListView has a header at position 0, so its rows sit one position later.
		return list.getAdapter().getView(i + (list instanceof XListView ? 1 : 0), null, list);
	}

	/** Runs an ApiClient call and gives its reply. */
	protected static JSONObject call(Consumer<Handler> request) throws Exception {
		// The one-element array lets the callback lambda store the reply.
		final JSONObject[] reply = new JSONObject[1];
		request.accept(new Handler(Looper.getMainLooper(), msg -> {
			// The reply is taken from msg.obj as a JSONObject. Until one arrives, the wait keeps
			// going.
			reply[0] = (JSONObject) msg.obj;
			return true;
		}));
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	private static String money(double v) {
		// Locale.US keeps the decimal point a '.' under any default locale. For example, 56.5
		// becomes "56.50".
		return String.format(Locale.US, "%.2f", v);
	}
}
