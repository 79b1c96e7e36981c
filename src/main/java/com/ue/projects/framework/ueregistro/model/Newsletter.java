/*
 * Carries a newsletter in two serialized forms. For Parcelable, writeToParcel writes the fields in
 * a fixed order and the protected Parcel constructor reads them back in that order. Serializable
 * covers the whole object, including its NewsletterDetail.
 */
package com.ue.projects.framework.ueregistro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Newsletter del usuario (codigo, textos, si esta suscrito) con su detalle para mostrarla.
 */
public class Newsletter implements Parcelable, Serializable {

    private int codigo;
    private String label;
    private String descripcion;
    private boolean seleccionado;
    private NewsletterDetail detail;

    public Newsletter() {
    }

    /**
     * Reads must follow writeToParcel exactly: an int, two strings, a byte, then a serializable.
     * Any reordering shifts every later field.
     */
    protected Newsletter(Parcel in) {
        codigo = in.readInt();
        label = in.readString();
        descripcion = in.readString();
        // Any non-zero byte reads as subscribed. writeToParcel only ever writes 1 or 0.
        seleccionado = in.readByte() != 0;
        // The detail goes inside the parcel by Java serialization, which needs NewsletterDetail to
        // implement Serializable. A null detail reads back as null.
        detail = (NewsletterDetail) in.readSerializable();
    }

    public static final Creator<Newsletter> CREATOR = new Creator<Newsletter>() {
        @Override
        public Newsletter createFromParcel(Parcel in) {
            return new Newsletter(in);
        }

        @Override
        public Newsletter[] newArray(int size) {
            return new Newsletter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(codigo);
        dest.writeString(label);
        dest.writeString(descripcion);
        dest.writeByte((byte) (seleccionado ? 1 : 0));
        dest.writeSerializable(detail);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public boolean getSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    public NewsletterDetail getDetail() {
        return detail;
    }

    public void setDetail(NewsletterDetail detail) {
        this.detail = detail;
    }
}
