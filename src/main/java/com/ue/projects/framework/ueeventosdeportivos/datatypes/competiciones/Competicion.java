/*
 * Holds one sports competition: its identifiers, name, season, group, round, phase and subphase,
 * the URLs for its events, current round, standings and description, plus two event counters. It
 * moves between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same fields in the same order, and a subclass appends its own data after them.
 * completaCompeticion merges a map, keyed by the class's string constants, into an existing
 * instance. equals identifies a competition by its id, name, season, four URLs, group, round and
 * phase, and hashCode uses the string fields among those.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Datos de una competición deportiva.
 */
public class Competicion implements Parcelable{

    /**
     * Keys for data maps. completaCompeticion reads only NOMBRE, TEMPORADA, FASE, GRUPO and
     * JORNADA. The key for urlDescripcion is the text "json".
     */
    public static final String ID = "id";
    public static final String API_ID = "apiId";
    public static final String MODELO_DFP = "modelo_dfp";
    public static final String TEMPORADA = "temporada";
    public static final String NOMBRE = "nombre";
    public static final String GRUPO = "grupo";
    public static final String JORNADA = "jornada";
    public static final String FASE = "fase";
    public static final String URL_JORNADA = "patron_url_eventos";
    public static final String URL_ACTUAL = "url_jornada_actual";
    public static final String URL_CLASIFICACION = "url_clasificacion";
    public static final String URL_DESCRIPCION = "json";
    public static final String ID_ANALITICA = "id_analitica";
    public static final String ID_PARENT = "idParent";
    // KEY
    public static final String COMPETITORS = "competitors";
    /**
     * Container keys for grouped data. No code in this class reads them.
     */
    public static final String COMPETICIONES = "competiciones";
    public static final String COMPETICION = "competicion";
    public static final String EQUIPOS = "equipos";
    public static final String DATA = "data";
    // Para almacenar el numero de eventos correspondientes a esta competicion
    protected int numTotalEventos = 0;
    // Para saber el número de eventos que son visualizados de la competicion.
    protected int currentEvent = 0;

    /**
     * Every field except id may stay null until a setter or completaCompeticion fills it in.
     */
    protected String id;
    protected String apiID;
    protected String nombre;
    protected Grupo grupo;
    protected Jornada jornada;
    protected Fase fase;
    protected Fase subfase;
    protected String temporada;
    // Url para obtener los eventos de esta competicion.
    protected String urlJornada;
    // Url para controla la jornada actual de esta competicion
    protected String urlActual;
    // Url para obtener la clasificación del evento
    protected String urlClasificacion;
    // Url para poder ontener información extra sobre esta competicion, información de cabecera.
    protected String urlDescripcion;
    protected String idAnalitica;
    protected String idParent;
    protected String modeloDfp;

    /**
     * Only the id is required. Everything else starts null and the counters start at 0.
     */
    public Competicion(String id) {
        this.id = id;
    }

