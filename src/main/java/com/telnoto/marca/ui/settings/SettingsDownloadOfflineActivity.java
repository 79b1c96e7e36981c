package com.telnoto.marca.ui.settings;

import com.telnoto.marca.ui.settings.fragment.SettingsDownloadOfflineFragment;

/**
 * Single-pane screen of the offline download (SettingsDownloadOfflineFragment).
 */
public class SettingsDownloadOfflineActivity extends SettingsPageActivity {

	public SettingsDownloadOfflineActivity() {
		super(SettingsDownloadOfflineFragment.class);
	}
}
