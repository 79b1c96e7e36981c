/*
 * Holds the Formula 1 data of a race event on top of RaceEvent: lap and timing strings, the
 * circuit, the classification type and its id, and lists of per-driver results plus driver and
 * team standings. Data arrives through completaEvento, which overwrites the fields whose keys
 * appear in a parsed params map, and through copyValue, which fills only the fields still empty
 * here from another instance. The object crosses Android components as a Parcelable, so the Parcel
 * constructor must read values in exactly the order writeToParcel writes them, after the
 * superclass chain. equals and hashCode cover the same eight fields.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoMotor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Clase con los datos exclusivos de las carreras de fórmula 1
 */
public class GranPremio extends RaceEvent implements Parcelable{
    /**
     * Key names for parsed data; only CARRERA, CIRCUITO_XML_DIRECTO, TIEMPOS, RESULTADOS,
     * CLASIFICACION_PILOTOS, CLASIFICACION_EQUIPOS and NOMBRE_FASE are read in this class, by
     * completaEvento.
     */
    public static final String ES_DIRECTO = "esDirecto";
    public static final String NOMBRE_CLASIFICACION = "nombreClasificacion";
    public static final String CLASIFICACION = "clasificacion";
    public static final String NOMBRE_FASE = "nombre";
    public static final String PAIS = "flagV2";
    public static final String RESULTADO = "resultado";
    public static final String CARRERA = "carrera";
    public static final String PILOTOS = "pilotos";
    public static final String RESULTADOS = "resultados";
    public static final String CLASIFICACION_PILOTOS = "clasificacionPilotos";
    public static final String CLASIFICACION_EQUIPOS = "clasificacionEquipos";
    public static final String FASE = "id-prueba";
    public static final String TIEMPOS = "tiemposDirecto";
    public static final String VUELTA_ACTUAL = "vuelta-actual";
    public static final String VUELTA_TOTAL = "vueltas-totales";
    public static final String CIRCUITO_XML_DIRECTO = "nombreCircuitoCarrera";
    public static final String CIRCUITO_JSON = "circuito";
    public static final String CIRCUITO_NOMBRE = "nombre";
    public static final String CLASIF_JSON = "classificationType";
    public static final String GRUPO = "grupo";
    /**
     * Session type codes, held as strings and compared with String.equals against
     * classificationTypeId in getPositionByClassificationType.
     */
    public static final String ID_ESTADO_CARRERA = "1";
    public static final String ID_ESTADO_PARRILLA = "2";
    public static final String ID_ESTADO_LIBRES1 = "3";
    public static final String ID_ESTADO_LIBRES4 = "4";
    public static final String ID_ESTADO_LIBRES2 = "5";
    public static final String ID_ESTADO_LIBRES3 = "6";
    public static final String ID_ESTADO_CALIFICACION = "19";

    public static final String ESTADO_PILOTO_DESCALIFICADO = "2";
    public static final String ESTADO_PILOTO_ABANDONO_DESCONOCIDO = "3";
    public static final String ESTADO_PILOTO_AVERIA = "4";
    public static final String ESTADO_PILOTO_ACCIDENTE = "5";
    public static final String ESTADO_PILOTO_SALIDA = "6";
    public static final String ESTADO_PILOTO_NO_COMENZADO = "7";
    /**
     * Lap counters and URLs are kept as raw strings; nothing here parses them as numbers.
     */
    protected String tiemposUrl;
    protected String vueltaActual;
    protected String vueltaTotal;
    protected String circuito;
    protected String classificationType;
    protected String classificationTypeId;
    protected ArrayList<Piloto> resultados;
    protected ArrayList<Piloto> clasificacionGeneral;
    protected ArrayList<EquipoMotor> clasificacionEquipos;

    /**
     * Declared here as well as in RaceEvent so that unparcelling yields a GranPremio, with its
     * extra fields, rather than a plain RaceEvent.
     */
    public static final Parcelable.Creator<GranPremio> CREATOR = new Parcelable.Creator<GranPremio>() {
        public GranPremio createFromParcel(Parcel in) {
            return new GranPremio(in);
        }

        public GranPremio[] newArray(int size) {
            return new GranPremio[size];
        }
    };

    public GranPremio(String id) {
        super(id);
    }

    /**
     * Reads the superclass fields first, then these nine values in the same order as
     * writeToParcel; reordering either side shifts every later value into the wrong field.
     */
    protected GranPremio(Parcel parcel) {
        super(parcel);
        this.tiemposUrl = parcel.readString();
        this.vueltaActual = parcel.readString();
        this.vueltaTotal = parcel.readString();
        this.circuito = parcel.readString();
        this.classificationType = parcel.readString();
        this.classificationTypeId = parcel.readString();
        this.resultados = parcel.createTypedArrayList(Piloto.CREATOR);
        this.clasificacionGeneral = parcel.createTypedArrayList(Piloto.CREATOR);
        this.clasificacionEquipos = parcel.createTypedArrayList(EquipoMotor.CREATOR);
    }

