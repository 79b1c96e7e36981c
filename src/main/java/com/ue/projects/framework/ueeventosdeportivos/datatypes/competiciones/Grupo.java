package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Grupo de una competición con su clasificación de competidores.
 */
public class Grupo implements Parcelable {

    protected String id;
    protected String nombre;
    protected ArrayList<Competidor> clasificacion;

    public Grupo(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    protected Grupo(Parcel in) {
        id = in.readString();
        nombre = in.readString();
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

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public ArrayList<Competidor> getClasificacion() {
        return clasificacion;
    }

    public void setClasificacion(ArrayList<Competidor> clasificacion) {
        this.clasificacion = clasificacion;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Grupo && TextUtils.equals(id, ((Grupo) o).id) && TextUtils.equals(nombre, ((Grupo) o).nombre)
                && Objects.equals(clasificacion, ((Grupo) o).clasificacion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nombre);
        dest.writeTypedList(clasificacion);
    }
}
