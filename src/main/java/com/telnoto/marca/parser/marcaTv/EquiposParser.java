/*
 * Converts an external submenu JSON into SubmenuItem objects by handing each entry to the shared
 * menu parser with the whitelist from Utils.getMenuWhiteList. getInstance gives a new instance; an
 * absent elementos array gives an empty list.
 */
package com.telnoto.marca.parser.marcaTv;

import android.text.TextUtils;

import com.telnoto.marca.datatypes.portadilla.SubmenuItem;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.parser.MenuParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an external submenu (teams, channels...): {"elementos": [menu item, ...]}, each entry in
 * the menu's item format. Entries the menu parser drops are skipped; malformed input gives null.
 */
public class EquiposParser {

    public static EquiposParser getInstance() {
        return new EquiposParser();
    }

    public List<SubmenuItem> parseList(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            List<SubmenuItem> items = new ArrayList<>();
            JSONArray elements = new JSONObject(json).optJSONArray("elementos");
            // Fetched once before the loop and applied to every entry.
            List<String> whiteList = Utils.getMenuWhiteList(null);
            for (int i = 0; elements != null && i < elements.length(); i++) {
                // The running count of accepted items is passed as the second argument, so it
                // skips dropped entries: if entry 0 is dropped, entry 1 receives 0.
                MenuItem menuItem = MenuParser.parseMenuItem(elements.optJSONObject(i), items.size(), 0, null, whiteList,
                        new ArrayList<>(), null);
                // Name and icon are copied out, and the full MenuItem is kept alongside them.
                if (menuItem != null) items.add(new SubmenuItem(menuItem.getName(), menuItem.getIcono(), menuItem));
            }
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
