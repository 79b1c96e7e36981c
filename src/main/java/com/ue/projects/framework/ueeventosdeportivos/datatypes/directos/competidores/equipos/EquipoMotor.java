/*
 * Motorsport team that extends Competidor with a position and points, both kept as text. Its
 * parcel layout is the Competidor data, then puesto, then puntos. writeToParcel calls super first
 * and the Parcel constructor reads super first, so both sides stay aligned.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos;

import android.os.Parcel;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;

/**
 * Escudería o equipo de motor, con su puesto y puntos en la clasificación.
 */
public class EquipoMotor extends Competidor {

    protected String puesto;
    protected String puntos;

    public EquipoMotor(String id, String nombre) {
        super(id, nombre);
    }

    protected EquipoMotor(Parcel in) {
        super(in);
        // Must come after super(in), because Competidor's data sits first in the Parcel. Reading
        // puntos before puesto would swap the two values.
        puesto = in.readString();
        puntos = in.readString();
    }

    public static final Creator<EquipoMotor> CREATOR = new Creator<EquipoMotor>() {
        @Override
        public EquipoMotor createFromParcel(Parcel in) {
            return new EquipoMotor(in);
        }

        @Override
        public EquipoMotor[] newArray(int size) {
            return new EquipoMotor[size];
        }
    };

    public String getPuesto() {
        return puesto;
    }

    public void setPuesto(String puesto) {
        this.puesto = puesto;
    }

    public String getPuntos() {
        return puntos;
    }

    public void setPuntos(String puntos) {
        this.puntos = puntos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(puesto);
        dest.writeString(puntos);
    }
}
