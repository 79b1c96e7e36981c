/*
 * Builds the app's tab host, applies the stored language, selects the tab the application asks
 * for, and shows an update dialog until a preference flag records it. onCreate creates the host
 * through a provider and stores it on the Marca application object, so other code can reach the
 * same tabs through the application. onDestroy walks that host to release each tab.
 */
package com.telnoto.marca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;

import java.util.Locale;

public class MundialMarcaTabWidgetLauncher extends Activity {

	static final int CONFIGURE_NAV_BAR = 1111;
	static final String SHOW_UPDATE_MESSAGE = "Update_Message_v2.0";

	TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Marca app = ((Marca) getApplicationContext());

		TabHostProvider tabProvider = new MundialMarcaTabHostProvider(this);
		tabProvider.createTabHost();
		app.setApplicationTabHost(tabProvider.getTabHost());
		app.initCountryFlags();

		tabHost = app.getApplicationTabHost();

		// Switch the resources to the language chosen in the application.

		String languageToLoad = app.getLanguage();
		// A null language leaves the device locale untouched. The update comes before render(), so
		// resources read while rendering use the chosen locale.
		if (languageToLoad != null) {
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}

		setContentView(tabHost.render());
		final Tab t = tabHost.getTab(app.getTabToRenderOnCreate());

		// For example, if getTabToRenderOnCreate returns an index with no tab, getTab yields null
		// and tab 1 is selected instead. If tab 1 is missing too, nothing is selected.
		if (t == null) {
			// fall back to tab 1 if the requested tab was not found
			final Tab tab = tabHost.getTab(1);
			if (tab != null) {
				tab.select();
				// The scroll is posted 100 ms later, so it runs on the main thread after onCreate
				// has returned and the rendered view is attached.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tab.parentTabHost.scrollToTab(tab, false);
					}
				}, 100);
			}
		} else {
			t.select();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					t.parentTabHost.scrollToTab(t, false);
				}
			}, 100);
		}
		checkUpdateMessage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Tab tab;
		int t = 0;
		// Releases tabs at indices 0, 1, 2 and onward, stopping at the first index with no tab, so
		// tabs after a gap are not reached.
		while ((tab = tabHost.getTab(t)) != null) {
			tab.onDestroy();
			t++;
		}
	}

	/**
	 * Checks if the alert message for the latest update have been shown to the user previously.
	 */
	private void checkUpdateMessage() {
		SharedPreferences mySharedPreferences = getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
		if (mySharedPreferences != null) {
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			boolean isMessageShown = mySharedPreferences.getBoolean(SHOW_UPDATE_MESSAGE, false);
			if ( !isMessageShown) {
				// The message has not been shown yet.
				AlertDialog alert = new AlertDialog.Builder(this).setTitle(R.string.updateTitle).setMessage(R.string.updateText).setPositiveButton("OK", null).create();
				alert.show();
			}
			// The flag is written whether or not the dialog was just shown, so from the next
			// launch on the dialog stays hidden.
			editor.putBoolean(SHOW_UPDATE_MESSAGE, true);
			editor.commit();
		}
	}
}
