package com.telnoto.marca.parser.marcaTv;

import android.text.TextUtils;

import com.telnoto.marca.datatypes.marcatv.MarcaTVCanal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the Marca TV menu: {"secciones": [{"id", "nombre", "canales": [{"id", "nombre", "json",
 * "id_analitica", "adunit"}]}]}. Channels keep the id and name of their section. A channel
 * without json is skipped; malformed input gives null.
 */
public class MarcaTVSubmenuParser {

    public static MarcaTVSubmenuParser getInstance() {
        return new MarcaTVSubmenuParser();
    }

    public ArrayList<MarcaTVCanal> parseList(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            ArrayList<MarcaTVCanal> channels = new ArrayList<>();
            JSONArray sections = new JSONObject(json).optJSONArray("secciones");
            for (int i = 0; sections != null && i < sections.length(); i++) {
                JSONObject section = sections.optJSONObject(i);
                JSONArray items = section != null ? section.optJSONArray("canales") : null;
                for (int j = 0; items != null && j < items.length(); j++) {
                    JSONObject c = items.optJSONObject(j);
                    if (c == null || TextUtils.isEmpty(c.optString("json"))) continue;
                    channels.add(new MarcaTVCanal(c.optString("id"), c.optString("nombre"), c.optString("json"),
                            c.optString("id_analitica", null), c.optString("adunit", null), section.optString("id"),
                            section.optString("nombre")));
                }
            }
            return channels;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
