/*
 * Builds one driver row of a grand prix podium on the framework's UEViewHolder. onCreate inflates
 * the driver row layout and the constructor caches three text views. onBind reads the position
 * from the driver's stats object and the team name from its team object.
 */
package com.telnoto.marca.holders.narracion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto;

/**
 * One podium row of a grand prix narration: position, driver and team.
 */
public class PilotosViewHolder extends UEViewHolder {

    private final TextView mPuesto;
    private final TextView mNombre;
    private final TextView mEquipo;

    private PilotosViewHolder(View itemView) {
        super(itemView);
        mPuesto = itemView.findViewById(R.id.agenda_player__lb__puesto);
        mNombre = itemView.findViewById(R.id.agenda_player__lb__name);
        mEquipo = itemView.findViewById(R.id.agenda_player__lb__team);
    }

    public static PilotosViewHolder onCreate(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_motor_piloto_item, parent, false);
        return new PilotosViewHolder(itemView);
    }

    /**
     * getEstadisticas and getEquipo are dereferenced without checks, so any driver passed here
     * needs both stats and a team.
     */
    public void onBind(Piloto piloto) {
        mPuesto.setText(piloto.getEstadisticas().getPuesto());
        mNombre.setText(piloto.getNombre());
        mEquipo.setText(piloto.getEquipo().getNombre());
    }

    /**
     * Answers true to the framework's preload query. recycleHolder does no cleanup, because each
     * bind overwrites all three texts.
     */
    @Override
    public boolean hasToPreload() {
        return true;
    }

    @Override
    public void recycleHolder() {
    }
}
