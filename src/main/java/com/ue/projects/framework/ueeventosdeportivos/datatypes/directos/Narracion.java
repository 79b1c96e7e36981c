/*
 * Holds a live event's narration: comment and main-media lists typed as Object, scorers, writers,
 * and several URLs and names. copyValue merges a second Narracion into this one field by field and
 * keeps whatever is already set here. equals and hashCode base identity on four fields only.
 * Parcelling writes and reads the shared fields in one fixed order that both sides must keep.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Narración de un directo: comentarios, multimedia principal, goleadores, redactores y enlaces.
 * Comentarios, principales y redactores no viajan en el Parcel.
 */
public class Narracion implements Parcelable {

    /**
     * Typed as Object, so these lists can mix entries of any class; code reading them has to check
     * or cast each element.
     */
    protected ArrayList<Object> comentarios;
    protected ArrayList<Object> principales;
    protected ArrayList<Goleador> goleadores;
    protected List<Comentarista> redactoresList;
    protected String urlComentariosLectores;
    protected String urlPreviaJson;
    protected String urlCronicaJson;
    protected String nombreRedactor;
    protected String nombreArbitro;
    protected String urlFotoRedactor;

    public Narracion() {}

    /**
     * Reads in exactly the order writeToParcel writes, the goleadores list first and then the six
     * strings. Changing one side without the other shifts every later value into the wrong field.
     */
    protected Narracion(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so goleadores can be
        // null after unparcelling.
        goleadores = in.createTypedArrayList(Goleador.CREATOR);
        urlComentariosLectores = in.readString();
        urlPreviaJson = in.readString();
        urlCronicaJson = in.readString();
        nombreRedactor = in.readString();
        nombreArbitro = in.readString();
        urlFotoRedactor = in.readString();
    }

    public static final Creator<Narracion> CREATOR = new Creator<Narracion>() {
        @Override
        public Narracion createFromParcel(Parcel in) {
            return new Narracion(in);
        }

        @Override
        public Narracion[] newArray(int size) {
            return new Narracion[size];
        }
    };

    public ArrayList<Object> getComentarios() {
        return comentarios;
    }

    public void setComentarios(ArrayList<Object> comentarios) {
        this.comentarios = comentarios;
    }

    public ArrayList<Object> getPrincipales() {
        return principales;
    }

    public void setPrincipales(ArrayList<Object> principales) {
        this.principales = principales;
    }

    public ArrayList<Goleador> getGoleadores() {
        return goleadores;
    }

    public void setGoleadores(ArrayList<Goleador> goleadores) {
        this.goleadores = goleadores;
    }

    public List<Comentarista> getRedactoresList() {
        return redactoresList;
    }

    public void setRedactoresList(List<Comentarista> redactoresList) {
        this.redactoresList = redactoresList;
    }

    public String getUrlComentariosLectores() {
        return urlComentariosLectores;
    }

    public void setUrlComentariosLectores(String urlComentariosLectores) {
        this.urlComentariosLectores = urlComentariosLectores;
    }

    public String getUrlPreviaJson() {
        return urlPreviaJson;
    }

    public void setUrlPreviaJson(String urlPreviaJson) {
        this.urlPreviaJson = urlPreviaJson;
    }

    public String getUrlCronicaJson() {
        return urlCronicaJson;
    }

    public void setUrlCronicaJson(String urlCronicaJson) {
        this.urlCronicaJson = urlCronicaJson;
    }

    public void setNombreRedactor(String nombreRedactor) {
        this.nombreRedactor = nombreRedactor;
    }

    public String getNombreArbitro() {
        return nombreArbitro;
    }

    public void setNombreArbitro(String nombreArbitro) {
        this.nombreArbitro = nombreArbitro;
    }

    public void setUrlFotoRedactor(String urlFotoRedactor) {
        this.urlFotoRedactor = urlFotoRedactor;
    }

    /**
     * Fills the fields that are unset here with those of src; lists count as unset when null or
     * empty and are taken by reference. A null src leaves this object unchanged.
     */
    public void copyValue(Narracion src) {
        if (src == null) {
            return;
        }
        // Example: if comentarios is empty here and src has three entries, this object now points
        // at src's list of three. If this object already has one entry, src's list is ignored.
        if (comentarios == null || comentarios.isEmpty()) comentarios = src.comentarios;
        if (principales == null || principales.isEmpty()) principales = src.principales;
        if (goleadores == null || goleadores.isEmpty()) goleadores = src.goleadores;
        if (redactoresList == null || redactoresList.isEmpty()) redactoresList = src.redactoresList;
        // TextUtils.isEmpty is true for both null and "", so a "" here is replaced by src's value,
        // even when src's value is null as well.
        if (TextUtils.isEmpty(urlComentariosLectores)) urlComentariosLectores = src.urlComentariosLectores;
        if (TextUtils.isEmpty(urlPreviaJson)) urlPreviaJson = src.urlPreviaJson;
        if (TextUtils.isEmpty(urlCronicaJson)) urlCronicaJson = src.urlCronicaJson;
        if (TextUtils.isEmpty(nombreRedactor)) nombreRedactor = src.nombreRedactor;
        if (TextUtils.isEmpty(nombreArbitro)) nombreArbitro = src.nombreArbitro;
        if (TextUtils.isEmpty(urlFotoRedactor)) urlFotoRedactor = src.urlFotoRedactor;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null and lets subclasses of Narracion compare as equal.
        if (!(o instanceof Narracion)) {
            return false;
        }
        Narracion n = (Narracion) o;
        // Only comentarios, goleadores, urlComentariosLectores and nombreArbitro decide equality,
        // so two narrations that differ only in urlPreviaJson or redactoresList are equal. List
        // equality compares elements in order using their own equals. TextUtils.equals treats two
        // nulls as equal.
        return Objects.equals(comentarios, n.comentarios) && Objects.equals(goleadores, n.goleadores)
                && TextUtils.equals(urlComentariosLectores, n.urlComentariosLectores)
                && TextUtils.equals(nombreArbitro, n.nombreArbitro);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects always give equal
        // hash codes.
        return Objects.hash(comentarios, goleadores, urlComentariosLectores, nombreArbitro);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order has to mirror the read order in the Parcel constructor.
        dest.writeTypedList(goleadores);
        dest.writeString(urlComentariosLectores);
        dest.writeString(urlPreviaJson);
        dest.writeString(urlCronicaJson);
        dest.writeString(nombreRedactor);
        dest.writeString(nombreArbitro);
        dest.writeString(urlFotoRedactor);
    }
}
