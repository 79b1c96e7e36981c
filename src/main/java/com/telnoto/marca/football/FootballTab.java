/*
 * Shows the football section's tab. On the first selection it builds a nested tab host through
 * FootballTabHostProvider and renders it into the tab's table view. It then selects and scrolls to
 * the first sub-tab and wires the information button; later selections only show the promotion.
 * The information button opens ConfigureNavBarActivity with one integer list per football sub-tab,
 * giving its label, visibility and position. When that activity's result arrives, the visibility
 * flags are written to shared preferences under the provider's keys, and the launcher activity is
 * finished and started again so the provider rebuilds the sub-tabs from the new settings.
 */
package com.telnoto.marca.football;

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

/**
 * The context must be a MarcaTabWidgetLauncher whose application object is Marca, because onSelect
 * casts both without checking.
 */
public class FootballTab extends Tab {
		
	/**
	 * Request code passed to startActivityForResult in launchNavBarConfiguration and matched in
	 * onActivityResult; results carrying any other code are ignored.
	 */
	private static int CONFIGURE_FOOTBALL_NAV_BAR = 1112;
	/**
	 * False until the first onSelect has built the sub-tab host, so the host is added to tabView
	 * and the button listener is set only once per instance.
	 */
	private boolean isDataLoaded;
	
	public FootballTab(Activity context, String tabTag) {
		super(context, tabTag);
	}

