package com.quanelix.stub;

import com.google.gson.JsonObject;

/**
 * The stand-in's web acts: an ad's details (table ads) and adding goods to a user's
 * cart (table cart, one row per user and goods_rela).
 */
class WebActs {

	static void register(final ShopServer s) {
		s.on("ad/act_info", req -> {
			JsonObject ad = s.store.find("ads", "id", req.str("id"));
			return ad == null ? ShopServer.fail("活动不存在") : ShopServer.ok("获取成功", ad);
		});
		s.on("usercart/add_cart_info", req -> {
			int userId = req.num("user_id");
			if (s.store.find("users", "user_id", userId) == null) {
				return ShopServer.fail("请先登录");
			}
			// The goods page knows only the goods id: then the goods' own goods_rela and shop are taken.
			JsonObject goods = s.store.find("goods", "goods_rela", req.str("goods_rela"));
			if (goods == null) {
				goods = s.store.find("goods", "goods_id", req.num("goods_id"));
			}
			if (goods == null) {
				return ShopServer.fail("商品不存在");
			}
			synchronized (s.store) {
				JsonObject row = null;
				for (JsonObject c : s.store.findAll("cart", "user_id", userId)) {
					if (c.get("goods_rela").getAsString().equals(goods.get("goods_rela").getAsString())) {
						row = c;
					}
				}
				if (row == null) {
					row = new JsonObject();
					row.addProperty("user_id", userId);
					row.add("goods_id", goods.get("goods_id"));
					row.add("goods_rela", goods.get("goods_rela"));
					row.add("store_id", goods.get("store_id"));
					row.addProperty("quantity", 0);
					s.store.table("cart").add(row);
				}
				row.addProperty("quantity", row.get("quantity").getAsInt() + req.num("quantity"));
			}
			return ShopServer.ok("加入购物车成功", "");
		});
	}
}
