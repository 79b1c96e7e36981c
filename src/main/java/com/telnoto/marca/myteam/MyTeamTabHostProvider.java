/*
 * Builds the two-tab host for the team section: a news feed tab and a scoreboard tab, added in
 * that order, so the news tab is index 0. The stored team id selects an entry under miEquipo in
 * the application's data set, and that entry supplies both the feed URL and the team id.
 * createTabHost must run before getTabHost, which returns null until then.
 */
package com.telnoto.marca.myteam;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;

public class MyTeamTabHostProvider extends TabHostProvider {
	private TabHost tabHost;
	public MyTeamTabHostProvider(Activity context) {
		super(context);
	}
	
	@Override
	public TabHost getTabHost() {
		return tabHost;
	}
	
	@Override
	public void createTabHost() {
		
		tabHost = new TabHost(new TabViewConfig()
	    .context(context)	    
	    .headerResourceId(R.drawable.pickerhorizontal_bg)
	    .orientation(TabHost.Orientation.TOP)    
	    .enableScroll(true)
	    .tabMinHeight(45)	    
	    .enableAutoScroll(true)
	    .glassResourceId(R.drawable.pickerhorizontal_cristal));
		
		String myTeam = null;
		
		// Get data from application
		Marca app = (Marca)this.context.getApplicationContext();			
		Bundle dataSet = app.getDataSet();
		
		SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);                
        if (mySharedPreferences != null) {	  
        	myTeam = mySharedPreferences.getString(ConfigureMyTeamActivity.MYTEAM_ID, null);
        }
        
		String xmlUrl = "";
		// Any failure in this lookup chain, such as a null data set, no stored team, or no entry
		// for that team, is swallowed and leaves the URL empty.
		try {
			xmlUrl = dataSet.getBundle("miEquipo").getBundle(myTeam).getString("xmlUrl");
		} catch (Exception e) {
			
		}
		
		RSSTab myTeamTab = new RSSTab(context, "MYTEAM");
		myTeamTab.setText(context.getString(R.string.myTeamNewsTabText));
		myTeamTab.layoutID = R.layout.rss_tab;
		myTeamTab.textLayout = R.layout.top_tab_bar_textview;
		myTeamTab.statsUri = "equipo_noticias";
		myTeamTab.rssUrl = xmlUrl;
		myTeamTab.autoUpdatable = true;
		
		String teamId = "";
		// Same lookup as for the URL. On failure teamId stays "", and the scoreboard feed paths
		// become .../proximos/.xml and .../ultimos/.xml.
		try {
			teamId = dataSet.getBundle("miEquipo").getBundle(myTeam).getString("id");
		} catch (Exception e) {
			
		}
		
		MyTeamScoreboardTab scoreboardTab = new MyTeamScoreboardTab(context,"MYTEAM_SCOREBOARD");
		scoreboardTab.setText(context.getString(R.string.myTeamScoreboardTabText));
		scoreboardTab.layoutID = R.layout.rss_tab;
		scoreboardTab.textLayout = R.layout.top_tab_bar_textview;
		scoreboardTab.teamId = teamId;
		scoreboardTab.statsUri = "equipo_marcador";
		// Promo URLs are assigned only in online mode with a known IP address; otherwise neither
		// tab's promoURL is set here.
		if (app.mode == Marca.ON_LINE_MODE && app.IP_ADDRESS != null) {
			myTeamTab.promoURL = String
			.format(
					"http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml",
					"AD_ZONE_ID", app.IP_ADDRESS);
			scoreboardTab.promoURL = String
			.format(
					"http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml",
					"AD_ZONE_ID", app.IP_ADDRESS);
		}
		
		// The order of adding fixes the tab indexes: news first, scoreboard second.
		tabHost.addTab(myTeamTab);
		
		tabHost.addTab(scoreboardTab);
			
	}
	
	
	

}
