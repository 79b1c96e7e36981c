package com.iab.omid.library.teadstv.internal;

import com.iab.omid.library.teadstv.adsession.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Registry of the ad sessions of the process; c() gives the single instance.
 */
public class c {
    private static final c INSTANCE = new c();
    private final ArrayList<a> adSessions = new ArrayList<>();

    public static c c() {
        return INSTANCE;
    }

    /**
     * The registered ad sessions.
     */
    public Collection<a> b() {
        return Collections.unmodifiableCollection(adSessions);
    }
}
