package com.telnoto.marca.ui.settings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telnoto.marca.R;
import com.telnoto.marca.common.MarcaBaseActivity;

/**
 * Single-pane screen of one settings page, the fragment of the given class (a landscape tablet shows
 * it in the settings screen's detail pane instead).
 */
public abstract class SettingsPageActivity extends MarcaBaseActivity {

	private final Class<? extends Fragment> pageClass;

	protected SettingsPageActivity(Class<? extends Fragment> pageClass) {
		this.pageClass = pageClass;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_text_activity);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.settings_textactivity_fragmentcontainer, pageClass, null).commit();
		}
	}
}
