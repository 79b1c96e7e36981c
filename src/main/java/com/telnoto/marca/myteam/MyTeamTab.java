/*
 * Hosts the team section. On its first selection it builds a nested tab host with the team tabs,
 * selects that host's first tab, wires the configure button, and opens the configuration screen
 * when no valid team icon is stored. Later selections only show a promo, if one is set. A
 * configuration result restarts the launcher activity so the section is built again.
 */
package com.telnoto.marca.myteam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;
import com.telnoto.marca.R;

public class MyTeamTab extends Tab {
	/**
	 * Request code that ties the configuration screen's result back to onActivityResult.
	 */
	private static int CONFIG_MYTEAM_REQUEST = 2111;
	/**
	 * Set after the first full build, so later onSelect calls skip the rebuild and never add a
	 * second tab host to the view.
	 */
	private boolean isDataLoaded;

	public MyTeamTab(Activity context, String tabTag) {
		super(context, tabTag);
	}

	@Override
	public boolean onSelect() {
		MarcaTabWidgetLauncher launcher = (MarcaTabWidgetLauncher) this.context;
		Marca app = (Marca) launcher.getApplicationContext();
		app.setTabToRenderOnCreate(this.tabTag);
		
		if (this.isDataLoaded) {
			// If MyTeamTab has current data, just display any promo if present
			if (this.promoURL != null) {
				app.showPromo(promoURL);
			}
		} else {
			TabHostProvider tabHostProvider = new MyTeamTabHostProvider(launcher);
				
			//		Tabhost initialization
			tabHostProvider.createTabHost();
	        
	        TabHost tabHost = tabHostProvider.getTabHost();
	        
	        TableLayout view = (TableLayout) this.tabView;
	        view.addView(tabHost.render());
	        
	        Tab tab = tabHost.getTab(0);
	    	if (tab != null) {
	    		tab.select();		
	    		// The scroll to the selected tab is posted to a Handler and runs 100 ms later
	    		// instead of at once.
	    		Handler handler = new Handler();
	    		handler.postDelayed(new Runnable() {
	    			public void run() {		
		    			tab.parentTabHost.scrollToTab(tab,false);
	    			}
	    		}, 100);
	    	}
	        	        
	        bindControls();

	        //Read configuration
	        SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
	        if (mySharedPreferences != null) {	        	
	        	// An icon counts as configured only if the stored name is non-empty and resolves
	        	// to a drawable; getIdentifier returns 0 for an unknown name, which also opens the
	        	// configuration screen.
	        	int myTeamIconId = 0;
	        	String myTeamIconName = mySharedPreferences.getString(ConfigureMyTeamActivity.MYTEAD_ICON_ID,"");
	        	if (myTeamIconName != null && !myTeamIconName.equals("")) {
	        		myTeamIconId = context.getResources().getIdentifier(myTeamIconName, "drawable", context.getPackageName());
	        	}        	       
	        	if (myTeamIconId <= 0) {
	        		launchConfigureMyTeam();
	        	}
	        }
	        
	        this.isDataLoaded = true;
		}
		
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code, a cancel included, restarts the launcher and finishes the current
		// activity.
		if (requestCode == CONFIG_MYTEAM_REQUEST) {
			//Recreate activity
			Intent mainIntent = new Intent(context,MarcaTabWidgetLauncher.class);
	        context.startActivity(mainIntent);
			context.finish();
		}
	}

	private void bindControls() {
		// The button is looked up in the whole activity, not in tabView, and has no null check, so
		// it must exist once the tab host has been added.
		Button info = (Button) this.context.findViewById(R.id.configureButton);
		info.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {				
				launchConfigureMyTeam();
			}

		});
	}
	
	private void launchConfigureMyTeam() {
		Intent mainIntent = new Intent(context,ConfigureMyTeamActivity.class);				
		context.startActivityForResult(mainIntent, CONFIG_MYTEAM_REQUEST);
	}
}
