/*
 * A group of a competition with its clasificacion, an ordered list of competitors. It extends
 * IdNombre's parcel layout by appending the typed list after id and nombre. It also extends
 * equality to compare the clasificacion.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

import android.os.Parcel;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.IdNombre;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Grupo de una competición con su clasificación de competidores.
 */
public class Grupo extends IdNombre {

    protected ArrayList<Competidor> clasificacion;

    public Grupo(String id, String nombre) {
        super(id, nombre);
    }

    protected Grupo(Parcel in) {
        super(in);
        // The list must be read after super(in) has read the two strings, matching the order
        // writeToParcel writes them. A null list written by writeTypedList reads back as null.
        clasificacion = in.createTypedArrayList(Competidor.CREATOR);
    }

    public static final Creator<Grupo> CREATOR = new Creator<Grupo>() {
        @Override
        public Grupo createFromParcel(Parcel in) {
            return new Grupo(in);
        }

        @Override
        public Grupo[] newArray(int size) {
            return new Grupo[size];
        }
    };

    public ArrayList<Competidor> getClasificacion() {
        return clasificacion;
    }

    public void setClasificacion(ArrayList<Competidor> clasificacion) {
        this.clasificacion = clasificacion;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already checked that o is of the same class before the cast runs.
        // hashCode stays IdNombre's, built from id and nombre only, which still agrees with this
        // equals.
        return super.equals(o) && Objects.equals(clasificacion, ((Grupo) o).clasificacion);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last so the layout matches the parcel constructor.
        dest.writeTypedList(clasificacion);
    }
}
