package com.iab.omid.library.teadstv.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * A task that publishes one view state (d, taken at time e) to the ad sessions whose ids are in c_2.
 */
public abstract class a extends b {
    protected final HashSet<String> c_2;
    protected final JSONObject d;
    protected final long e;

    public a(b_2 stateProvider, HashSet<String> sessionIds, JSONObject state, long timestamp) {
        super(stateProvider);
        this.c_2 = new HashSet<>(sessionIds);
        this.d = state;
        this.e = timestamp;
    }
}
