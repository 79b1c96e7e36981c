/*
 * Builds the non-scrolling inner tab host for one competition, with news, results and standings
 * tabs, from fields the caller sets before calling createTabHost. The tab tags end with type, and
 * the results and standings feed paths are built from competitionId. getTabHost returns null until
 * createTabHost has run.
 */
package com.telnoto.marca.basket;

import android.app.Activity;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;
import com.telnoto.marca.scoreboard.tabs.ScoreboardTab;
import com.telnoto.marca.scoreboard.tabs.StandingsTab;

public class ScoreBoardBasketTabHostProvider extends TabHostProvider {

	private TabHost tabHost;
	public String rssUrl;
	public String statsUri;
    public String promoURL;
	public int type;
	public String competitionId;
    public boolean isGrouped =false;

	public ScoreBoardBasketTabHostProvider(Activity context) {
		super(context);
	}
	
	@Override
	public void createTabHost() {
		this.tabHost = new TabHost(new TabViewConfig()
							.context(this.context)
							.headerResourceId(R.drawable.motor_sb_bg)
							.orientation(TabHost.Orientation.TOP)
							.enableScroll(false)
							.tabMinHeight(36)
							.enableAutoScroll(false));
		
		// NOTICIAS
		RSSTab rssTab = new RSSTab(context,  "BASKET_RSS_TAB_"+type);
		rssTab.layoutID = R.layout.rss_tab;
		rssTab.setIcon(R.drawable.noticias_tab_deselected);
		rssTab.setIconSelected(R.drawable.noticias_selected_tab);
		// promoURL, rssUrl and statsUri pass straight through from BasketExtendedTab to the news
		// tab.
		rssTab.promoURL=promoURL;
		rssTab.rssUrl= this.rssUrl;
		rssTab.statsUri = statsUri;
		
		// RESULTADOS		
		ScoreboardTab scoreBoardTab = new ScoreboardTab(context, "SCOREBOARD_"+type);
		scoreBoardTab.layoutID = R.layout.basket_scoreboard_rss_tab;
		scoreBoardTab.setIcon(R.drawable.resultados_tab_deselected);
		scoreBoardTab.setIconSelected(R.drawable.resultados_tab_selected);
		// competitionId becomes a path segment; for "acb" the path ends in /acb/marcador.xml.
		scoreBoardTab.rssUrl="http://scores.example/marcador/baloncesto/iphone/"+this.competitionId+"/marcador.xml";
		scoreBoardTab.rowLayoutId=R.layout.basket_scoreboard_row;
		
		// STANDINGS
		StandingsTab standingsTab = new StandingsTab(context,  "STANDINGS_"+type);
		standingsTab.layoutID = R.layout.basket_standings_rss_tab;
		standingsTab.setIcon(R.drawable.clasificacion_tab_deselected);
		standingsTab.setIconSelected(R.drawable.clasificacion_tab_selected);
		standingsTab.rssUrl="http://scores.example/marcador/baloncesto/iphone/"+this.competitionId+"/clasificacion.xml";
		// Only the standings tab receives isGrouped.
		standingsTab.isGrouped=isGrouped;
		standingsTab.rowLayoutId = R.layout.basket_standings_row;
		
		// The order of the adds sets the tab indexes, so the news tab is index 0, the one
		// BasketExtendedTab selects.
		this.tabHost.addTab(rssTab);
		this.tabHost.addTab(scoreBoardTab);
		this.tabHost.addTab(standingsTab);
	}
	
	@Override
	public TabHost getTabHost() {
		return this.tabHost;
	}
}
