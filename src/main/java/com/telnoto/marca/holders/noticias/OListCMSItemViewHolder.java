/*
 * Wraps rather than extends the framework's ordered list holder. The factory creates an
 * OListCellViewHolder, and this holder adopts its itemView and keeps the inner holder.
 * RecyclerView then manages only the wrapper, while onBindViewHolderOListCell forwards the
 * position and cell to the inner holder.
 */
package com.telnoto.marca.holders.noticias;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.OListCellViewHolder;

/**
 * Ordered list cell of a narration: shows the framework's ordered list cell and binds through it.
 */
public class OListCMSItemViewHolder extends RecyclerView.ViewHolder {

    private final OListCellViewHolder mCell;

    private OListCMSItemViewHolder(OListCellViewHolder cell) {
        super(cell.itemView);
        mCell = cell;
    }

    public static RecyclerView.ViewHolder onCreateViewHolderOListCMSItem(ViewGroup parent) {
        return new OListCMSItemViewHolder(OListCellViewHolder.onCreateViewHolderOListCell(parent));
    }

    public void onBindViewHolderOListCell(int position, CMSCell element) {
        mCell.onBindViewHolderOListCell(position, element);
    }
}
