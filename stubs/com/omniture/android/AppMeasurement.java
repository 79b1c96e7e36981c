// Stand-in for Omniture AppMeasurement (com.omniture.android.AppMeasurement, old API, not served): fields are kept,
// track() sends nothing (there is no Omniture service).
package com.omniture.android;

import android.app.Application;

public class AppMeasurement {
    private static AppMeasurement instance;
    public String account, trackingServer, pageName, pageURL, currencyCode, channel, hier1, prop1, prop33, prop34;
    public boolean debugTracking;

    public AppMeasurement(Application application) { }

    public static synchronized AppMeasurement getInstance(Application application) {
        if (instance == null) instance = new AppMeasurement(application);
        return instance;
    }

    public void track() { }
}
