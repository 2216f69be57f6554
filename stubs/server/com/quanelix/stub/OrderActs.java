package com.quanelix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in's order acts: the order lists, the combined and single order details,
 * cancel and confirm receipt, express tracking (table express), goods evaluations (table
 * evaluations), refund applications and the return's courier (table refunds).
 *
 * Orders are the rows that usercenter/create_order (CartActs) writes to table orders: one row per
 * combined order, one sub-order per shop in its order_info. An unpaid combined order ("11") is one
 * list row; once paid each sub-order is a row of its own and moves on alone: "20" paid, "30"
 * shipped with an express record, "40" received, "0" cancelled. A refund's apply_type: "1" applied,
 * "2" approved by the shop, "3" goods sent back with the return's express record.
 *
 * What a payment service, a shop or a courier does comes only from a test's own call: pay, ship,
 * track, approveRefund.
 */
public class OrderActs {

	static final String NO_MORE = "没有更多的分页内容";

	interface RowFilter {
		boolean keep(String status);
	}

	static void register(final ShopServer s) {
		final Store st = s.store;

		s.on("usercenter/all_order", req -> list(st, req, status -> true));
		s.on("usercenter/not_pay_order", req -> list(st, req, status -> status.equals("11")));
		s.on("usercenter/not_receipt_order", req -> list(st, req, status -> status.equals("20") || status.equals("30")));
		s.on("usercenter/done_order", req -> list(st, req, status -> status.equals("40")));

		s.on("usercenter/cancel_order", req -> {
			JsonObject order = st.find("orders", "out_trade_sn", req.str("out_trade_sn"));
			if (order == null) {
				return ShopServer.fail("订单不存在");
			}
			synchronized (st) {
				if (status(order).equals("11")) {
					order.addProperty("status", "0");
					for (JsonObject sub : subs(order)) {
						sub.addProperty("status", "0");
					}
					return ShopServer.ok("取消成功", "");
				}
				int n = 0;
				for (JsonObject sub : subs(order)) {
					if (status(sub).equals("20")) {
						sub.addProperty("status", "0");
						n++;
					}
				}
				return n == 0 ? ShopServer.fail("订单已发货或已完成，不能取消") : ShopServer.ok("取消成功", "");
			}
		});

		s.on("usercenter/confirm_order", req -> {
			JsonObject sub = sub(st, req.str("order_sn"));
			if (sub == null) {
				return ShopServer.fail("订单不存在");
			}
			synchronized (st) {
				// A courier order is received once shipped; a pickup order once paid.
				boolean pickup = !sub.get("get_time").getAsString().isEmpty();
				if (!(status(sub).equals("30") || pickup && status(sub).equals("20"))) {
					return ShopServer.fail("订单当前状态不能确认收货");
				}
				sub.addProperty("status", "40");
			}
			return ShopServer.ok("确认收货成功", "");
		});

		s.on("usercenter/out_order_detail", req -> {
			JsonObject order = st.find("orders", "out_trade_sn", req.str("out_trade_sn"));
			if (order == null || !order.get("user_id").getAsString().equals(req.str("user_id"))) {
				return ShopServer.fail("订单不存在");
			}
			JsonObject obj = order.deepCopy();
			for (JsonElement e : obj.getAsJsonArray("order_info")) {
				express(e.getAsJsonObject());
			}
			return ShopServer.ok("获取成功", obj);
		});

		s.on("usercenter/zi_order_detail", req -> {
			JsonObject sub = sub(st, req.str("order_sn"));
			JsonObject order = sub == null ? null : st.find("orders", "out_trade_sn", sub.get("out_trade_sn").getAsString());
			if (order == null || !order.get("user_id").getAsString().equals(req.str("user_id"))) {
				return ShopServer.fail("订单不存在");
			}
			JsonObject one = sub.deepCopy();
			express(one);
			JsonArray info = new JsonArray();
			info.add(one);
			JsonObject obj = new JsonObject();
			obj.add("order_extm", order.get("order_extm").deepCopy());
			obj.add("order_info", info);
			return ShopServer.ok("获取成功", obj);
		});

		s.on("usercenter/express_detail", req -> {
			String key = req.str("express_info_id");
			JsonObject ex = st.find("express", "express_info_id", key);
			if (ex == null) {
				ex = st.find("express", "express_company_sn", key);
			}
			if (ex == null) {
				return ShopServer.fail("暂无物流信息");
			}
			return ShopServer.ok("获取成功", ex);
		});

		s.on("usercenter/goods_evaluate", req -> {
			JsonObject sub = subById(st, req.str("user_id"), req.str("order_id"));
			if (sub == null) {
				return ShopServer.fail("订单不存在");
			}
			if (!status(sub).equals("40")) {
				return ShopServer.fail("确认收货后才能评价");
			}
			JsonObject line = line(sub, "goods_id", req.str("goods_id"));
			if (line == null) {
				return ShopServer.fail("订单中没有该商品");
			}
			int star = req.num("star");
			if (star < 1 || star > 5) {
				return ShopServer.fail("请选择评分");
			}
			synchronized (st) {
				if (!line.get("evaluation").getAsString().equals("0")) {
					return ShopServer.fail("该商品已评价");
				}
				JsonObject ev = new JsonObject();
				ev.addProperty("evaluation_id", st.nextId("evaluations", "evaluation_id"));
				ev.addProperty("user_id", req.str("user_id"));
				ev.addProperty("order_id", req.str("order_id"));
				ev.addProperty("goods_id", req.str("goods_id"));
				ev.addProperty("star", star);
				ev.addProperty("anonymous", req.num("anonymous"));
				ev.addProperty("comment", req.str("comment"));
				ev.add("images", split(req.str("image_arr")));
				ev.addProperty("add_time", now("yyyy-MM-dd HH:mm:ss"));
				st.table("evaluations").add(ev);
				line.addProperty("evaluation", "3");
			}
			return ShopServer.ok("评价成功", "");
		});

		s.on("usercenter/apply_refund", req -> {
			String user = req.str("user_id");
			JsonObject sub = subById(st, user, req.str("order_id"));
			if (sub == null) {
				return ShopServer.fail("订单不存在");
			}
			if (!status(sub).equals("40")) {
				return ShopServer.fail("确认收货后才能申请退货");
			}
			JsonObject line = line(sub, "goods_rela", req.str("goods_rela_id"));
			if (line == null) {
				return ShopServer.fail("订单中没有该商品");
			}
			if (req.str("apply_reason").isEmpty()) {
				return ShopServer.fail("请选择退货原因");
			}
			int number = req.num("goods_number");
			double price = Double.parseDouble(req.str("apply_price").isEmpty() ? "0" : req.str("apply_price"));
			synchronized (st) {
				if (number < 1 || number > applyCount(st, sub, line)) {
					return ShopServer.fail("退货数量超出可退数量");
				}
				// The app shows the amount to one decimal place, so each piece may round up by 0.05.
				if (price <= 0 || price > refundable(line, number) + 0.05 * number + 1e-9) {
					return ShopServer.fail("退款金额不能超过商品金额");
				}
				JsonObject shop = st.find("shops", "store_id", sub.get("shop_id").getAsString());
				int id = st.nextId("refunds", "apply_id");
				JsonObject r = new JsonObject();
				r.addProperty("apply_id", String.valueOf(id));
				r.addProperty("apply_sn", now("yyyyMMdd") + String.format(Locale.US, "%06d", id));
				r.addProperty("user_id", user);
				r.addProperty("order_id", sub.get("order_id").getAsString());
				r.addProperty("order_sn", sub.get("order_sn").getAsString());
				r.addProperty("store_id", sub.get("shop_id").getAsString());
				r.addProperty("goods_id", line.get("goods_id").getAsString());
				r.addProperty("goods_rela", line.get("goods_rela").getAsString());
				r.addProperty("goods_name", line.get("goods_name").getAsString());
				r.addProperty("goods_image", line.get("goods_image").getAsString());
				r.addProperty("specification", line.get("specification").getAsString());
				r.addProperty("goods_number", String.valueOf(number));
				r.addProperty("apply_price", req.str("apply_price"));
				r.addProperty("apply_reason", req.str("apply_reason"));
				r.addProperty("apply_text", req.str("apply_text"));
				r.add("apply_image", split(req.str("apply_image")));
				r.addProperty("apply_type", "1");
				r.addProperty("phone_tel", shop.get("tel").getAsString());
				r.addProperty("express_sn", "");
				r.addProperty("express_code", "");
				r.addProperty("express_num", "");
				st.table("refunds").add(r);
			}
			return ShopServer.ok("申请成功", "");
		});

		s.on("usercenter/refund_list", req -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : st.findAll("refunds", "user_id", req.str("user_id"))) {
				rows.add(0, r);
			}
			return page(rows, req);
		});

		s.on("usercenter/refund_express", req -> {
			JsonObject r = st.find("refunds", "apply_id", req.str("apply_id"));
			if (r == null) {
				return ShopServer.fail("退货申请不存在");
			}
			if (req.str("company").isEmpty() || req.str("number").isEmpty()) {
				return ShopServer.fail("请填写物流公司和物流单号");
			}
			synchronized (st) {
				if (!r.get("apply_type").getAsString().equals("2")) {
					return ShopServer.fail("退货申请尚未通过，不能填写物流");
				}
				String id = newExpress(st, req.str("company"), req.str("number"), "买家已寄出退货");
				r.addProperty("express_sn", req.str("number"));
				r.addProperty("express_num", id);
				r.addProperty("express_code", req.str("company"));
				r.addProperty("apply_type", "3");
			}
			return ShopServer.ok("提交成功", "");
		});
	}

	/** What the payment service tells the shop: the combined order is paid. */
	public static void pay(ShopServer s, String outTradeSn) {
		synchronized (s.store) {
			JsonObject order = s.store.find("orders", "out_trade_sn", outTradeSn);
			if (!status(order).equals("11")) {
				throw new IllegalStateException("order is not unpaid: " + status(order));
			}
			order.addProperty("status", "20");
			for (JsonObject sub : subs(order)) {
				sub.addProperty("status", "20");
				sub.addProperty("payment_name", "在线支付");
			}
		}
	}

	/** What a shop does: ships a paid courier sub-order; gives the express record's id. */
	public static String ship(ShopServer s, String orderSn, String companyCode, String number) {
		synchronized (s.store) {
			JsonObject sub = sub(s.store, orderSn);
			if (!status(sub).equals("20") || !sub.get("get_time").getAsString().isEmpty()) {
				throw new IllegalStateException("not a paid courier order: " + orderSn);
			}
			String id = newExpress(s.store, companyCode, number, "商家已发货，快递员已揽件");
			sub.addProperty("express_info_id", id);
			sub.addProperty("express_code", companyCode);
			sub.addProperty("express_company_sn", number);
			sub.addProperty("status", "30");
			return id;
		}
	}

	/** What a courier does: a new step of a parcel (newest first) and its state code "0".."7". */
	public static void track(ShopServer s, String expressInfoId, String state, String detail) {
		synchronized (s.store) {
			JsonObject ex = s.store.find("express", "express_info_id", expressInfoId);
			ex.addProperty("express_state", state);
			JsonArray steps = new JsonArray();
			steps.add(step(detail));
			steps.addAll(ex.getAsJsonArray("express_details"));
			ex.add("express_details", steps);
		}
	}

	/** What a shop does: approves a refund application, so the buyer may send the goods back. */
	public static void approveRefund(ShopServer s, String applyId) {
		synchronized (s.store) {
			JsonObject r = s.store.find("refunds", "apply_id", applyId);
			if (!r.get("apply_type").getAsString().equals("1")) {
				throw new IllegalStateException("refund is not pending: " + applyId);
			}
			r.addProperty("apply_type", "2");
		}
	}

	/** One page of the user's order rows that the filter keeps, newest order first. */
	private static Object list(Store st, ShopServer.Req req, RowFilter filter) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		synchronized (st) {
			for (JsonObject order : st.findAll("orders", "user_id", req.str("user_id"))) {
				List<JsonObject> mine = new ArrayList<JsonObject>();
				if (status(order).equals("11")) {
					mine.add(combinedRow(st, order));
				} else {
					for (JsonObject sub : subs(order)) {
						mine.add(row(st, order, sub));
					}
				}
				for (JsonObject r : mine) {
					if (filter.keep(r.get("status").getAsString())) {
						rows.add(0, r);
					}
				}
			}
		}
		return page(rows, req);
	}

	private static Object page(List<JsonObject> rows, ShopServer.Req req) {
		int size = req.num("page_num") > 0 ? req.num("page_num") : 10;
		List<JsonObject> page = Store.page(rows, req.num("current_page"), size);
		return ShopServer.ok(page.isEmpty() ? NO_MORE : "获取成功", page);
	}

	/** An unpaid combined order as one row: every shop's goods, the combined amounts. */
	private static JsonObject combinedRow(Store st, JsonObject order) {
		List<JsonObject> subs = subs(order);
		JsonObject r = row(st, order, subs.get(0));
		StringBuilder names = new StringBuilder();
		JsonArray goods = new JsonArray();
		for (JsonObject sub : subs) {
			names.append(names.length() == 0 ? "" : "、").append(sub.get("seller_name").getAsString());
			for (JsonElement g : row(st, order, sub).getAsJsonArray("order_goods")) {
				goods.add(g);
			}
		}
		r.addProperty("seller_name", names.toString());
		r.addProperty("status", status(order));
		r.addProperty("goods_amount", order.get("goods_amount").getAsString());
		r.addProperty("order_amount", order.get("order_amount").getAsString());
		r.add("order_goods", goods);
		return r;
	}

	/** A sub-order as a list row, in the fields that every order list's bean reads. */
	private static JsonObject row(Store st, JsonObject order, JsonObject sub) {
		JsonObject r = new JsonObject();
		for (String f : new String[] {"order_id", "order_sn", "seller_id", "seller_name", "add_time", "out_trade_sn",
				"status", "get_time", "goods_amount", "order_amount"}) {
			r.add(f, sub.get(f));
		}
		r.addProperty("order_all_id", order.get("order_all_id").getAsString());
		JsonObject ex = sub.has("express_info_id") ? st.find("express", "express_info_id", sub.get("express_info_id").getAsString()) : null;
		r.addProperty("express_info_id", ex == null ? "" : ex.get("express_info_id").getAsString());
		r.addProperty("express_company_code", ex == null ? "" : ex.get("express_code").getAsString());
		r.addProperty("express_company_sn", ex == null ? "" : ex.get("express_company_sn").getAsString());
		r.addProperty("express_status", ex == null ? "" : ex.get("express_state").getAsString());
		r.addProperty("last_express_detail", ex == null ? "" : ex.getAsJsonArray("express_details").get(0).getAsJsonObject().get("detail").getAsString());
		JsonArray goods = new JsonArray();
		for (JsonObject line : lines(sub)) {
			JsonObject g = line.deepCopy();
			g.addProperty("user_id", order.get("user_id").getAsString());
			g.addProperty("apply_count", status(sub).equals("40") ? applyCount(st, sub, line) : 0);
			goods.add(g);
		}
		r.add("order_goods", goods);
		return r;
	}

	/** How many pieces of a goods line may still be returned: those no live refund holds. */
	static int applyCount(Store st, JsonObject sub, JsonObject line) {
		int n = line.get("quantity").getAsInt();
		for (JsonObject r : st.findAll("refunds", "order_id", sub.get("order_id").getAsString())) {
			String type = r.get("apply_type").getAsString();
			if (r.get("goods_rela").getAsString().equals(line.get("goods_rela").getAsString()) && !type.equals("5") && !type.equals("7")) {
				n -= Integer.parseInt(r.get("goods_number").getAsString());
			}
		}
		return n;
	}

	/** What the goods of a line cost for a number of pieces. */
	static double refundable(JsonObject line, int number) {
		return line.get("price").getAsDouble() * number;
	}

	/** A sub-order's express fields as the details read them ("" before shipping). */
	private static void express(JsonObject sub) {
		sub.addProperty("express_num", sub.has("express_info_id") ? sub.get("express_info_id").getAsString() : "");
		sub.addProperty("express_code", sub.has("express_code") ? sub.get("express_code").getAsString() : "");
	}

	private static String newExpress(Store st, String code, String number, String first) {
		JsonObject courier = st.find("couriers", "code", code);
		JsonObject ex = new JsonObject();
		String id = String.valueOf(st.nextId("express", "express_info_id"));
		ex.addProperty("express_info_id", id);
		ex.addProperty("company_name", courier == null ? code : courier.get("name").getAsString());
		ex.addProperty("express_code", code);
		ex.addProperty("express_company_sn", number);
		ex.addProperty("express_state", "1");
		JsonArray steps = new JsonArray();
		steps.add(step(first));
		ex.add("express_details", steps);
		st.table("express").add(ex);
		return id;
	}

	private static JsonObject step(String detail) {
		JsonObject e = new JsonObject();
		e.addProperty("data", now("yyyy-MM-dd"));
		e.addProperty("time", now("HH:mm:ss"));
		e.addProperty("detail", detail);
		return e;
	}

	private static String status(JsonObject o) {
		return o.get("status").getAsString();
	}

	private static List<JsonObject> subs(JsonObject order) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : order.getAsJsonArray("order_info")) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static List<JsonObject> lines(JsonObject sub) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : sub.getAsJsonArray("goods_info")) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static JsonObject line(JsonObject sub, String field, String value) {
		for (JsonObject l : lines(sub)) {
			if (l.get(field).getAsString().equals(value)) {
				return l;
			}
		}
		return null;
	}

	/** The sub-order with this order_sn, in any user's orders. */
	private static JsonObject sub(Store st, String orderSn) {
		synchronized (st) {
			for (JsonObject order : st.table("orders")) {
				for (JsonObject sub : subs(order)) {
					if (sub.get("order_sn").getAsString().equals(orderSn)) {
						return sub;
					}
				}
			}
		}
		return null;
	}

	/** The user's sub-order with this order_id. */
	private static JsonObject subById(Store st, String user, String orderId) {
		for (JsonObject order : st.findAll("orders", "user_id", user)) {
			for (JsonObject sub : subs(order)) {
				if (sub.get("order_id").getAsString().equals(orderId)) {
					return sub;
				}
			}
		}
		return null;
	}

	private static JsonArray split(String list) {
		JsonArray a = new JsonArray();
		for (String p : list.split(",")) {
			if (!p.isEmpty()) {
				a.add(p);
			}
		}
		return a;
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}
}
