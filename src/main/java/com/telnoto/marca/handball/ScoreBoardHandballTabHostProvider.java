/*
 * Builds the fixed, non-scrolling two-tab host nested inside the handball scoreboard tab, with a
 * scoreboard tab on the left and a standings tab on the right. Each tab loads its own fixed feed.
 * HandballExtendedTab fills the public fields before calling createTabHost, which reads type for
 * the tab tags and isGrouped for the standings tab.
 */
package com.telnoto.marca.handball;

import android.app.Activity;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.R;
import com.telnoto.marca.scoreboard.tabs.ScoreboardTab;
import com.telnoto.marca.scoreboard.tabs.StandingsTab;

public class ScoreBoardHandballTabHostProvider extends TabHostProvider {
	
	private TabHost tabHost;
	public String rssUrl, statsUri, competitionId;
	public int type;
	public String promoURL;
	public boolean isGrouped = false;
    
	
	public ScoreBoardHandballTabHostProvider(Activity context) {
		super(context);		
	}

	@Override
	public void createTabHost() {
		tabHost = new TabHost(
    			new TabViewConfig()
    		  	.context(context)
    		  	.headerResourceId(R.drawable.motor_sb_bg)
    		  	.orientation(TabHost.Orientation.TOP)
    		  	.enableScroll(false)
    		  	.tabMinHeight(36)
    		  	.enableAutoScroll(false)
    		);
               		
		// The tag is suffixed with type; with type 0 it becomes SCOREBOARD_0.
		ScoreboardTab scoreBoardTab = new ScoreboardTab(context, "SCOREBOARD_"+type);
		scoreBoardTab.layoutID = R.layout.basket_scoreboard_rss_tab;
		scoreBoardTab.setIcon(R.drawable.left_not_selected_tab);
		scoreBoardTab.setIconSelected(R.drawable.left_tab_selected);
		scoreBoardTab.rssUrl = "http://www.sports-news.example/marcador/balonmano/iphone/asobal/marcador.xml";
		scoreBoardTab.rowLayoutId = R.layout.basket_scoreboard_row;
        
        StandingsTab standingsTab = new StandingsTab(context, "STANDINGS_"+type);
		standingsTab.layoutID = R.layout.basket_standings_rss_tab;
		standingsTab.setIcon(R.drawable.right_not_selected_tab);
		standingsTab.setIconSelected(R.drawable.right_selected_tab);
		standingsTab.rssUrl = "http://www.sports-news.example/marcador/balonmano/iphone/asobal/clasificacion.xml";
		// Only the standings tab takes isGrouped; the scoreboard tab has no such setting here.
		standingsTab.isGrouped = isGrouped;
		standingsTab.rowLayoutId = R.layout.standings_row;
        
        // Adding the scoreboard first puts it at index 0, so HandballExtendedTab selects it when
        // the host is first shown.
        tabHost.addTab(scoreBoardTab);    
        tabHost.addTab(standingsTab);    
  	}

	/**
	 * Returns null until createTabHost has been called, and a new host after each later call.
	 */
	@Override
	public TabHost getTabHost() {
		return tabHost;
	}	

}
