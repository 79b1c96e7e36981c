// Stand-in for the open measurement SDK's state publisher (com.iab.omid.library.teadstv.publisher), service side:
// there is no measurement script to send to, so published states go nowhere.
package com.iab.omid.library.teadstv.publisher;

public class AdSessionStatePublisher {
    /** Publishes a native view state. */
    public void a(String state, long timestamp) { }

    /** Publishes a state whose tree changed since the last one. */
    public void b(String state, long timestamp) { }
}
