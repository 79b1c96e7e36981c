// Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics, old code, not served): a kit that does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
