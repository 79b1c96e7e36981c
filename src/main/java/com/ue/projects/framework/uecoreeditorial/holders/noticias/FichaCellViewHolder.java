/*
 * Binds a ficha element through the shared list binding. Its title heads the cell and each text
 * gets a row, paired by index with the subtitle at the same position when there is one.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecoreeditorial.R;

/**
 * Ficha (fact sheet) cell of a detail.
 */
public class FichaCellViewHolder extends ListCellViewHolder {

    public FichaCellViewHolder(View itemView) {
        super(itemView, R.id.noticia_detail_ficha_cell_title, R.id.noticia_detail_ficha_cell_container, R.layout.ue_cell_ficha_item,
                R.id.noticia_detail_ficha_cell_item_title, R.id.noticia_detail_ficha_cell_item_text);
    }

    /**
     * Unlike the other factories, this one takes no view type.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderFichaCell(ViewGroup parent) {
        return new FichaCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_ficha, parent, false));
    }

    public void onBindViewHolderFichaCell(CMSCell cell) {
        // The cast throws for any other cell type.
        ElementFicha item = (ElementFicha) cell;
        bind(item.getTitle(), item.getSubtitles(), item.getTexts());
    }
}
