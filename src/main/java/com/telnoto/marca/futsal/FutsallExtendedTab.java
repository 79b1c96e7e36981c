/*
 * Holds settings for a scoreboard tab and, on first selection, copies them into a
 * ScoreBoardFutsalTabHostProvider. It then renders the provider's host into its own TableLayout
 * view and selects that host's first tab. isDataLoaded limits this build to one time; later
 * selections only record the tab tag on the application.
 */
package com.telnoto.marca.futsal;

import android.app.Activity;
import android.os.Handler;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;

/**
 * @see Tab
 */
public class FutsallExtendedTab extends Tab {
	
	public String promoURL;
	public int type;
	public String statsUri;

	/**
	 * URL for data feed
	 */
	public String rssUrl;
	
	public String competitionId;
	
	public boolean isGrouped;

	private boolean isDataLoaded;
	
	/**
	 * 
	 * @param context
	 * @param tabTag
	 */
	public FutsallExtendedTab(Activity context, String tabTag){
		super(context, tabTag);
		// isGrouped starts false and is forwarded to the standings sub-tab.
		isGrouped = false;
	}

	@Override
	public boolean onSelect() {
		final MarcaTabWidgetLauncher launcher = ((MarcaTabWidgetLauncher) context);
		final Marca app = (Marca) launcher
				.getApplicationContext();
		app.setTabToRenderOnCreate(this.tabTag);

		if (!isDataLoaded) {
			//Initiate the tab widget start
			ScoreBoardFutsalTabHostProvider tabHostProvider = new ScoreBoardFutsalTabHostProvider(launcher);
			// All fields are copied before createTabHost, because that method reads type and
			// isGrouped.
			tabHostProvider.rssUrl = this.rssUrl;
			tabHostProvider.statsUri = this.statsUri;
			tabHostProvider.competitionId = this.competitionId;
			tabHostProvider.type = this.type;
			tabHostProvider.promoURL = this.promoURL;
			tabHostProvider.isGrouped = this.isGrouped;
			tabHostProvider.createTabHost();
			final TabHost tabHost = tabHostProvider.getTabHost();
	        TableLayout view = (TableLayout) tabView;
	    	view.addView(tabHost.render());
	    	// Index 0 is the scoreboard sub-tab, since the provider adds it first.
	    	final Tab tab = tabHost.getTab(0);
			if(tab != null){
				//Select the tab
				tab.select();
				// The scroll is deferred by 100 ms, as in FutsalTab.
				new Handler()
				.postDelayed(new Runnable() {
					public void run() {
						tab.parentTabHost.scrollToTab(tab, false);
					}
				}, 100);
			}
			//Initiate the tab widget end
			isDataLoaded = true;
		}
		return true;
	}
	

}
