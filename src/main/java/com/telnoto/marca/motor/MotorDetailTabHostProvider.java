/*
 * Builds the nested tab host for one motor section: a top header with scrolling off and three tabs
 * in a fixed order. The tabs are news, results and standings. The caller sets the public URL, type
 * and promo fields, calls createTabHost, then reads the host with getTabHost. Results and
 * standings receive the same four scoreboard URLs and the same type.
 */
package com.telnoto.marca.motor;

import android.app.Activity;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;

public class MotorDetailTabHostProvider extends TabHostProvider {
	
	/**
	 * Null until createTabHost runs.
	 */
	private TabHost tabHost;
	public String rssUrl;
	public String statsUri;
	public String rssScoreboardUrl;
	public String rssScoreboard125Url;
	public String rssScoreboard250Url;
	public String rssScoreboardGpUrl;
	public int type;
	public String promoURL;
	static final int MOTOR_TYPE_FORMULA1 = 1;
	static final int MOTOR_TYPE_MOTOS = 2;
	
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
		
		// Tags carry the type, so each type gets distinct tags. For example, type 2 gives
		// "MOTOR_RSS_TAB_2", "SCOREBOARD_2" and "STANDINGS_2".
		RSSTab rssTab = new RSSTab(context, "MOTOR_RSS_TAB_"+type);
		rssTab.layoutID = R.layout.rss_tab;
		rssTab.setIcon(R.drawable.noticias_tab_deselected);
		rssTab.setIconSelected(R.drawable.noticias_selected_tab);
		rssTab.promoURL = this.promoURL;
		rssTab.rssUrl = this.rssUrl;
		rssTab.statsUri = this.statsUri;
		
		MotorScoreBoardTab scoreBoardTab = new MotorScoreBoardTab(context, "SCOREBOARD_"+type);
		scoreBoardTab.layoutID = R.layout.motor_scoreboard_rss_tab;
		scoreBoardTab.setIcon(R.drawable.resultados_tab_deselected);
		scoreBoardTab.setIconSelected(R.drawable.resultados_tab_selected);
		// The general scoreboard URL plus one per class are all passed on. Which ones are used is
		// left to the tab.
		scoreBoardTab.rssUrl = this.rssScoreboardUrl;
		scoreBoardTab.rss125Url = this.rssScoreboard125Url;
		scoreBoardTab.rss250Url = this.rssScoreboard250Url;
		scoreBoardTab.rssGpUrl = this.rssScoreboardGpUrl;
		scoreBoardTab.type = this.type;
		
		MotorStandingsTab standingsTab = new MotorStandingsTab(context, "STANDINGS_"+type);
		standingsTab.layoutID = R.layout.motor_standings_rss_tab;		
		standingsTab.setIcon(R.drawable.clasificacion_tab_deselected);
		standingsTab.setIconSelected(R.drawable.clasificacion_tab_selected);		
		// Same sources as the results tab.
		standingsTab.rssUrl = this.rssScoreboardUrl;
		standingsTab.rss125Url = this.rssScoreboard125Url;
		standingsTab.rss250Url = this.rssScoreboard250Url;
		standingsTab.rssGpUrl = this.rssScoreboardGpUrl;
		standingsTab.type = this.type;
		
		// Insertion order sets the indexes, so getTab(0) in MotorDetailTab selects this news tab.
		tabHost.addTab(rssTab);
		tabHost.addTab(scoreBoardTab);
		tabHost.addTab(standingsTab);
	}

	@Override
	public TabHost getTabHost() {
		// Returns null if createTabHost has not been called.
		return tabHost;
	}
	
	public MotorDetailTabHostProvider(Activity context){
		super(context);
	}
	
}
