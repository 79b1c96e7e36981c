/*
 * On its first selection, builds a nested scoreboard and standings tab host, adds its rendered
 * view inside this tab's own layout and selects the first inner tab. The public fields are copied
 * into a ScoreBoardHandballTabHostProvider for that build. Later selections only record this tab's
 * tag with the application.
 */
package com.telnoto.marca.handball;

import android.app.Activity;
import android.os.Handler;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;

public class HandballExtendedTab extends Tab {
	
	public String rssUrl;
	public String statsUri;
	public String competitionId;
	public int type;
	/**
	 * Set only after the nested host is built and attached, so repeat selections never add a
	 * second copy to the layout.
	 */
	private boolean isDataLoaded;
	public String promoURL;
	public boolean isGrouped = false;

	public HandballExtendedTab(Activity context, String tabTag) {
		super(context, tabTag);		
	}
	
	@Override
	public boolean onSelect() {
		MarcaTabWidgetLauncher launcher = ((MarcaTabWidgetLauncher)context);
		
		Marca app = (Marca)launcher.getApplicationContext();
		// Runs before the loaded check, so every selection updates the recorded tag, not just the
		// first.
		app.setTabToRenderOnCreate(this.tabTag);
		if (!isDataLoaded){
			final ScoreBoardHandballTabHostProvider tabHostProvider = new ScoreBoardHandballTabHostProvider(launcher);
			tabHostProvider.rssUrl = rssUrl;
			tabHostProvider.statsUri = statsUri;
			tabHostProvider.competitionId = competitionId;
			// The provider reads type and isGrouped inside createTabHost, so they must be assigned
			// before that call; type becomes the suffix of the inner tab tags.
			tabHostProvider.type = type;
			tabHostProvider.promoURL = promoURL;
			tabHostProvider.isGrouped = isGrouped;
			tabHostProvider.createTabHost();
		
			final TabHost tabHost = tabHostProvider.getTabHost();
			TableLayout tabLayout = ((TableLayout)tabView);
			tabLayout.addView(tabHost.render());  	
			final Tab tab = tabHost.getTab(0);
			if (tab != null){
				tab.select();		
				// The scroll is posted 100 ms later on the current thread's Handler, so it runs
				// after onSelect returns and the newly added host has had time to lay out.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tab.parentTabHost.scrollToTab(tab, false);
						
					}
	    		}, 100);
			}
			isDataLoaded = true;
		}
		return true;
	}

}
