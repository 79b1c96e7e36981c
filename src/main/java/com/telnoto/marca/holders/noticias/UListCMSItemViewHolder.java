/*
 * Binds the framework's unordered list cell to ue_cell_ulist, taken from the framework's R class
 * rather than the app's. The factory inflates it against the parent without attaching it, and the
 * public constructor also lets callers wrap an existing view.
 */
package com.telnoto.marca.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.UListCellViewHolder;

/**
 * Unordered list cell of a narration.
 */
public class UListCMSItemViewHolder extends UListCellViewHolder {

    public UListCMSItemViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderUListCell(ViewGroup parent) {
        return new UListCMSItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_ulist, parent, false));
    }
}
