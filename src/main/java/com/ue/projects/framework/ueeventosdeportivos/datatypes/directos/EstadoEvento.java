package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Estado de un evento deportivo: su código y su nombre visible.
 */
public class EstadoEvento implements Parcelable {

    protected String id;
    protected String nombre;

    public EstadoEvento(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    protected EstadoEvento(Parcel in) {
        id = in.readString();
        nombre = in.readString();
    }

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

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EstadoEvento)) {
            return false;
        }
        EstadoEvento e = (EstadoEvento) o;
        return TextUtils.equals(id, e.id) && TextUtils.equals(nombre, e.nombre);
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
