/*
 * Pushes one JSON payload to matching ad sessions. doInBackground turns the JSON held in d into a
 * string. onPostExecute then hands that string, together with e, to the state publisher of every
 * active ad session whose id is in c_2, and only after that calls the superclass. No comparison or
 * filtering happens, so each run produces a delivery.
 */
package com.iab.omid.library.teadstv.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends a {
    public e(b.b_2 listener, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(listener, sessionIds, json, timestamp);
    }

    /**
     * A null instance from c.c() means nothing is delivered.
     */
    private void b(String str) {
        com.iab.omid.library.teadstv.internal.c instance = com.iab.omid.library.teadstv.internal.c.c();
        if (instance != null) {
            for (com.iab.omid.library.teadstv.adsession.a adSession : instance.b()) {
                if (c_2.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().a(str, e);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        return d.toString();
    }

    @Override
    protected void onPostExecute(String str) {
        b(str);
        super.onPostExecute(str);
    }
}
