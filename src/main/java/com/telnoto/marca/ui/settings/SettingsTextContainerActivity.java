/*
 * Shows one raw text resource in single-pane mode. It reads the resource id and the license flag
 * from the launching intent and passes both to a SettingsTextContainerFragment in the arguments it
 * expects. When the device is flagged as a tablet and is in landscape, the activity calls finish.
 */
package com.telnoto.marca.ui.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.common.MarcaBaseActivity;
import com.telnoto.marca.ui.settings.fragment.SettingsTextContainerFragment;

import java.io.IOException;

public class SettingsTextContainerActivity extends MarcaBaseActivity {
	/**
	 * Extra key for the raw resource id; SettingsActivity sets it for the license and changelog
	 * sections.
	 */
	public static final String EXTRA_TEXT_ID = "__textid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getResources().getBoolean(R.bool.device_is_tablet) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			finish();
		}

		Bundle args = new Bundle();

		try {
			// A missing extra gives Integer.MIN_VALUE as the resource id; on an IOException the
			// text key is simply left unset.
			args.putString("textToDisplay", MarcaApplication.rawToString(getIntent().getIntExtra(EXTRA_TEXT_ID, Integer.MIN_VALUE)));
		} catch (IOException e) {
			e.printStackTrace();
		}

		setContentView(R.layout.settings_text_activity);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			toolbar.setLogo(R.drawable.ic_logo); // Logo en el Actionbar

			ActionBar ab = getSupportActionBar();
			ab.setDisplayUseLogoEnabled(true);
			ab.setDisplayShowTitleEnabled(false);
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
		}
		
		SettingsTextContainerFragment stcf = new SettingsTextContainerFragment();

		// getExtras is dereferenced directly, so the activity must be started with extras, as
		// SettingsActivity does.
		args.putBoolean("key_settings_license", getIntent().getExtras().getBoolean("key_settings_license"));
		stcf.setArguments(args);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// On recreation the fragment manager restores the earlier fragment, so the newly built one
		// is added only on first creation.
		if (savedInstanceState == null) {
			ft.add(R.id.settings_textactivity_fragmentcontainer, stcf);
			ft.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
