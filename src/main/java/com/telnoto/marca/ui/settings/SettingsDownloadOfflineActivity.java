package com.telnoto.marca.ui.settings;

import android.os.Bundle;

import com.telnoto.marca.R;
import com.telnoto.marca.common.MarcaBaseActivity;
import com.telnoto.marca.ui.settings.fragment.SettingsDownloadOfflineFragment;

/**
 * Single-pane screen of the offline download: shows the SettingsDownloadOfflineFragment (a landscape tablet shows it in the settings screen's
 * detail pane instead).
 */
public class SettingsDownloadOfflineActivity extends MarcaBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_text_activity);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.settings_textactivity_fragmentcontainer, new SettingsDownloadOfflineFragment()).commit();
		}
	}
}
