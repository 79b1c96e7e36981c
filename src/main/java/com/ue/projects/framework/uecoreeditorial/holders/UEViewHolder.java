/*
 * Base for the editorial RecyclerView holders. Subclasses must supply recycleHolder and
 * hasToPreload, and may override the resize flag and the attach and detach hooks, which do nothing
 * here. The static text size modifier is shared by every holder, so setTextSizeMod affects all
 * holders on their next bind.
 */
package com.ue.projects.framework.uecoreeditorial.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class UEViewHolder extends RecyclerView.ViewHolder {
    protected static int textSizeMod;
    private boolean activated = false;
    private boolean adColumn = false;

    public static int getTextSizeMod() {
        return textSizeMod;
    }

    public static void setTextSizeMod(int mod) {
        textSizeMod = mod;
    }

    public UEViewHolder(View view) { super(view); }

    public abstract void recycleHolder();

    /**
     * TituloViewHolder checks this before adding the modifier; a subclass can override it to keep
     * its layout sizes.
     */
    protected boolean hasToResizeTextSize() {
        return true;
    };

    public abstract boolean hasToPreload();

    protected boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isAdColumn() {
        return adColumn;
    }

    public void setAdColumn(boolean adColumn) {
        this.adColumn = adColumn;
    }

    public void onViewAttachedToWindow() {

    }

    public void onViewDetachedFromWindow() {

    }

    public Context getContext() {
        if (itemView != null)
            return itemView.getContext();
        return null;
    }

    /**
     * A null view is ignored. Null or empty text hides the view and leaves its old text in place;
     * any other text is set and shown.
     */
    protected void manageTextviewVisibility(TextView view, String text) {
        if (view == null) return;
        if (text != null && !text.isEmpty()) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
