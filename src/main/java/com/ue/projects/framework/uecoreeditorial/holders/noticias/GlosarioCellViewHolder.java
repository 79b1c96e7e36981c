/*
 * Passes the glossary element's title, subtitles and texts to the shared list binding. That
 * binding hides the title when it is null and pairs subtitles with texts by index. A subtitle list
 * shorter than the texts leaves the later rows without a row title.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosario;
import com.ue.projects.framework.uecoreeditorial.R;

/**
 * Glosario (glossary) cell of a detail: one term and definition per row.
 */
public class GlosarioCellViewHolder extends ListCellViewHolder {

    public GlosarioCellViewHolder(View itemView) {
        super(itemView, R.id.noticia_detail_glosario_cell_title, R.id.noticia_detail_glosario_cell_container, R.layout.ue_cell_glosario_item,
                R.id.noticia_detail_glosario_cell_item_title, R.id.noticia_detail_glosario_cell_item_text);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderGlosarioCell(ViewGroup parent, int viewType) {
        return new GlosarioCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_glosario, parent, false));
    }

    public void onBindViewHolderGlosarioCell(int position, CMSCell cell) {
        // The cast throws for any other cell type, so only glossary cells may be routed to this
        // method.
        ElementGlosario item = (ElementGlosario) cell;
        bind(item.getTitle(), item.getSubtitles(), item.getTexts());
    }
}
