// Stand-in for Fabric Answers (com.crashlytics.android.answers.Answers, old code, not served): events go nowhere.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() { return INSTANCE; }

    public void logCustom(CustomEvent event) { }
}
