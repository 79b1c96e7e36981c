/*
 * A tab that, on its first selection, builds a nested tab host of scoreboard competitions, selects
 * and scrolls to the first sub-tab, and wires the information button. Later selections only show a
 * promo when promoURL is set. The button opens ConfigureNavBarActivity with the seven competition
 * visibility flags read from shared preferences. The returned flags are written back under the
 * same keys from ScoreboardsTabHostProvider, and the launcher activity is restarted so the tabs
 * are rebuilt.
 */
package com.telnoto.marca.scoreboard;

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

public class ScoreboardsTab extends Tab {
	
	/**
	 * Set after the first build, so later selections never add a second tab host to tabView.
	 */
	private boolean isDataLoaded;	
	/**
	 * Request code that onActivityResult matches to recognise the configuration result.
	 */
	private static int CONFIGURE_SCOREBOARD_NAV_BAR = 1116;

	public ScoreboardsTab(Activity context, String tabTag) {
		super(context, tabTag);
	}

	public boolean onSelect() {
		 MarcaTabWidgetLauncher _context = (MarcaTabWidgetLauncher)this.context;
		((Marca)_context.getApplicationContext()).setTabToRenderOnCreate(this.tabTag);
		if(isDataLoaded) {
			// promoURL is inherited from Tab; when it is null nothing happens on reselection.
			if(promoURL != null){
				((Marca)_context.getApplicationContext()).showPromo(promoURL);
			}
		} else {
			TabHostProvider tabHostProvider = new ScoreboardsTabHostProvider(_context);
			tabHostProvider.createTabHost();
			TabHost tabHost = tabHostProvider.getTabHost();
			// tabView must be a TableLayout; the rendered sub-host is appended to it as a child.
			TableLayout view = (TableLayout)this.tabView;
			view.addView(tabHost.render());
			
			// With no sub-tabs getTab(0) returns null, and selection and scrolling are skipped.
			final Tab tab = tabHost.getTab(0); 
			if (tab != null) {
				tab.select();
				// Scrolls to the first sub-tab without animation, 100 ms after the sub-host is
				// added.
				new Handler().postDelayed(new Runnable(){
				      public void run() {
				    	  tab.parentTabHost.scrollToTab(tab, false);	
				      }
				   }, 100);
			}
			bindControls();	
			isDataLoaded = true;		
		}
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores other request codes and results without extras, so a cancelled configuration
		// leaves the preferences unchanged.
		if(requestCode == CONFIGURE_SCOREBOARD_NAV_BAR && data != null && data.getExtras() != null){
			Bundle config = data.getExtras();
			SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences",
				context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			// Any flag missing from the result defaults to true, so a competition stays visible
			// unless it is switched off.
			editor.putBoolean(ScoreboardsTabHostProvider.SCOREBOARD_LIGABBVA_ID, config.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_LIGABBVA_ID, true));
			editor.putBoolean(ScoreboardsTabHostProvider.SCOREBOARD_LIGAADELANTE_ID, config.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_LIGAADELANTE_ID, true));
			editor.putBoolean(ScoreboardsTabHostProvider.SCOREBOARD_SEGUNDAB_ID, config.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_SEGUNDAB_ID, true));
			editor.putBoolean(ScoreboardsTabHostProvider.SCOREBOARD_LIGACAMP_ID, config.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_LIGACAMP_ID, true));
			editor.putBoolean(ScoreboardsTabHostProvider.SCOREBOARD_EUROAPLEAGUE_ID, config.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_EUROAPLEAGUE_ID, true));
			editor.putBoolean(ScoreboardsTabHostProvider.SCOREBOARD_COPAREY_ID, config.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_COPAREY_ID, true));
			editor.putBoolean(ScoreboardsTabHostProvider.SCOREBOARD_SELECCION_ID, config.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_SELECCION_ID, true));
			// commit writes synchronously, so the restarted launcher reads the new values.
			editor.commit();
			// Finishing and relaunching the launcher rebuilds the tabs from the stored flags.
			Intent mainIntent = new Intent(context, MarcaTabWidgetLauncher.class);
			context.finish();
			context.startActivity(mainIntent);
		}
	}
	
	/**
	 * Looks the button up in the hosting activity rather than in tabView; it is called only once,
	 * from the first onSelect.
	 */
	private void bindControls(){
		ImageButton info = (ImageButton)context.findViewById(R.id.information);
		info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchNavBarConfiguration();
			}
		});
	}
	
	/**
	 * Sends one Integer list per competition, laid out as [label string resource, 0, visibility 1
	 * or 0, position], keyed by the same ids that onActivityResult reads back.
	 */
	private void launchNavBarConfiguration(){
		Intent mainIntent = new Intent(context, ConfigureNavBarActivity.class);
		boolean renderligaBBVATab = true;
		boolean renderligaAdelanteTab = true;
		boolean rendersegundaBTab = true;
		boolean renderligaCampeonesTab = true;
		boolean rendereuropaLeagueTab = true;
		boolean rendercopaRey = true;
		boolean renderSeleccion = true;
		SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences",context.MODE_PRIVATE);
		// Each flag defaults to true when it is absent, matching the defaults in onActivityResult.
		if (mySharedPreferences != null) {
			renderligaBBVATab = mySharedPreferences.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_LIGABBVA_ID, true);
			renderligaAdelanteTab = mySharedPreferences.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_LIGAADELANTE_ID,true);
			rendersegundaBTab = mySharedPreferences.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_SEGUNDAB_ID, true);
			renderligaCampeonesTab = mySharedPreferences.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_LIGACAMP_ID,true);
			rendereuropaLeagueTab = mySharedPreferences.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_EUROAPLEAGUE_ID,true);
			rendercopaRey = mySharedPreferences.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_COPAREY_ID, true);
			renderSeleccion = mySharedPreferences.getBoolean(ScoreboardsTabHostProvider.SCOREBOARD_SELECCION_ID, true);
		}
		Bundle config = new Bundle();
		ArrayList<Integer> ligaBBVATabConfig = new ArrayList<Integer>();
		ligaBBVATabConfig.add(new Integer(R.string.ligaBBVATabText));
		ligaBBVATabConfig.add(0);
		ligaBBVATabConfig.add((renderligaBBVATab ? 1 : 0));
		// The position is the number of entries already in the Bundle, so the lists get 0 for
		// ligaBBVA, 1 for ligaAdelante and so on up to 6 for seleccion.
		ligaBBVATabConfig.add(config.size());
		config.putIntegerArrayList(ScoreboardsTabHostProvider.SCOREBOARD_LIGABBVA_ID, ligaBBVATabConfig);
		
		ArrayList<Integer> ligaAdelanteTabConfig = new ArrayList<Integer>();
		ligaAdelanteTabConfig.add(new Integer(R.string.ligaAdelanteTabText));
		ligaAdelanteTabConfig.add(0);
		ligaAdelanteTabConfig.add((renderligaAdelanteTab ? 1 : 0));
		ligaAdelanteTabConfig.add(config.size());
		config.putIntegerArrayList(ScoreboardsTabHostProvider.SCOREBOARD_LIGAADELANTE_ID, ligaAdelanteTabConfig);
		
		ArrayList<Integer> segundaBTabConfig = new ArrayList<Integer>();
		segundaBTabConfig.add(new Integer(R.string.segundaBTabText));
		segundaBTabConfig.add(0);
		segundaBTabConfig.add((rendersegundaBTab ? 1 : 0));
		segundaBTabConfig.add(config.size());
		config.putIntegerArrayList(ScoreboardsTabHostProvider.SCOREBOARD_SEGUNDAB_ID, segundaBTabConfig);
		
		ArrayList<Integer> ligaCampeonesTabConfig = new ArrayList<Integer>();
		ligaCampeonesTabConfig.add(new Integer(R.string.ligaCampeonesTabText));
		ligaCampeonesTabConfig.add(0);
		ligaCampeonesTabConfig.add((renderligaCampeonesTab ? 1 : 0));
		ligaCampeonesTabConfig.add(config.size());
		config.putIntegerArrayList(ScoreboardsTabHostProvider.SCOREBOARD_LIGACAMP_ID, ligaCampeonesTabConfig);
		
		ArrayList<Integer> europaLeagueTabConfig = new ArrayList<Integer>();
		europaLeagueTabConfig.add(new Integer(R.string.euroligaTabText));
		europaLeagueTabConfig.add(0);
		europaLeagueTabConfig.add((rendereuropaLeagueTab ? 1 : 0));
		europaLeagueTabConfig.add(config.size());
		config.putIntegerArrayList(ScoreboardsTabHostProvider.SCOREBOARD_EUROAPLEAGUE_ID, europaLeagueTabConfig);
		
		ArrayList<Integer> copaReyTabConfig = new ArrayList<Integer>();
		copaReyTabConfig.add(new Integer(R.string.copaReyTabText));
		copaReyTabConfig.add(0);
		copaReyTabConfig.add((rendercopaRey ? 1 : 0));
		copaReyTabConfig.add(config.size());
		config.putIntegerArrayList(ScoreboardsTabHostProvider.SCOREBOARD_COPAREY_ID, copaReyTabConfig);
		
		ArrayList<Integer> seleccionTabConfig = new ArrayList<Integer>();
		seleccionTabConfig.add(new Integer(R.string.seleccionTabText));
		seleccionTabConfig.add(0);
		seleccionTabConfig.add((renderSeleccion ? 1 : 0));
		seleccionTabConfig.add(config.size());
		config.putIntegerArrayList(ScoreboardsTabHostProvider.SCOREBOARD_SELECCION_ID, seleccionTabConfig);
		
		mainIntent.putExtras(config);
		// The result returns through onActivityResult under CONFIGURE_SCOREBOARD_NAV_BAR.
		context.startActivityForResult(mainIntent, CONFIGURE_SCOREBOARD_NAV_BAR);
	}
}
