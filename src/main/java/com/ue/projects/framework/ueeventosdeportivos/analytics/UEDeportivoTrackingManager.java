/*
 * Builds the analytics maps for the agenda and passes them on to the app. Each map carries its
 * action name under "accion" plus its details. Callers first build a map with one of the create
 * methods. They then hand it to trackAgendaAction, which forwards it to the AnalyticsListener
 * registered on UEDeportivosManager.
 */
package com.ue.projects.framework.ueeventosdeportivos.analytics;

import android.content.Context;

import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager;
import com.ue.projects.framework.ueeventosdeportivos.listeners.AnalyticsListener;

import java.util.HashMap;

/**
 * Builds the agenda's analytics actions and hands them to the app's AnalyticsListener, if any.
 */
public class UEDeportivoTrackingManager {

    public static HashMap<String, String> createTrackDayOfWeek(Context context, String dayOfWeek) {
        HashMap<String, String> track = new HashMap<>();
        track.put("accion", "agenda_dia");
        track.put("dia", dayOfWeek);
        return track;
    }

    /**
     * Null arguments end up as null values in the map, since HashMap accepts them.
     */
    public static HashMap<String, String> createTrackOpenEvent(Context context, String name, String competition,
                                                               String local, String visit, String url) {
        HashMap<String, String> track = new HashMap<>();
        track.put("accion", "agenda_evento");
        track.put("nombre", name);
        track.put("competicion", competition);
        track.put("local", local);
        track.put("visitante", visit);
        track.put("url", url);
        return track;
    }

    public static void trackAgendaAction(Context context, HashMap<String, String> track) {
        AnalyticsListener analytics = UEDeportivosManager.Companion.getInstance().getAnalyticsInterface();
        // With no registered listener the map is dropped and nothing is kept for later.
        if (analytics != null) {
            analytics.trackAgendaAction(context, track);
        }
    }
}
