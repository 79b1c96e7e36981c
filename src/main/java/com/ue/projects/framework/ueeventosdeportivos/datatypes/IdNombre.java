package com.ue.projects.framework.ueeventosdeportivos.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Something of a competition or event known by an identifier and a name.
 */
public abstract class IdNombre implements Parcelable {

    protected String id;
    protected String nombre;

    protected IdNombre(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    protected IdNombre(Parcel in) {
        this(in.readString(), in.readString());
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    /** Equal to one of the same class with the same identifier and name. */
    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && TextUtils.equals(id, ((IdNombre) o).id) && TextUtils.equals(nombre, ((IdNombre) o).nombre);
    }

    @Override
    public int hashCode() {
        return 31 * (id == null ? 0 : id.hashCode()) + (nombre == null ? 0 : nombre.hashCode());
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
