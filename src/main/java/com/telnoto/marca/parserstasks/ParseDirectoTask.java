/*
 * Runs ParseLiveTask's parsing on this AsyncTask's worker thread and hands the resulting event to
 * a listener on the main thread. The wrapped task is used only as the parser: this class calls its
 * doInBackground directly and never executes it.
 */
package com.telnoto.marca.parserstasks;

import android.os.AsyncTask;

import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;

import java.util.HashMap;
import java.util.List;

/**
 * Parses a live event (XML or JSON API) off the main thread; the parsing is ParseLiveTask's.
 */
public class ParseDirectoTask extends AsyncTask<String, Void, EventoDeportivo> {

    public interface OnParseDirectoTaskListener {
        void onParseDirectoFinished(EventoDeportivo eventoDeportivo);
    }

    private final ParseLiveTask mParser;
    private final OnParseDirectoTaskListener mListener;

    public ParseDirectoTask(boolean oldXMLApi, HashMap<String, List<Regla>> reglas, OnParseDirectoTaskListener listener) {
        mParser = new ParseLiveTask(oldXMLApi, reglas, null);
        mListener = listener;
    }

    @Override
    protected EventoDeportivo doInBackground(String... data) {
        return mParser.doInBackground(data);
    }

    @Override
    protected void onPostExecute(EventoDeportivo eventoDeportivo) {
        // A null listener drops the result. A null event from the parser is still passed on.
        if (mListener != null) mListener.onParseDirectoFinished(eventoDeportivo);
    }
}
