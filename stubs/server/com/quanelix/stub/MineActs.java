package com.quanelix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The stand-in's account acts: profile, bound accounts, addresses, coupons,
 * favourites, tasks and feedback.
 */
class MineActs {

	static void register(final ShopServer s) {
		final Store st = s.store;
		s.on("usercenter/user_info", req -> {
			JsonObject u = st.find("users", "user_id", req.str("user_id"));
			if (u == null) {
				return ShopServer.fail("用户不存在");
			}
			JsonObject obj = new JsonObject();
			obj.add("user_id", u.get("user_id"));
			obj.addProperty("user_name", text(u, "user_name"));
			obj.addProperty("user_score", u.has("user_score") ? u.get("user_score").getAsInt() : 0);
			obj.addProperty("portrait", text(u, "portrait"));
			obj.add("birthday", orNull(u, "birthday"));
			obj.add("phone_mob", orNull(u, "phone_mob"));
			for (String type : new String[] {"qq", "weixin", "weibo"}) {
				obj.addProperty("is_set_" + type, text(u, type).isEmpty() ? 0 : 1);
			}
			obj.addProperty("is_set_password", text(u, "password").isEmpty() ? 0 : 1);
			obj.addProperty("has_message", st.findAll("notices", "user_id", req.str("user_id")).isEmpty() ? 0 : 1);
			return ShopServer.ok("获取成功", obj);
		});
		s.on("usercenter/home_info", req -> {
			String uid = req.str("user_id");
			JsonObject obj = new JsonObject();
			obj.addProperty("shops_num", st.findAll("favourite_shops", "user_id", uid).size());
			obj.addProperty("goods_num", st.findAll("favourite_goods", "user_id", uid).size());
			obj.addProperty("notice", st.findAll("notices", "user_id", uid).size());
			return ShopServer.ok("获取成功", obj);
		});
		s.on("usercenter/edit_user_info", req -> {
			JsonObject u = st.find("users", "user_id", req.str("user_id"));
			if (u == null) {
				return ShopServer.fail("用户不存在");
			}
			if (req.body.has("user_name") && req.str("user_name").trim().length() < 2) {
				return ShopServer.fail("用户名至少2个字符");
			}
			if (req.body.has("birthday") && !req.str("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
				return ShopServer.fail("生日格式不正确");
			}
			for (String field : new String[] {"user_name", "birthday"}) {
				if (req.body.has(field)) {
					u.addProperty(field, req.str(field));
				}
			}
			return ShopServer.ok("修改成功", "");
		});
		s.on("usercenter/update_user_phone", req -> {
			JsonObject u = st.find("users", "user_id", req.str("user_id"));
			String phone = req.str("phone");
			if (u == null) {
				return ShopServer.fail("用户不存在");
			}
			if (!phone.matches("1[3-9]\\d{9}")) {
				return ShopServer.fail("手机号格式不正确");
			}
			JsonObject other = st.find("users", "phone_mob", phone);
			if (other != null && other != u) {
				return ShopServer.fail("该手机号已绑定其他账号");
			}
			u.addProperty("phone_mob", phone);
			return ShopServer.ok("更换成功", "");
		});
		s.on("usercenter/binding_oauth", req -> {
			JsonObject u = st.find("users", "user_id", req.str("user_id"));
			String field = req.str("type");
			if (u == null) {
				return ShopServer.fail("用户不存在");
			}
			JsonObject other = st.find("users", field, req.str("uid"));
			if (req.str("uid").isEmpty() || (other != null && other != u)) {
				return ShopServer.fail("该账号已绑定其他用户");
			}
			u.addProperty(field, req.str("uid"));
			return ShopServer.ok("绑定成功", "");
		});
		s.on("usercenter/unbinding_oauth", req -> {
			JsonObject u = st.find("users", "user_id", req.str("user_id"));
			String field = req.str("type");
			if (u == null || !u.has(field)) {
				return ShopServer.fail("尚未绑定");
			}
			u.remove(field);
			return ShopServer.ok("解除绑定成功", "");
		});

		s.on("usercenter/get_user_address", req -> {
			// The default address comes first: the checkout takes the first row.
			List<JsonObject> rows = st.findAll("addresses", "user_id", req.str("user_id"));
			rows.sort((a, b) -> b.get("default_id").getAsInt() - a.get("default_id").getAsInt());
			JsonArray arr = new JsonArray();
			for (JsonObject a : rows) {
				arr.add(a);
			}
			return ShopServer.ok("获取成功", arr);
		});
		s.on("usercenter/add_user_address", req -> {
			String bad = checkAddress(st, req);
			if (bad != null) {
				return ShopServer.fail(bad);
			}
			JsonObject a = new JsonObject();
			a.addProperty("addr_id", st.nextId("addresses", "addr_id"));
			a.addProperty("user_id", req.num("user_id"));
			fillAddress(st, a, req);
			synchronized (st) {
				st.table("addresses").add(a);
			}
			return ShopServer.ok("添加成功", a.get("addr_id"));
		});
		s.on("usercenter/edit_user_address", req -> {
			JsonObject a = ownAddress(st, req);
			String bad = a == null ? "地址不存在" : checkAddress(st, req);
			if (bad != null) {
				return ShopServer.fail(bad);
			}
			fillAddress(st, a, req);
			return ShopServer.ok("修改成功", a.get("addr_id"));
		});
		s.on("usercenter/del_user_address", req -> {
			JsonObject a = ownAddress(st, req);
			if (a == null) {
				return ShopServer.fail("地址不存在");
			}
			synchronized (st) {
				st.table("addresses").remove(a);
			}
			return ShopServer.ok("删除成功", "");
		});

		s.on("usercenter/select_coupon", req -> {
			String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : st.findAll("coupons", "user_id", req.str("user_id"))) {
				boolean used = c.get("used").getAsInt() == 1;
				boolean expired = c.get("use_end_date").getAsString().compareTo(today) < 0;
				int issue = used ? 2 : expired ? 3 : 1;
				if (String.valueOf(issue).equals(req.str("issue"))) {
					JsonObject r = c.deepCopy();
					JsonObject shop = st.find("shops", "store_id", c.get("store_id").getAsString());
					r.addProperty("store_name", shop == null ? "全平台" : shop.get("store_name").getAsString());
					rows.add(r);
				}
			}
			return ShopServer.ok("获取成功", list(Store.page(rows, req.num("page"), req.num("page_size"))));
		});

		s.on("usercenter/attention_goods", req -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject f : st.findAll("favourite_goods", "user_id", req.str("user_id"))) {
				JsonObject g = st.find("goods", "goods_id", f.get("goods_id").getAsString());
				if (g != null) {
					rows.add(g);
				}
			}
			return ShopServer.ok("获取成功", list(Store.page(rows, req.num("current_page"), req.num("page_num"))));
		});
		s.on("usercenter/cancel_attention_goods", req -> unfollow(st, "favourite_goods", "goods_id", req.str("user_id"), req.str("goods_id")));
		s.on("usercenter/attention_shop", req -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject f : st.findAll("favourite_shops", "user_id", req.str("user_id"))) {
				JsonObject shop = st.find("shops", "store_id", f.get("store_id").getAsString());
				if (shop != null) {
					JsonObject r = new JsonObject();
					r.add("shop_id", shop.get("store_id"));
					r.add("shop_name", shop.get("store_name"));
					r.add("store_logo", shop.get("store_logo"));
					r.add("like_num", shop.get("like_num"));
					rows.add(r);
				}
			}
			return ShopServer.ok("获取成功", list(Store.page(rows, req.num("current_page"), req.num("page_num"))));
		});
		s.on("usercenter/cancel_attention_shop", req -> unfollow(st, "favourite_shops", "store_id", req.str("user_id"), req.str("shop_id")));

		s.on("usercenter/user_task", req -> {
			JsonArray arr = new JsonArray();
			for (JsonObject t : st.table("tasks")) {
				JsonObject r = t.deepCopy();
				JsonObject mine = userTask(st, req.str("user_id"), t.get("task_id").getAsString());
				int done = 0;
				for (JsonObject ut : st.findAll("user_tasks", "task_id", t.get("task_id").getAsString())) {
					done += ut.get("done_times").getAsInt() >= t.get("required_times").getAsInt() ? 1 : 0;
				}
				r.addProperty("done_user_num", done);
				r.addProperty("done_times", mine == null ? 0 : Math.min(mine.get("done_times").getAsInt(), t.get("required_times").getAsInt()));
				r.addProperty("is_get_award", mine == null ? 0 : mine.get("is_get_award").getAsInt());
				arr.add(r);
			}
			return ShopServer.ok("获取成功", arr);
		});
		s.on("usercenter/get_task_award", req -> {
			JsonObject t = st.find("tasks", "task_id", req.str("task_id"));
			JsonObject mine = userTask(st, req.str("user_id"), req.str("task_id"));
			JsonObject u = st.find("users", "user_id", req.str("user_id"));
			if (t == null || u == null || mine == null || mine.get("done_times").getAsInt() < t.get("required_times").getAsInt()) {
				return ShopServer.fail("任务尚未完成");
			}
			if (mine.get("is_get_award").getAsInt() == 1) {
				return ShopServer.fail("奖励已领取");
			}
			mine.addProperty("is_get_award", 1);
			// reward_type 1 pays points, 2 pays money into the user's balance
			if (t.get("reward_type").getAsInt() == 1) {
				u.addProperty("user_score", (u.has("user_score") ? u.get("user_score").getAsInt() : 0) + t.get("reward_value").getAsInt());
			} else {
				u.addProperty("user_money", (u.has("user_money") ? u.get("user_money").getAsDouble() : 0) + t.get("reward_value").getAsDouble());
			}
			return ShopServer.ok("领取成功", "");
		});

		s.on("usercenter/feedback", req -> {
			if (req.str("info").trim().isEmpty()) {
				return ShopServer.fail("请填写反馈内容");
			}
			JsonObject f = new JsonObject();
			f.addProperty("user_id", req.str("user_id"));
			f.addProperty("option_str", req.str("option_str"));
			f.addProperty("info", req.str("info"));
			synchronized (st) {
				st.table("feedback").add(f);
			}
			return ShopServer.ok("新增成功!", "");
		});
	}

	private static String text(JsonObject row, String field) {
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	private static JsonElement orNull(JsonObject row, String field) {
		return text(row, field).isEmpty() ? JsonNull.INSTANCE : row.get(field);
	}

	private static JsonArray list(List<JsonObject> rows) {
		JsonArray arr = new JsonArray();
		for (JsonObject r : rows) {
			arr.add(r);
		}
		return arr;
	}

	private static JsonObject ownAddress(Store st, ShopServer.Req req) {
		JsonObject a = st.find("addresses", "addr_id", req.str("addr_id"));
		return a != null && a.get("user_id").getAsString().equals(req.str("user_id")) ? a : null;
	}

	private static String checkAddress(Store st, ShopServer.Req req) {
		if (req.str("consignee").trim().isEmpty()) {
			return "请填写收货人";
		}
		if (!req.str("phone_mob").matches("1[3-9]\\d{9}")) {
			return "请填写正确的手机号码";
		}
		JsonObject city = st.find("regions", "region_id", req.num("city"));
		JsonObject district = st.find("regions", "region_id", req.num("district"));
		if (st.find("regions", "region_id", req.num("province")) == null || city == null || district == null
				|| city.get("parent_id").getAsInt() != req.num("province") || district.get("parent_id").getAsInt() != req.num("city")) {
			return "请选择所在地区";
		}
		if (req.str("address").trim().isEmpty()) {
			return "请填写详细地址";
		}
		return null;
	}

	/** Copies the request's fields into the row; one default address per user. */
	private static void fillAddress(Store st, JsonObject a, ShopServer.Req req) {
		for (String f : new String[] {"consignee", "phone_mob", "address"}) {
			a.addProperty(f, req.str(f));
		}
		for (String f : new String[] {"province", "city", "district"}) {
			a.addProperty(f, req.num(f));
			a.add(f + "_name", st.find("regions", "region_id", req.num(f)).get("region_name"));
		}
		boolean isDefault = req.num("default_id") == 1;
		if (isDefault) {
			for (JsonObject other : st.findAll("addresses", "user_id", req.str("user_id"))) {
				other.addProperty("default_id", 0);
			}
		}
		a.addProperty("default_id", isDefault ? 1 : 0);
	}

	private static JsonObject unfollow(Store st, String table, String field, String userId, String id) {
		for (JsonObject f : st.findAll(table, "user_id", userId)) {
			if (f.get(field).getAsString().equals(id)) {
				synchronized (st) {
					st.table(table).remove(f);
				}
				return ShopServer.ok("取消成功", "");
			}
		}
		return ShopServer.fail("尚未关注");
	}

	private static JsonObject userTask(Store st, String userId, String taskId) {
		for (JsonObject ut : st.findAll("user_tasks", "user_id", userId)) {
			if (ut.get("task_id").getAsString().equals(taskId)) {
				return ut;
			}
		}
		return null;
	}
}
