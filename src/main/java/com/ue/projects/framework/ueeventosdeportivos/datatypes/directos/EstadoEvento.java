/*
 * Represents an event status as an IdNombre code and display name. It adds no fields, so the
 * Parcel constructor only delegates to IdNombre and CREATOR rebuilds each instance that way.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos;

import android.os.Parcel;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.IdNombre;

/**
 * Estado de un evento deportivo: su código y su nombre visible.
 */
public class EstadoEvento extends IdNombre {

    public EstadoEvento(String id, String nombre) {
        super(id, nombre);
    }

    protected EstadoEvento(Parcel in) {
        super(in);
    }

    /**
     * Parcel uses this to rebuild EstadoEvento values, and uses newArray to allocate typed arrays
     * of the requested size.
     */
    public static final Creator<EstadoEvento> CREATOR = new Creator<EstadoEvento>() {
        @Override
        public EstadoEvento createFromParcel(Parcel in) {
            return new EstadoEvento(in);
        }

        @Override
        public EstadoEvento[] newArray(int size) {
            return new EstadoEvento[size];
        }
    };
}
