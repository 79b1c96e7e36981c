package com.ue.projects.framework.ueeventosdeportivos.parserasyncs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament;
import com.ue.projects.framework.ueeventosdeportivos.parser.agenda.AgendaEventsParser;

import java.util.List;

/**
 * Parsea en segundo plano la respuesta de eventos de la agenda, agrupada por torneos y ordenada
 * según el catálogo dado (puede ser null), y la entrega en el hilo principal.
 */
public class ParseEventsTask {

    public interface ParseTaskListener {
        void onFinish(List<Tournament> tournaments);
    }

    private final Context context;
    private final List<Tournament> allTournaments;
    private final ParseTaskListener listener;

    public ParseEventsTask(Context context, List<Tournament> allTournaments, ParseTaskListener listener) {
        this.context = context;
        this.allTournaments = allTournaments;
        this.listener = listener;
    }

    /**
     * Solo se parsea la primera respuesta.
     */
    public void executeOnExecutor(String[] json) {
        executeOnExecutor(json.length > 0 ? json[0] : null);
    }

    public void executeOnExecutor(String json) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<Tournament> tournaments = AgendaEventsParser.getEvents(context, json, allTournaments);
            main.post(() -> listener.onFinish(tournaments));
        }).start();
    }
}
