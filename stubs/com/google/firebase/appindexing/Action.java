// Stand-in for firebase-appindexing (not served): Action.
package com.google.firebase.appindexing;

public class Action {
    public final String name, url;

    public Action(String name, String url) { this.name = name; this.url = url; }
}
