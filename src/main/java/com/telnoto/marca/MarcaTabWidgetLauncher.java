/*
 * Launches the tabbed main screen: onCreate sends one AppMeasurement tracking hit, has the Marca
 * application build its tab host, applies the stored language, renders the tab host and selects
 * the start tab. A one-time update dialog is gated by a boolean in the "marcaSharedPreferences"
 * store. The options menu opens ConfigureNavBarActivity with one bundle entry per tab. Its result
 * is written back to that same store, and the activity then restarts itself. Any other activity
 * result is forwarded to the selected tab, and onDestroy passes onDestroy on to each tab.
 */
package com.telnoto.marca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.omniture.android.AppMeasurement;

import java.util.ArrayList;
import java.util.Locale;

public class MarcaTabWidgetLauncher extends Activity
{
	/**
	 * Serves both as the options-menu item id and as the request code for the configuration
	 * screen, so onActivityResult can tell that result apart from those meant for a tab.
	 */
	static final int CONFIGURE_NAV_BAR = 1111;
	/**
	 * Set from the application in onCreate; onDestroy and onActivityResult read it, so both rely
	 * on onCreate having run first.
	 */
	TabHost tabHost;
	/**
	 * Preference key whose stored true means the update dialog was already handled; a key that is
	 * not yet stored reads as false, so changing this string makes the dialog appear once more.
	 */
	final static String SHOW_UPDATE_MESSAGE = "Update_Message_v2.8";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A new tracker is made and track() is called on each onCreate, so every new instance
		// counts as a fresh hit, including the one started after the nav bar is configured.
		AppMeasurement appMeasurement = new AppMeasurement(getApplication()); 
		appMeasurement.account = "YOUR_OMNITURE_ACCOUNT";
		appMeasurement.pageName = "";
		appMeasurement.pageURL = "";

		// The currency code must be one of the ISO 4217 currency code
		appMeasurement.currencyCode = "EUR";		
		appMeasurement.debugTracking = false;		
		appMeasurement.trackingServer = "ue.d2.sc.omtrdc.net";
		
		// Track the data
		appMeasurement.track();
		
		Marca marcaApplication = (Marca)getApplicationContext();		
		// Stores the address on the application before the tab host is built, since tab host
		// providers read IP_ADDRESS while creating tabs.
		marcaApplication.IP_ADDRESS = marcaApplication.getIpAddress();
		marcaApplication.createApplicationTabHost(MarcaTabWidgetLauncher.this); 
		marcaApplication.initCountryFlags();
		// The activity keeps only a reference; the tab host itself is created and owned by the
		// application object.
		tabHost = marcaApplication.getApplicationTabHost();
		
		String languageToLoad  = marcaApplication.getLanguage(); 
		// With a null language the device locale stays; otherwise the default locale and resource
		// configuration change before setContentView, so resources loaded after this point use
		// that language.
		if (languageToLoad != null)
		{
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		setContentView(tabHost.render());
		// The start index comes from the application; an index with no tab falls back to index 0,
		// and if even that is null nothing is selected.
		Tab tab = tabHost.getTab(marcaApplication.getTabToRenderOnCreate()); 
		if (tab == null)
			tab = tabHost.getTab(0);
		
		if (tab != null)
		{
			final Tab t = tab;
			t.select(); 
			// The scroll is posted to the main thread and runs 100 ms later, after onCreate has
			// returned and the content view is set, instead of inside onCreate.
			new Handler().postDelayed(new Runnable() {
		          public void run() { 
			          t.parentTabHost.scrollToTab(t, false);
		          }
		        },100); 
		}
	
		// Runs after setContentView, so the dialog opens over the rendered tabs.
		checkUpdateMessage();
	} 
	
