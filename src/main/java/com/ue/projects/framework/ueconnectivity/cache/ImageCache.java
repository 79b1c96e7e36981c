/*
 * Contract for an image store keyed by string, holding a Drawable with an optional modification
 * time and recycle flag.
 */
package com.ue.projects.framework.ueconnectivity.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ImageCache {
    Drawable getImage(Context context, String key);

    void putImage(Context context, String key, Drawable drawable, Integer lastModificationTime, Boolean recycle);

    long getLastTimeModified(Context context, String key);
}
