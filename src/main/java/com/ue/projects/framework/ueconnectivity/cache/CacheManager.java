/*
 * Routes string and image cache reads and writes by CacheType. VOLATILE goes to two process-wide
 * in-memory caches created when the class loads. NONE answers every read with null or 0 and drops
 * every write.
 */
package com.ue.projects.framework.ueconnectivity.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ue.projects.framework.ueconnectivity.cache.inmemory.VolatileImagesCache;
import com.ue.projects.framework.ueconnectivity.cache.inmemory.VolatileStringsCache;

/**
 * Chooses the cache for a download: NONE keeps nothing, VOLATILE keeps it in memory for the life
 * of the process.
 */
public class CacheManager {

    public enum CacheType {NONE, VOLATILE}

    private static final StringCache strings = new VolatileStringsCache();
    private static final ImageCache images = new VolatileImagesCache();

    public static String getString(Context context, String key, CacheType type) {
        return type == CacheType.VOLATILE ? strings.getString(context, key) : null;
    }

    public static void putString(Context context, String key, String content, long lastModificationTime, CacheType type) {
        // Null content is never stored, and the recycle flag is always false.
        if (type == CacheType.VOLATILE && content != null)
            strings.putString(context, key, content, lastModificationTime, false);
    }

    public static long getStringLastTimeModified(Context context, String key, CacheType type) {
        return type == CacheType.VOLATILE ? strings.getLastTimeModified(context, key) : 0;
    }

    public static Drawable getImage(Context context, String key, CacheType type) {
        return type == CacheType.VOLATILE ? images.getImage(context, key) : null;
    }

    public static void putImage(Context context, String key, Drawable drawable, CacheType type) {
        // Images are stored with no modification time, so only cached strings can back an
        // If-Modified-Since check.
        if (type == CacheType.VOLATILE && drawable != null)
            images.putImage(context, key, drawable, null, false);
    }
}
