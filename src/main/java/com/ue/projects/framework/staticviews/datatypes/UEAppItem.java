/*
 * Makes the editorial app item Parcelable by writing six of its strings and rebuilding it through
 * the six-argument constructor. That constructor passes null as the fourth superclass argument, so
 * that value is null after any round trip through a Parcel.
 */
package com.ue.projects.framework.staticviews.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app of the publisher's catalogue ("nuestras apps"), without a dark image, kept across recreation.
 */
public class UEAppItem extends com.ue.projects.framework.uecoreeditorial.datatype.UEAppItem implements Parcelable {

    public UEAppItem(String nombre, String categoria, String imagen, String descripcion, String precio, String url) {
        super(nombre, categoria, imagen, null, descripcion, precio, url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order nombre, categoria, imagen, descripcion, precio, url must match the
        // argument order in createFromParcel.
        for (String value : new String[]{getNombre(), getCategoria(), getImagen(), getDescripcion(), getPrecio(), getUrl()}) dest.writeString(value);
    }

    public static final Creator<UEAppItem> CREATOR = new Creator<UEAppItem>() {
        @Override
        public UEAppItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each readString fills the constructor
            // slot of the same position it was written from.
            return new UEAppItem(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public UEAppItem[] newArray(int size) {
            return new UEAppItem[size];
        }
    };
}
