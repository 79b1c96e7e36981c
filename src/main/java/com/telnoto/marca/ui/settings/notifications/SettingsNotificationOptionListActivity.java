/*
 * Passes SettingsNotificationOptionListFragment's class to SettingsPageActivity, which
 * instantiates and adds it only when there is no saved state.
 */
package com.telnoto.marca.ui.settings.notifications;

import com.telnoto.marca.ui.settings.SettingsPageActivity;

/**
 * Single-pane screen of the notification options (SettingsNotificationOptionListFragment).
 */
public class SettingsNotificationOptionListActivity extends SettingsPageActivity {

	public SettingsNotificationOptionListActivity() {
		super(SettingsNotificationOptionListFragment.class);
	}
}
