/*
 * Declares the TV schedule parsing contract; getInstance returns a new JSONAgendaListParser on
 * each call, so no instance is shared between callers.
 */
package com.telnoto.marca.parser.agenda;

import android.content.Context;

import com.telnoto.marca.datatypes.agenda.AgendaItem;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parser of the TV schedule.
 */
public abstract class AgendaTVListParser {

    public static AgendaTVListParser getInstance() {
        return new JSONAgendaListParser();
    }

    public abstract ArrayList<AgendaItem> parseAgendaList(String response, Context context);

    public abstract AgendaItem parseAgendaItem(JSONObject jsonObjectAgenda, Context context);
}
