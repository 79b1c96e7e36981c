package com.telnoto.marca.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;

/**
 * Image view for team and country flags: the flag of an id is read from the flag path of its
 * competition type, and can be drawn in grey scale.
 */
public class FlagImageView extends AppCompatImageView {

    /** Base of the relative paths of {@link CompetitionType#flag_url}. */
    private static final String FLAGS_URL = "http://static.example/deporte/iconos/app-movil/";

    private String mUrl;

    public FlagImageView(Context context) {
        super(context);
    }

    public FlagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The flag URL of id, or null for a competition type without flags. */
    public static String getUrlForId(Context context, String id, CompetitionType type) {
        return type == null || type.flag_url == null || id == null ? null : FLAGS_URL + String.format(type.flag_url, id);
    }

    /** Path, under the app's external files folder, where the flag of url is kept. */
    public static String getLocalFlagCachePath(String url, CompetitionType type, boolean myTeam) {
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        return "flags/" + type.name().toLowerCase() + (myTeam ? "/myteam/" : "/") + name;
    }

    public void loadImage(String id, CompetitionType type) {
        loadImageFromURL(getUrlForId(getContext(), id, type));
    }

    public void loadImageFromURL(String url) {
        mUrl = url;
        if (url == null) setImageDrawable(null);
        else Connections.loadDrawableFromUrlConnection(url, this, CacheManager.CacheType.VOLATILE);
    }

    /** Loads url; when that fails, the flag of id from the flag path of type. */
    public void loadImageFromURL(String url, final String id, final CompetitionType type) {
        mUrl = url;
        Connections.loadDrawableFromUrlConnection(url, this, CacheManager.CacheType.VOLATILE, 0, new Connections.AsyncLoadListener() {
            @Override
            public void onLoadFinished(String loadedUrl, ImageView imageView, LoadResult result) {
                if (result == LoadResult.RESULT_FAIL) loadImage(id, type);
            }
        });
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTransformToGrayScale(boolean grayScale) {
        if (grayScale) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0f);
            setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            clearColorFilter();
        }
    }
}
