/*
 * Parses the full tournament catalogue into one flat list of Tournament objects numbered in feed
 * order. The catalogue is a JSON array of groups, each holding a "tournaments" array. Each
 * tournament takes its id and, when present, a list of native ids read from its "nativeid" block,
 * all sharing that block's parent id.
 */
package com.ue.projects.framework.ueeventosdeportivos.parser.agenda;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.NativeIds;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaTournamentsParser {

    private static final String TOURNAMENTS = "tournaments";
    private static final String TOURNAMENTS_ID = "id";
    private static final String NATIVE_ID = "nativeid";
    private static final String NATIVE_ID_PARENT = "idparent";
    private static final String NATIVE_ID_ITEMS = "items";

    private static final String NATIVE_ID_ITEM_NAME = "name";
    private static final String NATIVE_ID_ITEM_ID = "id";


    /**
     * This method parses the event of all tournaments
     *
     * @param mJsonTournamentResponse with all tournament
     * @return list of all tournaments
     */
    public static List<Tournament> getTournaments(String mJsonTournamentResponse) {
        // Stays null for a null input, and any JSONException resets it to null, so callers get
        // either a complete list or null.
        List<Tournament> tournaments = null;
        if (mJsonTournamentResponse != null) {
            try {
                JSONArray segmentsTournaments = new JSONArray(mJsonTournamentResponse);
                JSONObject segmentTournaments;
                JSONArray segmentSubtournaments;
                JSONObject segment;
                Tournament tournament;
                tournaments = new ArrayList<>();

                // The counter is shared across groups, so positions run consecutively over the
                // whole feed: groups holding [a, b] and [c] give positions 0, 1 and 2. Null
                // entries are skipped before the counter moves, so they take no position.
                int position = -1;
                for (int i = 0; i < segmentsTournaments.length(); i++) {
                    segmentTournaments = segmentsTournaments.optJSONObject(i);
                    segmentSubtournaments = segmentTournaments != null ? segmentTournaments.optJSONArray(TOURNAMENTS) : null;
                    // Groups that are not objects, or that lack a "tournaments" array, are
                    // skipped.
                    if (segmentSubtournaments == null) {
                        continue;
                    }

                    for (int j = 0; j < segmentSubtournaments.length(); j++) {
                        segment = segmentSubtournaments.optJSONObject(j);
                        if (segment == null) {
                            continue;
                        }
                        tournament = new Tournament();
                        position++;
                        tournament.setPosition(position);
                        tournament.setId(segment.optString(TOURNAMENTS_ID));
                        JSONObject segmentNativeId = segment.optJSONObject(NATIVE_ID);
                        if (segmentNativeId != null) {
                            // The parent id is read once per tournament and copied onto every
                            // native id item below.
                            String idParent = segmentNativeId.optString(NATIVE_ID_PARENT);
                            JSONArray array_ids = segmentNativeId.optJSONArray(NATIVE_ID_ITEMS);
                            if (array_ids != null) {
                                List<NativeIds> nativeids = new ArrayList<>();
                                for (int k = 0; k < array_ids.length(); k++) {
                                    // getJSONObject throws if an item is not an object, and that
                                    // discards the whole result.
                                    JSONObject item = array_ids.getJSONObject(k);
                                    String name_item = item.optString(NATIVE_ID_ITEM_NAME);
                                    String id_item = item.optString(NATIVE_ID_ITEM_ID);
                                    NativeIds nativeId = new NativeIds();
                                    nativeId.setId(id_item);
                                    nativeId.setName(name_item);
                                    nativeId.setIdParent(idParent);
                                    nativeids.add(nativeId);
                                }
                                tournament.setNativeIds(nativeids);
                            }
                        }
                        // Tournaments without a nativeid block or an items array are still added,
                        // just without native ids set here.
                        tournaments.add(tournament);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                tournaments = null;
            }
        }
        return tournaments;
    }
}
