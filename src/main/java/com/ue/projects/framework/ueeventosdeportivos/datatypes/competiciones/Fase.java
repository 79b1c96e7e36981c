/*
 * A competition phase known only by id and nombre. Equality, hashing and parcel writing all come
 * from IdNombre. The parcel constructor reads the two strings in the order IdNombre.writeToParcel
 * writes them: id, then nombre.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

import android.os.Parcel;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.IdNombre;

/**
 * Fase de una competición: identificador y nombre.
 */
public class Fase extends IdNombre {

    public Fase(String id, String nombre) {
        super(id, nombre);
    }

    protected Fase(Parcel in) {
        super(in);
    }

    /**
     * Android uses this Parcelable factory to rebuild Fase objects from a Parcel.
     */
    public static final Creator<Fase> CREATOR = new Creator<Fase>() {
        @Override
        public Fase createFromParcel(Parcel in) {
            return new Fase(in);
        }

        @Override
        public Fase[] newArray(int size) {
            return new Fase[size];
        }
    };
}
