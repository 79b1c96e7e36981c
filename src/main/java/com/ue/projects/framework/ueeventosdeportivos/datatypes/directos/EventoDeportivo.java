/*
 * Holds one sports event's data as a mutable bean that can be filled from a parsed key/value map,
 * sent through an Android Parcel, compared and ordered. completaEvento copies only the map entries
 * whose keys are present. It writes the top-level fields, puts the comment and editorial entries
 * into the event's Narracion, and puts group, round, phase and season into the Competicion it
 * receives. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * compareTo orders events by parsing their fecha strings, and getMatchDayName builds a round label
 * from the competition's phase, subphase, matchDay or round.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Competicion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Fase;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Grupo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Jornada;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.sustituciones.Substitution;
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils;
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Ordering by compareTo uses only the date, while equals compares identity and content fields, so
 * two events on the same date can compare as 0 without being equal.
 */
public class EventoDeportivo implements Parcelable, Comparable<EventoDeportivo> {

    protected String id;
    protected String eventoIdApi;
    protected int tipoDeporte;
    /**
     * Starts at -1 and keeps that value unless the map given to completaEvento holds the
     * codigoDeporteUnificado key or a Parcel supplies it.
     */
    protected int codigoDeporteUnificado = -1;
    protected String fecha;
    protected String sportName;
    protected String name;
    protected String marcador;
    protected String url;
    protected String urlWeb;
    protected String clima;
    protected String pais;
    protected String place;
    protected String matchDay;
    protected EstadoEvento estado;
    /**
     * Only the String-id constructor creates this object, and completaEvento writes comment and
     * editorial keys into it, so it must be non-null before such keys arrive.
     */
    protected Narracion narracion;
    protected Competicion competicion;
    protected String editorialInfoUrlPrevia;
    protected String editorialInfoUrlCronica;
    protected String editorialInfoUrlDirecto;
    protected String canalTv;
    protected String periodo;
    protected String season; // Temporada
    protected String phase; // Fase
    protected int periodoId;
    protected long dateUpdatedLocally;
    protected boolean isPinned;
    protected boolean dateConfirmed;

    /**
     * Written with writeTypedList and rebuilt with Substitution.CREATOR, so a null list comes back
     * as null after a Parcel round trip.
     */
    protected ArrayList<Substitution> substitutionsHome;

    protected ArrayList<Substitution> substitutionsAway;

    // Parseable keys
    public final static String ID = "id";
    public final static String TIPO_DEPORTE = "tipodeporte";
    public final static String CODIGO_DEPORTE_UNIFICADO = "codigoDeporteUnificado";
    public final static String FECHA = "fecha";
    public final static String NOMBRE = "nombre";
    public final static String RESULTADO = "resultado";
    public final static String URL = "enlace";
    public final static String URL_WEB = "pathDirecto";
    public final static String CLIMA = "tiempo-atmosferico";
    public final static String PAIS = "pais";
    public final static String PLACE = "lugar";
    public final static String MATCH_DAY = "matchDay";
    public final static String ESTADO = "estado";
    public final static String EVENTO = "evento";
    public static final String EVENTO_ID = "idapisportevent";
    public final static String MARCADOR = "marcador";
    public final static String CANAL_TV = "tv";

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field needs its read and
     * its write at the same position in both methods, or every later value shifts into the wrong
     * field.
     */
    protected EventoDeportivo(Parcel in) {
        tipoDeporte = in.readInt();
        codigoDeporteUnificado = in.readInt();
        id = in.readString();
        eventoIdApi = in.readString();
        fecha = in.readString();
        sportName = in.readString();
        name = in.readString();
        marcador = in.readString();
        url = in.readString();
        urlWeb = in.readString();
        clima = in.readString();
        pais = in.readString();
        place = in.readString();
        matchDay = in.readString();
        estado = in.readParcelable(EstadoEvento.class.getClassLoader());
        narracion = in.readParcelable(Narracion.class.getClassLoader());
        competicion = in.readParcelable(Competicion.class.getClassLoader());
        editorialInfoUrlPrevia = in.readString();
        editorialInfoUrlCronica = in.readString();
        editorialInfoUrlDirecto = in.readString();
        canalTv = in.readString();
        periodo = in.readString();
        season = in.readString();
        phase = in.readString();
        periodoId = in.readInt();
        dateUpdatedLocally = in.readLong();
        // Booleans travel as ints with 1 meaning true, so any other stored value reads back as
        // false.
        isPinned = in.readInt() == 1;
        dateConfirmed = in.readInt() == 1;
        substitutionsHome = in.createTypedArrayList(Substitution.CREATOR);
        substitutionsAway = in.createTypedArrayList(Substitution.CREATOR);
    }

