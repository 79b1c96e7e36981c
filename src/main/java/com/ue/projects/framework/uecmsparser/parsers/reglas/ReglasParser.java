/*
 * Turns a rules JSON string into three lookup maps: tag rules per lower-cased tag, equivalent
 * names per atom, and a show flag per atom. All three parsers go through root, which unwraps the
 * named outer object when present and returns null for null, empty or unparseable input, so each
 * parser then returns an empty map. validacionesHtml is a separate ordered set of regex rewrites,
 * applied to raw HTML before SAX parsing.
 */
package com.ue.projects.framework.uecmsparser.parsers.reglas;

import com.ue.projects.framework.uecmsparser.datatypes.Regla;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the parsing rules JSON.
 * Tag rules: {"reglas": {"p": [{"regla": "", "producto": "texto"}], ...}}.
 * Atom rules: {"atomos": {"paragraph": {"equivalentes": ["text"], "mostrar": true}, ...}}.
 * The outer "reglas"/"atomos" object may be left out. Malformed JSON gives empty maps.
 */
public class ReglasParser {

    /**
     * Regex replacements that turn common HTML into XML a SAX parser accepts.
     */
    public static final Map<String, String> validacionesHtml = new LinkedHashMap<>();

    static {
        validacionesHtml.put("&nbsp;", "&#160;");
        // Escapes a bare ampersand unless it already starts a named, decimal or hex entity, so "a
        // & b" becomes "a &amp; b" while "&#160;" stays. It runs after the nbsp rewrite because
        // the LinkedHashMap keeps insertion order.
        validacionesHtml.put("&(?![a-zA-Z]+;|#[0-9]+;|#x[0-9a-fA-F]+;)", "&amp;");
        // Closes void elements: "<br>" becomes "<br/>" and "<img src=x>" becomes "<img src=x/>".
        // An already closed tag comes out the same, because the optional slash is matched outside
        // the captured attributes and then added back.
        validacionesHtml.put("<(br|hr|img|source|input|meta|link)\\b([^>]*?)/?>", "<$1$2/>");
    }

    public static HashMap<String, List<Regla>> parseReglas(String json) {
        HashMap<String, List<Regla>> reglas = new HashMap<>();
        JSONObject root = root(json, "reglas");
        if (root == null) return reglas;
        for (Iterator<String> it = root.keys(); it.hasNext(); ) {
            String tag = it.next();
            JSONArray array = root.optJSONArray(tag);
            List<Regla> list = new ArrayList<>();
            // A value that is not an array still gets an empty list. Non-object entries are
            // skipped, and missing fields become empty strings through optString.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null)
                    list.add(new Regla(item.optString("regla"), item.optString("producto")));
            }
            // Because keys are lower-cased, "P" and "p" land in the same entry, and whichever is
            // iterated last wins.
            reglas.put(tag.toLowerCase(), list);
        }
        return reglas;
    }

    public static Map<String, List<String>> parseReglasAtomos(String json) {
        Map<String, List<String>> reglas = new HashMap<>();
        JSONObject root = root(json, "atomos");
        if (root == null) return reglas;
        for (Iterator<String> it = root.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject item = root.optJSONObject(key);
            JSONArray array = item != null ? item.optJSONArray("equivalentes") : null;
            List<String> list = new ArrayList<>();
            // Non-string entries are turned into strings by optString. An atom whose value is not
            // an object gets an empty list.
            for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
            reglas.put(key, list);
        }
        return reglas;
    }

    public static Map<String, Boolean> parseReglasAtomosAdv(String json) {
        Map<String, Boolean> reglas = new HashMap<>();
        JSONObject root = root(json, "atomos");
        if (root == null) return reglas;
        for (Iterator<String> it = root.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject item = root.optJSONObject(key);
            // Atoms default to shown: a non-object value, or a missing "mostrar", gives true.
            reglas.put(key, item == null || item.optBoolean("mostrar", true));
        }
        return reglas;
    }

    private static JSONObject root(String json, String key) {
        if (json == null || json.isEmpty()) return null;
        try {
            JSONObject object = new JSONObject(json);
            JSONObject inner = object.optJSONObject(key);
            return inner != null ? inner : object;
        } catch (Exception e) {
            return null;
        }
    }
}
