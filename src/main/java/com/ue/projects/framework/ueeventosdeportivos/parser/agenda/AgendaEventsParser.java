/*
 * Parses agenda JSON feeds. getEvents walks the "data" array of a success response and groups each
 * entry's sport event under its tournament by tournament id. It also fills in editorial URLs and
 * localized names, and places new tournaments by their index in a reference tournament list before
 * sorting the result. countEvents reads only the event count from the same status envelope.
 * getAlternateName picks a name in the current app language, and two lookup helpers find
 * tournaments in a list by id or by sport prefix.
 */
package com.ue.projects.framework.ueeventosdeportivos.parser.agenda;

import android.content.Context;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager;
import com.ue.projects.framework.ueeventosdeportivos.conf.UEDeportivosCodes;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis;
import com.ue.projects.framework.ueeventosdeportivos.parser.parser_utils.ParserUtils;
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaEventsParser {

    private static final String STATUS = "status";
    private static final String DATA = "data";
    private static final String COUNT = "count";
    private static final String TOURNAMENT = "tournament";
    private static final String SPORT = "sport";
    private static final String SPORT_EVENT = "sportEvent";
    private static final String TOURNAMENT_ID = "id";
    private static final String SPORT_ID = "id";
    private static final String ALTERNATE_NAMES = "alternateNames";
    private static final String NAME = "name";

    private static final String TOURNAMENT_EDITORIAL_INFO = "editorialInfo";
    private static final String TOURNAMENT_EDITORIAL_INFO_OTHER_URL = "otherUrls";
    private static final String TOURNAMENT_EDITORIAL_INFO_OTHER_URL_TAG = "tag";
    private static final String TOURNAMENT_EDITORIAL_INFO_OTHER_URL_TAG_CRONICA = "cronica";
    private static final String TOURNAMENT_EDITORIAL_INFO_OTHER_URL_TAG_PREVIA= "previa";
    private static final String TOURNAMENT_EDITORIAL_INFO_OTHER_URL_URL = "url";

    /**
     * This method parses the events
     *
     * @param mJsonAgendaResponse of the events
     * @return List of Tournaments with events
     */
    public static List<Tournament> getEvents(Context mContext, String mJsonAgendaResponse,
                                             List<Tournament> allTournaments) {
        // Starts empty, so a null response or a non-success status yields an empty list. Only a
        // JSONException returns null.
        List<Tournament> tournaments = new ArrayList<>();

        try {
            if (mJsonAgendaResponse != null) {
                JSONObject mJsonObjectsegments = new JSONObject(mJsonAgendaResponse);
                String statusSuccess = "success";
                if (mJsonObjectsegments.optString(STATUS).equals(statusSuccess)) {
                    String completeSportId;
                    // getJSONArray throws if "data" is missing or is not an array, and that makes
                    // the whole call return null.
                    JSONArray segmentsTournaments = mJsonObjectsegments.getJSONArray(DATA);
                    JSONObject segmentsTournament;
                    JSONObject segmentOfTournament;
                    JSONObject segmentOfSport;
                    JSONObject segmentsEvento;
                    int size = segmentsTournaments.length();
                    tournaments = new ArrayList<>();

                    for (int i = 0; i < size; i++) {
                        segmentsTournament = segmentsTournaments.optJSONObject(i);
                        if (segmentsTournament != null) {
                            segmentOfSport = segmentsTournament.optJSONObject(SPORT);
                            // The event block may be absent; getAlternateName then gives an empty
                            // event name.
                            segmentsEvento = segmentsTournament.optJSONObject(SPORT_EVENT);
                            if (segmentOfSport != null) {
                                // Entries without a sport object, or without a tournament object
                                // further down, are skipped entirely.
                                completeSportId = segmentOfSport.optString(SPORT_ID);
                                String sport_name = getAlternateName(mContext, segmentOfSport);
                                String event_name = getAlternateName(mContext, segmentsEvento);
                                segmentOfTournament = segmentsTournament.optJSONObject(TOURNAMENT);
                                if (segmentOfTournament != null) {
                                    String idTournament = segmentOfTournament.optString(TOURNAMENT_ID);
                                    Tournament item;
                                    // Entries sharing a tournament id are merged into one
                                    // Tournament. For example, two entries with id "t1" give one
                                    // tournament holding two events.
                                    int position = findPositionTournament(tournaments, idTournament);
                                    String tournament_name = getAlternateName(mContext, segmentOfTournament);

                                    if (position != -1) {
                                        item = tournaments.get(position);
                                    } else {
                                        item = new Tournament();
                                        item.setId(idTournament);
                                        item.setName(tournament_name);
                                        item.setSportId(completeSportId);
                                        item.setSportName(sport_name);
                                        item.setEventosDeportivos(new ArrayList<EventoDeportivo>());

                                        // A position is only assigned when a tournament is first
                                        // created, and only when a reference list is given.
                                        if (allTournaments != null) {
                                            // indexOf relies on Tournament equality to find this
                                            // tournament in the reference list; the index it finds
                                            // becomes the tournament's position.
                                            int position_api = allTournaments.indexOf(item);
                                            if (position_api != -1) {
                                                item.setPosition(position_api);
                                            } else {
                                                // A tournament missing from the reference list gets
                                                // the index of the last reference tournament whose
                                                // id starts with this sport id, or the list size if
                                                // there is none. Its id is also reported to
                                                // analytics.
                                                item.setPosition(getLastTournamentIndexBySport(allTournaments, completeSportId));
                                                UEDeportivosManager.Companion.getInstance().getAnalyticsInterface().trackFabricEvent("faltacompeticionapi", "idCompeticion",
                                                        item.getId());
                                            }
                                        }
                                    }

                                    // ParserUtils builds the event from the whole entry. A null
                                    // result drops the entry, so a newly created tournament whose
                                    // entry yields no event is never added.
                                    EventoDeportivo evento = ParserUtils.getEventoDeportivo(completeSportId, segmentsTournament);
                                    if (evento != null) {
                                        JSONObject objectEditorialInfo = segmentsTournament.optJSONObject(TOURNAMENT_EDITORIAL_INFO);
                                        if (objectEditorialInfo != null) {

                                            // The main web URL comes from editorialInfo's own
                                            // "url" field. Entries in "otherUrls" tagged cronica
                                            // or previa supply the chronicle and preview URLs, and
                                            // a later entry with the same tag overwrites an
                                            // earlier one.
                                            evento.setUrlWeb(objectEditorialInfo.optString(TOURNAMENT_EDITORIAL_INFO_OTHER_URL_URL));
                                            JSONArray segimentsOtherUrls = objectEditorialInfo.optJSONArray(TOURNAMENT_EDITORIAL_INFO_OTHER_URL);
                                            if (segimentsOtherUrls != null && segimentsOtherUrls.length() > 0) {
                                                for (int j = 0; j < segimentsOtherUrls.length(); j++) {
                                                    JSONObject segOtherUrl = segimentsOtherUrls.optJSONObject(j);
                                                    if (segOtherUrl != null) {
                                                        if (segOtherUrl.optString(TOURNAMENT_EDITORIAL_INFO_OTHER_URL_TAG).equals(TOURNAMENT_EDITORIAL_INFO_OTHER_URL_TAG_CRONICA)) {
                                                            evento.setEditorialInfoUrlCronica(segOtherUrl.optString(TOURNAMENT_EDITORIAL_INFO_OTHER_URL_URL));
                                                        } else if (segOtherUrl.optString(TOURNAMENT_EDITORIAL_INFO_OTHER_URL_TAG).equals(TOURNAMENT_EDITORIAL_INFO_OTHER_URL_TAG_PREVIA)) {
                                                            evento.setEditorialInfoUrlPrevia(segOtherUrl.optString(TOURNAMENT_EDITORIAL_INFO_OTHER_URL_URL));
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // The event id is taken from the entry's top-level "id",
                                        // not from the sport event block.
                                        evento.setId(segmentsTournament.optString(TOURNAMENT_ID));
                                        evento.setName(event_name);
                                        evento.setSportName(sport_name);

                                        // This is the tournament's own list, so adding to it
                                        // already updates a tournament found earlier in the
                                        // result.
                                        List<EventoDeportivo> list_item_events = item.getEventosDeportivos();
                                        list_item_events.add(evento);

                                        if (position != -1) {
                                            tournaments.get(position).setEventosDeportivos(list_item_events);
                                        } else {
                                            item.setEventosDeportivos(list_item_events);
                                            // A new tournament is appended to the result only
                                            // here, once its first event has been accepted.
                                            tournaments.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // The final order follows Tournament's natural ordering rather than the feed order.
        Collections.sort(tournaments);

        return tournaments;
    }

    /**
     * This method counts the number of events
     *
     * @param mJsonSegments of the events
     * @return the number of events
     */
    public static int countEvents(String mJsonSegments) {
        // A null input, a parse failure, a non-success status or a missing "data" object all leave
        // the count at 0.
        int mNumElements = 0;
        if (mJsonSegments != null) {
            try {
                JSONObject mJsonObjectsegments = new JSONObject(mJsonSegments);
                JSONObject segmentsData;
                String statusSuccess = "success";
                if (mJsonObjectsegments.optString(STATUS).equals(statusSuccess)) {
                    // Here "data" is read as an object holding "count", whereas getEvents reads it
                    // as an array.
                    segmentsData = mJsonObjectsegments.optJSONObject(DATA);
                    if (segmentsData != null) {
                        mNumElements = segmentsData.optInt(COUNT);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mNumElements;
    }

    /**
     * Returns the index of the last tournament whose id starts with sportId, or the list size when
     * none does. For ids ["1:a", "2:b", "1:c"] and sportId "1" it returns 2; for sportId "3" it
     * returns 3.
     */
    private static int getLastTournamentIndexBySport(final List<Tournament> items, String sportId) {
        Tournament lastT = null;

        for (Tournament t : items) {
            if (t.getId().startsWith(sportId)) {
                lastT = t;
            }
        }

        return lastT != null ? items.indexOf(lastT) : items.size();
    }

    /**
     * This method gets the name from an object
     *
     * @param segment to find the name
     * @return String of the name
     */
    private static String getAlternateName(Context context, JSONObject segment) {
        // A null segment yields an empty string.
        String nombre = "";
        if (segment == null) {
            return nombre;
        }
        // The plain "name" field is used when no alternate name matches the current language.
        nombre = segment.optString(NAME);
        JSONObject segmentOfAlternate =
                segment.optJSONObject(ALTERNATE_NAMES);
        String localeName = CalendarUtils.getLocaleFromLanguage().getLanguage();
        if (segmentOfAlternate != null) {
            Iterator<String> iterator = segmentOfAlternate.keys();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                // Any key that contains the language code matches, so "es" matches both "es" and
                // "es_ES". When several keys match, the last one the iterator visits wins.
                if (key.contains(localeName)) {
                    nombre = segmentOfAlternate.optString(key);
                }
            }
        }
        return nombre;
    }

    private static final String COMMON_NAME = "commonName";
    private static final String FULL_NAME = "fullName";
    private static final String ABB_NAME = "abbName";
    private static final String COUNTRY = "country";
    private static final String ID = "id";
    private static final String IMAGE = "imageUrl";
    private static final String URL_LOGO = "urlLogo";
    private static final String IMAGES = "images";

    /**
     * Builds a competitor whose concrete class depends on the agenda sport type code. commonName
     * falls back to fullName, and abbName falls back to country. An unrecognised code gives a
     * plain Competidor.
     */
    private static Competidor parseCompetidor(JSONObject participant, int tipoDeporte) {
        Competidor competidor;

        String commonName = participant.optString(COMMON_NAME);
        if (TextUtils.isEmpty(commonName)) {
            commonName = participant.optString(FULL_NAME);
        }
        String abbName = participant.optString(ABB_NAME);
        if (TextUtils.isEmpty(abbName)) {
            abbName = participant.optString(COUNTRY);
        }

        // Sport type codes
        switch (tipoDeporte) {
            case UEDeportivosCodes.TYPE_SECTION_FUTBOL_AGENDA:
            case UEDeportivosCodes.TYPE_SECTION_BALONMANO_AGENDA:
            case UEDeportivosCodes.TYPE_SECTION_FUTBOL_SALA_AGENDA:
            case UEDeportivosCodes.TYPE_SECTION_NFL_AGENDA:
                competidor = new EquipoFutbol(participant.optString(ID),
                        commonName);
                break;
            case UEDeportivosCodes.TYPE_SECTION_BASKET_AGENDA:
                competidor = new EquipoBaloncesto(participant.optString(ID),
                        commonName);
                break;
            case UEDeportivosCodes.TYPE_SECTION_TENIS_AGENDA:
                competidor = new JugadorTenis(participant.optString(ID),
                        commonName);
                break;
            default:
                competidor = new Competidor(participant.optString(ID), commonName);
        }
        competidor.setShortName(abbName);
        // The first entry of images.urlLogo, when present, overrides the flat imageUrl field. With
        // neither, the URL is an empty string.
        String url = participant.optString(IMAGE, "");
        JSONObject segmentImages = participant.optJSONObject(IMAGES);
        if (segmentImages != null) {
            JSONArray array = segmentImages.optJSONArray(URL_LOGO);
            if (array != null && array.length() > 0) {
                url = array.optString(0);
            }
        }
        competidor.setImageUrl(url);
        return competidor;
    }

    /**
     * Returns the index of the first tournament whose id equals idTournament, or -1 if none does.
     * TextUtils.equals treats two null ids as equal.
     */
    private static int findPositionTournament(List<Tournament> items, String idTournament) {
        int i = -1;
        for (Tournament item : items) {
            i++;
            if (TextUtils.equals(item.getId(), idTournament)) {
                return i;
            }
        }
        return -1;
    }
}
