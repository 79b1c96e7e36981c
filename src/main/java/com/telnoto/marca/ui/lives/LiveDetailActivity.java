/*
 * Shows a single live event screen: onCreate sets up the toolbar, records an alert view with
 * StatsTracker, and hosts a LiveFragment built from the launching intent's extras under LIVE_TAG,
 * while onNewIntent swaps in a fresh LiveFragment when a new intent reaches the same instance. A
 * broadcast receiver registered in onCreate and removed in onDestroy lets other code close the
 * screen. The activity reads and writes shared state on MarcaApplication (FROM_NOTIFICATION,
 * mIsInForegroundMode and mLastOmniturePage), and restores on destroy the page value it saw at
 * creation. Back and Up navigation go to SplashActivity when the app is not in foreground mode.
 */
package com.telnoto.marca.ui.lives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.SplashActivity;
import com.telnoto.marca.common.MarcaBaseActivity;
import com.telnoto.marca.stats.StatsTracker;

public class LiveDetailActivity extends MarcaBaseActivity {
	/**
	 * Set in onCreate and reused by onNewIntent, which therefore relies on onCreate having run
	 * first.
	 */
	private FragmentManager fm;
	private static final String LIVE_TAG = "LIVE_TAG";
	// Extras Keys
	public static final String KEY_URL_ITEM = "_key_url_item";
	public static final String KEY_OPEN_LIVE_TAB = "_key_open_live_tab";
	/**
	 * Value of MarcaApplication.mLastOmniturePage captured at creation and written back in
	 * onDestroy.
	 */
	private String mLastPage;
	public static final String KEY_ID_ITEM = "_key_live_id_item";
	public static final String KEY_TYPE_ITEM = "_key_live_type_item";
	public static final String KEY_URL_EVENT = "_key_url_event_item";
	public static final String KEY_EVENT_NAME = "_key_event_name_item";
	public static final String SEND_NOTIFICATION_KEY = "_key_from_notification_key";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreboard_detail_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		if(toolbar != null){
			setSupportActionBar(toolbar);
			toolbar.setLogo(R.drawable.ic_logo);
			ActionBar ab = getSupportActionBar();
			if(ab != null){
				ab.setDisplayUseLogoEnabled(true);
				ab.setDisplayShowTitleEnabled(false);
				ab.setHomeButtonEnabled(true);
				ab.setDisplayHomeAsUpEnabled(true);
			}
		}
		
		fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		Bundle params = getIntent().getExtras();
		// The section name is added to the extras bundle handed to the fragment and overrides any
		// section_name the caller put there.
		params.putString("section_name", "Directos");
		// Only the presence of last_omni_page matters; its value is never read, and the tracked
		// page comes from MarcaApplication instead.
		if(!params.containsKey("last_omni_page")){
			StatsTracker.track("Alerta", "Directos", null);	
		}else{
			StatsTracker.track("Alerta", "Directos", MarcaApplication.mLastOmniturePage);
		}
		
		// If the global page is null at creation, mLastPage stays null and onDestroy then sets the
		// global page to null.
		if (MarcaApplication.mLastOmniturePage != null) {
			mLastPage = MarcaApplication.mLastOmniturePage;
		}
		
		// After a configuration change the fragment manager already holds the restored fragment
		// under LIVE_TAG, so it is attached and keeps its state instead of being rebuilt from the
		// extras.
		Fragment f = fm.findFragmentByTag(LIVE_TAG);
		if (f == null) {
			f = LiveFragment.newInstance(params);
			fragmentTransaction.replace(R.id.scoreboard_detail_fragment_container, f, LIVE_TAG);
		} else {
			fragmentTransaction.attach(f);
		}
		
		fragmentTransaction.commit();
		
		// The action is the package name plus a fixed suffix, so a sender must build the same
		// string; receiving it finishes this activity.
		registerReceiver(mMessageReceiver, new IntentFilter(getPackageName() + "_key_finish_live_activity_broadcast"));
		
		// XOR: SplashActivity is started only when exactly one of the global FROM_NOTIFICATION
		// flag and the intent's from_notification extra is true, e.g. global false and extra true;
		// when both agree nothing happens.
		if (MarcaApplication.FROM_NOTIFICATION ^ getIntent().getBooleanExtra("from_notification", false) ) {
			startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			fragmentTransaction.remove(f);
		}
	}
	
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
	protected void onPause() {
		super.onPause();
	}
    
    /**
	 * Forzamos la descarga del live para cargar un directo que cuando estamos
	 * en la misma activity
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// SI estamos en la misma activity y le hemos mandado un update del directo se actualiza el contenido
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// Each new intent rebuilds the fragment from its own extras and replaces the current one
		// under the same tag, so the live reloads without a second activity.
		Bundle params = intent.getExtras();
		LiveFragment fragment = LiveFragment.newInstance(params);
		fragmentTransaction.replace(R.id.scoreboard_detail_fragment_container, fragment, LIVE_TAG);
		fragmentTransaction.commit();
		// Forzamos la carga para que se coja el nuevo intent y vamos a recargar
		fragment.setUserVisibleHint(true);

	}

	@Override
	public void onBackPressed() {
		// Outside foreground mode the splash is started with CLEAR_TOP and this screen finishes;
		// in foreground mode, devices whose Build.MANUFACTURER equals the exact lowercase string
		// below just finish, others get the default back handling.
		if(!MarcaApplication.mIsInForegroundMode){
			startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}else{
			if (Build.MANUFACTURER.equals("samsung"))
				finish();
			else
				super.onBackPressed();
		}

		// Reset on every back press whichever branch ran, so the XOR check in onCreate starts from
		// false next time.
		MarcaApplication.FROM_NOTIFICATION = false;
	}

	@Override
	protected void onDestroy() {
		// Undoes any change to the global page made while this screen was open.
		MarcaApplication.mLastOmniturePage = mLastPage;
		// Pairs with the registration in onCreate.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.share_action_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = true;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up from outside foreground mode opens the splash in a new task first; in both
				// cases the screen finishes and the notification flag is reset as in
				// onBackPressed.
				if(!MarcaApplication.mIsInForegroundMode){
					startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				finish();
				MarcaApplication.FROM_NOTIFICATION = false;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}
	
	private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
}
