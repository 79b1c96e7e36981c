/*
 * Turns a channel's video JSON into MultimediaVideo objects, one for each element of "videos" that
 * is an object with an id, kept in array order. getInstance makes a new parser on each call, and
 * parseList keeps no state between calls.
 */
package com.telnoto.marca.parser.marcaTv;

import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the videos of a Marca TV channel: {"videos": [{"id", "titulo", "imagen", "duracion",
 * "categoria", "provider"}]}. A video without id is skipped; malformed input gives null.
 */
public class MarcaTvParser {

    public static MarcaTvParser getInstance() {
        return new MarcaTvParser();
    }

    public List<MultimediaVideo> parseList(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            List<MultimediaVideo> videos = new ArrayList<>();
            // A missing "videos" key gives an empty list, not null. Only the JSONObject
            // constructor can throw here, because every later read uses an opt call.
            JSONArray items = new JSONObject(json).optJSONArray("videos");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject v = items.optJSONObject(i);
                // isNull is true for a missing id and also for a JSON null, so either one skips
                // the element.
                if (v == null || v.isNull("id")) continue;
                MultimediaVideo video = new MultimediaVideo();
                video.setId(v.optString("id"));
                video.setTitle(v.optString("titulo", null));
                video.setUrl(v.optString("imagen", null));
                video.setDuration(v.optString("duracion", null));
                video.setCategoria(v.optString("categoria", null));
                video.setVideoProvider(v.optString("provider", null));
                videos.add(video);
            }
            return videos;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
