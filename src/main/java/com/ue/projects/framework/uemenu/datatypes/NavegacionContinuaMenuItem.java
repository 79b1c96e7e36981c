/*
 * Mutable holder for a continuous navigation entry, filled through its setters and passed between
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep one field order:
 * id, texto, url, numElementos, mFiltrarAutomaticas.
 */
package com.ue.projects.framework.uemenu.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Next list loaded at the end of a section (continuous navigation).
 */
public class NavegacionContinuaMenuItem implements Parcelable {
    private String id;
    private String texto;
    private String url;
    /**
     * Stays 0 when never set, and that 0 is what is written to the parcel.
     */
    private int numElementos;
    private String mFiltrarAutomaticas;

    public NavegacionContinuaMenuItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field
     * means changing both together, or every later field is read from the wrong position.
     */
    protected NavegacionContinuaMenuItem(Parcel in) {
        id = in.readString();
        texto = in.readString();
        url = in.readString();
        numElementos = in.readInt();
        mFiltrarAutomaticas = in.readString();
    }

    public static final Creator<NavegacionContinuaMenuItem> CREATOR = new Creator<NavegacionContinuaMenuItem>() {
        @Override
        public NavegacionContinuaMenuItem createFromParcel(Parcel in) {
            return new NavegacionContinuaMenuItem(in);
        }

        @Override
        public NavegacionContinuaMenuItem[] newArray(int size) {
            return new NavegacionContinuaMenuItem[size];
        }
    };

    /**
     * Strings that were never set are written as nulls and read back as null, so the getters can
     * return null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(texto);
        dest.writeString(url);
        dest.writeInt(numElementos);
        dest.writeString(mFiltrarAutomaticas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getTexto() { return texto; }

    public void setTexto(String texto) { this.texto = texto; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public int getNumElementos() { return numElementos; }

    public void setNumElementos(int numElementos) { this.numElementos = numElementos; }

    public String getmFiltrarAutomaticas() { return mFiltrarAutomaticas; }

    public void setmFiltrarAutomaticas(String filtrarAutomaticas) { this.mFiltrarAutomaticas = filtrarAutomaticas; }
}
