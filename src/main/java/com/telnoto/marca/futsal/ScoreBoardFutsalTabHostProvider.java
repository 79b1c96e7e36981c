/*
 * Creates a fixed, non-scrolling host with two tabs: a scoreboard feed and a standings feed, each
 * with its own row layout. Callers set the public fields before createTabHost. Only type, which
 * feeds both tab tags, and isGrouped, which is passed to the standings tab, are read here.
 * getTabHost returns null until createTabHost has run.
 */
package com.telnoto.marca.futsal;

import android.app.Activity;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.R;
import com.telnoto.marca.scoreboard.tabs.ScoreboardTab;
import com.telnoto.marca.scoreboard.tabs.StandingsTab;

/**
 * 
 * @see TabHostProvider
 *
 */
public class ScoreBoardFutsalTabHostProvider extends TabHostProvider {
	public String promoURL;
	public int type;
	public String statsUri;

	/**
	 * URL for data feed
	 */
	public String rssUrl;

	public String competitionId;
	
	/**
	 * Forwarded to StandingsTab.isGrouped in createTabHost.
	 */
	public boolean isGrouped = false;
	
	private TabHost tabHost;
	/**
	 * Constructor
	 * @param context, context
	 */
	public ScoreBoardFutsalTabHostProvider(Activity context) {
		super(context);
	}

	@Override
	public void createTabHost() {
		// With scroll and auto-scroll off and a minimum height of 36, the two tabs sit side by
		// side.
		tabHost = new TabHost(new TabViewConfig()
		.context(context)
		.headerResourceId(R.drawable.motor_sb_bg)
		.orientation(TabHost.Orientation.TOP)
		.enableScroll(false)
		.tabMinHeight(36)
		.enableAutoScroll(false));
		// The tag is built from type; the int default 0 gives "SCOREBOARD_0".
		ScoreboardTab scoreBoardTab = new ScoreboardTab(context, "SCOREBOARD_" + type);
		scoreBoardTab.layoutID =  R.layout.basket_scoreboard_rss_tab;
		// The left-side icons match this tab's first position; the standings tab uses the
		// right-side pair.
		scoreBoardTab.setIcon(R.drawable.left_not_selected_tab);
		scoreBoardTab.setIconSelected(R.drawable.left_tab_selected);
		scoreBoardTab.rssUrl = "http://www.sportsnews.example/marcador/futbol/iphone/futbol-sala-primera-division/marcador.xml";
		scoreBoardTab.rowLayoutId = R.layout.basket_scoreboard_row;
		
		StandingsTab standingsTab = new StandingsTab(context, "STANDINGS_" + type);
		standingsTab.layoutID = R.layout.basket_standings_rss_tab;
		standingsTab.setIcon(R.drawable.right_not_selected_tab);
		standingsTab.setIconSelected(R.drawable.right_selected_tab);
		standingsTab.rssUrl = "http://www.sportsnews.example/marcador/futbol/iphone/futbol-sala-primera-division/clasificacion.xml";
		standingsTab.isGrouped = this.isGrouped;
		standingsTab.rowLayoutId = R.layout.standings_row;
		// The scoreboard is added first, so it is index 0, which FutsallExtendedTab selects.
		tabHost.addTab(scoreBoardTab);
		tabHost.addTab(standingsTab);
	}

	@Override
	public TabHost getTabHost() {
		return tabHost;
	}
}
