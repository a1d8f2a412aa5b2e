// Stand-in for the Parse client's record (the client's missing half): a class name, an objectId
// and createdAt once saved, and fields. Changes wait in "pending" until a save sends them to the
// service (ParseRequest); increments are sent as IncrementOperations so the stored values add up.
package com.parse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRecord {
	final String className;
	private String objectId;
	private Date createdAt;
	private final HashMap<String, Object> data = new HashMap<String, Object>();
	private final HashMap<String, Object> pending = new HashMap<String, Object>();

	public CloudRecord(String className) {
		this.className = className;
	}

	static CloudRecord create(String className) {
		return new CloudRecord(className);
	}

	/**
	 * Takes objectId, createdAt and the fields from the service's JSON; a field holding
	 * {"className", ...} becomes a record. With merge false the fields held before are dropped.
	 */
	void applyJson(JSONObject json, boolean merge) {
		if (!merge) {
			data.clear();
		}
		for (String key : new JsonKeyIterable(json)) {
			Object value = json.opt(key);
			if (key.equals("objectId")) {
				objectId = (String) value;
			} else if (key.equals("createdAt")) {
				createdAt = new Date(((Number) value).longValue());
			} else if (value instanceof JSONObject && ((JSONObject) value).has("className")) {
				CloudRecord record = new CloudRecord(((JSONObject) value).optString("className"));
				record.applyJson((JSONObject) value, false);
				data.put(key, record);
			} else if (!key.equals("className")) {
				data.put(key, value);
			}
		}
	}

	public void put(String key, Object value) {
		data.put(key, value);
		pending.put(key, value);
	}

	public void increment(String key) {
		increment(key, 1);
	}

	/** Adds to the value held here and to the pending increment; after a put, the sum is sent as a value. */
	public void increment(String key, Number amount) {
		data.put(key, JsonUtils.add((Number) data.get(key), amount));
		Object change = pending.get(key);
		if (change == null || change instanceof IncrementOperation) {
			IncrementOperation operation = new IncrementOperation();
			operation.setValue(JsonUtils.add(change == null ? null : ((IncrementOperation) change).getValue(), amount));
			pending.put(key, operation);
		} else {
			pending.put(key, data.get(key));
		}
	}

	/** Saves the records held in fields first, then sends the pending changes, if any. */
	public void save() throws CloudException {
		for (Object value : data.values()) {
			if (value instanceof CloudRecord) {
				((CloudRecord) value).save();
			}
		}
		if (objectId != null && pending.isEmpty()) {
			return;
		}
		ParseRequest request = new ParseRequest(objectId == null ? "create" : "update");
		request.addParam("classname", className);
		request.addParam("objectId", objectId);
		JSONObject fields = new JSONObject();
		try {
			for (Map.Entry<String, Object> change : pending.entrySet()) {
				fields.put(change.getKey(), JsonUtils.toJson(change.getValue()));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		}
		request.addParam("data", fields);
		applyJson((JSONObject) request.execute(), true);
		pending.clear();
	}

	public void saveInBackground(Callback callback) {
		ParseAsyncTask.startTask(new SaveTask(this, callback));
	}

	/** Saves in the background; nobody hears how it went. */
	public void saveEventually() {
		saveInBackground(null);
	}

	public String getString(String key) {
		return (String) data.get(key);
	}

	public int getInt(String key) {
		return ((Number) data.get(key)).intValue();
	}

	public long getLong(String key) {
		return ((Number) data.get(key)).longValue();
	}

	/** The record a field holds; one known only by its pointer is got from the service. */
	public CloudRecord getParseObject(String key) throws CloudException {
		CloudRecord record = (CloudRecord) data.get(key);
		return record.createdAt == null && record.objectId != null ? new ParseQuery(record.className).get(record.objectId) : record;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public String getObjectId() {
		return objectId;
	}
}
