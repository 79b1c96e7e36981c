package com.telnoto.marca.holders.noticias;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecoreeditorial.holders.noticias.FichaCellViewHolder;

/**
 * Fact-sheet cell of a news detail or a live narration, on the framework's layout.
 */
public class FichaCMSItemViewHolder extends FichaCellViewHolder {

    private FichaCMSItemViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderOtherCMSItem(ViewGroup parent) {
        return new FichaCMSItemViewHolder(FichaCellViewHolder.onCreateViewHolderFichaCell(parent).itemView);
    }
}
