// Stand-in for the Parse client's request and for the Parse service, which can't be had here: each
// command is carried out against a store kept in this process, and every answer is computed from
// what was stored. Records are JSON objects with "objectId" and "createdAt" (milliseconds); a
// field holding a record holds its pointer, {"className", "objectId"}. Like the service, it averages
// ratings: a GameLevel saved with "dirty" true gets "rating" = score / votes (0 with no votes, as the
// list shows it) and "dirty" false.
package com.parse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ParseRequest {
	/** The stored records: class name to (objectId to record), in the order they were created. */
	private static final HashMap<String, LinkedHashMap<String, JSONObject>> store = new HashMap<String, LinkedHashMap<String, JSONObject>>();
	private static long lastId;

	private final String command;
	private final JSONObject params = new JSONObject();

	ParseRequest(String command) {
		this.command = command;
	}

	void addParam(String key, Object value) {
		try {
			params.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	String getCacheKey() {
		return command + params;
	}

	void clearCache() {
		JsonUtils.cache.remove(getCacheKey());
	}

	Object executeWithCaching(boolean cacheResult) throws CloudException {
		Object response = execute();
		if (cacheResult) {
			JsonUtils.cache.put(getCacheKey(), response);
		}
		return response;
	}

	Object execute() throws CloudException {
		synchronized (store) {
			try {
				return run();
			} catch (JSONException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * "find" (classname, data as equality conditions, order, skip, limit, count, include), "get"
	 * (the objectId in data), "create" (the fields in data) and "update" (objectId; data holds
	 * values and increments, {"__op": "Increment", "amount": n}).
	 */
	private Object run() throws JSONException, CloudException {
		LinkedHashMap<String, JSONObject> table = table(params.getString("classname"));
		JSONObject data = params.getJSONObject("data");
		JSONObject response = new JSONObject();
		if (command.equals("get")) {
			return copy(stored(table, data.getString("objectId")));
		} else if (command.equals("create")) {
			JSONObject record = new JSONObject();
			record.put("objectId", Long.toString(++lastId, 36)).put("createdAt", System.currentTimeMillis());
			table.put(record.getString("objectId"), record);
			apply(record, data);
			average(record);
			return response.put("objectId", record.get("objectId")).put("createdAt", record.get("createdAt"));
		} else if (command.equals("update")) {
			JSONObject record = stored(table, params.getString("objectId"));
			apply(record, data);
			average(record);
			return response;
		}
		ArrayList<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject record : table.values()) {
			if (matches(record, data)) {
				found.add(record);
			}
		}
		if (params.has("order")) {
			Collections.sort(found, new OrderComparator(params.getString("order")));
		}
		if (params.has("count")) {
			response.put("count", found.size());
		}
		int skip = Math.min(params.optInt("skip"), found.size());
		int end = params.has("limit") ? Math.min(skip + params.getInt("limit"), found.size()) : found.size();
		JSONArray results = new JSONArray();
		for (JSONObject record : found.subList(skip, end)) {
			results.put(include(copy(record)));
		}
		return response.put("results", results);
	}

	private static LinkedHashMap<String, JSONObject> table(String className) {
		if (!store.containsKey(className)) {
			store.put(className, new LinkedHashMap<String, JSONObject>());
		}
		return store.get(className);
	}

	private static JSONObject stored(LinkedHashMap<String, JSONObject> table, String objectId) throws CloudException {
		if (!table.containsKey(objectId)) {
			throw new CloudException(101, "object not found: " + objectId);
		}
		return table.get(objectId);
	}

	private static JSONObject copy(JSONObject record) throws JSONException {
		return new JSONObject(record.toString());
	}

	private static boolean matches(JSONObject record, JSONObject conditions) {
		for (String key : new JsonKeyIterable(conditions)) {
			if (!String.valueOf(record.opt(key)).equals(String.valueOf(conditions.opt(key)))) {
				return false;
			}
		}
		return true;
	}

	private static void apply(JSONObject record, JSONObject data) throws JSONException {
		for (String key : new JsonKeyIterable(data)) {
			JSONObject operation = data.optJSONObject(key);
			if (operation != null && "Increment".equals(operation.optString("__op"))) {
				record.put(key, JsonUtils.add((Number) record.opt(key), (Number) operation.get("amount")));
			} else {
				record.put(key, data.get(key));
			}
		}
	}

	/** The service's part of a rating, which the client leaves to it. */
	private void average(JSONObject record) throws JSONException {
		if (params.getString("classname").equals("GameLevel") && record.optBoolean("dirty")) {
			long votes = record.optLong("votes");
			record.put("rating", votes > 0 ? record.optLong("score") / votes : 0).put("dirty", false);
		}
	}

	/** Replaces the pointers in the included fields by the records they point to, with className. */
	private JSONObject include(JSONObject record) throws JSONException {
		for (String field : params.optString("include").split(",")) {
			JSONObject pointer = record.optJSONObject(field);
			JSONObject held = pointer == null ? null : table(pointer.optString("className")).get(pointer.optString("objectId"));
			if (held != null) {
				record.put(field, copy(held).put("className", pointer.getString("className")));
			}
		}
		return record;
	}
}
