package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Fase de una competición: identificador y nombre.
 */
public class Fase implements Parcelable {

    protected String id;
    protected String nombre;

    public Fase(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    protected Fase(Parcel in) {
        id = in.readString();
        nombre = in.readString();
    }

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

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Fase && TextUtils.equals(id, ((Fase) o).id) && TextUtils.equals(nombre, ((Fase) o).nombre);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nombre);
    }
}
