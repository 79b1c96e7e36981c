/*
 * Each execute call hands the raw JSON to AgendaTournamentsParser on a new plain thread and posts
 * the returned list, null included, to the main looper, so the listener fixed at construction gets
 * onFinish on the main thread.
 */
package com.ue.projects.framework.ueeventosdeportivos.parserasyncs;

import android.os.Handler;
import android.os.Looper;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament;
import com.ue.projects.framework.ueeventosdeportivos.parser.agenda.AgendaTournamentsParser;

import java.util.List;

/**
 * Parsea en segundo plano el catálogo de torneos y entrega el resultado en el hilo principal.
 */
public class ParseTournamentsTask {

    public interface ParseListener {
        void onFinish(List<Tournament> tournaments);
    }

    private final ParseListener listener;

    public ParseTournamentsTask(ParseListener listener) {
        this.listener = listener;
    }

    public void execute(String json) {
        Handler main = new Handler(Looper.getMainLooper());
        // Nothing cancels the thread or blocks a repeat call, so two execute calls parse twice and
        // call the listener twice.
        new Thread(() -> {
            List<Tournament> tournaments = AgendaTournamentsParser.getTournaments(json);
            main.post(() -> listener.onFinish(tournaments));
        }).start();
    }
}
