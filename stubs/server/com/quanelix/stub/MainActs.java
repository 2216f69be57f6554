package com.quanelix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's start acts: the life tab's recommended shops (the most liked shops),
 * its banners (the ads of table ads that table life_banners names, in its order) and its
 * partner-platform images (table coop_platform).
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
		s.on("ad/shq_top_ad", req -> {
			JsonArray obj = new JsonArray();
			for (JsonObject slot : s.store.table("life_banners")) {
				JsonObject ad = s.store.find("ads", "id", slot.get("ad_id").getAsString());
				if (ad != null) {
					obj.add(ad);
				}
			}
			return ShopServer.ok("获取成功", obj);
		});
		s.on("ad/coop_platform", req -> {
			JsonArray obj = new JsonArray();
			for (JsonObject row : s.store.table("coop_platform")) {
				obj.add(row);
			}
			return ShopServer.ok("获取成功", obj);
		});
	}

	private static int likes(JsonObject shop) {
		return shop.has("like_num") ? shop.get("like_num").getAsInt() : 0;
	}
}
