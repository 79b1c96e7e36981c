/*
 * Puts the framework's vertical main-image cell on the app's ue_cell_image_principal_vertical
 * layout. The static factory inflates and wraps it, and onBindViewHolder is a shorter entry point
 * that forwards the cell and action listener unchanged to onBindViewHolderImagenPrincipalVertical.
 */
package com.telnoto.marca.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenPrincipalVerticalViewHolder;

/**
 * Vertical main image of a news detail.
 */
public class MarcaImgVerticalViewHolder extends ImagenPrincipalVerticalViewHolder {

    private MarcaImgVerticalViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateMarcaImgVerticalViewHolder(ViewGroup parent) {
        return new MarcaImgVerticalViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_image_principal_vertical, parent, false));
    }

    /**
     * Adds no steps of its own; what is displayed is whatever the inherited bind produces for this
     * cell.
     */
    public void onBindViewHolder(CMSCell item, UECMSItemDetailFragment.OnCMSHolderActionListener listener) {
        onBindViewHolderImagenPrincipalVertical(item, listener);
    }
}
