/*
 * Hands each URL to Connections.loadDrawableFromUrlConnection with the volatile cache type and
 * itself as the target view; the view keeps no URL or other state of its own.
 */
package com.telnoto.marca.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;

/**
 * Image view that loads its image from a URL through the image cache.
 */
public class NetworkedCacheableImageView extends AppCompatImageView {

    public NetworkedCacheableImageView(Context context) {
        super(context);
    }

    public NetworkedCacheableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        Connections.loadDrawableFromUrlConnection(url, this, CacheManager.CacheType.VOLATILE);
    }
}
