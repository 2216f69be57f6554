package com.quanelix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's memory: named tables of JSON rows, seeded from stubs/server/data.json
 * and changed only by requests (and by a test's own call for what a shop or courier would do).
 */
public class Store {

	private static final Gson GSON = new Gson();
	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private final Map<String, Integer> ids = new HashMap<String, Integer>();
	/** Verification codes by phone, as the real server would text them. */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Uploaded files by id. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The values the server holds outside tables (latest version and the like). */
	public final JsonObject settings;
	private int tokenCount;

	Store(JsonObject seed) {
		settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> rows = table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
			}
		}
	}

	public static Store load() throws IOException {
		String path = System.getProperty("quanelix.stub.data", "stubs/server/data.json");
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		return new Store(JsonParser.parseString(text).getAsJsonObject());
	}

	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JsonObject>();
			tables.put(name, t);
		}
		return t;
	}

	/** The next id of a table: one more than the largest "id" field its rows hold. */
	public synchronized int nextId(String name, String idField) {
		int max = ids.containsKey(name) ? ids.get(name) : 0;
		for (JsonObject row : table(name)) {
			if (row.has(idField)) {
				max = Math.max(max, row.get(idField).getAsInt());
			}
		}
		ids.put(name, max + 1);
		return max + 1;
	}

	/** The first row whose field equals the value (compared as text), or null. */
	public synchronized JsonObject find(String name, String field, Object value) {
		for (JsonObject row : table(name)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** All rows whose field equals the value (compared as text). */
	public synchronized List<JsonObject> findAll(String name, String field, Object value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : table(name)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
				out.add(row);
			}
		}
		return out;
	}

	synchronized String newToken() {
		return "tk" + (++tokenCount) + ShopServer.randomId();
	}

	/** Any Java value as JSON (rows stay as they are). */
	public static JsonElement json(Object o) {
		return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
	}

	/** One page of a list: page numbers start at 1. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
