// Part of the stand-in for the Parse service: orders stored records by one key, "key" ascending or
// "-key" descending; numbers compare by value, anything else by its text.
package com.parse;

import java.util.Comparator;

import org.json.JSONObject;

class OrderComparator implements Comparator<JSONObject> {
	private final String key;
	private final int direction;

	OrderComparator(String order) {
		this.direction = order.startsWith("-") ? -1 : 1;
		this.key = order.substring(order.startsWith("-") ? 1 : 0);
	}

	@Override
	public int compare(JSONObject left, JSONObject right) {
		Object a = left.opt(key);
		Object b = right.opt(key);
		if (a instanceof Number && b instanceof Number) {
			return direction * Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return direction * String.valueOf(a).compareTo(String.valueOf(b));
	}
}
