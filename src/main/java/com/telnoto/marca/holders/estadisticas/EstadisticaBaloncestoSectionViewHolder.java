/*
 * Supplies the header row of a basketball stats list through onCreate, which inflates the header
 * layout against the parent without attaching it. The holder keeps no view references and has no
 * bind step, so recycling needs no reset.
 */
package com.telnoto.marca.holders.estadisticas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;

/**
 * Header row of a team's basketball stats: fixed column titles, nothing to bind.
 */
public class EstadisticaBaloncestoSectionViewHolder extends RecyclerView.ViewHolder {

    private EstadisticaBaloncestoSectionViewHolder(View itemView) {
        super(itemView);
    }

    public static EstadisticaBaloncestoSectionViewHolder onCreate(ViewGroup parent) {
        return new EstadisticaBaloncestoSectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.directo_detalle_baloncesto_estadistica_item_header, parent, false));
    }
}
