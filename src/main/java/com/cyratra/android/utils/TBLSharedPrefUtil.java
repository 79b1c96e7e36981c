/*
 * Static helpers over the app's default SharedPreferences: reads return the stored string or long,
 * or the given default when the key is absent, and removal puts every given key into one editor.
 */
package com.cyratra.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and removes values of the app's default shared preferences.
 */
public class TBLSharedPrefUtil {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getStringFromDefaultSharedPref(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static long getLongFromDefaultSharedPref(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void removeFromDefaultSharedPref(Context context, String... keys) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        // apply() writes all removals together, without waiting for disk; an empty key list still
        // applies an edit that changes nothing.
        editor.apply();
    }
}
