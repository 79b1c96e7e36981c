/*
 * Models a cycling stage as a race event that carries the stage results, the general
 * classification after the stage, and the host city. completaEvento fills the stage from a
 * key-value map after the parent has handled the map. copyValue merges another stage into this one
 * by filling only the fields that are still empty. The Parcel form appends the two lists and the
 * city after whatever the parent writes, and equality looks only at the two rider lists.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Clase POJO para las etapas ciclistas.
 */
public class Etapa extends RaceEvent implements Parcelable {
    /**
     * These are the map keys read by completaEvento: the value under ETAPA replaces sportName, and
     * RESULTADOS and CLASIFICACION must map to lists of Ciclista.
     */
    public static final String ETAPA = "etapa";
    public static final String RESULTADOS = "resultados";
    public static final String CLASIFICACION = "clasificacion";
    public static final String RESULTADO = "resultado";

    protected ArrayList<Ciclista> resultados, clasificacionGeneral;
    private String ciudad;

    public Etapa(String sportName) {
        super(sportName);
    }

    public ArrayList<Ciclista> getResultados() {
        return resultados;
    }

    public void setResultados(ArrayList<Ciclista> resultados) {
        this.resultados = resultados;
    }

    public ArrayList<Ciclista> getClasificacionGeneral() {
        return clasificacionGeneral;
    }

    public void setClasificacionGeneral(ArrayList<Ciclista> clasificacionGeneral) {
        this.clasificacionGeneral = clasificacionGeneral;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    /**
     * Two stages are equal when both result lists and both classification lists match, with each
     * pair either equal or both null; the city and the parent's fields play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        else if (obj instanceof Etapa) {
            if (resultados == null && ((Etapa) obj).getResultados() == null)
                ;
            else if (resultados == null ||
                    !resultados.equals(((Etapa) obj).getResultados())) return false;
            if (clasificacionGeneral == null && ((Etapa) obj).getClasificacionGeneral() == null)
                ;
            else if (clasificacionGeneral == null ||
                    !clasificacionGeneral.equals(((Etapa) obj).getClasificacionGeneral()))
                return false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two lists that equals compares, so equal stages share a hash code.
        return Objects.hash(resultados, clasificacionGeneral);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Etapa completaEvento(HashMap<String, Object> data) {
        // The parent fills its fields first, so a value under ETAPA then overwrites sportName
        // whatever it held.
        super.completaEvento(data);
        if (data.containsKey(ETAPA)) {
            this.sportName = (String) data.get(ETAPA);
        }
        // A key that is present with a null value clears the list. A value that is not an
        // ArrayList throws ClassCastException here, and the cast does not check the element type.
        if (data.containsKey(RESULTADOS)) {
            this.resultados = (ArrayList<Ciclista>) data.get(RESULTADOS);
        }
        if (data.containsKey(CLASIFICACION)) {
            this.clasificacionGeneral = (ArrayList<Ciclista>) data.get(CLASIFICACION);
        }
        return this;
    }

    /**
     * Keeps every value this stage already has and takes the value from src only where this one is
     * null or empty, so fields already set here win. A null src leaves everything as it is.
     */
    public Etapa copyValue(Etapa src) {
        if (src != null) {
            super.copyValue(src);
            if (TextUtils.isEmpty(this.sportName))
                this.sportName = src.sportName;
            if (TextUtils.isEmpty(this.id))
                this.id = src.id;
            if (TextUtils.isEmpty(this.fecha))
                this.fecha = src.fecha;
            if (TextUtils.isEmpty(this.pais))
                this.pais = src.pais;

            // An empty list counts as missing, so this stage takes src's list object itself,
            // shared rather than copied.
            if (this.clasificacionGeneral == null || this.clasificacionGeneral.isEmpty())
                this.clasificacionGeneral = src.clasificacionGeneral;
            if (this.resultados == null || this.resultados.isEmpty())
                this.resultados = src.resultados;

            if (TextUtils.isEmpty(this.clima))
                this.clima = src.clima;
            // Here -1 marks an unset unified sport code, and further down 0 marks an unset sport
            // type; only in those cases is src's value taken.
            if (this.codigoDeporteUnificado == -1) {
                this.codigoDeporteUnificado = src.codigoDeporteUnificado;
            }
            if (this.estado == null) {
                this.estado = src.estado;
            }
            if (TextUtils.isEmpty(this.marcador))
                this.marcador = src.marcador;

            // When both stages have a narration, it is merged through its own copyValue instead of
            // being replaced.
            if (this.narracion == null) {
                this.narracion = src.narracion;
            } else {
                this.narracion.copyValue(src.narracion);
            }

            if (TextUtils.isEmpty(this.sportName))
                this.sportName = src.sportName;
            if (TextUtils.isEmpty(this.pais))
                this.pais = src.pais;
            if (this.tipoDeporte == 0) {
                this.tipoDeporte = src.tipoDeporte;
            }

            if (TextUtils.isEmpty(this.url))
                this.url = src.url;
            if (TextUtils.isEmpty(this.urlWeb))
                this.urlWeb = src.urlWeb;
            if (TextUtils.isEmpty(this.ciudad))
                this.ciudad = src.ciudad;

        }
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields come first, then the two lists and the city, matching the order in
        // which the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        // A null list is written as a length of -1, which createTypedArrayList reads back as null,
        // so null and empty lists stay distinct.
        dest.writeTypedList(this.resultados);
        dest.writeTypedList(this.clasificacionGeneral);
        dest.writeString(this.ciudad);
    }

    protected Etapa(Parcel in) {
        super(in);
        this.resultados = in.createTypedArrayList(Ciclista.CREATOR);
        this.clasificacionGeneral = in.createTypedArrayList(Ciclista.CREATOR);
        this.ciudad = in.readString();
    }

    @Override
    public String getMatchDayName() {
        if (!TextUtils.isEmpty(this.ciudad))
            return this.ciudad;
        else
            return super.getMatchDayName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Etapa> CREATOR = new Parcelable.Creator<Etapa>() {
        @Override
        public Etapa createFromParcel(Parcel source) {
            return new Etapa(source);
        }

        @Override
        public Etapa[] newArray(int size) {
            return new Etapa[size];
        }
    };
}