	private void checkUpdateMessage()
	{
		SharedPreferences mySharedPreferences = this.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
		if (mySharedPreferences != null)
		{
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			// Defaults to false, so the dialog shows on the first run that lacks the key.
			boolean isMessageShown = mySharedPreferences.getBoolean(SHOW_UPDATE_MESSAGE, false);
			if (!isMessageShown)
			{
				AlertDialog alert = 
					new AlertDialog.Builder (this)
				   .setTitle(R.string.updateTitle)
				   .setMessage(R.string.updateText)
				   .setPositiveButton("OK", null)
				   .create();
				alert.show();				
			}
			// The flag is written on every call, whether or not the dialog was shown, so later
			// calls skip the dialog.
			editor.putBoolean(SHOW_UPDATE_MESSAGE, true);
			// commit() writes synchronously, so the flag is stored before this method returns.
			editor.commit();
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

	@Override
	protected void onDestroy() {
		super.onDestroy(); 		
		// Walks indexes upward from 0 and stops at the first null tab, so only tabs at consecutive
		// indexes starting at 0 get onDestroy.
		int i = 0;
		Tab tab = tabHost.getTab(i);
		while (tab != null)
		{
			tab.onDestroy();
			tab = tabHost.getTab(++i);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CONFIGURE_NAV_BAR )
		{
			// Each of the sixteen flags is copied from the result extras into preferences; any key
			// missing from the extras is stored as true, so that tab stays visible.
			Bundle extras = data.getExtras();
			SharedPreferences mySharedPreferences = this.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putBoolean(MarcaTabHostProvider.NEWS_ID, extras.getBoolean(MarcaTabHostProvider.NEWS_ID, true));
			editor.putBoolean(MarcaTabHostProvider.MULTIMEDIA_ID, extras.getBoolean(MarcaTabHostProvider.MULTIMEDIA_ID, true));
			editor.putBoolean(MarcaTabHostProvider.RADIO_ID, extras.getBoolean(MarcaTabHostProvider.RADIO_ID, true));
			editor.putBoolean(MarcaTabHostProvider.SCOREBOARD_ID, extras.getBoolean(MarcaTabHostProvider.SCOREBOARD_ID, true));
			editor.putBoolean(MarcaTabHostProvider.MYTEAM_ID, extras.getBoolean(MarcaTabHostProvider.MYTEAM_ID, true));
			editor.putBoolean(MarcaTabHostProvider.FOOTBALL_ID, extras.getBoolean(MarcaTabHostProvider.FOOTBALL_ID, true));
			editor.putBoolean(MarcaTabHostProvider.MOTOR_ID, extras.getBoolean(MarcaTabHostProvider.MOTOR_ID, true));
			editor.putBoolean(MarcaTabHostProvider.BASKET_ID, extras.getBoolean(MarcaTabHostProvider.BASKET_ID, true));
			editor.putBoolean(MarcaTabHostProvider.TENIS_ID, extras.getBoolean(MarcaTabHostProvider.TENIS_ID, true));
			editor.putBoolean(MarcaTabHostProvider.CICLISMO_ID, extras.getBoolean(MarcaTabHostProvider.CICLISMO_ID, true));
			editor.putBoolean(MarcaTabHostProvider.GOLF_ID, extras.getBoolean(MarcaTabHostProvider.GOLF_ID, true));
			editor.putBoolean(MarcaTabHostProvider.ATLETISMO_ID, extras.getBoolean(MarcaTabHostProvider.ATLETISMO_ID, true));
			editor.putBoolean(MarcaTabHostProvider.BALONMANO_ID, extras.getBoolean(MarcaTabHostProvider.BALONMANO_ID, true));
			editor.putBoolean(MarcaTabHostProvider.MORESPORTS_ID, extras.getBoolean(MarcaTabHostProvider.MORESPORTS_ID, true));
			editor.putBoolean(MarcaTabHostProvider.TITLEPAGE_ID, extras.getBoolean(MarcaTabHostProvider.TITLEPAGE_ID, true));
			editor.putBoolean(MarcaTabHostProvider.SUPERCODIGO_ID, extras.getBoolean(MarcaTabHostProvider.SUPERCODIGO_ID, true));
			
			// Committed synchronously, before this instance finishes and a new one starts.
			editor.commit();
			
	        // Finishing this instance and starting a new one makes onCreate run again, which
	        // rebuilds the tab host and sends a new tracking hit.
	        Intent mainIntent = new Intent(this, MarcaTabWidgetLauncher.class);
			finish();
			startActivity(mainIntent);
		}
		else
		{
			// Results with other request codes go to whichever tab is selected, which is expected
			// to have started the activity that returned them.
			Tab tab = tabHost.getSelectedTab(); 
			tab.onActivityResult(requestCode, resultCode, data);
			
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    menu.add(
	    	Menu.NONE, 
	    	CONFIGURE_NAV_BAR,
	    	Menu.NONE, 
	    	getString(R.string.configureNavBarText)).setIcon(android.R.drawable.ic_menu_manage);
	    return true;
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case CONFIGURE_NAV_BAR:
				launchNavBarConfiguration();
				break;
		}
		// The super call still runs after the item is handled, and its return value is passed on.
		return super.onOptionsItemSelected(item);
	}
	
	private void launchNavBarConfiguration() 
	{
		Intent mainIntent = new Intent(this, ConfigureNavBarActivity.class);
		// Every flag starts as true, so all tabs appear enabled when the preference store is
		// unavailable or a key is absent.
		boolean rendernewsTab = true;
		boolean rendermultimediaTab = true; 
		boolean renderradioTab = true; 
		boolean renderscoreBoardTab = true; 
		boolean rendermyTeamTab = true; 
		boolean renderfootballTab = true; 
		boolean rendermotorTab = true; 
		boolean renderbasketTab = true;
		boolean renderTenisTab = true;
		boolean renderCiclismoTab = true;
		boolean renderGolfTab = true;
		boolean renderAtletismoTab = true;
		boolean renderBalonmanoTab = true;
		boolean rendermoreSportsTab = true;
		boolean rendertitlePageTab = true;
		boolean renderSupercodigoTab = true;
		SharedPreferences mySharedPreferences = this.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
		if (mySharedPreferences != null)
		{
			renderfootballTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.FOOTBALL_ID, true);
			renderbasketTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.BASKET_ID, true);
			rendertitlePageTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.TITLEPAGE_ID, true);
			rendermotorTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.MOTOR_ID, true);
			renderradioTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.RADIO_ID, true);
			rendermultimediaTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.MULTIMEDIA_ID, true);
			rendernewsTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.NEWS_ID, true);
			rendermyTeamTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.MYTEAM_ID, true);
			renderscoreBoardTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.SCOREBOARD_ID, true);
			renderTenisTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.TENIS_ID, true);
			renderCiclismoTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.CICLISMO_ID, true);
			renderAtletismoTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.ATLETISMO_ID, true);
			renderGolfTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.GOLF_ID, true);
			renderBalonmanoTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.BALONMANO_ID, true);
			rendermoreSportsTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.MORESPORTS_ID, true);
			renderSupercodigoTab= mySharedPreferences.getBoolean(MarcaTabHostProvider.SUPERCODIGO_ID, true);
		}
		
		// Each entry: text resource, icon resource, visible flag (1/0), position
		Bundle extras = new Bundle();
		ArrayList<Integer> al;
		al = new ArrayList<Integer>();
		al.add(R.string.newsTabText);
		al.add(R.drawable.tb_noticias);
		al.add(rendernewsTab?1:0);
		// The position is the bundle size before this put, so entries are numbered 0, 1, 2 and so
		// on in the order they are added. For example, NEWS_ID gets 0, MULTIMEDIA_ID gets 1, and
		// SUPERCODIGO_ID, the sixteenth entry, gets 15. Reordering these blocks changes the
		// positions.
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.NEWS_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.multimediaTabText);
		al.add(R.drawable.tb_multimedia);
		al.add(rendermultimediaTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.MULTIMEDIA_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.radioTabText);
		al.add(R.drawable.tb_radio);
		al.add(renderradioTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.RADIO_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.scoreBoardTabText);
		al.add(R.drawable.tb_marcador);
		al.add(renderscoreBoardTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.SCOREBOARD_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.myTeamTabText);
		al.add(R.drawable.tb_miequipo);
		al.add(rendermyTeamTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.MYTEAM_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.footBallTabText);
		al.add(R.drawable.tb_futbol);
		al.add(renderfootballTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.FOOTBALL_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.motorTabText);
		al.add(R.drawable.tb_motor);
		al.add(rendermotorTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.MOTOR_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.basketTabText);
		al.add(R.drawable.tb_baloncesto);
		al.add(renderbasketTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.BASKET_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.tenisTabText);
		al.add(R.drawable.tb_tenis);
		al.add(renderTenisTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.TENIS_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.ciclismoTabText);
		al.add(R.drawable.tb_bike);
		al.add(renderCiclismoTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.CICLISMO_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.golfTabText);
		al.add(R.drawable.tb_golf);
		al.add(renderGolfTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.GOLF_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.atletismoTabText);
		al.add(R.drawable.tb_atletismo);
		al.add(renderAtletismoTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.ATLETISMO_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.balonmanoTabText);
		al.add(R.drawable.tb_balonmano);
		al.add(renderBalonmanoTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.BALONMANO_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.moreSportsTabText);
		al.add(R.drawable.tb_mas);
		al.add(rendermoreSportsTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.MORESPORTS_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.titlePageTabText);
		al.add(R.drawable.tb_portada);
		al.add(rendertitlePageTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.TITLEPAGE_ID, al);
		al = new ArrayList<Integer>();
		al.add(R.string.supercodigoTabText);
		al.add(R.drawable.tb_lfm);
		al.add(renderSupercodigoTab?1:0);
		al.add(extras.size());
		extras.putIntegerArrayList(MarcaTabHostProvider.SUPERCODIGO_ID, al);
		mainIntent.putExtras(extras);
		// The reply comes back in onActivityResult with CONFIGURE_NAV_BAR as the request code.
		this.startActivityForResult(mainIntent, CONFIGURE_NAV_BAR);
	}

	/**
	 * Starts the given intent unchanged from this activity.
	 */
	public void adInsideRunIntent(Intent intent) {
		startActivity (intent);		
	}
   
   /**
	 * @return <code>true</code> si la pantalla esta en modo landscape
	 */
	public boolean isLandscapeMode ()
	{
		// Uses the current configuration orientation, which holds for any rotation and natural orientation.
		int orient = getResources().getConfiguration().orientation;
		return orient == Configuration.ORIENTATION_LANDSCAPE;
	}
   
   public void adInsideLoadDone() {
		
	}

	public void adInsideLoadFail() {
		
	}
}
