// Stand-in for the open measurement SDK's state publisher (com.iab.omid.library.teadstv.publisher), service side:
// there is no measurement script to send to, so it keeps the last state published.
package com.iab.omid.library.teadstv.publisher;

public class AdSessionStatePublisher {
    private String lastState;
    private long lastTimestamp;

    /** Publishes a native view state. */
    public void a(String state, long timestamp) { lastState = state; lastTimestamp = timestamp; }

    /** Publishes a state whose tree changed since the last one. */
    public void b(String state, long timestamp) { lastState = state; lastTimestamp = timestamp; }
}
