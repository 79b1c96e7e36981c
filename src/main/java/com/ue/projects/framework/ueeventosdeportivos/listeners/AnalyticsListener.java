package com.ue.projects.framework.ueeventosdeportivos.listeners;

import android.content.Context;

import java.util.HashMap;

/**
 * Analítica que la app da al módulo de eventos deportivos.
 */
public interface AnalyticsListener {

    void trackFabricEvent(String event, String key, String value);

    void trackAgendaAction(Context context, HashMap<String, String> data);
}
