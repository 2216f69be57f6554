package com.quanelix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The stand-in's cart acts: the cart (table cart), each shop's terms for an order
 * (shipping, pickup, invoice, the user's unused, unexpired coupons from table coupons),
 * turning the chosen cart goods into an unpaid order (table orders) and the order's pay number.
 * Also WeChat Pay's unified order (path /pay/unifiedorder), which only hands out a prepay id:
 * paying is the WeChat app's, and the WeChat SDK stand-in answers unpaid.
 *
 * An orders row is one submitted order: {order_all_id, out_trade_sn, user_id, status ("11" unpaid),
 * add_time, goods_amount, shipping_amount, discount, order_amount, pay_number, order_extm {addr_id,
 * consignee, phone_mob, address}, order_info [per shop {order_id, order_sn, shop_id, seller_id,
 * seller_name, shop_name, status, get_time, invoice, note, bonus_id, goods_amount, shipping_amount,
 * discount, order_amount, out_trade_sn, add_time, payment_name, goods_info [{rec_id, order_id,
 * goods_id, goods_rela, goods_name, goods_image, specification, price, quantity, evaluation}]}]}.
 */
class CartActs {

	/** The merchant key that WeChat Pay shares with the app (cashier.WeiXinPay.API_KEY). */
	static final String WX_API_KEY = "YOUR_WECHAT_API_KEY";

	static void register(final ShopServer s) {
		final Store st = s.store;

		s.on("usercart/select_cart", req -> {
			Map<String, JsonObject> byShop = new LinkedHashMap<String, JsonObject>();
			for (JsonObject row : st.findAll("cart", "user_id", req.str("user_id"))) {
				JsonObject g = st.find("goods", "goods_id", row.get("goods_id").getAsString());
				JsonObject shop = st.find("shops", "store_id", g.get("store_id").getAsString());
				String sid = shop.get("store_id").getAsString();
				if (!byShop.containsKey(sid)) {
					JsonObject e = new JsonObject();
					e.addProperty("store_id", sid);
					e.addProperty("store_name", shop.get("store_name").getAsString());
					e.add("goods_list", new JsonArray());
					byShop.put(sid, e);
				}
				JsonObject item = new JsonObject();
				item.addProperty("goods_id", g.get("goods_id").getAsInt());
				item.addProperty("goods_name", g.get("goods_name").getAsString());
				item.addProperty("goods_image", g.get("goods_image").getAsString());
				item.addProperty("goods_attr", g.get("specification").getAsString());
				item.addProperty("price", g.get("goods_price").getAsDouble());
				item.addProperty("num", row.get("quantity").getAsInt());
				item.addProperty("goods_rela", row.get("goods_rela").getAsString());
				item.addProperty("store_name", shop.get("store_name").getAsString());
				byShop.get(sid).getAsJsonArray("goods_list").add(item);
			}
			if (byShop.isEmpty()) {
				return ShopServer.ok("没有购物车记录 ！", new JsonArray());
			}
			return ShopServer.ok("获取成功", new ArrayList<JsonObject>(byShop.values()));
		});

		s.on("usercart/check_cart_num", req -> {
			JsonObject row = cartRow(st, req.str("user_id"), req.str("goods_rela"));
			if (row == null) {
				return ShopServer.fail("购物车中没有该商品");
			}
			int quantity = req.num("quantity");
			JsonObject g = st.find("goods", "goods_id", row.get("goods_id").getAsString());
			if (quantity < 1) {
				return ShopServer.fail("商品数量不能少于1件");
			}
			if (quantity > g.get("stock").getAsInt()) {
				return ShopServer.fail("库存不足");
			}
			row.addProperty("quantity", quantity);
			return ShopServer.ok("修改成功", "");
		});

		s.on("usercart/del_cart_shop", req -> {
			int n = 0;
			for (String rela : req.str("goods_rela").split(",")) {
				JsonObject row = cartRow(st, req.str("user_id"), rela);
				if (row != null) {
					synchronized (st) {
						st.table("cart").remove(row);
					}
					n++;
				}
			}
			return n == 0 ? ShopServer.fail("请选择要删除的商品") : ShopServer.ok("删除成功", "");
		});

		s.on("userorder/cos_order_message", req -> {
			JsonArray out = new JsonArray();
			String today = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
			for (String sid : req.str("store_id").split(",")) {
				JsonObject shop = st.find("shops", "store_id", sid);
				if (shop == null) {
					return ShopServer.fail("店铺不存在");
				}
				JsonObject o = new JsonObject();
				o.addProperty("store_id", sid);
				o.addProperty("shop_name", shop.get("store_name").getAsString());
				o.addProperty("lat", shop.get("lat").getAsString());
				o.addProperty("long_info", shop.get("lon").getAsString());
				o.addProperty("user_address", shop.get("address").getAsString());
				o.addProperty("tel", shop.get("tel").getAsString());
				o.addProperty("first_price", shop.get("shipping_fee").getAsString());
				o.addProperty("max_price", shop.get("free_shipping_price").getAsString());
				o.addProperty("shipping_type", shop.get("can_take").getAsInt() == 1);
				o.addProperty("invoice_type", !shop.has("invoice_type") || shop.get("invoice_type").getAsBoolean());
				o.addProperty("start_end_time", shop.get("business_time").getAsString());
				JsonArray coupons = new JsonArray();
				for (JsonObject c : st.findAll("coupons", "user_id", req.str("user_id"))) {
					String cs = c.get("store_id").getAsString();
					if (c.get("used").getAsInt() == 0 && (cs.equals("0") || cs.equals(sid))
							&& c.get("use_end_date").getAsString().compareTo(today) >= 0) {
						JsonObject o2 = new JsonObject();
						o2.add("bonus_id", c.get("coupon_id"));
						o2.add("type_money", c.get("type_money"));
						o2.add("use_start_date", c.get("use_start_date"));
						o2.add("use_end_date", c.get("use_end_date"));
						o2.add("min_goods_amount", c.get("min_goods_amount"));
						o2.addProperty("store_id", cs);
						coupons.add(o2);
					}
				}
				o.add("coupon_list", coupons);
				out.add(o);
			}
			return ShopServer.ok("获取成功", out);
		});

		s.on("usercenter/create_order", req -> {
			String user = req.str("user_id");
			JsonArray shops = req.body.getAsJsonArray("order_info");
			if (shops == null || shops.size() == 0) {
				return ShopServer.fail("没有要结算的商品");
			}
			JsonObject addr = null;
			for (JsonObject a : st.findAll("addresses", "addr_id", shops.get(0).getAsJsonObject().get("addr_id").getAsString())) {
				if (a.get("user_id").getAsString().equals(user)) {
					addr = a;
				}
			}
			if (addr == null) {
				return ShopServer.fail("请选择收货地址");
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
			String allId = String.valueOf(st.nextId("orders", "order_all_id"));
			String outTradeSn = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%06d", Integer.parseInt(allId));
			List<JsonObject> takenCart = new ArrayList<JsonObject>();
			List<JsonObject> usedCoupons = new ArrayList<JsonObject>();
			Set<String> bonusIds = new HashSet<String>();
			JsonArray orderInfo = new JsonArray();
			double goodsAll = 0, shippingAll = 0, discountAll = 0;
			for (JsonElement e : shops) {
				JsonObject si = e.getAsJsonObject();
				String sid = si.get("shop_id").getAsString();
				JsonObject shop = st.find("shops", "store_id", sid);
				if (shop == null) {
					return ShopServer.fail("店铺不存在");
				}
				String orderId = String.valueOf(st.nextId("order_ids", "order_id"));
				JsonArray goodsInfo = new JsonArray();
				double goods = 0;
				for (JsonElement ge : si.getAsJsonArray("goods_info")) {
					JsonObject gi = ge.getAsJsonObject();
					JsonObject row = cartRow(st, user, gi.get("goods_rela").getAsString());
					if (row == null) {
						return ShopServer.fail("购物车中没有该商品");
					}
					JsonObject g = st.find("goods", "goods_id", row.get("goods_id").getAsString());
					int quantity = gi.get("goods_num").getAsInt();
					goods += g.get("goods_price").getAsDouble() * quantity;
					takenCart.add(row);
					JsonObject line = new JsonObject();
					line.addProperty("rec_id", String.valueOf(st.nextId("order_goods_ids", "rec_id")));
					line.addProperty("order_id", orderId);
					line.addProperty("goods_id", g.get("goods_id").getAsString());
					line.addProperty("goods_rela", row.get("goods_rela").getAsString());
					line.addProperty("goods_name", g.get("goods_name").getAsString());
					line.addProperty("goods_image", g.get("goods_image").getAsString());
					line.addProperty("specification", g.get("specification").getAsString());
					line.addProperty("price", g.get("goods_price").getAsString());
					line.addProperty("quantity", quantity);
					line.addProperty("evaluation", "0");
					goodsInfo.add(line);
				}
				// Delivery (shopping_type 1) below the shop's free-shipping price pays its fee.
				double shipping = si.get("shopping_type").getAsInt() == 1
						&& goods < shop.get("free_shipping_price").getAsDouble() ? shop.get("shipping_fee").getAsDouble() : 0;
				double discount = 0;
				String bonusId = si.get("bonus_id").getAsString();
				if (!bonusId.equals("0")) {
					JsonObject c = st.find("coupons", "coupon_id", bonusId);
					if (c == null || !c.get("user_id").getAsString().equals(user) || c.get("used").getAsInt() != 0
							|| !(c.get("store_id").getAsString().equals("0") || c.get("store_id").getAsString().equals(sid))
							|| goods < c.get("min_goods_amount").getAsDouble()) {
						return ShopServer.fail("优惠券不可用");
					}
					if (!bonusIds.add(bonusId)) {
						return ShopServer.fail("同一张优惠券不能在多个商家使用");
					}
					usedCoupons.add(c);
					discount = c.get("type_money").getAsDouble();
				}
				double amount = Math.max(0, goods + shipping - discount);
				JsonObject o = new JsonObject();
				o.addProperty("order_id", orderId);
				o.addProperty("order_sn", outTradeSn + sid);
				o.addProperty("shop_id", sid);
				o.addProperty("seller_id", sid);
				o.addProperty("seller_name", shop.get("store_name").getAsString());
				o.addProperty("shop_name", shop.get("store_name").getAsString());
				o.addProperty("status", "11");
				o.addProperty("get_time", si.has("get_time") ? si.get("get_time").getAsString() : "");
				o.addProperty("invoice", si.has("invoice") ? si.get("invoice").getAsString() : "");
				o.addProperty("note", si.has("note") ? si.get("note").getAsString() : "");
				o.addProperty("bonus_id", bonusId);
				o.addProperty("goods_amount", money(goods));
				o.addProperty("shipping_amount", money(shipping));
				o.addProperty("discount", money(discount));
				o.addProperty("order_amount", money(amount));
				o.addProperty("out_trade_sn", outTradeSn);
				o.addProperty("add_time", now);
				o.addProperty("payment_name", "");
				o.add("goods_info", goodsInfo);
				orderInfo.add(o);
				goodsAll += goods;
				shippingAll += shipping;
				discountAll += Math.min(discount, goods + shipping);
			}
			JsonObject extm = new JsonObject();
			extm.addProperty("addr_id", addr.get("addr_id").getAsString());
			extm.addProperty("consignee", addr.get("consignee").getAsString());
			extm.addProperty("phone_mob", addr.get("phone_mob").getAsString());
			extm.addProperty("address", addr.get("province_name").getAsString() + addr.get("city_name").getAsString()
					+ addr.get("district_name").getAsString() + addr.get("address").getAsString());
			double pay = goodsAll + shippingAll - discountAll;
			JsonObject order = new JsonObject();
			order.addProperty("order_all_id", allId);
			order.addProperty("out_trade_sn", outTradeSn);
			order.addProperty("user_id", user);
			order.addProperty("status", "11");
			order.addProperty("add_time", now);
			order.addProperty("goods_amount", money(goodsAll));
			order.addProperty("shipping_amount", money(shippingAll));
			order.addProperty("discount", money(discountAll));
			order.addProperty("order_amount", money(pay));
			order.addProperty("pay_number", "");
			order.add("order_extm", extm);
			order.add("order_info", orderInfo);
			synchronized (st) {
				st.table("cart").removeAll(takenCart);
				for (JsonObject c : usedCoupons) {
					c.addProperty("used", 1);
				}
				st.table("orders").add(order);
			}
			JsonObject obj = new JsonObject();
			obj.addProperty("pay_account", Double.parseDouble(money(pay)));
			obj.addProperty("order_all_id", allId);
			obj.addProperty("out_trade_sn", outTradeSn);
			return ShopServer.ok("下单成功", obj);
		});

		s.on("usercenter/get_order_pay_number", req -> {
			JsonObject order = st.find("orders", "order_all_id", req.str("order_all_id"));
			if (order == null || !order.get("user_id").getAsString().equals(req.str("user_id"))) {
				return ShopServer.fail("订单不存在");
			}
			if (!order.get("status").getAsString().equals("11")) {
				return ShopServer.fail("订单已支付");
			}
			String number = order.get("out_trade_sn").getAsString() + String.format(Locale.US, "%04d", st.nextId("pay_numbers", "n"));
			order.addProperty("pay_number", number);
			return ShopServer.ok("获取成功", number);
		});

		// WeChat Pay's unified order: checks the signature and hands out a prepay id (table wxpay).
		s.on("/pay/unifiedorder", req -> {
						// Only the sign is checked here. WeChat Pay's real unified order also
						// requires fields such as appid, mch_id, nonce_str, notify_url, trade_type
						// and spbill_create_ip, and it answers FAIL when one is missing; this stub
						// accepts a body that holds only a valid sign.
						Map<String, String> p = new TreeMap<String, String>();
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)\\]\\]>|([^<]*))</\\1>").matcher(req.xml);
			while (m.find()) {
				p.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
			}
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : p.entrySet()) {
				if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
					sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
				}
			}
			sb.append("key=").append(WX_API_KEY);
			// The sign is always checked as MD5, whatever the request's sign_type says. WeChat Pay
			// also accepts HMAC-SHA256 when sign_type names it, so such a request would fail here
			// with a signature error.
			String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8)))).toUpperCase();
			if (!sign.equals(p.get("sign"))) {
				return "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[签名错误]]></return_msg></xml>";
			}
			String prepayId = "wx" + ShopServer.randomId();
			JsonObject row = new JsonObject();
			row.addProperty("prepay_id", prepayId);
			row.addProperty("out_trade_no", p.get("out_trade_no"));
			row.addProperty("total_fee", p.get("total_fee"));
			row.addProperty("body", p.get("body"));
			st.table("wxpay").add(row);
			// The success reply carries only return_code, return_msg, result_code and prepay_id.
			// WeChat Pay's real reply also returns appid, mch_id, nonce_str, trade_type and its
			// own sign, so client code that verifies the reply's sign or reads those fields gets
			// nothing from this stub.
			return "<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg>"
					+ "<result_code><![CDATA[SUCCESS]]></result_code><prepay_id><![CDATA[" + prepayId + "]]></prepay_id></xml>";
		});
	}

	private static JsonObject cartRow(Store st, String user, String goodsRela) {
		for (JsonObject row : st.findAll("cart", "user_id", user)) {
			if (row.get("goods_rela").getAsString().equals(goodsRela)) {
				return row;
			}
		}
		return null;
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}
}
