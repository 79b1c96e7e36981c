/*
 * Sends page-view tracking through an AppMeasurement object on a background thread. instance()
 * lazily creates one Tracker, which fills in the account, the tracking server and two fixed props.
 * Each track() call queues a task that sets the page fields and calls track(). The single-thread
 * executor runs queued tasks one at a time, in order.
 */
package com.telnoto.marca;

import android.app.Application;

import com.omniture.android.AppMeasurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Tracker {

    private static Tracker _instance = null;
    private AppMeasurement appMeasurement;
    private final Application application;
    private final ExecutorService executorService;

    private Tracker(Application application) {
        this.application = application;
        this.executorService = Executors.newSingleThreadExecutor();
		appMeasurement = AppMeasurement.getInstance(this.application);
		appMeasurement.account = "YOUR_ACCOUNT_ID";
        appMeasurement.prop33 = "Android";
        appMeasurement.prop34 = "SampleApp";
        appMeasurement.trackingServer = "tracking.example";
	}

    public static Tracker instance(Application application) {
        if (_instance == null) { _instance = new Tracker(application); }
        return _instance;
    }

    /**
     * Stops accepting tasks and waits up to 1000 ms for queued ones. Any later track() call is
     * rejected, and the catch below swallows the exception.
     */
    public void finish() {
        try {
            executorService.shutdown();
            executorService.awaitTermination(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException interruptedException) {}
    }

    public void track(final String pageName, final String channel, final String prop1) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                appMeasurement = AppMeasurement.getInstance(application);
        		appMeasurement.pageName = pageName;
        		appMeasurement.channel = channel;
        		appMeasurement.prop1 = prop1;
        		// With the constructor's prop34 "SampleApp" and prop33 "Android", channel "futbol"
        		// and pageName "portada" give "SampleApp|Android|futbol|portada". A prop1 of
        		// "liga" appends "|liga".
        		appMeasurement.hier1 = new StringBuilder(String.valueOf(appMeasurement.prop34)).append("|").append(appMeasurement.prop33).append("|").append(channel).append("|").append(pageName)
                        .append(prop1 != null ? "|" + prop1 : "").toString() ;
        		appMeasurement.track();
            }
        };

        try {
            executorService.execute(r);
        } catch (Throwable t) {}
    }

    /**
     * Only lowercase accented vowels and ñ are replaced, so "Fútbol España" becomes "Futbol
     * Espana" while an uppercase "Á" is kept.
     */
    public static String replaceAccents(String text) {
    	return text.replaceAll("á", "a")
    	  	  .replaceAll("é", "e")
    	  	  .replaceAll("í", "i")
    	  	  .replaceAll("ó", "o")
    	  	  .replaceAll("ú", "u")
    	  	  .replaceAll("ñ", "n");
    }

}
