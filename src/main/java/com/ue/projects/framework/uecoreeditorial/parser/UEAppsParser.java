/*
 * Turns a JSON document whose root object holds an "elementos" array into a list of UEAppItem
 * values. getNuestrasAppsList walks the array and hands each entry to parseAppItem, which copies
 * seven string fields into one item.
 */
package com.ue.projects.framework.uecoreeditorial.parser;

import com.ue.projects.framework.uecoreeditorial.datatype.UEAppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEAppsParser {

    /**
     * Malformed JSON yields null, while a missing or non-array "elementos" yields an empty list,
     * so callers must tell these two apart.
     */
    public static ArrayList<UEAppItem> getNuestrasAppsList(String jsonData) {
        JSONArray jsonElementos;

        try {
            JSONObject root = new JSONObject(jsonData);
            jsonElementos = root.optJSONArray("elementos");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        ArrayList<UEAppItem> appsList = new ArrayList<>();

        if (jsonElementos != null) {
            for (int i = 0; i < jsonElementos.length(); i++) {
                // optJSONObject gives null for non-object entries, and parseAppItem passes that
                // back, so such entries are skipped.
                UEAppItem app = parseAppItem(jsonElementos.optJSONObject(i));
                if (app != null) {
                    appsList.add(app);
                }
            }
        }

        return appsList;
    }

    private static UEAppItem parseAppItem(JSONObject json) {
        if (json == null)
            return null;

        // optString gives an empty string for absent keys, so an item is built even when fields
        // are missing.
        String nombre = json.optString("nombre");
        String categoria = json.optString("categoria");
        String imagen = json.optString("imagen");
        String imagenDark = json.optString("imagen_dark");
        String descripcion = json.optString("descripcion");
        String precio = json.optString("precio");
        String link = json.optString("url");

        return new UEAppItem(nombre, categoria, imagen, imagenDark, descripcion, precio, link);
    }
}
