/*
 * Inflates the tennis results header row and fills its single text view with a competition's name;
 * onCreate inflates without attaching to the parent, leaving that to the RecyclerView, and onBind
 * runs each time the row is shown.
 */
package com.telnoto.marca.holders.resultados.tenis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos;

/**
 * Header row of the tennis results: the competition name.
 */
public class ResultadosTenisSectionViewHolder extends RecyclerView.ViewHolder {

    private TextView competicion;

    private ResultadosTenisSectionViewHolder(View itemView) {
        super(itemView);
        competicion = itemView.findViewById(R.id.resultado_tenis_header_nombre);
    }

    public static ResultadosTenisSectionViewHolder onCreate(ViewGroup parent) {
        return new ResultadosTenisSectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.resultado_tenis_item_header, parent, false));
    }

    public void onBind(CompeticionEventos competicionEventos) {
        // A null competition sets null text, clearing any name left from the row's previous use.
        competicion.setText(competicionEventos != null ? competicionEventos.getNombre() : null);
    }
}
