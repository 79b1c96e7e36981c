/*
 * Creates and binds a plain live-event row. onCreate inflates the row layout and the constructor
 * caches three text views; onBind fills them from an EventoDeportivoVista and sets a row click
 * that forwards the event to an OnDirectosClickListener.
 */
package com.telnoto.marca.holders.directos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EventoDeportivoVista;

/**
 * Live list row for events without a two-team score: name, score text and date.
 */
public class DirectoNormalItemViewHolder extends RecyclerView.ViewHolder {

    private TextView nombre;
    private TextView marcador;
    private TextView fecha;

    private DirectoNormalItemViewHolder(View itemView) {
        super(itemView);
        nombre = itemView.findViewById(R.id.directo_item_nombre);
        marcador = itemView.findViewById(R.id.directo_item_marcador);
        fecha = itemView.findViewById(R.id.directo_item_fecha);
    }

    public static DirectoNormalItemViewHolder onCreate(ViewGroup parent) {
        return new DirectoNormalItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.directo_normal_item, parent, false));
    }

    /**
     * Each bind replaces the row's click listener, and the lambda captures this item and listener,
     * so a recycled row reports only the event it shows now.
     */
    public void onBind(final EventoDeportivoVista item, final OnDirectosClickListener listener) {
        nombre.setText(item.getNombre());
        marcador.setText(item.getMarcador());
        fecha.setText(item.getFecha());
        itemView.setOnClickListener(v -> {
            // Runs on the tapped view before the callback; the event URL is then passed as the
            // idEvento argument.
            Utils.preventMultiClick(v);
            listener.onDirectoClick(item.getUrl(), item.getCompeticionNombre(), item.getTipoDeporte());
        });
    }
}
