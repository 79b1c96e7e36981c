/*
 * Shows a debug screen with six checkboxes. Pressing the launch button closes this screen and
 * starts SplashActivity with one boolean extra per checkbox, so the splash screen can clear the
 * chosen stored data before it starts.
 */
package com.telnoto.marca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

public class DebugActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.debug_layout);
		final CheckBox clearsections = (CheckBox) findViewById(R.id.debug_clearsections);
		final CheckBox clearscoreboards = (CheckBox) findViewById(R.id.debug_clearscoreboards);
		final CheckBox clearcalendar = (CheckBox) findViewById(R.id.debug_clearcalendar);
		final CheckBox clearteams = (CheckBox) findViewById(R.id.debug_clearteams);
		final CheckBox clearsp = (CheckBox) findViewById(R.id.debug_clearsp);
		final CheckBox clearcache = (CheckBox) findViewById(R.id.debug_clearcache);

		// The checkboxes are read only at click time, so the extras reflect their state when
		// launch is pressed, not when the screen was built.
		findViewById(R.id.debug_launch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchActivity(
					clearsections.isChecked(),
					clearscoreboards.isChecked(),
					clearcalendar.isChecked(),
					clearteams.isChecked(),
					clearsp.isChecked(),
					clearcache.isChecked()
				);
			}
		});
	}

	void launchActivity(boolean deleteSections, boolean clearScoreboards, boolean clearCalendar, boolean clearTeams, boolean clearSharedPrefs, boolean clearCache)
	{
		// finish() removes this screen from the back stack, so pressing back from the splash does
		// not return here.
		finish();
		startActivity(new Intent(this, SplashActivity.class).putExtra("clean_st", deleteSections).putExtra("clean_sc", clearScoreboards).putExtra("clean_cl", clearCalendar).putExtra("clean_tm", clearTeams).putExtra("clean_sp", clearSharedPrefs).putExtra("clean_cache", clearCache));
	}
}
