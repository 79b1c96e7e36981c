package com.telnoto.marca.ui.settings;

import com.telnoto.marca.ui.settings.fragment.SettingsAboutFragment;

/**
 * Single-pane screen of the about page (SettingsAboutFragment).
 */
public class SettingsAboutActivity extends SettingsPageActivity {

	public SettingsAboutActivity() {
		super(SettingsAboutFragment.class);
	}
}
