// Stand-in for firebase-appindexing (not served): builders.Actions.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public class Actions {
    public static Action newView(String name, String url) { return new Action(name, url); }
}
