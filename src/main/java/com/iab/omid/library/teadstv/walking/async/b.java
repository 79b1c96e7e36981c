package com.iab.omid.library.teadstv.walking.async;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Base of the tree-walk tasks: runs off the main thread and keeps the state provider, which holds the last
 * published view state.
 */
public abstract class b extends AsyncTask<Object, Void, String> {

    /**
     * Holds the previous view state: a() reads it, a(JSONObject) replaces it.
     */
    public interface b_2 {
        JSONObject a();

        void a(JSONObject state);
    }

    protected final b_2 b;

    public b(b_2 stateProvider) {
        this.b = stateProvider;
    }
}
