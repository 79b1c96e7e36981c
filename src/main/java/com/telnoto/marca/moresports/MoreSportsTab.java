/*
 * Runs the sports tab that, on its first selection, builds a nested horizontal tab host from
 * MoreSportsTabHostProvider inside its own view, selects the first sub-tab and wires the
 * information button; later selections only show the promo. The button opens
 * ConfigureNavBarActivity with a Bundle that gives each sub-tab's label, enabled flag and
 * position, read from the shared preferences file. The result comes back through onActivityResult.
 * It writes the returned flags into the same preferences under the provider's keys, then restarts
 * MarcaTabWidgetLauncher so a new provider builds with the new set.
 */
package com.telnoto.marca.moresports;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.telnoto.marca.ConfigureNavBarActivity;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;
import com.telnoto.marca.R;

import java.util.ArrayList;

public class MoreSportsTab extends Tab
{
	/**
	 * Set after the first build in onSelect so the nested tab host is added to tabView once;
	 * without it each selection would add another host to the same view.
	 */
	private boolean isDataLoaded;
	/**
	 * Request code passed to startActivityForResult in launchNavBarConfiguration and matched in
	 * onActivityResult; results for other request codes are ignored there.
	 */
	private static int CONFIGURE_MORESPORTS_NAV_BAR = 1117;
	public MoreSportsTab(Activity context,String tabTag)
	{
		super(context,tabTag);
	}
	
	@Override
	public boolean onSelect()
	{
		// These casts assume the tab lives in MarcaTabWidgetLauncher and the application object is
		// Marca; any other host throws ClassCastException.
		MarcaTabWidgetLauncher launcher = (MarcaTabWidgetLauncher)context;
		Marca app = (Marca)launcher.getApplicationContext();
		// Records this tab's tag with the app on every selection, before the loaded check, so it
		// happens on the first and on later selections alike.
		app.setTabToRenderOnCreate(tabTag);
		
		if(isDataLoaded){
        	// promoURL is inherited from Tab; when it is null, a repeat selection does nothing
        	// beyond recording the tag.
        	if(promoURL!=null){
        			app.showPromo(promoURL);
        		}
		}else{
			
			TabHostProvider tabHostProvider = new MoreSportsTabHostProvider(launcher);
			tabHostProvider.createTabHost();
			
			/* Render new tab host */
			final TabHost tabHost = tabHostProvider.getTabHost();
			
			// tabView must be a TableLayout, or this cast throws.
			TableLayout view = (TableLayout)tabView;
			view.addView(tabHost.render());
			
			// Index 0 is the first tab the provider added, Portada when it is enabled; when getTab
			// returns null, nothing is selected or scrolled.
			final Tab tab = tabHost.getTab(0);
			if(tab!=null){
				tab.select();
				// The scroll is posted on the current thread's looper with a 100 ms delay instead
				// of running at once, so it happens after this method returns and the new host
				// view has been added.
				new Handler().postDelayed(
						new Runnable(){
							@Override
							public void run(){
								tab.parentTabHost.scrollToTab(tab, false); 
							}
						
					}, 100);
			}

	        // Runs only with the build, so the click listener is set once.
	        bindControls();
	        
	        isDataLoaded = true;
		}
		
		
		
        
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// Each flag falls back to true when the result Bundle lacks that key, so a missing entry
		// turns its sub-tab back on.
		if(requestCode == CONFIGURE_MORESPORTS_NAV_BAR ){
			Bundle config = data.getExtras();
			SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences",Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
		    editor.putBoolean(MoreSportsTabHostProvider.MORESPORTS_AJEDREZ_ID, config.getBoolean(MoreSportsTabHostProvider.MORESPORTS_AJEDREZ_ID,true));
		    editor.putBoolean(MoreSportsTabHostProvider.MORESPORTS_AVENTURA_ID, config.getBoolean(MoreSportsTabHostProvider.MORESPORTS_AVENTURA_ID,true));
		    editor.putBoolean(MoreSportsTabHostProvider.MORESPORTS_NATACION_ID, config.getBoolean(MoreSportsTabHostProvider.MORESPORTS_NATACION_ID,true));
		    editor.putBoolean(MoreSportsTabHostProvider.MORESPORTS_NIEVE_ID, config.getBoolean(MoreSportsTabHostProvider.MORESPORTS_NIEVE_ID,true));
		    editor.putBoolean(MoreSportsTabHostProvider.MORESPORTS_PADEL_ID, config.getBoolean(MoreSportsTabHostProvider.MORESPORTS_PADEL_ID,true));
		    editor.putBoolean(MoreSportsTabHostProvider.MORESPORTS_RUGBY_ID, config.getBoolean(MoreSportsTabHostProvider.MORESPORTS_RUGBY_ID,true));
		    editor.putBoolean(MoreSportsTabHostProvider.MORESPORTS_TURF_ID, config.getBoolean(MoreSportsTabHostProvider.MORESPORTS_TURF_ID,true));
		    editor.putBoolean(MoreSportsTabHostProvider.MORESPORTS_VELA_ID, config.getBoolean(MoreSportsTabHostProvider.MORESPORTS_VELA_ID,true));
		    editor.putBoolean(MoreSportsTabHostProvider.MORESPORTS_PORTADA_ID, config.getBoolean(MoreSportsTabHostProvider.MORESPORTS_PORTADA_ID,true));
		    // commit writes synchronously, so the values are stored before the launcher restarts
		    // and MoreSportsTabHostProvider reads them again.
		    editor.commit();

		    // Finishing and relaunching the launcher discards the host already built (isDataLoaded
		    // stays true on this instance) and makes a fresh provider read the new flags.
		    Intent mainIntent = new Intent(context,MarcaTabWidgetLauncher.class);
		    context.finish();
			context.startActivity(mainIntent);
		}
	}
	
