package com.quanelix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's start acts (issue 11): the life tab's recommended shops (the most liked shops),
 * its banners (table life_banners) and its partner-platform images (table coop_platform).
 */
class MainActs {

	/** How many shops the life tab recommends. */
	static final int RECOMMENDED = 4;

	static void register(final ShopServer s) {
		s.on("usercenter/recommend_shop", req -> {
			List<JsonObject> shops = new ArrayList<JsonObject>(s.store.table("shops"));
			shops.sort((a, b) -> likes(b) - likes(a));
			JsonArray obj = new JsonArray();
			for (JsonObject shop : shops.subList(0, Math.min(RECOMMENDED, shops.size()))) {
				JsonObject row = new JsonObject();
				row.add("store_id", shop.get("store_id"));
				row.add("store_logo", shop.get("store_logo"));
				obj.add(row);
			}
			return ShopServer.ok("获取成功", obj);
		});
		s.on("ad/shq_top_ad", req -> ShopServer.ok("获取成功", rows(s, "life_banners")));
		s.on("ad/coop_platform", req -> ShopServer.ok("获取成功", rows(s, "coop_platform")));
	}

	private static int likes(JsonObject shop) {
		return shop.has("like_num") ? shop.get("like_num").getAsInt() : 0;
	}

	private static JsonArray rows(ShopServer s, String table) {
		JsonArray obj = new JsonArray();
		for (JsonObject row : s.store.table(table)) {
			obj.add(row);
		}
		return obj;
	}
}
