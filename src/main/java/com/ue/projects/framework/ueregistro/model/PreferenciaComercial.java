/*
 * Holds one commercial preference and its child preferences, and writes them into a Parcel.
 * writeToParcel writes the code, the description, two flag bytes and then the child list. The
 * Parcel constructor reads them back in that same order. Children are written and read with this
 * class's own CREATOR, so the tree nests to whatever depth the data has.
 */
package com.ue.projects.framework.ueregistro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Preferencia comercial del registro, con un nivel de subpreferencias. Se guarda en el estado de la
 * activity como Parcelable.
 */
public class PreferenciaComercial implements Parcelable {

    private String codigo;
    private String descripcion;
    private boolean visible;
    private boolean seleccionado;
    private ArrayList<PreferenciaComercial> subPreferencias;

    public PreferenciaComercial() {
    }

    protected PreferenciaComercial(Parcel in) {
        codigo = in.readString();
        descripcion = in.readString();
        visible = in.readByte() != 0;
        // Each flag is stored as one byte, 1 for true, and any non-zero byte reads back as true.
        seleccionado = in.readByte() != 0;
        // A null list written by writeTypedList reads back as null, not as an empty list. So
        // subPreferencias can still be null after a round trip.
        subPreferencias = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<PreferenciaComercial> CREATOR = new Creator<PreferenciaComercial>() {
        @Override
        public PreferenciaComercial createFromParcel(Parcel in) {
            return new PreferenciaComercial(in);
        }

        @Override
        public PreferenciaComercial[] newArray(int size) {
            return new PreferenciaComercial[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codigo);
        dest.writeString(descripcion);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (seleccionado ? 1 : 0));
        // The child list must stay last to match the read order in the Parcel constructor.
        dest.writeTypedList(subPreferencias);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    public void setSubPreferencias(ArrayList<PreferenciaComercial> subPreferencias) {
        this.subPreferencias = subPreferencias;
    }
}
