/*
 * Creates and fills the header row that opens a competition block in the live list. onCreate
 * inflates the header layout, and the constructor caches the competition and sport text views.
 */
package com.telnoto.marca.holders.directos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;

/**
 * Section row of the live list: the competition and its sport.
 */
public class DirectosSectionViewHolder extends RecyclerView.ViewHolder {

    private TextView competicion;
    private TextView deporte;

    private DirectosSectionViewHolder(View itemView) {
        super(itemView);
        competicion = itemView.findViewById(R.id.directos_item_header_competicion);
        deporte = itemView.findViewById(R.id.directos_item_header_deporte);
    }

    public static DirectosSectionViewHolder onCreate(ViewGroup parent) {
        return new DirectosSectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.directos_item_header, parent, false));
    }

    /**
     * The names arrive in the opposite order to the fields: deporteNombre first, then
     * competicionNombre.
     */
    public void onBind(String deporteNombre, String competicionNombre, int numElements, int tipoDeporte) {
        competicion.setText(competicionNombre);
        deporte.setText(deporteNombre);
    }
}
