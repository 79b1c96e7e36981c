/*
 * Shared base for the list row holders. It holds the hasIcon strings that NoticiaViewHolder
 * compares, the badge drawable ids, an activated flag and a text size offset shared by the whole
 * class.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

public abstract class UEPortadillaViewHolder extends UEViewHolder {

    protected static String DEFAULT_HASICON_VIDEO = "video";
    protected static String DEFAULT_HASICON_ALBUM = "album";
    protected static String DEFAULT_HASICON_GRAPHIC = "grafico";

    /**
     * Static, so every holder of every subclass shares one value and setTextSizeMod changes it for
     * all of them at once; nothing in this class applies it to views.
     */
    protected static int textSizeMod = 0;
    /**
     * Per-holder flag, read and written only through the isActivated and setActivated overrides.
     */
    private boolean activated = false;

    public UEPortadillaViewHolder(View itemView) {
        super(itemView);
    }

    public static int getTextSizeMod() {
        return textSizeMod;
    }

    public static void setTextSizeMod(int textSizeMod) {
        UEPortadillaViewHolder.textSizeMod = textSizeMod;
    }

    @Override
    protected boolean hasToResizeTextSize() {
        return true;
    }

    @Override
    protected boolean isActivated() {
        return activated;
    }

    @Override
    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public int getPlayIconResource() {
        return R.drawable.ic_video;
    }

    public int getAlbumIconResource() {
        return R.drawable.ic_albumes;
    }

    public int getGraphicIconResource() {
        return R.drawable.ic_graphic;
    }

    @Override
    public Context getContext() {
        // The context comes from the row view and is null only when itemView is null.
        return itemView != null ? itemView.getContext() : null;
    }

    /**
     * Returns no placeholder by default; a subclass may return one.
     */
    public Drawable getDrawableImagePlaceHolder() {
        return null;
    }
}
