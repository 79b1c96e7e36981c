/*
 * Tracks a view event when created, then shows the about layout with the installed app's version
 * name appended to the version label's layout text.
 */
package com.telnoto.marca.ui.settings.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.stats.StatsTracker;

/**
 * Fragment "Nosotros" de los ajustes
 */
public class SettingsAboutFragment extends Fragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tracked in onCreate, so it fires once per fragment instance rather than each time the
		// view is rebuilt.
		StatsTracker.track("Ajustes", "Nosotros", null, null, null, null, null, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.settings_about_fragment, container, false);

		// Mostramos la versión de la App
		Context context = getActivity();
		TextView version = (TextView) view.findViewById(R.id.settings_about_version_textview);
		// The version comes from this app's own package info; if the lookup throws, the label
		// keeps its layout text without a version.
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			version.setText(version.getText() + " " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return view;
	}
}
