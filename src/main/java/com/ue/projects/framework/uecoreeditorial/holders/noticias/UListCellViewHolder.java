/*
 * Unordered list cell built on ListCellViewHolder. The constructor passes this layout's container,
 * row layout and row text ids, with zero in the other two slots. Binding hands only the cell's
 * texts to bind, with null for its first two arguments.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecoreeditorial.R;

/**
 * Unordered list cell of a detail.
 */
public class UListCellViewHolder extends ListCellViewHolder {

    public UListCellViewHolder(View itemView) {
        super(itemView, 0, R.id.noticia_detail_ulist_cell_container, R.layout.noticia_detail_ulist_cell_item, 0,
                R.id.noticia_detail_ulist_cell_item_text);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderUListCell(ViewGroup parent) {
        return new UListCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_ulist, parent, false));
    }

    public void onBindViewHolderUListCell(int position, CMSCell cell) {
        // Assumes the cell is an ElementUList; the texts are passed through unchanged.
        bind(null, null, ((ElementUList) cell).getTexts());
    }
}
