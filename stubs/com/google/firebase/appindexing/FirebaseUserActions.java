// Stand-in for firebase-appindexing (not served): FirebaseUserActions. Nothing is indexed: start/end complete at once.
package com.google.firebase.appindexing;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    public static FirebaseUserActions getInstance(Context context) { return INSTANCE; }

    public Task<Void> start(Action action) { return Tasks.forResult(null); }
    public Task<Void> end(Action action) { return Tasks.forResult(null); }
}