    public String getTiemposUrl() {
        return tiemposUrl;
    }

    public void setTiemposUrl(String tiemposUrl) {
        this.tiemposUrl = tiemposUrl;
    }

    public String getVueltaActual() {
        return vueltaActual;
    }

    public void setVueltaActual(String vueltaActual) {
        this.vueltaActual = vueltaActual;
    }

    public String getVueltaTotal() {
        return vueltaTotal;
    }

    public void setVueltaTotal(String vueltaTotal) {
        this.vueltaTotal = vueltaTotal;
    }

    public String getCircuito() {
        return circuito;
    }

    public void setCircuito(String circuito) {
        this.circuito = circuito;
    }

    public String getClassificationType() {
        return classificationType;
    }

    public void setClassificationType(String classificationType) {
        this.classificationType = classificationType;
    }

    public String getClassificationTypeId() {
        return classificationTypeId;
    }

    public void setClassificationTypeId(String classificationTypeId) {
        this.classificationTypeId = classificationTypeId;
    }

    public ArrayList<Piloto> getResultados() {
        return resultados;
    }

    public void setResultados(ArrayList<Piloto> resultados) {
        this.resultados = resultados;
    }

    public ArrayList<Piloto> getClasificacionGeneral() {
        return clasificacionGeneral;
    }

    public void setClasificacionGeneral(ArrayList<Piloto> clasificacionGeneral) {
        this.clasificacionGeneral = clasificacionGeneral;
    }

    public ArrayList<EquipoMotor> getClasificacionEquipos() {
        return clasificacionEquipos;
    }

    public void setClasificacionEquipos(ArrayList<EquipoMotor> clasificacionEquipos) {
        this.clasificacionEquipos = clasificacionEquipos;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The superclass must write first, because the Parcel constructor calls super(parcel)
        // before reading this class's fields.
        super.writeToParcel(parcel,i);
        parcel.writeString(tiemposUrl);
        parcel.writeString(vueltaActual);
        parcel.writeString(vueltaTotal);
        parcel.writeString(circuito);
        parcel.writeString(classificationType);
        parcel.writeString(classificationTypeId);
        parcel.writeTypedList(resultados);
        parcel.writeTypedList(clasificacionGeneral);
        parcel.writeTypedList(clasificacionEquipos);
    }

