package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Jornada de una competición: identificador y nombre.
 */
public class Jornada implements Parcelable {

    protected String id;
    protected String nombre;

    public Jornada(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    protected Jornada(Parcel in) {
        id = in.readString();
        nombre = in.readString();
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

    public String getId() {
        return id;
    }

    public String getName() {
        return nombre;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Jornada && TextUtils.equals(id, ((Jornada) o).id) && TextUtils.equals(nombre, ((Jornada) o).nombre);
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
