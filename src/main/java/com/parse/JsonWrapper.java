package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

// Holds an encoded object together with the hash of its JSON string, so wrappers can be compared by hash
class JsonWrapper {
    private JSONObject json = new JSONObject();
    private int hash;

    public JsonWrapper(Object o) throws JSONException {
        json.put("object", JsonUtils.encode(o));
        hash = json.toString().hashCode();
    }

    public boolean sameHash(JsonWrapper other) {
        return this.hash == other.getHash();
    }

    public int getHash() {
        return hash;
    }

    public Object getObject() {
        Object o = null;
        try {
            o = json.get("object");
        } catch (JSONException e) {
            // We return null by default
        }
        return o;
    }
}
