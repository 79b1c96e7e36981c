/*
 * Builds and fills one broadcast row of the schedule list. onCreate is the only way to reach the
 * private constructor; it inflates the row layout against the parent without attaching it, so the
 * RecyclerView adds it itself. The five text views are looked up once there and reused across
 * binds, and onBind copies five AgendaItem getters into them one to one.
 */
package com.telnoto.marca.holders.agenda;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.agenda.AgendaItem;

/**
 * One broadcast of the TV schedule: time, sport, the two competitors and the channel.
 */
public class AgendaViewHolder extends RecyclerView.ViewHolder {

    private TextView hora;
    private TextView deporte;
    private TextView textoPrincipal;
    private TextView textoAuxiliar;
    private TextView tv;

    private AgendaViewHolder(View itemView) {
        super(itemView);
        hora = itemView.findViewById(R.id.agenda_item_hora);
        deporte = itemView.findViewById(R.id.agenda_item_deporte);
        textoPrincipal = itemView.findViewById(R.id.agenda_item_texto_principal);
        textoAuxiliar = itemView.findViewById(R.id.agenda_item_texto_auxiliar);
        tv = itemView.findViewById(R.id.agenda_item_tv);
    }

    public static AgendaViewHolder onCreate(ViewGroup parent) {
        return new AgendaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_item, parent, false));
    }

    /**
     * Every bind sets all five views, so a recycled row keeps no text from its previous item.
     */
    public void onBind(AgendaItem item) {
        hora.setText(item.getHora());
        deporte.setText(item.getNombreDeporte());
        textoPrincipal.setText(item.getTextoPrincipal());
        textoAuxiliar.setText(item.getTextoAuxiliar());
        tv.setText(item.getTV());
    }
}
