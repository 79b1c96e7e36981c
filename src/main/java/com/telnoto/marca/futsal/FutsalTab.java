/*
 * Builds a nested host of futsal sub-tabs inside this tab's view on its first selection, selects
 * the first sub-tab, and wires the information button to a nav-bar configuration screen. That
 * screen receives one integer list per sub-tab, built from the shared preference flags. On return,
 * the flags are written back to the same preferences and the launcher activity is restarted, so
 * FutsalTabHostProvider rebuilds the sub-tabs from the new values. isDataLoaded keeps the host
 * from being built twice; later selections only show the promo.
 */
package com.telnoto.marca.futsal;

import android.app.Activity;
import android.content.Context;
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

public class FutsalTab extends Tab {

	/**
	 * Request code for startActivityForResult, so onActivityResult can recognise the configuration
	 * screen's reply.
	 */
	private static int CONFIGURE_FUTSAL_NAV_BAR = 1211;

	/**
	 * Stays false until the first onSelect builds the nested host and binds the button.
	 */
	private boolean isDataLoaded;
	
	/**
	 * 
	 * @param context
	 * @param tabTag
	 */
	public FutsalTab(Activity context, String tabTag){
		super(context, tabTag);
	}

	@Override
	public boolean onSelect() {
		final MarcaTabWidgetLauncher launcher = ((MarcaTabWidgetLauncher) context);
		final Marca app = (Marca) launcher
				.getApplicationContext();
		// Runs on every selection, before either branch.
		app.setTabToRenderOnCreate(this.tabTag);

		if (isDataLoaded) {
			app.showPromo(promoURL);
		} else {
			//Initiate the tab widget start
			TabHostProvider tabHostProvider = new FutsalTabHostProvider(launcher);
			tabHostProvider.createTabHost();
			final TabHost tabHost = tabHostProvider.getTabHost();
	        // tabView must be a TableLayout; the rendered nested host is appended to it.
	        TableLayout view = (TableLayout) tabView;
	    	view.addView(tabHost.render());
	    	final Tab tab = tabHost.getTab(0);
			// The host holds no tab when both preference flags are false, which is why tab can be
			// null.
			if(tab != null){
				//Select the tab
				tab.select();
				// The scroll to the selected tab is deferred by 100 ms through a Handler instead
				// of being run at once.
				new Handler()
				.postDelayed(
						new Runnable() {
							public void run() {
								tab.parentTabHost.scrollToTab(tab, false);
							}
						}, 100);
			}
			//Initiate the tab widget end
			bindControls();
			// Set after bindControls, so a later selection adds no second host and no second click
			// listener.
			isDataLoaded = true;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both flags default to true when the returned extras lack a key.
		if (requestCode == CONFIGURE_FUTSAL_NAV_BAR) {
			Bundle config = data.getExtras();
			SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putBoolean(FutsalTabHostProvider.FUTSAL_NEWS_ID, config.getBoolean(FutsalTabHostProvider.FUTSAL_NEWS_ID, true));
			editor.putBoolean(FutsalTabHostProvider.FUTSAL_SCOREBOARD_ID, config.getBoolean(FutsalTabHostProvider.FUTSAL_SCOREBOARD_ID, true));
			editor.commit();

			// The current activity is finished and a fresh launcher is started, so createTabHost
			// runs again and reads the new flags.
			Intent mainIntent = new Intent(context,MarcaTabWidgetLauncher.class);
			context.finish();
			context.startActivity(mainIntent);
		}
	}

	/**
	 * Looks up R.id.information in the activity layout, not in tabView.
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

	/**
	 * Each bundle entry uses the same key as the preference it mirrors. Its value is four
	 * integers: the label string resource, 0, 1 or 0 for visibility, and the entry's position.
	 */
	private void launchNavBarConfiguration(){
		Intent mainIntent = new Intent(context, ConfigureNavBarActivity.class);

		boolean renderNewsTab = true;
		boolean renderScoreboardTab = true;

		SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Context.MODE_PRIVATE);
		if (mySharedPreferences != null) {
			renderNewsTab = mySharedPreferences.getBoolean(FutsalTabHostProvider.FUTSAL_NEWS_ID, true);
			renderScoreboardTab = mySharedPreferences.getBoolean(FutsalTabHostProvider.FUTSAL_SCOREBOARD_ID, true);
		}

		Bundle config = new Bundle();
		ArrayList<Integer> children = new ArrayList<Integer>();
		children.add(R.string.futsalNewsTabText);
		children.add(0);
		children.add(renderNewsTab? 1 : 0);
		// The position is the bundle size before insertion: 0 for news and 1 for scoreboard.
		children.add(config.size());
		config.putIntegerArrayList(FutsalTabHostProvider.FUTSAL_NEWS_ID, children);

		children = new ArrayList<Integer>();
		children.add(R.string.futsalScoreboardTabText);
		children.add(0);
		children.add(renderScoreboardTab? 1 : 0);
		children.add(config.size());
 		config.putIntegerArrayList(FutsalTabHostProvider.FUTSAL_SCOREBOARD_ID, children);

		mainIntent.putExtras(config);
		context.startActivityForResult(mainIntent, CONFIGURE_FUTSAL_NAV_BAR);
	}

}
