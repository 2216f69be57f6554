package com.quanelix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The stand-in's share acts: the share feed, comments and likes, new shares, the goods
 * and shops a user bought (to attach to a share) and new merchants. Tables: shares {share_id,
 * user_id, citycode, content, object_type "0" none / "1" shop / "2" goods, object_id, pic_arr[],
 * share_time}, share_comments {comment_id, share_id, user_id, content, object_id (the comment it
 * answers, "0" for none), comment_time}, comment_likes {user_id, comment_id}, new_merchants (the
 * upload_shop form as sent).
 */
class ShareActs {

	static void register(final ShopServer s) {
		final Store st = s.store;
		s.on("usercenter/get_share", req -> {
			String userId = req.str("user_id");
			int type = req.num("select_type");
			String city = req.str("citycode");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject share : st.table("shares")) {
				if (type == 3 && !userId.equals(share.get("user_id").getAsString())) {
					continue;
				}
				if (type == 4 && !commenters(st, share).contains(userId)) {
					continue;
				}
				if (type < 3 && !city.isEmpty() && share.has("citycode") && !city.equals(share.get("citycode").getAsString())) {
					continue;
				}
				rows.add(share);
			}
			// Newest first; "hot" puts the most commented first.
			rows.sort((a, b) -> b.get("share_id").getAsInt() - a.get("share_id").getAsInt());
			if (type == 2) {
				rows.sort((a, b) -> commenters(st, b).size() - commenters(st, a).size());
			}
			JsonArray obj = new JsonArray();
			for (JsonObject share : Store.page(rows, req.num("current_page"), req.num("page_num"))) {
				obj.add(shareOut(st, share, userId));
			}
			return ShopServer.ok(obj.size() == 0 ? "没有更多的分页内容" : "获取成功", obj);
		});
		s.on("usercenter/get_one_share", req -> {
			JsonArray obj = new JsonArray();
			for (JsonObject c : Store.page(comments(st, req.str("share_id")), req.num("current_page"), req.num("page_num"))) {
				obj.add(commentOut(st, c, req.str("user_id")));
			}
			return ShopServer.ok(obj.size() == 0 ? "没有更多的分页内容" : "获取成功", obj);
		});
		s.on("usercenter/add_comment", req -> {
			JsonObject user = st.find("users", "user_id", req.str("user_id"));
			if (user == null) {
				return ShopServer.fail("请登录");
			}
			if (st.find("shares", "share_id", req.str("share_id")) == null) {
				return ShopServer.fail("分享不存在");
			}
			if (req.str("content").isEmpty()) {
				return ShopServer.fail("评论内容不能为空");
			}
			String parent = req.str("object_id");
			if (!parent.equals("0") && st.find("share_comments", "comment_id", parent) == null) {
				return ShopServer.fail("评论不存在");
			}
			JsonObject c = new JsonObject();
			c.addProperty("comment_id", st.nextId("share_comments", "comment_id"));
			c.addProperty("share_id", req.num("share_id"));
			c.addProperty("user_id", req.num("user_id"));
			c.addProperty("content", req.str("content"));
			c.addProperty("object_id", parent);
			c.addProperty("comment_time", now());
			st.table("share_comments").add(c);
			JsonArray obj = new JsonArray();
			obj.add(commentOut(st, c, req.str("user_id")));
			return ShopServer.ok("评论成功", obj);
		});
		s.on("usercenter/comment_like", req -> {
			if (st.find("share_comments", "comment_id", req.str("object_id")) == null) {
				return ShopServer.fail("评论不存在");
			}
			if (like(st, req.str("user_id"), req.str("object_id")) == null) {
				JsonObject l = new JsonObject();
				l.addProperty("user_id", req.num("user_id"));
				l.addProperty("comment_id", req.num("object_id"));
				st.table("comment_likes").add(l);
			}
			return ShopServer.ok("点赞成功", "");
		});
		s.on("usercenter/cancel_like", req -> {
			JsonObject l = like(st, req.str("user_id"), req.str("object_id"));
			if (l == null) {
				return ShopServer.fail("尚未点赞");
			}
			st.table("comment_likes").remove(l);
			return ShopServer.ok("取消点赞成功", "");
		});
		s.on("usercenter/add_share", req -> {
			if (st.find("users", "user_id", req.str("user_id")) == null) {
				return ShopServer.fail("请登录");
			}
			String pics = req.str("pic_arr");
			if (req.str("content").isEmpty() && pics.isEmpty()) {
				return ShopServer.fail("分享内容不能为空");
			}
			String type = req.str("object_type");
			if (!type.equals("0") && target(st, type, req.str("object_id")) == null) {
				return ShopServer.fail(type.equals("1") ? "店铺不存在" : "商品不存在");
			}
			JsonObject share = new JsonObject();
			share.addProperty("share_id", st.nextId("shares", "share_id"));
			share.addProperty("user_id", req.num("user_id"));
			share.addProperty("citycode", req.str("citycode"));
			share.addProperty("content", req.str("content"));
			share.addProperty("object_type", type);
			share.addProperty("object_id", req.num("object_id"));
			JsonArray arr = new JsonArray();
			for (String url : pics.split(",")) {
				if (!url.isEmpty()) {
					arr.add(url);
				}
			}
			share.add("pic_arr", arr);
			share.addProperty("share_time", now());
			st.table("shares").add(share);
			return ShopServer.ok("分享成功", share.get("share_id"));
		});
		s.on("usercenter/get_buys_goods", req -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject g : st.table("goods")) {
				if (bought(st, req.str("user_id"), "goods_id", g.get("goods_id").getAsString())) {
					rows.add(g);
				}
			}
			return ShopServer.ok("获取成功", Store.page(rows, req.num("current_page"), req.num("page_num")));
		});
		s.on("usercenter/get_buys_shops", req -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject shop : st.table("shops")) {
				if (bought(st, req.str("user_id"), "store_id", shop.get("store_id").getAsString())) {
					JsonObject o = new JsonObject();
					o.add("shop_id", shop.get("store_id"));
					o.add("shop_name", shop.get("store_name"));
					o.add("store_logo", shop.get("store_logo"));
					o.add("like_num", shop.get("like_num"));
					rows.add(o);
				}
			}
			return ShopServer.ok("获取成功", Store.page(rows, req.num("current_page"), req.num("page_num")));
		});
		s.on("usercenter/upload_shop", req -> {
			if (st.find("users", "user_id", req.str("user_id")) == null) {
				return ShopServer.fail("请登录");
			}
			String[] need = {"shop_name", "shop_address", "lat", "lang", "phone", "business_time", "shop_pic"};
			for (String f : need) {
				if (req.str(f).isEmpty() || req.str(f).equals("null")) {
					return ShopServer.fail("请填写完整的商家信息");
				}
			}
			JsonObject m = req.body.deepCopy();
			m.remove("token");
			m.addProperty("merchant_id", st.nextId("new_merchants", "merchant_id"));
			st.table("new_merchants").add(m);
			return ShopServer.ok("提交成功，等待审核", m.get("merchant_id"));
		});
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The comments of a share, newest first. */
	private static List<JsonObject> comments(Store st, String shareId) {
		List<JsonObject> list = st.findAll("share_comments", "share_id", shareId);
		list.sort((a, b) -> b.get("comment_id").getAsInt() - a.get("comment_id").getAsInt());
		return list;
	}

	/** The ids of the users who commented on a share, one per comment. */
	private static List<String> commenters(Store st, JsonObject share) {
		List<String> ids = new ArrayList<String>();
		for (JsonObject c : comments(st, share.get("share_id").getAsString())) {
			ids.add(c.get("user_id").getAsString());
		}
		return ids;
	}

	private static JsonObject like(Store st, String userId, String commentId) {
		for (JsonObject l : st.findAll("comment_likes", "comment_id", commentId)) {
			if (l.get("user_id").getAsString().equals(userId)) {
				return l;
			}
		}
		return null;
	}

	/** The shop ("1") or goods ("2", by goods_id or by goods_rela) a share points at. */
	private static JsonObject target(Store st, String type, String id) {
		if (type.equals("1")) {
			return st.find("shops", "store_id", id);
		}
		if (!type.equals("2")) {
			return null;
		}
		JsonObject g = st.find("goods", "goods_id", id);
		return g != null ? g : st.find("goods", "goods_rela", id);
	}

	/**
	 * Whether one of the user's orders (rows of CartActs' orders table) holds the goods or comes
	 * from the shop, counting only paid ones: a shop order's status is neither 11 (unpaid) nor 0
	 * (cancelled).
	 */
	private static boolean bought(Store st, String userId, String field, String id) {
		for (JsonObject order : st.findAll("orders", "user_id", userId)) {
			for (JsonElement e : order.getAsJsonArray("order_info")) {
				JsonObject o = e.getAsJsonObject();
				String status = o.get("status").getAsString();
				if (status.equals("11") || status.equals("0")) {
					continue;
				}
				if (field.equals("store_id") && o.get("shop_id").getAsString().equals(id)) {
					return true;
				}
				for (JsonElement g : o.getAsJsonArray("goods_info")) {
					if (field.equals("goods_id") && g.getAsJsonObject().get("goods_id").getAsString().equals(id)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static void addUser(Store st, JsonObject out, String userId) {
		JsonObject u = st.find("users", "user_id", userId);
		out.addProperty("user_id", userId);
		out.addProperty("user_name", u == null ? "" : u.get("user_name").getAsString());
		out.addProperty("portrait", u == null || !u.has("portrait") ? "" : u.get("portrait").getAsString());
	}

	private static JsonObject commentOut(Store st, JsonObject c, String viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("comment_id", c.get("comment_id").getAsString());
		o.addProperty("share_id", c.get("share_id").getAsString());
		addUser(st, o, c.get("user_id").getAsString());
		o.addProperty("content", c.get("content").getAsString());
		String parent = c.get("object_id").getAsString();
		o.addProperty("object_id", parent);
		if (!parent.equals("0")) {
			JsonObject p = st.find("share_comments", "comment_id", parent);
			JsonObject pu = p == null ? null : st.find("users", "user_id", p.get("user_id").getAsString());
			o.addProperty("parent_name", pu == null ? "" : pu.get("user_name").getAsString());
		}
		o.addProperty("likes", String.valueOf(st.findAll("comment_likes", "comment_id", c.get("comment_id").getAsString()).size()));
		o.addProperty("is_like", like(st, viewer, c.get("comment_id").getAsString()) == null ? 0 : 1);
		o.addProperty("comment_time", c.get("comment_time").getAsString());
		return o;
	}

	private static JsonObject shareOut(Store st, JsonObject share, String viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("share_id", share.get("share_id").getAsString());
		addUser(st, o, share.get("user_id").getAsString());
		o.addProperty("content", share.get("content").getAsString());
		String type = share.get("object_type").getAsString();
		o.addProperty("object_type", type);
		o.addProperty("object_id", share.get("object_id").getAsString());
		o.addProperty("share_time", share.get("share_time").getAsString());
		o.add("pic_arr", share.get("pic_arr"));
		List<JsonObject> all = comments(st, share.get("share_id").getAsString());
		o.addProperty("comment_num", String.valueOf(all.size()));
		JsonArray comment = new JsonArray();
		for (JsonObject c : Store.page(all, 1, 3)) {
			comment.add(commentOut(st, c, viewer));
		}
		o.add("comment", comment);
		JsonObject t = target(st, type, share.get("object_id").getAsString());
		JsonObject tl = new JsonObject();
		if (t != null && type.equals("1")) {
			tl.addProperty("store_id", t.get("store_id").getAsString());
			tl.addProperty("store_name", t.get("store_name").getAsString());
			tl.addProperty("store_logo", t.get("store_logo").getAsString());
			tl.addProperty("address", t.get("address").getAsString());
			tl.addProperty("descriptions", t.get("address").getAsString());
		} else if (t != null) {
			tl.addProperty("goods_id", t.get("goods_id").getAsString());
			tl.addProperty("goods_rela", t.get("goods_rela").getAsString());
			tl.addProperty("store_id", t.get("store_id").getAsString());
			tl.addProperty("goods_name", t.get("goods_name").getAsString());
			tl.addProperty("goods_image", t.get("goods_image").getAsString());
			tl.addProperty("goods_price", t.get("goods_price").getAsString());
			tl.addProperty("tags", t.get("specification").getAsString());
		}
		o.add("type_list", tl);
		return o;
	}
}