	/**
	 * Expects a view with id information in the activity's layout; if findViewById returns null,
	 * setOnClickListener throws.
	 */
	private void bindControls(){
		ImageButton info = (ImageButton)context.findViewById(R.id.information);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchNavBarConfiguration();				
			}
		});
	}
	
	private void launchNavBarConfiguration(){
	

		Intent mainIntent = new Intent(context,ConfigureNavBarActivity.class);
		
		/* Get the tab render options */
		int mode = context.MODE_PRIVATE;
		// Same file and keys as MoreSportsTabHostProvider, each defaulting to true, so the
		// configuration screen opens with the same enabled set the host was built from.
		SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences",mode);
		boolean renderAjedrezTab = true;
		boolean renderAventuraTab = true;
		boolean renderNatacionTab = true;
		boolean renderNieveTab = true;
		boolean renderPadelTab = true;
		boolean renderRugbyTab = true;
		boolean renderTurfTab = true;
		boolean renderVelaTab = true;
		boolean renderPortadaTab = true;
		
		if(mySharedPreferences!=null){
			renderAjedrezTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_AJEDREZ_ID,true);
			renderAventuraTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_AVENTURA_ID,true);
			renderNatacionTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_NATACION_ID,true);
			renderNieveTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_NIEVE_ID,true);
			renderPadelTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_PADEL_ID,true);
			renderRugbyTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_RUGBY_ID,true);
			renderTurfTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_TURF_ID,true);
			renderVelaTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_VELA_ID,true);
			renderPortadaTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_PORTADA_ID,true);
		}
		
		/* Populate and modify the data structures according to the render options */
		Bundle config = new Bundle();
		ArrayList<Integer> modules = new ArrayList<Integer>();
		
		/* Portada */
		ArrayList<Integer> portadaInfo = new ArrayList<Integer>();
		// Each entry is a four-Integer list: label string resource, a constant 0, enabled flag as
		// 1 or 0, and position. Position is config.size() taken before the put, so Portada gets 0,
		// Ajedrez 1 and so on up to Vela at 8, the same order in which the provider adds tabs.
		portadaInfo.add(R.string.newsTabText);
		portadaInfo.add(0);
		portadaInfo.add(renderPortadaTab?1:0);
		portadaInfo.add(config.size());
		config.putIntegerArrayList(MoreSportsTabHostProvider.MORESPORTS_PORTADA_ID, portadaInfo);
		/* AJedrez */
		ArrayList<Integer> ajedrezInfo = new ArrayList<Integer>();
		ajedrezInfo.add(R.string.ajedrezTabText);
		ajedrezInfo.add(0);
		ajedrezInfo.add(renderAjedrezTab?1:0);
		ajedrezInfo.add(config.size());
		config.putIntegerArrayList(MoreSportsTabHostProvider.MORESPORTS_AJEDREZ_ID, ajedrezInfo);
		/* Aventura */
		ArrayList<Integer> aventuraInfo = new ArrayList<Integer>();
		aventuraInfo.add(R.string.aventuraTabText);
		aventuraInfo.add(0);
		aventuraInfo.add(renderAventuraTab?1:0);
		aventuraInfo.add(config.size());
		config.putIntegerArrayList(MoreSportsTabHostProvider.MORESPORTS_AVENTURA_ID, aventuraInfo);
		/* Natacion */
		ArrayList<Integer> natacionInfo = new ArrayList<Integer>();
		natacionInfo.add(R.string.natacionTabText);
		natacionInfo.add(0);
		natacionInfo.add(renderNatacionTab?1:0);
		natacionInfo.add(config.size());
		config.putIntegerArrayList(MoreSportsTabHostProvider.MORESPORTS_NATACION_ID, natacionInfo);
		/* Nieve */
		ArrayList<Integer> nieveInfo = new ArrayList<Integer>();
		nieveInfo.add(R.string.nieveTabText);
		nieveInfo.add(0);
		nieveInfo.add(renderNieveTab?1:0);
		nieveInfo.add(config.size());
		config.putIntegerArrayList(MoreSportsTabHostProvider.MORESPORTS_NIEVE_ID, nieveInfo);
		/* Padel */
		ArrayList<Integer> padelInfo = new ArrayList<Integer>();
		padelInfo.add(R.string.padelTabText);
		padelInfo.add(0);
		padelInfo.add(renderPadelTab?1:0);
		padelInfo.add(config.size());
		config.putIntegerArrayList(MoreSportsTabHostProvider.MORESPORTS_PADEL_ID, padelInfo);
		/* Rugby */
		ArrayList<Integer> rugbyInfo = new ArrayList<Integer>();
		rugbyInfo.add(R.string.rugbyTabText);
		rugbyInfo.add(0);
		rugbyInfo.add(renderRugbyTab?1:0);
		rugbyInfo.add(config.size());
		config.putIntegerArrayList(MoreSportsTabHostProvider.MORESPORTS_RUGBY_ID, rugbyInfo);
		/* Turf */
		ArrayList<Integer> turfInfo = new ArrayList<Integer>();
		turfInfo.add(R.string.turfTabText);
		turfInfo.add(0);
		turfInfo.add(renderTurfTab?1:0);
		turfInfo.add(config.size());
		config.putIntegerArrayList(MoreSportsTabHostProvider.MORESPORTS_TURF_ID, turfInfo);
		/* Vela */
		ArrayList<Integer> velaInfo = new ArrayList<Integer>();
		velaInfo.add(R.string.velaTabText);
		velaInfo.add(0);
		velaInfo.add(renderVelaTab?1:0);
		velaInfo.add(config.size());
		config.putIntegerArrayList(MoreSportsTabHostProvider.MORESPORTS_VELA_ID, velaInfo);
		
		// The nine lists travel as intent extras keyed by the provider's IDs; onActivityResult
		// expects the same keys back as booleans.
		mainIntent.putExtras(config);
		context.startActivityForResult(mainIntent,CONFIGURE_MORESPORTS_NAV_BAR);

	}
}
