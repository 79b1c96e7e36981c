package com.telnoto.marca.ui.settings;

import com.telnoto.marca.ui.settings.fragment.SettingsVisualOptionsFragment;

/**
 * Single-pane screen of the display options (SettingsVisualOptionsFragment).
 */
public class SettingsVisualOptionsActivity extends SettingsPageActivity {

	public SettingsVisualOptionsActivity() {
		super(SettingsVisualOptionsFragment.class);
	}
}
