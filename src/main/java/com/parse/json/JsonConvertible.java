package com.parse.json;

import org.json.JSONObject;

/**
 * Defines the behavior for every object supposed to be Json convertible.
 * 
 */
 public interface JsonConvertible {
    boolean parseJson(JSONObject json);
    
    String toJson();
}