    /**
     * The read order must match writeToParcel field by field: a field added to one and not the
     * other shifts every later value. Subclasses call this first and then read their own fields.
     */
    protected Competicion(Parcel in) {
        this.id = in.readString();
        this.apiID = in.readString();
        this.nombre = in.readString();
        // Nested objects are read with their own class loader. A null written with writeParcelable
        // comes back as null.
        this.grupo = in.readParcelable(Grupo.class.getClassLoader());
        this.jornada = in.readParcelable(Jornada.class.getClassLoader());
        this.fase = in.readParcelable(Fase.class.getClassLoader());
        this.subfase = in.readParcelable(Fase.class.getClassLoader());
        this.temporada = in.readString();
        this.urlJornada = in.readString();
        this.urlActual = in.readString();
        this.urlClasificacion = in.readString();
        this.urlDescripcion = in.readString();
        this.idAnalitica = in.readString();
        this.idParent = in.readString();
        this.modeloDfp = in.readString();
        // The counters are written last, after all strings. They are carried through the parcel
        // even though equals ignores them.
        this.numTotalEventos = in.readInt();
        this.currentEvent = in.readInt();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. Subclasses declare their own
     * CREATOR so that the right type is created.
     */
    public static final Creator<Competicion> CREATOR = new Creator<Competicion>() {
        @Override
        public Competicion createFromParcel(Parcel in) {
            return new Competicion(in);
        }

        @Override
        public Competicion[] newArray(int size) {
            return new Competicion[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApiID() {
        return apiID;
    }

    public void setApiID(String apiID) {
        this.apiID = apiID;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Grupo getGrupo() {
        return grupo;
    }

    public void setGrupo(Grupo grupo) {
        this.grupo = grupo;
    }

    public Jornada getJornada() {
        return jornada;
    }

    public void setJornada(Jornada jornada) {
        this.jornada = jornada;
    }

    public Fase getFase() {
        return fase;
    }

    public void setFase(Fase fase) {
        this.fase = fase;
    }

    public Fase getSubfase() {
        return subfase;
    }

    public void setSubfase(Fase subfase) {
        this.subfase = subfase;
    }

    public String getTemporada() {
        return temporada;
    }

    public void setTemporada(String temporada) {
        this.temporada = temporada;
    }

    public String getUrlJornada() {
        return urlJornada;
    }

    public void setUrlJornada(String urlJornada) {
        this.urlJornada = urlJornada;
    }

    public String getUrlActual() {
        return urlActual;
    }

    public void setUrlActual(String urlActual) {
        this.urlActual = urlActual;
    }

    public String getUrlClasificacion() {
        return urlClasificacion;
    }

    public void setUrlClasificacion(String urlClasificacion) {
        this.urlClasificacion = urlClasificacion;
    }

    public String getUrlDescripcion() {
        return urlDescripcion;
    }

    public void setUrlDescripcion(String urlDescripcion) {
        this.urlDescripcion = urlDescripcion;
    }

    public String getIdAnalitica() {
        return idAnalitica;
    }

    public void setIdAnalitica(String idAnalitica) {
        this.idAnalitica = idAnalitica;
    }

    public String getIdParent() {
        return idParent;
    }

    public void setIdParent(String idParent) {
        this.idParent = idParent;
    }

    public String getModeloDfp() {
        return modeloDfp;
    }

    public void setModeloDfp(String modeloDfp) {
        this.modeloDfp = modeloDfp;
    }

    public int getNumTotalEventos() {
        return numTotalEventos;
    }

    public void setNumTotalEventos(int numTotalEventos) {
        this.numTotalEventos = numTotalEventos;
    }

    public int getCurrentEvent() {
        return currentEvent;
    }

    public void setCurrentEvent(int currentEvent) {
        this.currentEvent = currentEvent;
    }

    /**
     * Strings are compared with TextUtils.equals, which treats two nulls as equal. apiID, subfase,
     * idAnalitica, idParent, modeloDfp and both counters are ignored, so two competitions that
     * differ only in apiID are equal. The instanceof test lets subclass instances compare on these
     * same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Competicion)) {
            return false;
        } else {
            if (TextUtils.equals(this.id, ((Competicion) o).getId())
                    && TextUtils.equals(this.nombre, ((Competicion) o).getNombre())
                    && TextUtils.equals(this.temporada, ((Competicion) o).getTemporada())
                    && TextUtils.equals(this.urlJornada, ((Competicion) o).getUrlJornada())
                    && TextUtils.equals(this.urlActual, ((Competicion) o).getUrlActual())
                    && TextUtils.equals(this.urlClasificacion, ((Competicion) o).getUrlClasificacion())
                    && TextUtils.equals(this.urlDescripcion, ((Competicion) o).getUrlDescripcion())) {
                // A null group here requires a null group on the other side. Otherwise
                // Grupo.equals decides, and it also receives the other value when that value is
                // null. Jornada and fase follow the same rule below.
                if (this.grupo == null && ((Competicion) o).getGrupo() != null) {
                    return false;
                } else if (this.grupo != null && !this.grupo.equals(((Competicion) o).getGrupo())) {
                    return false;
                }
                if (this.jornada == null && ((Competicion) o).getJornada() != null) {
                    return false;
                } else if (this.jornada != null && !this.jornada.equals(((Competicion) o).getJornada())) {
                    return false;
                }
                if (this.fase == null && ((Competicion) o).getFase() != null) {
                    return false;
                } else if (this.fase != null && !this.fase.equals(((Competicion) o).getFase())) {
                    return false;
                }
                // Reached only when every compared field has matched.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Hash built only from the string fields compared in equals, so equal competitions always
     * share a hash. Grupo, jornada and fase are left out.
     */
    @Override
    public int hashCode() {
        // Starts from the hash of id (0 when null) and folds in each later field as 31 * result +
        // hash, in the order that equals compares them.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (nombre != null ? nombre.hashCode() : 0);
        result = 31 * result + (temporada != null ? temporada.hashCode() : 0);
        result = 31 * result + (urlJornada != null ? urlJornada.hashCode() : 0);
        result = 31 * result + (urlActual != null ? urlActual.hashCode() : 0);
        result = 31 * result + (urlClasificacion != null ? urlClasificacion.hashCode() : 0);
        result = 31 * result + (urlDescripcion != null ? urlDescripcion.hashCode() : 0);
        return result;
    }

    /**
     * Dado un mapa con los valores, en caso de que encuentre un campo con un dato nuevo lo añadira
     * a la competición
     *
     * @param datos
     */
    public Competicion completaCompeticion(HashMap<String, Object> datos) {
        // Only keys present in the map overwrite a field, so missing keys keep the current values.
        // A key present with a null value sets the field to null. Values are cast directly, so a
        // value of the wrong type throws ClassCastException. Ids and URLs are never changed here.
        // Returns this so calls can be chained.
        if (datos.containsKey(NOMBRE)) {
            this.nombre = (String) datos.get(NOMBRE);
        }
        if (datos.containsKey(TEMPORADA)) {
            this.temporada = (String) datos.get(TEMPORADA);
        }
        if (datos.containsKey(FASE)) {
            this.fase = (Fase) datos.get(FASE);
        }
        if (datos.containsKey(GRUPO)) {
            this.grupo = (Grupo) datos.get(GRUPO);
        }
        if (datos.containsKey(JORNADA)) {
            this.jornada = (Jornada) datos.get(JORNADA);
        }
        return this;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract read back by the Parcel constructor: strings and nested
     * Parcelables first, then the two counters. CompeticionEventos appends its event list after
     * these.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.apiID);
        dest.writeString(this.nombre);
        dest.writeParcelable(this.grupo, flags);
        dest.writeParcelable(this.jornada, flags);
        dest.writeParcelable(this.fase, flags);
        dest.writeParcelable(this.subfase, flags);
        dest.writeString(this.temporada);
        dest.writeString(this.urlJornada);
        dest.writeString(this.urlActual);
        dest.writeString(this.urlClasificacion);
        dest.writeString(this.urlDescripcion);
        dest.writeString(this.idAnalitica);
        dest.writeString(this.idParent);
        dest.writeString(this.modeloDfp);
        dest.writeInt(this.numTotalEventos);
        dest.writeInt(this.currentEvent);
    }
}
