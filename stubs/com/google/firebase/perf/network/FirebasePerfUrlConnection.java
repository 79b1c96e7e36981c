// Stand-in for firebase-perf (not served): FirebasePerfUrlConnection.instrument returns its argument.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) { return connection; }
}
