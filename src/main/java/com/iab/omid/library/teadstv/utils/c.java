package com.iab.omid.library.teadstv.utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers of the view tree states.
 */
public class c {

    /**
     * True when both states hold the same keys with equal values, nested objects and arrays compared the same
     * way (key order does not matter; array order does). Two nulls are equal, a null and a state are not.
     */
    public static boolean h(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            return first == second;
        }
        if (first.length() != second.length()) {
            return false;
        }
        for (Iterator<String> keys = first.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!second.has(key) || !equalValues(first.opt(key), second.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean equalValues(Object first, Object second) {
        if (first instanceof JSONObject && second instanceof JSONObject) {
            return h((JSONObject) first, (JSONObject) second);
        }
        if (first instanceof JSONArray && second instanceof JSONArray) {
            JSONArray a1 = (JSONArray) first;
            JSONArray a2 = (JSONArray) second;
            if (a1.length() != a2.length()) {
                return false;
            }
            for (int i = 0; i < a1.length(); i++) {
                if (!equalValues(a1.opt(i), a2.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        return first == null ? second == null : first.equals(second);
    }
}
