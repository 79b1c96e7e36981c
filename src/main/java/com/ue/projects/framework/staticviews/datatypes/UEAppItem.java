package com.ue.projects.framework.staticviews.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app of the publisher's catalogue ("nuestras apps").
 */
public class UEAppItem implements Parcelable {
    private final String nombre, categoria, imagen, descripcion, precio, url;

    public UEAppItem(String nombre, String categoria, String imagen, String descripcion, String precio, String url) {
        this.nombre = nombre;
        this.categoria = categoria;
        this.imagen = imagen;
        this.descripcion = descripcion;
        this.precio = precio;
        this.url = url;
    }

    public String getNombre() { return nombre; }
    public String getCategoria() { return categoria; }
    public String getImagen() { return imagen; }
    public String getDescripcion() { return descripcion; }
    public String getPrecio() { return precio; }
    public String getUrl() { return url; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (String value : new String[]{nombre, categoria, imagen, descripcion, precio, url}) dest.writeString(value);
    }

    public static final Creator<UEAppItem> CREATOR = new Creator<UEAppItem>() {
        @Override
        public UEAppItem createFromParcel(Parcel in) {
            return new UEAppItem(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public UEAppItem[] newArray(int size) {
            return new UEAppItem[size];
        }
    };
}
