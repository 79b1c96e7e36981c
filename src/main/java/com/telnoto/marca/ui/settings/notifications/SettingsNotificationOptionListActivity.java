package com.telnoto.marca.ui.settings.notifications;

import android.os.Bundle;

import com.telnoto.marca.R;
import com.telnoto.marca.common.MarcaBaseActivity;

/**
 * Single-pane screen of the notification options: shows the SettingsNotificationOptionListFragment (a landscape tablet shows it in the settings screen's
 * detail pane instead).
 */
public class SettingsNotificationOptionListActivity extends MarcaBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_text_activity);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.settings_textactivity_fragmentcontainer, new SettingsNotificationOptionListFragment()).commit();
		}
	}
}
