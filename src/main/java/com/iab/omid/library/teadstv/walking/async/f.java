/*
 * Pushes a JSON payload to matching ad sessions, but only when it differs from the previous one.
 * doInBackground compares d against b.a() using utils.c.h. A match returns null; otherwise it
 * stores d through b.a(d) and returns d as a string. onPostExecute forwards a non-empty string,
 * together with e, to the state publisher of each ad session whose id is in c_2. It always calls
 * the superclass afterwards.
 */
package com.iab.omid.library.teadstv.walking.async;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends a {
    public f(b.b_2 listener, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(listener, sessionIds, json, timestamp);
    }

    /**
     * Uses the publisher's b method, where e's counterpart uses a.
     */
    private void b(String str) {
        com.iab.omid.library.teadstv.internal.c instance = com.iab.omid.library.teadstv.internal.c.c();
        if (instance != null) {
            for (com.iab.omid.library.teadstv.adsession.a adSession : instance.b()) {
                if (c_2.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().b(str, e);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        if (com.iab.omid.library.teadstv.utils.c.h(d, b.a())) {
            return null;
        }
        // b.a(d) stores d before the string is built, so the next run compares its payload against
        // this one.
        b.a(d);
        return d.toString();
    }

    @Override
    protected void onPostExecute(String str) {
        // A null result from the skipped case fails this check, so no session receives anything.
        if (!TextUtils.isEmpty(str)) {
            b(str);
        }
        super.onPostExecute(str);
    }
}