    public static final Creator<EventoDeportivo> CREATOR = new Creator<EventoDeportivo>() {
        @Override
        public EventoDeportivo createFromParcel(Parcel in) {
            return new EventoDeportivo(in);
        }

        @Override
        public EventoDeportivo[] newArray(int size) {
            return new EventoDeportivo[size];
        }
    };

    /**
     * Leaves narracion null and codigoDeporteUnificado at -1, so this instance cannot take
     * Narracion keys in completaEvento until setNarracion is called.
     */
    public EventoDeportivo() {}

    public EventoDeportivo(String id) {
        this.id = id;

        // Gives completaEvento a Narracion to write comment, writer, referee and editorial entries
        // into.
        this.narracion = new Narracion();
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventoIdApi() {
        return eventoIdApi;
    }

    public void setEventoIdApi(String eventoIdApi) {
        this.eventoIdApi = eventoIdApi;
    }

    public int getTipoDeporte() {
        return tipoDeporte;
    }

    public void setTipoDeporte(int tipoDeporte) {
        this.tipoDeporte = tipoDeporte;
    }

    public int getCodigoDeporteUnificado() {
        return codigoDeporteUnificado;
    }

    public void setCodigoDeporteUnificado(int codigoDeporteUnificado) {
        this.codigoDeporteUnificado = codigoDeporteUnificado;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    /**
     * The event's name as parsed from the "nombre" key, which fills sportName.
     */
    public String getNombre() {
        return sportName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarcador() {
        return marcador;
    }

    public void setMarcador(String marcador) {
        this.marcador = marcador;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlWeb() {
        return urlWeb;
    }

    public void setUrlWeb(String urlWeb) {
        this.urlWeb = urlWeb;
    }

    public EstadoEvento getEstado() {
        return estado;
    }

    public void setEstado(EstadoEvento estado) {
        this.estado = estado;
    }

    public String getClima() {
        return clima;
    }

    public void setClima(String clima) {
        this.clima = clima;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getMatchDay() {
        return matchDay;
    }

    public void setMatchDay(String matchDay) {
        this.matchDay = matchDay;
    }

    public Narracion getNarracion() {
        return this.narracion;
    }

    public void setNarracion(Narracion narracion) {
        this.narracion = narracion;
    }

    public String getPeriodo() {
        return this.periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getCanalTv() {
        return this.canalTv;
    }

    public void setCanalTv(String canalTv) {
        this.canalTv = canalTv;
    }

    public String getEditorialInfoUrlPrevia() {
        return editorialInfoUrlPrevia;
    }

    public void setEditorialInfoUrlPrevia(String editorialInfoUrlPrevia) {
        this.editorialInfoUrlPrevia = editorialInfoUrlPrevia;
    }

    public String getEditorialInfoUrlCronica() {
        return editorialInfoUrlCronica;
    }

    public void setEditorialInfoUrlCronica(String editorialInfoUrlCronica) {
        this.editorialInfoUrlCronica = editorialInfoUrlCronica;
    }

    public String getEditorialInfoUrlDirecto() {
        return editorialInfoUrlDirecto;
    }

    public void setEditorialInfoUrlDirecto(String editorialInfoUrlDirecto) {
        this.editorialInfoUrlDirecto = editorialInfoUrlDirecto;
    }

    public ArrayList<Substitution> getSubstitutionsHome() {
        return substitutionsHome;
    }

    public void setSubstitutionsHome(ArrayList<Substitution> substitutionsHome) {
        this.substitutionsHome = substitutionsHome;
    }

    public ArrayList<Substitution> getSubstitutionsAway() {
        return substitutionsAway;
    }

    public void setSubstitutionsAway(ArrayList<Substitution> substitutionsAway) {
        this.substitutionsAway = substitutionsAway;
    }

    public int getPeriodoId() {
        return periodoId;
    }

    public void setPeriodoId(int periodoId) {
        this.periodoId = periodoId;
    }

    public long getDateUpdatedLocally() {
        return dateUpdatedLocally;
    }

    public void setDateUpdatedLocally(long timeUpdatedLocally) {
        this.dateUpdatedLocally = timeUpdatedLocally;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public Competicion getCompeticion() {
        return competicion;
    }

    public void setCompeticion(Competicion competicion) {
        this.competicion = competicion;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public boolean isDateConfirmed() {
        return dateConfirmed;
    }

    public void setDateConfirmed(boolean dateConfirmed) {
        this.dateConfirmed = dateConfirmed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the wire format read back by the Parcel constructor; keep both lists in
        // step.
        dest.writeInt(tipoDeporte);
        dest.writeInt(codigoDeporteUnificado);
        dest.writeString(id);
        dest.writeString(eventoIdApi);
        dest.writeString(fecha);
        dest.writeString(sportName);
        dest.writeString(name);
        dest.writeString(marcador);
        dest.writeString(url);
        dest.writeString(urlWeb);
        dest.writeString(clima);
        dest.writeString(pais);
        dest.writeString(place);
        dest.writeString(matchDay);
        // Nested objects may be null; writeParcelable stores a null marker that readParcelable
        // turns back into null.
        dest.writeParcelable(estado, flags);
        dest.writeParcelable(narracion, flags);
        dest.writeParcelable(competicion, flags);
        dest.writeString(editorialInfoUrlPrevia);
        dest.writeString(editorialInfoUrlCronica);
        dest.writeString(editorialInfoUrlDirecto);
        dest.writeString(canalTv);
        dest.writeString(periodo);
        dest.writeString(season);
        dest.writeString(phase);
        dest.writeInt(periodoId);
        dest.writeLong(dateUpdatedLocally);
        dest.writeInt(isPinned ? 1 : 0);
        dest.writeInt(dateConfirmed ? 1 : 0);
        dest.writeTypedList(substitutionsHome);
        dest.writeTypedList(substitutionsAway);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof EventoDeportivo)) {
            return false;
        }

        EventoDeportivo evento = (EventoDeportivo) obj;

        // TextUtils.equals treats two nulls as equal and a null against a non-null as different.
        if (!TextUtils.equals(id, evento.getId())) {
            return false;
        }

        if (getTipoDeporte() != evento.getTipoDeporte()) {
            return false;
        }

        if (!TextUtils.equals(pais, evento.getPais())) {
            return false;
        }

        if (!TextUtils.equals(place, evento.getPlace())) {
            return false;
        }

        if (!TextUtils.equals(matchDay, evento.getMatchDay())) {
            return false;
        }

        if (!TextUtils.equals(clima, evento.getClima())) {
            return false;
        }

        if (!TextUtils.equals(fecha, evento.getFecha())) {
            return false;
        }

        if (!TextUtils.equals(sportName, evento.getSportName())) {
            return false;
        }

        if (!TextUtils.equals(marcador, evento.getMarcador())) {
            return false;
        }

        if (!TextUtils.equals(url, evento.getUrl())) {
            return false;
        }

        if (!TextUtils.equals(urlWeb, evento.getUrlWeb())) {
            return false;
        }

        // Both null counts as equal; exactly one null makes the events unequal; otherwise the
        // nested equals decides.
        if (estado != null || evento.getEstado() != null) {
            if (estado == null || !estado.equals(evento.getEstado()))
                return false;
        }

        if (competicion != null || evento.getCompeticion() != null) {
            if (competicion == null || !competicion.equals(evento.getCompeticion())) {
                return false;
            }
        }

        // This is the last check, so its result is returned directly instead of falling through to
        // true.
        if (narracion != null || evento.getNarracion() != null) {
            return narracion != null && narracion.equals(evento.getNarracion());
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same id, type and string fields that equals compares and leaves out the
        // nested objects, so equal events always produce the same hash.
        return Arrays.hashCode(new Object[]{id, tipoDeporte, pais, place, matchDay, clima, fecha,
                sportName, marcador, url, urlWeb});
    }

    @Override
    public int compareTo(EventoDeportivo anotherEvento) {
        // A null date on either side yields 1, putting this event after the other whichever side
        // holds the null.
        if (this.fecha == null || anotherEvento.fecha == null) {
            return 1;
        }
        Locale spain = new Locale("es", "ES");
        // The format is chosen from this event's date string alone and then used for both dates;
        // if the other date can't be read with it, the catch returns 1.
        SimpleDateFormat inputFormat = CalendarUtils.getDateFormat(fecha, spain);
        // With no format found for this date the result is 1 as well, the same as a missing date.
        if (inputFormat == null) {
            return 1;
        }

        Date dateEvento;
        Date dateAnotherEvento;
        try {
            dateEvento = inputFormat.parse(fecha);
            dateAnotherEvento = inputFormat.parse(anotherEvento.fecha);
            return dateEvento.compareTo(dateAnotherEvento);
        } catch (NullPointerException | ParseException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Copies each entry whose key is present into this event and returns this for chaining. Absent
     * keys leave fields untouched, while a present key with a null value overwrites the field with
     * null. Values must already have the cast type: the two sport-code keys need Integer values,
     * and a null there throws on unboxing; ESTADO needs an EstadoEvento. Fields such as id, name,
     * pais, clima and eventoIdApi are never set here.
     */
    public EventoDeportivo completaEvento(HashMap<String, Object> map) {
        if (map.containsKey(TIPO_DEPORTE)) {
            tipoDeporte = (int) map.get(TIPO_DEPORTE);
        }

        if (map.containsKey(CODIGO_DEPORTE_UNIFICADO)) {
            codigoDeporteUnificado = (int) map.get(CODIGO_DEPORTE_UNIFICADO);
        }

        if (map.containsKey(FECHA)) {
            fecha = (String) map.get(FECHA);
        }

        if (map.containsKey(MATCH_DAY)) {
            matchDay = (String) map.get(MATCH_DAY);
        }

        if (map.containsKey(PLACE)) {
            place = (String) map.get(PLACE);
        }

        if (map.containsKey(NOMBRE)) {
            sportName = (String) map.get(NOMBRE);
        }

        // The score is read from the RESULTADO key ("resultado") and stored in marcador.
        if (map.containsKey(RESULTADO)) {
            marcador = (String) map.get(RESULTADO);
        }

        if (map.containsKey(URL)) {
            url = (String) map.get(URL);
        }

        if (map.containsKey(URL_WEB)) {
             urlWeb = (String) map.get(URL_WEB);
        }

        if (map.containsKey(ESTADO)) {
            estado = (EstadoEvento) map.get(ESTADO);
        }

        if (map.containsKey(CANAL_TV)) {
            canalTv = (String) map.get(CANAL_TV);
        }

        // From here to the referee and photo keys, every value goes into narracion, so it must be
        // non-null when any of these keys is present.
        if (map.containsKey("comentarios")) {
            // Raw ArrayList cast: the element type is not checked here and only surfaces when the
            // comments are read.
            narracion.setComentarios((ArrayList) map.get("comentarios"));
        }

        if (map.containsKey("comentariosLectores")) {
            narracion.setUrlComentariosLectores((String) map.get("comentariosLectores"));
        }

        if (map.containsKey("infoNoticiaOrigenPrevia")) {
            narracion.setUrlPreviaJson((String) map.get("infoNoticiaOrigenPrevia"));
        }

        if (map.containsKey("infoNoticiaOrigenCronica")) {
            narracion.setUrlCronicaJson((String) map.get("infoNoticiaOrigenCronica"));
        }

        if (map.containsKey("nombreRedactor")) {
            narracion.setNombreRedactor((String) map.get("nombreRedactor"));
        }

        if (map.containsKey("arbitro")) {
            narracion.setNombreArbitro(((String) map.get("arbitro")));
        }

        if (map.containsKey("fotoRedactor")) {
            narracion.setUrlFotoRedactor((String) map.get("fotoRedactor"));
        }

        // A competicion key mapped to null clears the field. Group, round, phase and season are
        // applied only when the Competicion is non-null; otherwise those entries are ignored.
        if (map.containsKey("competicion")) {
            competicion = (Competicion) map.get("competicion");
            if (competicion != null) {
                if (map.containsKey("grupo")) {
                    competicion.setGrupo((Grupo) map.get("grupo"));
                }
                if (map.containsKey("jornada")) {
                    competicion.setJornada((Jornada) map.get("jornada"));
                }
                if (map.containsKey("fase")) {
                    competicion.setFase((Fase) map.get("fase"));
                }
                if (map.containsKey("temporada")) {
                    competicion.setTemporada((String) map.get("temporada"));
                }
            }
        }

        return this;
    }

    /**
     * Returns "" when there is no competition or when UEDeportivosUtil marks its id as a friendly.
     * Otherwise a phase whose id is outside the listed set gives its name plus the subphase in
     * brackets, e.g. phase "Final" with subphase "Ida" gives "Final (Ida)". With no phase or a
     * listed id, the label is matchDay if non-empty. Failing that it is the round's id, so phase
     * "8" with empty matchDay and round id "21" gives "21", and otherwise "".
     */
    public String getMatchDayName() {
        if (this.competicion == null) {
            return "";
        }

        if (UEDeportivosUtil.isFriendlyMatch(competicion.getId())) {
            return "";
        }

        String subfase = "";
        // The subphase suffix is built up front but only used on the phase-name branch; an unnamed
        // subphase adds nothing.
        if ((this.competicion.getSubfase() != null) &&
                !TextUtils.isEmpty(competicion.getSubfase().getNombre())) {
            subfase = " (" + competicion.getSubfase().getNombre() + ")";
        }

        // Phases 8, 11, 12 and 13 fall back to the matchday instead of the phase name
        Fase faseAux = this.competicion.getFase();
        if ((faseAux != null) &&
                (!TextUtils.equals(competicion.getFase().getId(), "8") &&
                        !TextUtils.equals(competicion.getFase().getId(), "11") &&
                        !TextUtils.equals(competicion.getFase().getId(), "12") &&
                        !TextUtils.equals(competicion.getFase().getId(), "13"))) {
            return competicion.getFase().getNombre() + subfase;
        } else if (!TextUtils.isEmpty(matchDay)) {
            return matchDay;
        } else if (this.competicion.getJornada() != null) {
            // Returns the round's id, not a name.
            return competicion.getJornada().getId();
        }
        return "";
    }
}
