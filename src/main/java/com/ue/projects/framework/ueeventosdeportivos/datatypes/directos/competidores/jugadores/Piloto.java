/*
 * Represents a motor racing rider as a Competidor with a team, a country string and race
 * statistics, and lets it travel through an Android Parcel. The Parcel constructor reads the
 * parent's fields first, then the team, country and statistics, in the same order writeToParcel
 * writes them. Changing the order on one side without the other makes every later field be read
 * wrongly.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores;

import android.os.Parcel;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoMotor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores.StatisticsMotoCyclist;

/**
 * Piloto de motor con su equipo, país unificado y estadísticas de la carrera.
 */
public class Piloto extends Competidor {

    protected EquipoMotor equipo;
    protected String paisUnificado;
    protected StatisticsMotoCyclist estadisticas = new StatisticsMotoCyclist();

    public Piloto(String id, String nombre) {
        super(id, nombre);
    }

    protected Piloto(Parcel in) {
        super(in);
        // readParcelable rebuilds the nested object with the class loader of its expected type and
        // gives null where null was written.
        equipo = in.readParcelable(EquipoMotor.class.getClassLoader());
        paisUnificado = in.readString();
        estadisticas = in.readParcelable(StatisticsMotoCyclist.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild a Piloto from a Parcel; newArray only
     * allocates an empty typed array.
     */
    public static final Creator<Piloto> CREATOR = new Creator<Piloto>() {
        @Override
        public Piloto createFromParcel(Parcel in) {
            return new Piloto(in);
        }

        @Override
        public Piloto[] newArray(int size) {
            return new Piloto[size];
        }
    };

    public EquipoMotor getEquipo() {
        return equipo;
    }

    public void setEquipo(EquipoMotor equipo) {
        this.equipo = equipo;
    }

    public String getPaisUnificado() {
        return paisUnificado;
    }

    public void setPaisUnificado(String paisUnificado) {
        this.paisUnificado = paisUnificado;
    }

    public StatisticsMotoCyclist getEstadisticas() {
        return estadisticas;
    }

    public void setEstadisticas(StatisticsMotoCyclist estadisticas) {
        this.estadisticas = estadisticas;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first so its fields lead the stream, matching the super(in) call that
        // reads them first.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(equipo, flags);
        dest.writeString(paisUnificado);
        dest.writeParcelable(estadisticas, flags);
    }
}
