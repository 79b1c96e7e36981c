package com.telnoto.marca.scoreboard;

import android.app.Activity;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.R;
import com.telnoto.marca.scoreboard.tabs.InternationalFootballScoreBoardTab;
import com.telnoto.marca.scoreboard.tabs.InternationalFootballStandingsTab;
import com.telnoto.marca.scoreboard.tabs.ScoreboardTab;

/**
 * 
 * Crea el host con el scoreboard y el standings.
 * Cada scoreboard y standings especifica un layout
 * Cada fila del scoreboard especifica un layout
 * Cada fila del standings especifica un layout
 * Todos ellos son editables a través de esta clase
 *
 */
public class InternationalFootballScoreboardTabHostProvider extends TabHostProvider{
	
	private TabHost tabHost;
	public int type;
	public String rssUrl;
	public String statsUri;
	public String promoURL;
	public boolean isGrouped = false;
	public String competitionId;
	
	public InternationalFootballScoreboardTabHostProvider(Activity context) {
		super(context);
	}
	
	/**
	 * crea cada tab con los datos de scoreboard, standings.
	 */
	public void createTabHost() {
		// Scrolling and auto-scroll are both disabled for the inner scoreboard/standings header.
		tabHost = new TabHost(new TabViewConfig()
				.context(context)
				.headerResourceId(R.drawable.motor_sb_bg)
				.orientation(TabHost.Orientation.TOP)
				.enableScroll(false)
				.tabMinHeight(36).enableAutoScroll(false));
			
		// The tags include type, which must be assigned before createTabHost. Otherwise they are
		// "SCOREBOARD_0" and "STANDINGS_0".
		ScoreboardTab scoreBoardTab = new InternationalFootballScoreBoardTab(context, "SCOREBOARD_"+type);
		scoreBoardTab.layoutID = R.layout.basket_scoreboard_rss_tab;
		scoreBoardTab.setIcon(R.drawable.left_not_selected_tab);
		scoreBoardTab.setIconSelected(R.drawable.left_tab_selected);
		// Both tabs use fixed feed URLs, regardless of the rssUrl field of this provider.
		scoreBoardTab.rssUrl = "http://www.sportsnews.example/marcador/balonmano/iphone/asobal/marcador.xml";
		scoreBoardTab.rowLayoutId = R.layout.basket_scoreboard_row;
		
		InternationalFootballStandingsTab standingsTab = new InternationalFootballStandingsTab(context, "STANDINGS_"+type);
		standingsTab.layoutID = R.layout.basket_standings_rss_tab;
		standingsTab.setIcon(R.drawable.right_not_selected_tab);
		standingsTab.setIconSelected(R.drawable.right_selected_tab);
		
		standingsTab.rssUrl = "http://www.sportsnews.example/marcador/balonmano/iphone/asobal/clasificacion.xml";
		standingsTab.rowLayoutId = R.layout.standings_row;
				
		// Add order sets the indexes: the scoreboard is tab 0, the one the outer tab selects with
		// getTab(0).
		tabHost.addTab(scoreBoardTab);
		tabHost.addTab(standingsTab);
	}

	/**
	 * Returns null until createTabHost has run.
	 */
	public TabHost getTabHost() {
		return tabHost;
	}

}
