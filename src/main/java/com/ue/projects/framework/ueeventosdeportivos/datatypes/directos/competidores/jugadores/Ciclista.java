/*
 * Rider that extends Competidor with a cycling team and a StatisticsCyclist object. Parcelling
 * writes the Competidor data, then team, then statistics, passing each nested object through
 * writeParcelable. The Parcel constructor reads them back in that same order.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores;

import android.os.Parcel;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoCiclismo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores.StatisticsCyclist;

/**
 * Ciclista con su equipo y estadísticas de la etapa.
 */
public class Ciclista extends Competidor {

    protected EquipoCiclismo team;
    /**
     * Initialized so that a newly built rider always has statistics. The Parcel constructor
     * replaces it with whatever was written, which is null if null was written.
     */
    protected StatisticsCyclist statistics = new StatisticsCyclist();

    public Ciclista(String id, String nombre) {
        super(id, nombre);
    }

    protected Ciclista(Parcel in) {
        super(in);
        // The class loader lets readParcelable resolve the class name stored by writeParcelable
        // and use that class's CREATOR.
        team = in.readParcelable(EquipoCiclismo.class.getClassLoader());
        statistics = in.readParcelable(StatisticsCyclist.class.getClassLoader());
    }

    public static final Creator<Ciclista> CREATOR = new Creator<Ciclista>() {
        @Override
        public Ciclista createFromParcel(Parcel in) {
            return new Ciclista(in);
        }

        @Override
        public Ciclista[] newArray(int size) {
            return new Ciclista[size];
        }
    };

    public EquipoCiclismo getTeam() {
        return team;
    }

    public void setTeam(EquipoCiclismo team) {
        this.team = team;
    }

    public StatisticsCyclist getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsCyclist statistics) {
        this.statistics = statistics;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the class name before the object's data and writes a null marker
        // for a null team; this order must match the reads in the Parcel constructor.
        dest.writeParcelable(team, flags);
        dest.writeParcelable(statistics, flags);
    }
}