	public boolean onSelect() 
	{		
		MarcaTabWidgetLauncher launcher = (MarcaTabWidgetLauncher) context;
		Marca app = ((Marca)launcher.getApplicationContext());
		
		// Runs on every selection, before either branch, so the application always holds the tag
		// of the most recently selected tab.
		app.setTabToRenderOnCreate(tabTag);
		
		if(isDataLoaded){			
			// Already built: only the promotion for this tab's promoURL is shown, and the sub-tab
			// host is not rebuilt.
			app.showPromo(promoURL);
		}else{
			TabHostProvider tabHostProvider = new FootballTabHostProvider(launcher);
			// createTabHost must run before getTabHost, which only returns the field this call
			// fills.
			tabHostProvider.createTabHost();
		
			final TabHost tabHost = tabHostProvider.getTabHost();
			final TableLayout view = (TableLayout) tabView;
			view.addView(tabHost.render());
		
			// Index 0 is the first sub-tab the provider added, which depends on the stored
			// visibility flags; the null check skips selection and scrolling when no tab is
			// returned.
			final Tab tab = tabHost.getTab(0);
			if(tab != null)
			{
				tab.select();
				//Espera 100 ms hasta que se haya renderizado la barra de navegación y la vista sea distinta de null		
				new Handler().postDelayed( 
		    		new Runnable() 
		    		{
		    			public void run()
		    			{
		    				tab.parentTabHost.scrollToTab(tab, false);
		    			}
					}, 100 );
			}
			
			// Runs after the host view is added and only on this first pass, so the click listener
			// is attached once.
			bindControls();
			isDataLoaded = true;
		}
	    
	    return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only the navigation bar configuration result is handled here.
		 if (requestCode == CONFIGURE_FOOTBALL_NAV_BAR) {
			 	Bundle config = data.getExtras();
			 	
			    // Uses the same preference file and keys that createTabHost and
			    // launchNavBarConfiguration read, so each flag written here decides whether that
			    // sub-tab is added next time. A key missing from the returned extras is stored as
			    // true, which means shown.
			    SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE); 
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				
				editor.putBoolean(FootballTabHostProvider.FOOTBALL_LIGABBVA_ID, config.getBoolean(FootballTabHostProvider.FOOTBALL_LIGABBVA_ID,true));
				editor.putBoolean(FootballTabHostProvider.FOOTBALL_LIGAADELANTE_ID, config.getBoolean(FootballTabHostProvider.FOOTBALL_LIGAADELANTE_ID,true));
				editor.putBoolean(FootballTabHostProvider.FOOTBALL_FUTBOLINT_ID, config.getBoolean(FootballTabHostProvider.FOOTBALL_FUTBOLINT_ID,true));				
				editor.putBoolean(FootballTabHostProvider.FOOTBALL_LIGACAMP_ID, config.getBoolean(FootballTabHostProvider.FOOTBALL_LIGACAMP_ID,true));							
				editor.putBoolean(FootballTabHostProvider.FOOTBALL_EUROAPLEAGUE_ID, config.getBoolean(FootballTabHostProvider.FOOTBALL_EUROAPLEAGUE_ID,true));
				editor.putBoolean(FootballTabHostProvider.FOOTBALL_COPAREY_ID, config.getBoolean(FootballTabHostProvider.FOOTBALL_COPAREY_ID,true));
				editor.putBoolean(FootballTabHostProvider.FOOTBALL_SELECCION_ID, config.getBoolean(FootballTabHostProvider.FOOTBALL_SELECCION_ID,true));
				
				// commit writes synchronously, so the values are stored before the launcher
				// restarts below and builds new tabs.
				editor.commit();
				
				// Finishing and restarting the launcher activity creates a fresh FootballTab and
				// provider, which read the new flags.
				Intent mainIntent = new Intent(context, MarcaTabWidgetLauncher.class);
				context.finish();
				context.startActivity(mainIntent);
		  }
	}
	
	private void bindControls(){	
		// The button is looked up in the whole activity's content view, not in tabView;
		// findViewById returns null when that id is not present.
		ImageButton info = (ImageButton)context.findViewById(R.id.information);
		info.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	launchNavBarConfiguration();
		    }
		});
	}

	private void launchNavBarConfiguration() {
		Intent mainIntent = new Intent(context, ConfigureNavBarActivity.class);
			
		// Every flag defaults to true, both here and in getBoolean, so a section with no stored
		// choice is offered as visible.
		boolean renderligaBBVATab = true;
		boolean renderligaAdelanteTab = true;
		boolean renderfutbolInternacionalTab = true;
		boolean renderligaCampeonesTab = true;		
		boolean rendereuropaLeagueTab = true;
		boolean rendercopaReyTab = true;
		boolean renderseleccionTab = true;
		
		SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
		
		if(mySharedPreferences != null)
		{
			renderligaBBVATab = mySharedPreferences.getBoolean(FootballTabHostProvider.FOOTBALL_LIGABBVA_ID, true);
			renderligaAdelanteTab =mySharedPreferences.getBoolean(FootballTabHostProvider.FOOTBALL_LIGAADELANTE_ID, true);
			renderfutbolInternacionalTab=mySharedPreferences.getBoolean(FootballTabHostProvider.FOOTBALL_FUTBOLINT_ID, true);
			renderligaCampeonesTab=mySharedPreferences.getBoolean(FootballTabHostProvider.FOOTBALL_LIGACAMP_ID, true);
			rendereuropaLeagueTab=mySharedPreferences.getBoolean(FootballTabHostProvider.FOOTBALL_EUROAPLEAGUE_ID, true);
			rendercopaReyTab= mySharedPreferences.getBoolean(FootballTabHostProvider.FOOTBALL_COPAREY_ID, true);
			renderseleccionTab=mySharedPreferences.getBoolean(FootballTabHostProvider.FOOTBALL_SELECCION_ID, true);
		
		}
		
		// Each sub-tab gets a four-integer list: label string resource, a constant 0, visibility
		// as 1 or 0, and its position.
		Bundle config = new Bundle();
		ArrayList<Integer> ligaBBVAList = new ArrayList<Integer>();
		ligaBBVAList.add(R.string.ligaBBVATabText);
		ligaBBVAList.add(0);
		ligaBBVAList.add(renderligaBBVATab ? 1 : 0);
		// config.size() is read before the put below, so it equals the number of lists already
		// stored: 0 here, 1 for Liga Adelante, up to 6 for Selección. Reordering these blocks
		// changes the positions sent.
		ligaBBVAList.add(config.size());
		config.putIntegerArrayList(FootballTabHostProvider.FOOTBALL_LIGABBVA_ID, ligaBBVAList);

		ArrayList<Integer> ligaAdelanteList = new ArrayList<Integer>();
		ligaAdelanteList.add(R.string.ligaAdelanteTabText);
		ligaAdelanteList.add(0);
		ligaAdelanteList.add(renderligaAdelanteTab ? 1 : 0);
		ligaAdelanteList.add(config.size());
		config.putIntegerArrayList(FootballTabHostProvider.FOOTBALL_LIGAADELANTE_ID, ligaAdelanteList);
		
		ArrayList<Integer> futbolInternacionalList = new ArrayList<Integer>();
		futbolInternacionalList.add(R.string.futbolInternacionalTabText);
		futbolInternacionalList.add(0);
		futbolInternacionalList.add(renderfutbolInternacionalTab ? 1 : 0);
		futbolInternacionalList.add(config.size());
		config.putIntegerArrayList(FootballTabHostProvider.FOOTBALL_FUTBOLINT_ID, futbolInternacionalList);
		
		ArrayList<Integer> ligaCampeonesList = new ArrayList<Integer>();
		ligaCampeonesList.add(R.string.ligaCampeonesTabText);
		ligaCampeonesList.add(0);
		ligaCampeonesList.add(renderligaCampeonesTab ? 1 : 0);
		ligaCampeonesList.add(config.size());
		config.putIntegerArrayList(FootballTabHostProvider.FOOTBALL_LIGACAMP_ID, ligaCampeonesList);
		
		ArrayList<Integer> euroligaList = new ArrayList<Integer>();
		euroligaList.add(R.string.euroligaTabText);
		euroligaList.add(0);
		euroligaList.add(rendereuropaLeagueTab ? 1 : 0);
		euroligaList.add(config.size());
		config.putIntegerArrayList(FootballTabHostProvider.FOOTBALL_EUROAPLEAGUE_ID, euroligaList);
		
		ArrayList<Integer> copaReyList = new ArrayList<Integer>();
		copaReyList.add(R.string.copaReyTabText);
		copaReyList.add(0);
		copaReyList.add(rendercopaReyTab ? 1 : 0);
		copaReyList.add(config.size());
		config.putIntegerArrayList(FootballTabHostProvider.FOOTBALL_COPAREY_ID, copaReyList);
		
		ArrayList<Integer> seleccionList = new ArrayList<Integer>();
		seleccionList.add(R.string.seleccionTabText);
		seleccionList.add(0);
		seleccionList.add(renderseleccionTab ? 1 : 0);
		seleccionList.add(config.size());
		config.putIntegerArrayList(FootballTabHostProvider.FOOTBALL_SELECCION_ID, seleccionList);
		
		// All seven lists travel as intent extras; the result is handled by onActivityResult when
		// delivered with this request code.
		mainIntent.putExtras(config);		

		context.startActivityForResult(mainIntent, CONFIGURE_FOOTBALL_NAV_BAR);
	}

}
