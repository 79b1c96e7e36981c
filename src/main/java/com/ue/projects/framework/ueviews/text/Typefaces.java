package com.ue.projects.framework.ueviews.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

/**
 * Fonts loaded from the app assets, each loaded once.
 */
public class Typefaces {

    private static final HashMap<String, Typeface> cache = new HashMap<>();

    /**
     * The font at assets/path, or null when it cannot be loaded.
     */
    public static synchronized Typeface getTypeFace(Context context, String path) {
        Typeface typeface = cache.get(path);
        if (typeface == null && path != null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
                cache.put(path, typeface);
            } catch (Exception e) {
                Log.e("Typefaces", "Could not load font " + path + ": " + e.getMessage());
            }
        }
        return typeface;
    }
}
