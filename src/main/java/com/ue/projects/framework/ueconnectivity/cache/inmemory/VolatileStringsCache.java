/*
 * Keeps strings in memory in an LRU cache sized in kilobytes, in the same way as the image cache.
 * Each value is wrapped with its modification time, the short get and put methods delegate with a
 * null context under this object's lock, and misses yield null or 0.
 */
package com.ue.projects.framework.ueconnectivity.cache.inmemory;

import android.content.Context;

import androidx.collection.LruCache;

import com.ue.projects.framework.ueconnectivity.cache.StringCache;

public class VolatileStringsCache implements StringCache {

    private LruCache<String, VolatileObject<String>> stringCache;

    public VolatileStringsCache() {
        init();
    }
    private void init() {
        if (this.stringCache == null) {
            // get 1/8 of the maximum memory available for the VM, stored locally
            final int maxkb = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;

            this.stringCache = new LruCache<String, VolatileObject<String>>(maxkb) {
                @Override
                protected int sizeOf(String key, VolatileObject<String> string)
                {
                    // Weighs 8 bytes per char plus 8 KB: a 10,000-character string counts as
                    // 80,000 / 1024 = 78 plus 8, so 86, and an empty string counts as 8.
                    return ((string.getData().length()*8/1024))+8;
                }
            };

        }
    }

    public synchronized String getString(String key) {
        return getString(null,key);
    }

    public void putString(String key, String content) {
        synchronized(this) {
            putString(null, key, content, null, null);
        }
    }

    @Override
    public String getString(Context context, String key) {
        if (this.stringCache == null) {
            init();
        }
        try {
            // A miss makes get return null, and the resulting NullPointerException becomes a null
            // result.
            return this.stringCache.get(key).getData();
        }
        catch (java.lang.NullPointerException npe) {
            return null;
        }
    }

    @Override
    public void putString(Context context, String key, String content, Long lastModificationTime, Boolean recycle) {

        if (this.stringCache == null) {
            init();
        }

        // A null lastModificationTime is stored as 0L and recycle is ignored; LruCache.put rejects
        // a null key or content.
        VolatileObject<String> stringVolatileObject = new VolatileObject(content,
                lastModificationTime != null ? lastModificationTime.longValue() : 0L);
        this.stringCache.put(key, stringVolatileObject);

    }

    @Override
    public long getLastTimeModified(Context context, String key) {
        try {
            // Returns 0 when the key is absent, by catching the NullPointerException from the
            // missed lookup.
            return this.stringCache.get(key).getLastModificationTime();
        }
        catch (java.lang.NullPointerException npe) {
            return 0;
        }
    }
}
