package com.telnoto.marca.holders.noticias;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecoreeditorial.holders.noticias.GlosarioCellViewHolder;

/**
 * Glossary cell of a news detail or a live narration, on the framework's layout.
 */
public class GlosarioCMSItemViewHolder extends GlosarioCellViewHolder {

    private GlosarioCMSItemViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderGlosarioCMSItem(ViewGroup parent) {
        return new GlosarioCMSItemViewHolder(GlosarioCellViewHolder.onCreateViewHolderGlosarioCell(parent, 0).itemView);
    }
}
