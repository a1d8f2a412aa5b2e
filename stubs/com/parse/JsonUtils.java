// Stand-in for the Parse client's JSON helpers (the client's missing half): encodes values for the
// service, holds the cache of responses, and adds numbers as increments do.
package com.parse;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class JsonUtils {
	/** Responses stored by ParseRequest.executeWithCaching, by cache key. */
	static final HashMap cache = new HashMap();

	/** A field operation becomes {"__op": name}, with "amount" for an increment. */
	static Object toJson(Object value) throws JSONException {
		if (!(value instanceof FieldOperation)) {
			return encode(value);
		}
		JSONObject operation = new JSONObject().put("__op", ((FieldOperation) value).name);
		if (value instanceof IncrementOperation) {
			operation.put("amount", ((IncrementOperation) value).getValue());
		}
		return operation;
	}

	/** A record becomes a pointer, {"className", "objectId"}; other values stay as they are. */
	static Object encode(Object value) throws JSONException {
		if (!(value instanceof CloudRecord)) {
			return value;
		}
		CloudRecord record = (CloudRecord) value;
		return new JSONObject().put("className", record.className).put("objectId", record.getObjectId());
	}

	static String join(Collection items, String delimiter) {
		return TextUtils.join(delimiter, items);
	}

	static Object loadFromCache(String key) {
		return cache.get(key);
	}

	/** A missing value counts as nothing; whole numbers stay whole. */
	static Number add(Number a, Number b) {
		if (a == null) {
			return b;
		}
		if (a instanceof Double || b instanceof Double) {
			return a.doubleValue() + b.doubleValue();
		}
		return a.longValue() + b.longValue();
	}
}
