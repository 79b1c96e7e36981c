/*
 * Builds a CommentsList from one comments page, reading the root fields first and then each item
 * with its nested references. The class has only a static entry point and cannot be instantiated,
 * and each call builds fresh objects. Absent numeric or boolean fields become 0 or false.
 */
package com.telnoto.marca.parser.comentarios;

import android.text.TextUtils;

import com.telnoto.marca.datatypes.comentarios.CommentsItem;
import com.telnoto.marca.datatypes.comentarios.CommentsList;
import com.telnoto.marca.datatypes.comentarios.CommentsReferencesItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page of the comments of a news item:
 * {"id", "commentable", "total", "items": [{"id", "order", "user", "avatar", "body", "date", "time",
 * "positiveVotes", "negativeVotes", "references": [{"order", "body"}]}]}.
 * Malformed or empty input gives null; an item without id is skipped.
 */
public final class ComentariosParser {

    private ComentariosParser() {
    }

    public static CommentsList getCommentsList(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject root = new JSONObject(json);
            // The empty list passed here is filled through list.add below; total is the feed's own
            // number, not the count of items read.
            CommentsList list = new CommentsList(root.optString("id", null), root.optBoolean("commentable"),
                    root.optInt("total"), new ArrayList<>());
            JSONArray items = root.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject o = items.optJSONObject(i);
                // Items that are null, not objects, or without an id (or with a JSON null one) are
                // dropped; the rest keep their feed order.
                if (o == null || o.isNull("id")) continue;
                List<CommentsReferencesItem> refs = new ArrayList<>();
                JSONArray r = o.optJSONArray("references");
                for (int j = 0; r != null && j < r.length(); j++) {
                    JSONObject ref = r.optJSONObject(j);
                    // References that are not objects are skipped; a missing references array
                    // gives an empty list, never null.
                    if (ref != null) refs.add(new CommentsReferencesItem(ref.optString("order", null), ref.optString("body", null)));
                }
                // order defaults to 0 when absent or not a number; the two trailing booleans are
                // false for every parsed item.
                list.add(new CommentsItem(o.optString("id"), o.optInt("order"), o.optString("user", null), o.optString("avatar", null),
                        o.optString("body", null), o.optString("date", null), o.optString("time", null), refs,
                        o.optString("positiveVotes", null), o.optString("negativeVotes", null), false, false));
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
