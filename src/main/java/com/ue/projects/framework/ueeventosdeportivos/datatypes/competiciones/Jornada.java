/*
 * Models a competition matchday as an IdNombre id and name pair that can cross a Parcel. All
 * parcelling goes through IdNombre, and CREATOR rebuilds each instance through the Parcel
 * constructor.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

import android.os.Parcel;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.IdNombre;

/**
 * Jornada de una competición: identificador y nombre.
 */
public class Jornada extends IdNombre {

    public Jornada(String id, String nombre) {
        super(id, nombre);
    }

    protected Jornada(Parcel in) {
        super(in);
    }

    public static final Creator<Jornada> CREATOR = new Creator<Jornada>() {
        @Override
        public Jornada createFromParcel(Parcel in) {
            return new Jornada(in);
        }

        @Override
        public Jornada[] newArray(int size) {
            return new Jornada[size];
        }
    };

    /**
     * Returns the nombre field inherited from IdNombre, which is the value the constructor passed
     * up.
     */
    public String getName() {
        return nombre;
    }
}
