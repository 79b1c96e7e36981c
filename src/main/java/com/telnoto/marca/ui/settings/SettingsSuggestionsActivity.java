/*
 * Hands SettingsSuggestionsFragment's class to SettingsPageActivity, which adds the fragment to
 * its container only on first creation.
 */
package com.telnoto.marca.ui.settings;

import com.telnoto.marca.ui.settings.fragment.SettingsSuggestionsFragment;

/**
 * Single-pane screen of the suggestions (SettingsSuggestionsFragment).
 */
public class SettingsSuggestionsActivity extends SettingsPageActivity {

	public SettingsSuggestionsActivity() {
		super(SettingsSuggestionsFragment.class);
	}
}