    @Override
    public String getMatchDayName() {
        // Takes the text after the last ", " in the name, so "Gran Premio X, Carrera" yields
        // "Carrera"; a name without that separator falls back to classificationType, then to the
        // inherited label.
        String[] aux = this.name.split(", ");

        if (aux.length > 1) {
            return aux[aux.length - 1];
        } else if (!TextUtils.isEmpty(classificationType)) {
            return classificationType;
        } else {
            return super.getMatchDayName();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // String fields are compared with TextUtils.equals, so two nulls count as equal;
        // classificationTypeId and inherited fields take no part in the comparison.
        if (obj instanceof GranPremio) {
            if (TextUtils.equals(tiemposUrl, ((GranPremio) obj).getTiemposUrl())
                    && TextUtils.equals(vueltaActual, ((GranPremio) obj).getVueltaActual())
                    && TextUtils.equals(vueltaTotal, ((GranPremio) obj).getVueltaTotal())
                    && TextUtils.equals(circuito, ((GranPremio) obj).getCircuito())
                    && TextUtils.equals(classificationType, ((GranPremio) obj).getClassificationType())) {

                // Each list check treats both-null as equal, one-null as unequal, and otherwise
                // defers to List.equals, which compares elements in order.
                if (resultados != null || ((GranPremio) obj).getResultados() != null)
                    if (resultados == null || !resultados.equals(((GranPremio) obj).getResultados()))
                        return false;
                if (clasificacionGeneral != null || ((GranPremio) obj).getClasificacionGeneral() != null)
                    if (clasificacionGeneral == null || !clasificacionGeneral.equals(((GranPremio) obj).getClasificacionGeneral()))
                        return false;
                if (clasificacionEquipos != null || ((GranPremio) obj).getClasificacionEquipos() != null)
                    if (clasificacionEquipos == null || !clasificacionEquipos.equals(((GranPremio) obj).getClasificacionEquipos()))
                        return false;

                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects get equal hashes;
        // Objects.hash accepts null entries.
        return Objects.hash(tiemposUrl, vueltaActual, vueltaTotal, circuito, classificationType,
                resultados, clasificacionGeneral, clasificacionEquipos);
    }

    @Override
    public GranPremio completaEvento(HashMap<String, Object> params) {
        // Inherited fields are filled first; the checks below then overwrite only the fields whose
        // keys are present. Because presence is tested with containsKey, a key mapped to null
        // clears the field, and a value of the wrong type fails with ClassCastException at the
        // cast.
        super.completaEvento(params);
        if (params.containsKey(CARRERA)) {
            this.sportName = (String) params.get(CARRERA);
        }
        if (params.containsKey(CIRCUITO_XML_DIRECTO)) {
            this.circuito = (String) params.get(CIRCUITO_XML_DIRECTO);
        }
        if (params.containsKey(TIEMPOS)) {
            this.tiemposUrl = (String) params.get(TIEMPOS);
        }
        if (params.containsKey(RESULTADOS)) {
            this.resultados = (ArrayList<Piloto>) params.get(RESULTADOS);
        }
        if (params.containsKey(CLASIFICACION_PILOTOS)) {
            this.clasificacionGeneral = (ArrayList<Piloto>) params.get(CLASIFICACION_PILOTOS);
        }
        if (params.containsKey(CLASIFICACION_EQUIPOS)) {
            this.clasificacionEquipos = (ArrayList<EquipoMotor>) params.get(CLASIFICACION_EQUIPOS);
        }
        if (params.containsKey(NOMBRE_FASE)) {
            // The "nombre" key sets the phase rather than the event name.
            this.phase = (String) params.get(NOMBRE_FASE);
        }
        return this;
    }

    public GranPremio copyValue(GranPremio event) {
        if (event != null) {
            // Fills the three distance fields through RaceEvent.copyValue before the fields below;
            // throughout, a value already set here always wins over the one in event.
            super.copyValue(event);
            if (TextUtils.isEmpty(this.sportName)) {
                this.sportName = event.sportName;
            }
            if (TextUtils.isEmpty(this.id)) {
                this.id = event.id;
            }
            if (TextUtils.isEmpty(this.fecha)) {
                this.fecha = event.fecha;
            }
            if (TextUtils.isEmpty(this.pais)) {
                this.pais = event.pais;
            }
            if (TextUtils.isEmpty(this.circuito)) {
                this.circuito = event.circuito;
            }
            // The standings lists count as unset when null or empty, but resultados below only
            // when null, so an empty results list here is kept.
            if (this.clasificacionEquipos == null || this.clasificacionEquipos.isEmpty()) {
                this.clasificacionEquipos = event.clasificacionEquipos;
            }
            if (this.clasificacionGeneral == null || this.clasificacionGeneral.isEmpty()) {
                this.clasificacionGeneral = event.clasificacionGeneral;
            }
            if (this.resultados == null) {
                this.resultados = event.resultados;
            }
            if (TextUtils.isEmpty(this.tiemposUrl)) {
                this.tiemposUrl = event.tiemposUrl;
            }
            if (TextUtils.isEmpty(this.vueltaActual)) {
                this.vueltaActual = event.vueltaActual;
            }
            if (TextUtils.isEmpty(this.vueltaTotal)) {
                this.vueltaTotal = event.vueltaTotal;
            }
            if (TextUtils.isEmpty(this.clima)) {
                this.clima = event.clima;
            }
            // -1 marks an unset unified sport code here, as 0 does for tipoDeporte below.
            if (this.codigoDeporteUnificado == -1) {
                this.codigoDeporteUnificado = event.codigoDeporteUnificado;
            }
            if (this.estado == null) {
                this.estado = event.estado;
            }
            if (TextUtils.isEmpty(this.marcador)) {
                this.marcador = event.marcador;
            }
            // A commentary already present is merged field by field from event's commentary
            // instead of being replaced.
            if (this.narracion == null) {
                this.narracion = event.narracion;
            } else {
                this.narracion.copyValue(event.narracion);
            }

            if (TextUtils.isEmpty(this.phase)) {
                this.phase = event.phase;
            }
            if (TextUtils.isEmpty(this.pais)) {
                this.pais = event.pais;
            }
            if (this.tipoDeporte == 0) {
                this.tipoDeporte = event.tipoDeporte;
            }
            if (TextUtils.isEmpty(this.url)) {
                this.url = event.url;
            }
            if (TextUtils.isEmpty(this.urlWeb)) {
                this.urlWeb = event.urlWeb;
            }

        }

        // Returns this for chaining; a null event leaves the object unchanged.
        return this;
    }

    public String getPositionByClassificationType() {
        // Posición de la sesión según el tipo de clasificación; "10" si es desconocido
        if (classificationTypeId.equals(ID_ESTADO_CARRERA)) {
            // Maps each known session id to a sort position: "1" gives "0", "2" gives "1", "4"
            // gives "2", "6" gives "3", "5" gives "4", "3" gives "5". For example, an id of "19"
            // (ID_ESTADO_CALIFICACION) matches none of these and so gets the fallback.
            // classificationTypeId must be non-null, since equals is called on it.
            return "0";
        } else if (classificationTypeId.equals(ID_ESTADO_PARRILLA)) {
            return "1";
        } else if (classificationTypeId.equals(ID_ESTADO_LIBRES4)) {
            return "2";
        } else if (classificationTypeId.equals(ID_ESTADO_LIBRES3)) {
            return "3";
        } else if (classificationTypeId.equals(ID_ESTADO_LIBRES2)) {
            return "4";
        } else if (classificationTypeId.equals(ID_ESTADO_LIBRES1)) {
            return "5";
        } else {
            return "10";
        }
    }
}
