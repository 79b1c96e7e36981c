/*
 * Runs ParseStatisticsTask's parsing on this AsyncTask's worker thread and reports the updated
 * event to a listener on the main thread. The wrapped task is used only for its doInBackground,
 * which this task calls directly.
 */
package com.telnoto.marca.parserstasks;

import android.os.AsyncTask;

import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;

/**
 * Adds the statistics (and narration) of a live event off the main thread; the parsing is
 * ParseStatisticsTask's, with the same sport codes.
 */
public class ParseEstadisticasTask extends AsyncTask<String, Void, EventoDeportivo> {

    public interface OnParseEstadisticasTaskListener {
        void onParseEstadisticasFinished(EventoDeportivo deportivo);
    }

    private final ParseStatisticsTask mParser;
    private final OnParseEstadisticasTaskListener mListener;

    public ParseEstadisticasTask(EventoDeportivo evento, boolean xml, boolean hybridLives, String rules, int sport,
                                 OnParseEstadisticasTaskListener listener) {
        // The wrapped task's own callback is left empty, because the result reaches the caller
        // only through onPostExecute below.
        mParser = new ParseStatisticsTask(UECoreApplication.getInstance(), evento, xml, hybridLives, rules, sport, result -> {
        });
        mListener = listener;
    }

    @Override
    protected EventoDeportivo doInBackground(String... data) {
        return mParser.doInBackground(data);
    }

    @Override
    protected void onPostExecute(EventoDeportivo deportivo) {
        // With no listener, the parsed event is dropped.
        if (mListener != null) mListener.onParseEstadisticasFinished(deportivo);
    }
}
