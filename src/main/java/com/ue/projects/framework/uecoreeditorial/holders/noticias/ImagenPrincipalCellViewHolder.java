/*
 * Inflates the image cell layout and binds nothing from the cell, so the view shows whatever that
 * layout holds. Recycling does nothing, and the holder reports that it must be preloaded.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

/**
 * Main image cell of a detail (ElementImagenPrincipal carries no data of its own).
 */
public class ImagenPrincipalCellViewHolder extends UEViewHolder {

    public ImagenPrincipalCellViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderImagenPrincipalCell(ViewGroup parent, int viewType) {
        return new ImagenPrincipalCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_image, parent, false));
    }

    /**
     * Both the position and the cell are ignored, and any cell type is accepted because there is
     * no cast.
     */
    public void onBindViewHolderImagenPrincipalCell(int position, CMSCell cell) {
    }

    @Override
    public void recycleHolder() {
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
