package com.parse.e;

import org.json.JSONObject;

/**
 * Defines the behavior for every object supposed to be Json convertible.
 * 
 */
 public interface a {
    boolean a(JSONObject json);
    
    String a();
}
