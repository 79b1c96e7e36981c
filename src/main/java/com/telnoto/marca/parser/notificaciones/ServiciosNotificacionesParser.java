/*
 * Builds the notification service list from a JSON array, keeping each entry that has both an id
 * and a name, together with its category. One static call does all the work and shares no state.
 */
package com.telnoto.marca.parser.notificaciones;

import android.text.TextUtils;

import com.telnoto.marca.datatypes.ajustes.NotificationGraph;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the notification services file: a JSON array of {"id", "nombre", "categoria"}.
 */
public class ServiciosNotificacionesParser {

    /**
     * Null for empty or malformed input. Entries without id or nombre are skipped.
     */
    public static List<NotificationGraph> parseNotificationsGraph(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONArray array = new JSONArray(json);
            List<NotificationGraph> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object, so a single such
                // element makes the whole call return null instead of being skipped.
                JSONObject o = array.getJSONObject(i);
                // The isNull checks turn a missing or JSON-null field into "", so the emptiness
                // test below rejects it.
                String id = o.isNull("id") ? "" : o.optString("id");
                String nombre = o.isNull("nombre") ? "" : o.optString("nombre");
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(nombre)) {
                    // A missing category keeps the entry, with "" as its category.
                    list.add(new NotificationGraph(id, nombre, o.isNull("categoria") ? "" : o.optString("categoria")));
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
