/*
 * Builds the top-level handball tab host: a scrolling header with a news RSS tab and a scoreboard
 * tab that nests its own host. Each tab is added only if its visibility flag in shared preferences
 * is true, and HandballTab writes those flags under the same IDs. The news feed URL comes from the
 * application's data set bundle, and promo URLs are set only in online mode with a known IP
 * address. getTabHost returns null until createTabHost has run.
 */
package com.telnoto.marca.handball;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;

public class HandballTabHostProvider extends TabHostProvider {
	
	/**
	 * These IDs serve as tab tags, preference keys and configuration bundle keys in HandballTab.
	 */
	public static String HANDBALL_NEWS_ID = "HANDBALL_NEWS";
	public static String HANDBALL_SCOREBOARD_ID = "HANDBALL_SCOREBOARD";
	private TabHost tabHost;
	private RSSTab newsTab;
	private HandballExtendedTab scoreboardTab;

	public HandballTabHostProvider(Activity context) {
		super(context);
	}
	
    @Override
    public void createTabHost(){
        tabHost = new TabHost(
    			new TabViewConfig()
    		  	.context(context)
    		  	.headerResourceId(R.drawable.pickerhorizontal_bg)
    		  	.orientation(TabHost.Orientation.TOP)
    		  	.enableScroll(true)
    		  	.tabMinHeight(45)
    		  	.enableAutoScroll(true)
    		  	.glassResourceId(R.drawable.pickerhorizontal_cristal)
    		);
        
        boolean hand1 = true;
        boolean hand2 = true;
        Marca app = ((Marca) context.getApplicationContext());
		Bundle dataSet = app.getDataSet();
		SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
		if (mySharedPreferences != null){
			hand1 = mySharedPreferences.getBoolean(HANDBALL_NEWS_ID, true);
			hand2 = mySharedPreferences.getBoolean(HANDBALL_SCOREBOARD_ID, true);
		}
		
		String xmlUrl = "";
		try{
			// If a nested bundle is missing, the exception is swallowed and xmlUrl stays empty. If
			// only the final key is absent, getString returns null instead.
			xmlUrl = dataSet.getBundle("balonmano").getBundle("Balonmano").getString("xmlUrl");
		}catch(Exception Ex){}
        
        newsTab = new RSSTab(context, HANDBALL_NEWS_ID);
        newsTab.setText(context.getString(R.string.handballNewsTabText));
        newsTab.layoutID = R.layout.rss_tab;
        newsTab.textLayout = R.layout.top_tab_bar_textview;
        newsTab.rssUrl = xmlUrl;
        newsTab.statsUri = "balonmano";
        
        scoreboardTab = new HandballExtendedTab(context, HANDBALL_SCOREBOARD_ID);
        scoreboardTab.setText(context.getString(R.string.handballScoreboardTabText));
        scoreboardTab.layoutID = R.layout.empty_tab;
        scoreboardTab.textLayout = R.layout.top_tab_bar_textview;
        // rssUrl, competitionId and type are never assigned, so type stays 0 and the nested tabs
        // are tagged SCOREBOARD_0 and STANDINGS_0.
        scoreboardTab.statsUri = "marcador_balonmano";
        
        // Both promo URLs are built the same way and are left unset when offline or when no IP
        // address is known.
        if (app.mode == Marca.ON_LINE_MODE && app.IP_ADDRESS != null){
        	newsTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "5157", app.IP_ADDRESS);
        	scoreboardTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "5157", app.IP_ADDRESS);
        }
        
        // Tabs are added news first. Hiding the news tab moves the scoreboard to index 0, which
        // HandballTab then selects.
        if (hand1){
        	tabHost.addTab(newsTab);
        }
        if (hand2){
        	tabHost.addTab(scoreboardTab);
        }
     
    }

	@Override
	public TabHost getTabHost() {
		return tabHost;
	}

}
