/*
 * Football team that adds a per-match EstadisticasEquipo object to the standings row it inherits
 * from EquipoClasificacion. CREATOR rebuilds it through the inherited Parcel path.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos;

import android.os.Parcel;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.EstadisticasEquipo;

/**
 * Equipo de fútbol: estadísticas del partido y fila de clasificación.
 */
public class EquipoFutbol extends EquipoClasificacion {

    /**
     * Field initializers run in every constructor, including the Parcel one, so
     * getEstadisticasFutbol never returns null. After unparcelling, it holds a freshly constructed
     * object.
     */
    protected EstadisticasEquipo estadisticasFutbol = new EstadisticasEquipo();

    public EquipoFutbol() {
        // Passes null for both id and nombre.
        this(null, null);
    }

    public EquipoFutbol(String id, String nombre) {
        super(id, nombre);
    }

    /**
     * Only the Competidor fields travel in the Parcel.
     */
    protected EquipoFutbol(Parcel in) {
        super(in);
    }

    public static final Creator<EquipoFutbol> CREATOR = new Creator<EquipoFutbol>() {
        @Override
        public EquipoFutbol createFromParcel(Parcel in) {
            return new EquipoFutbol(in);
        }

        @Override
        public EquipoFutbol[] newArray(int size) {
            return new EquipoFutbol[size];
        }
    };

    public EstadisticasEquipo getEstadisticasFutbol() {
        return estadisticasFutbol;
    }
}
