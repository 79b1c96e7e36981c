/*
 * Holds the strings a competition view is given and moves them between Android Parcels.
 * writeToParcel writes nine strings in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Equality and hashCode look at only four fields:
 * sport name, competition name, sport type and description URL.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Campos enviados a la vista de competicion
 */
public class CompeticionVista implements Parcelable {
    protected String idDeporte;
    protected String deporteNombre;
    protected String competicionNombre;
    protected String urlDescripcion;
    protected String tipoDeporte;
    protected String idAnalitica;
    protected String idParent;
    protected String modeloDfp;
    protected String apiID;

    public CompeticionVista() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them, so a field added or moved
     * must change in both methods at the same position, or values shift into the wrong fields.
     */
    protected CompeticionVista(Parcel in) {
        idDeporte = in.readString();
        deporteNombre = in.readString();
        competicionNombre = in.readString();
        urlDescripcion = in.readString();
        tipoDeporte = in.readString();
        idAnalitica = in.readString();
        idParent = in.readString();
        modeloDfp = in.readString();
        apiID = in.readString();
    }

    /**
     * Parcel readers call this to rebuild instances, one per createFromParcel call; newArray only
     * allocates an array whose slots start as null.
     */
    public static final Creator<CompeticionVista> CREATOR = new Creator<CompeticionVista>() {
        @Override
        public CompeticionVista createFromParcel(Parcel in) {
            return new CompeticionVista(in);
        }

        @Override
        public CompeticionVista[] newArray(int size) {
            return new CompeticionVista[size];
        }
    };

    public String getIdDeporte() {
        return idDeporte;
    }

    public void setIdDeporte(String idDeporte) {
        this.idDeporte = idDeporte;
    }

    public String getDeporteNombre() {
        return deporteNombre;
    }

    public void setDeporteNombre(String deporteNombre) {
        this.deporteNombre = deporteNombre;
    }

    public String getCompeticionNombre() {
        return competicionNombre;
    }

    public void setCompeticionNombre(String competicionNombre) {
        this.competicionNombre = competicionNombre;
    }

    public String getUrlDescripcion() {
        return urlDescripcion;
    }

    public void setUrlDescripcion(String urlDescripcion) {
        this.urlDescripcion = urlDescripcion;
    }

    public String getTipoDeporte() {
        return tipoDeporte;
    }

    public void setTipoDeporte(String tipoDeporte) {
        this.tipoDeporte = tipoDeporte;
    }

    public String getIdAnalitica() {
        return idAnalitica;
    }

    public void setIdAnalitica(String idAnalitica) {
        this.idAnalitica = idAnalitica;
    }

    public String getModeloDfp() {
        return modeloDfp;
    }

    public String getApiID() {
        return apiID;
    }

    public void setApiID(String apiID) {
        this.apiID = apiID;
    }

    public void setModeloDfp(String modeloDfp) {
        this.modeloDfp = modeloDfp;
    }

    public String getIdParent() {
        return idParent;
    }

    public void setIdParent(String idParent) {
        this.idParent = idParent;
    }

    /**
     * Returns 0 because every field is a plain String, so nothing here needs special marshalling
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor depends on.
        dest.writeString(idDeporte);
        dest.writeString(deporteNombre);
        dest.writeString(competicionNombre);
        dest.writeString(urlDescripcion);
        dest.writeString(tipoDeporte);
        dest.writeString(idAnalitica);
        dest.writeString(idParent);
        dest.writeString(modeloDfp);
        dest.writeString(apiID);
    }

    /**
     * Two instances are equal when deporteNombre, competicionNombre, tipoDeporte and
     * urlDescripcion match; idDeporte, idAnalitica, idParent, modeloDfp and apiID are ignored, so
     * views with different ids can still compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        //- Se sobreescribe el método para que se formatee equals y se pueda comparar con otra instancia de la misma clase
        if (this == obj)
            return true;

        // instanceof is false for null, so equals(null) returns false here, while subclass
        // instances are accepted and compared on the same four fields.
        if (!(obj instanceof CompeticionVista)) {
            return false;
        } else {
            CompeticionVista competicion = (CompeticionVista) obj;
            // TextUtils.equals treats two nulls as equal, so two instances with all four fields
            // unset compare equal.
            return TextUtils.equals(this.deporteNombre, competicion.getDeporteNombre())
                    && TextUtils.equals(this.competicionNombre, competicion.getCompeticionNombre())
                    && TextUtils.equals(this.tipoDeporte, competicion.getTipoDeporte())
                    && TextUtils.equals(this.urlDescripcion, competicion.getUrlDescripcion());
        }
    }

    /**
     * Combines the same four fields equals compares, so equal instances get equal hashes; a null
     * field adds 0. Example: only deporteNombre "a" set (hash 97) gives 97, then 3007, 93217,
     * 2889727.
     */
    @Override
    public int hashCode() {
        int result = deporteNombre != null ? deporteNombre.hashCode() : 0;
        result = 31 * result + (competicionNombre != null ? competicionNombre.hashCode() : 0);
        result = 31 * result + (tipoDeporte != null ? tipoDeporte.hashCode() : 0);
        result = 31 * result + (urlDescripcion != null ? urlDescripcion.hashCode() : 0);
        return result;
    }
}
