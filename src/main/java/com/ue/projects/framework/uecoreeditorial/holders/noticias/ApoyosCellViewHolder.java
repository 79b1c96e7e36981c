/*
 * Turns the cell's apoyos list into two parallel lists of titles and descriptions. It hands them
 * to the shared list binding with no cell title, so each row gets one apoyo's title and
 * description.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementApoyos;

import java.util.ArrayList;
import java.util.List;

/**
 * Apoyos (supporting pieces) cell of a detail: title and description of each.
 */
public class ApoyosCellViewHolder extends ListCellViewHolder {

    public ApoyosCellViewHolder(View itemView) {
        super(itemView, 0, R.id.noticia_detail_apoyos_cell_container, R.layout.ue_cell_apoyos_item,
                R.id.noticia_detail_apoyos_cell_item_title, R.id.noticia_detail_apoyos_cell_item_text);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderApoyosCell(ViewGroup parent, int viewType) {
        return new ApoyosCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_apoyos, parent, false));
    }

    public void onBindViewHolderApoyosCell(int position, CMSCell cell) {
        List<String> titles = new ArrayList<>(), texts = new ArrayList<>();
        // The cast throws for any cell that is not an ElementApoyos.
        List<ApoyoItem> apoyos = ((ElementApoyos) cell).getApoyos();
        if (apoyos != null) for (ApoyoItem apoyo : apoyos) {
            // Null entries are skipped in both lists, so titles and texts stay the same length and
            // aligned by index.
            if (apoyo == null) continue;
            titles.add(apoyo.getTitulo());
            texts.add(apoyo.getDescripcion());
        }
        // A null title hides the cell title view if the layout has one.
        bind(null, titles, texts);
    }
}
