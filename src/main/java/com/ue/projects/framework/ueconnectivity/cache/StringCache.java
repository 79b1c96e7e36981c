/*
 * Contract for a text store keyed by string that remembers each entry's modification time and
 * recycle flag.
 */
package com.ue.projects.framework.ueconnectivity.cache;

import android.content.Context;

public interface StringCache {
    String getString(Context context, String key);

    void putString(Context context, String key, String content, Long lastModificationTime, Boolean recycle);

    long getLastTimeModified(Context context, String key);
}
