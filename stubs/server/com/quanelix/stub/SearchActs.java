package com.quanelix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in's search acts: store search (solrsearch/search), ad and recommendation
 * search (solrsearch/search_list), the "today where to go" tags and top ads, and the outside
 * weather service's /v1/weather/query. Ranges are metres; distances in replies are km. A store
 * row's "score" is its distance from the location asked (-1 with no location), as the app reads it.
 */
class SearchActs {

	static void register(final ShopServer s) {
		s.on("solrsearch/search", req -> searchStores(s.store, req));
		s.on("solrsearch/search_list", req -> searchAds(s.store, req));
		s.on("ad/tag_list", req -> ShopServer.ok("获取成功", s.store.table("ad_tags")));
		s.on("ad/jtqn_top_ad", req -> ShopServer.ok("获取成功", s.store.findAll("ads", "adv_type", 1)));
		s.on("/v1/weather/query", req -> weather(s.store, req));
	}

	/** Stores by keyword (name, address, region, tags, goods; "直通车" for through-train stores) or type ztc, near lat/long within range, paged. */
	static JsonObject searchStores(Store store, ShopServer.Req req) {
		String keyword = req.str("keyword");
		boolean ztc = "ztc".equals(req.str("type"));
		double[] at = location(req);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject shop : store.table("shops")) {
			StringBuilder text = new StringBuilder(s(shop, "store_name") + s(shop, "address") + s(shop, "region_name") + shop.get("store_tag"));
			for (JsonObject g : store.findAll("goods", "store_id", shop.get("store_id").getAsString())) {
				text.append(g.get("goods_name").getAsString());
			}
			boolean isZtc = s(shop, "is_ztc").equals("1");
			text.append(isZtc ? "直通车" : "");
			double km = at == null ? -1 : km(at, shop);
			if (ztc && !isZtc || !text.toString().contains(keyword) || at != null && km * 1000 > req.num("range")) {
				continue;
			}
			JsonObject row = shop.deepCopy();
			row.addProperty("score", km);
			row.addProperty("long_info", shop.get("lon").getAsString());
			found.add(row);
		}
		found.sort(Comparator.comparingDouble(r -> r.get("score").getAsDouble()));
		return ShopServer.ok("获取成功", data(found, req));
	}

	/**
	 * Ads by type (0 for all), tag, day (date_type 1 today, 2 tomorrow, 3 starting later; an ad runs
	 * from down_time to end_time, in seconds) and keyword (theme, intro, details, store name), near
	 * lat/long within range, paged.
	 */
	static JsonObject searchAds(Store store, ShopServer.Req req) {
		int type = req.num("type");
		String tag = req.str("tag_id");
		String day = req.str("date_type");
		double[] at = location(req);
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		long tomorrow = today + 86400;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject ad : store.table("ads")) {
			JsonObject shop = store.find("shops", "store_id", ad.get("store_id").getAsString());
			long start = ad.get("down_time").getAsLong();
			long end = ad.get("end_time").getAsLong();
			String text = ad.get("theme").getAsString() + ad.get("intro").getAsString() + ad.get("details").getAsString() + shop.get("store_name").getAsString();
			double km = at == null ? 0 : km(at, shop);
			if (type != 0 && !s(ad, "adv_type").equals(type + "") || !tag.isEmpty() && !tag.equals(s(ad, "tag_id"))
					|| day.equals("1") && (start >= tomorrow || end < today)
					|| day.equals("2") && (start >= tomorrow + 86400 || end < tomorrow)
					|| day.equals("3") && start < tomorrow + 86400
					|| !text.contains(req.str("keyword")) || at != null && km * 1000 > req.num("range")) {
				continue;
			}
			JsonObject row = ad.deepCopy();
			row.addProperty("store_name", shop.get("store_name").getAsString());
			row.addProperty("store_logo", shop.get("store_logo").getAsString());
			row.addProperty("distance", km);
			found.add(row);
		}
		found.sort(Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
		return ShopServer.ok("获取成功", data(found, req));
	}

	/** The outside weather service: the city's weather from the data file, its forecast dated from today. */
	static JsonObject weather(Store store, ShopServer.Req req) {
		JsonObject r = new JsonObject();
		JsonObject city = store.find("weather", "city", req.str("city"));
		if (city == null) {
			r.addProperty("retCode", "20402");
			r.addProperty("msg", "查询不到该城市的天气");
			return r;
		}
		city = city.deepCopy();
		city.addProperty("date", LocalDate.now().toString());
		JsonArray future = city.getAsJsonArray("future");
		for (int i = 0; i < future.size(); i++) {
			future.get(i).getAsJsonObject().addProperty("date", LocalDate.now().plusDays(i).toString());
		}
		JsonArray result = new JsonArray();
		result.add(city);
		r.addProperty("retCode", "200");
		r.addProperty("msg", "success");
		r.add("result", result);
		return r;
	}

	private static String s(JsonObject row, String field) {
		return row.has(field) ? row.get(field).getAsString() : "";
	}

	private static JsonObject data(List<JsonObject> found, ShopServer.Req req) {
		JsonObject obj = new JsonObject();
		obj.add("data", Store.json(Store.page(found, req.num("page_num"), req.num("page_size"))));
		return obj;
	}

	/** lat and long of the request, or null when they are not numbers. */
	private static double[] location(ShopServer.Req req) {
		try {
			return new double[] {Double.parseDouble(req.str("lat")), Double.parseDouble(req.str("long"))};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance in km from a point to a shop, to 4 decimals. */
	private static double km(double[] at, JsonObject shop) {
		double lat1 = Math.toRadians(at[0]), lat2 = Math.toRadians(shop.get("lat").getAsDouble());
		double dLon = Math.toRadians(shop.get("lon").getAsDouble() - at[1]);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 10000) / 10000.0;
	}
}
