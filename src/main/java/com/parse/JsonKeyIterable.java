/*
 * Adapts a JSONObject's keys for for-each loops, fetching a fresh keys() iterator on every
 * iteration.
 */
package com.parse;

import java.util.Iterator;

import org.json.JSONObject;

class JsonKeyIterable implements Iterable<String> {
    private final JSONObject json;
    JsonKeyIterable(JSONObject json) { this.json = json; }

    @Override public Iterator<String> iterator() {
        return json.keys();
    }
}
