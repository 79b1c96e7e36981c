/*
 * Widget setup screen where the user chooses between news and scoreboard, using two checkboxes
 * that stay opposite and that each show their own radio group. Accept stores the checked radio id
 * in shared preferences, stops and restarts MarcaWidgetService with the retry action, and returns
 * RESULT_OK with the widget id or ids. Cancel, back, or finishing early leaves the RESULT_CANCELED
 * that onCreate sets.
 */
package com.telnoto.marca.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.telnoto.marca.R;

public class MarcaWidgetConfigure extends Activity {

	/**
	 * Key under which the selected radio button id is stored in "marcaSharedPreferences".
	 */
	public static String CONFIGURATION_PREFERENCE_KEY = "com.telnoto.marca.widget.configuration_preference_key";

	private Context mContext;

	private CheckBox newsCheckBox;
	private CheckBox scoreBoardCheckBox;
	
	private RadioGroup newsRadioGroup;
	private RadioGroup scoreBoardRadioGroup;
	
	/**
	 * Stays invalid unless the launching intent carries EXTRA_APPWIDGET_ID.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	int[] mAppWidgetIds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		// Set first so that any exit other than accept reports cancellation to the caller.
		setResult(RESULT_CANCELED);

		setContentView(R.layout.marca_widget_configure_activity);
		bindControls();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			mAppWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		
		// Replaces any ids read from the extras with every instance of MarcaWidgetProvider placed
		// now.
		mAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, MarcaWidgetProvider.class));

		// Closes only when there is neither a single widget id nor any placed instance to
		// configure.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID && (mAppWidgetIds == null || mAppWidgetIds.length == 0 )) {
			finish();
		}
	}

	private void bindControls() {

		newsCheckBox = (CheckBox) findViewById(R.id.showNewsWidgetCheckBox);
		scoreBoardCheckBox = (CheckBox) findViewById(R.id.showScoreboardWidgetCheckBox);
		newsRadioGroup = (RadioGroup) findViewById(R.id.showNewsWidgetRadioGroup);
		scoreBoardRadioGroup = (RadioGroup) findViewById(R.id.showScoreboardWidgetRadioGroup);
		Button acceptButton = (Button) findViewById(R.id.acceptWidgetButton);
		Button cancelButton = (Button) findViewById(R.id.cancelWidgetButton);

		acceptButton.setOnClickListener(acceptOnClick);
		cancelButton.setOnClickListener(cancelOnClick);

		newsCheckBox.setOnCheckedChangeListener(checBoxOnChange);
		scoreBoardCheckBox.setOnCheckedChangeListener(checBoxOnChange);

	}

	/**
	 * Keeps the two checkboxes opposite. Checking news shows its group, hides the scoreboard group
	 * and unchecks scoreboard; that call runs this listener again with false, which sets the same
	 * visibility and calls setChecked(true) on news again. CompoundButton does not notify when the
	 * state is unchanged, so the loop stops there.
	 */
	private CompoundButton.OnCheckedChangeListener checBoxOnChange = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (buttonView.getId() == R.id.showNewsWidgetCheckBox) {
				newsRadioGroup.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);

				scoreBoardRadioGroup.setVisibility(isChecked ? View.GONE
						: View.VISIBLE);
				scoreBoardCheckBox.setChecked(!isChecked);
			} else {
				newsRadioGroup.setVisibility(isChecked ? View.GONE
						: View.VISIBLE);
				scoreBoardRadioGroup.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);

				newsCheckBox.setChecked(!isChecked);
			}
		}
	};

	private View.OnClickListener acceptOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			savePreferences();
			//Actualizo el service
			Intent svc = new Intent(mContext, MarcaWidgetService.class);
			// Stopping before starting restarts the service, so it runs again after the new
			// preference is saved.
			svc.setAction("com.telnoto.marca.widget.MarcaWidgetService.retry_connection_action");
			mContext.stopService(svc);
			mContext.startService(svc);
			
			Intent resultValue = new Intent();
			
			// Opened without a single id, for example from the widget's settings button, which
			// sends the id array, the reply carries the whole list.
			if(mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mAppWidgetIds);			
			}else{
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			}
			
			setResult(RESULT_OK,resultValue);
			finish();
		}
	};

	private View.OnClickListener cancelOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();			
		}
	};

	private void savePreferences() {
		
		int selectedRadio;
		
		// The id comes from the group whose checkbox is checked; getCheckedRadioButtonId gives -1
		// when nothing is selected, and that is stored as is.
		if(newsCheckBox.isChecked()){
			selectedRadio = newsRadioGroup.getCheckedRadioButtonId();
		}else{
			selectedRadio = scoreBoardRadioGroup.getCheckedRadioButtonId();
		}
		
		
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"marcaSharedPreferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();

		editor.putInt(CONFIGURATION_PREFERENCE_KEY, selectedRadio);
		// commit writes at once, before the service is restarted in acceptOnClick.
		editor.commit(); // Commit the edits!
	}
}
