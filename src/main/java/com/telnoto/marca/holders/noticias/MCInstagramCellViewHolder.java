/*
 * Builds the framework Instagram cell on the app's layout and recolours its author text.
 */
package com.telnoto.marca.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.InstagramCellViewHolder;

/**
 * Instagram cell of a news detail, with the author in the colour of the news section.
 */
public class MCInstagramCellViewHolder extends InstagramCellViewHolder {

    /**
     * colorSection is a colour resource id, resolved with ContextCompat against the item's
     * context. The colour is set once at creation, so a holder keeps it for its whole life; the
     * inherited author view is null-checked first.
     */
    private MCInstagramCellViewHolder(View itemView, int colorSection) {
        super(itemView);
        if (mInstagramAuthor != null) {
            mInstagramAuthor.setTextColor(ContextCompat.getColor(itemView.getContext(), colorSection));
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderInstagramCell(ViewGroup parent, int colorSection) {
        return new MCInstagramCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_instagram, parent, false), colorSection);
    }
}
