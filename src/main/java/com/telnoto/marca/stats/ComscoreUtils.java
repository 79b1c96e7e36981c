package com.telnoto.marca.stats;

import android.content.Context;

import com.comscore.analytics.comScore;

public class ComscoreUtils {

	private static final String APPNAME = "marca";

	public static void initComscore( Context context) {
		// Catches Throwable, not just Exception, so any error thrown during comScore setup is
		// printed and never reaches the caller.
		try {

			// To use comScore for digital analytics, the mobile app must call
			// the setAppContext() method once before any other comScore calls.
			comScore.setAppContext(context.getApplicationContext());
			
			// Always call setAppName(), setCustomerC2(), and
			// setPublisherSecret().
			comScore.setAppName(APPNAME);
			comScore.setCustomerC2("YOUR_COMSCORE_CUSTOMER_C2");
			comScore.setPublisherSecret("YOUR_COMSCORE_PUBLISHER_SECRET");

			comScore.enableAutoUpdate(120, false);

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}



}
