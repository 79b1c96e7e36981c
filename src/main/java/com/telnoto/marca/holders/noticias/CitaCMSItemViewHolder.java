/*
 * Pairs the framework's quote cell behaviour with the app's ue_cell_cita layout. The static
 * factory inflates that layout against the parent without attaching it and wraps it in this
 * subclass, which adds nothing else to CitaCellViewHolder.
 */
package com.telnoto.marca.holders.noticias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CitaCellViewHolder;

/**
 * Quote cell of a news detail or a live narration.
 */
public class CitaCMSItemViewHolder extends CitaCellViewHolder {

    private CitaCMSItemViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderCitaCell(ViewGroup parent) {
        return new CitaCMSItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_cita, parent, false));
    }
}
