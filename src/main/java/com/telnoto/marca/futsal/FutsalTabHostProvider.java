/*
 * Creates a scrolling top tab host with up to two futsal sub-tabs: an RSS news tab and a
 * FutsallExtendedTab scoreboard that nests its own tabs. Each sub-tab is added only when its flag
 * in the shared preferences is true, and a missing flag counts as true; FutsalTab writes these
 * same flags. When the app is online and has an IP address, both sub-tabs get a promo URL built
 * from that address. createTabHost must run before getTabHost.
 */
package com.telnoto.marca.futsal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;

/**
 * 
 * @see TabHostProvider
 *
 */
public class FutsalTabHostProvider extends TabHostProvider {
	private TabHost tabHost;
	
	//Tabs
	private RSSTab newsTab;
	private FutsallExtendedTab scoreboardTab;
	
	/**
	 * These strings serve as tab tags, preference keys and configuration bundle keys in FutsalTab.
	 */
	public static String FUTSAL_NEWS_ID = "FUTSAL_NEWS";
	public static String FUTSAL_SCOREBOARD_ID = "FUTSAL_SCOREBOARD";

    /**
     * Constructor
     * @param context, context
     */
	public FutsalTabHostProvider(Activity context) {
		super(context);
	}

	@Override
	public void createTabHost() {
		// The header and glass drawables frame the strip; scrolling and auto-scroll are on, and
		// the minimum tab height is 45.
		tabHost = new TabHost(new TabViewConfig()
			.context(this.context)
			.headerResourceId(R.drawable.pickerhorizontal_bg)
			.orientation(TabHost.Orientation.TOP)
			.enableScroll(true)
			.tabMinHeight(45)
			.enableAutoScroll(true)
			.glassResourceId(R.drawable.pickerhorizontal_cristal));
		boolean renderNewsTab = true;
		boolean renderScoreboardTab = true;

		Marca app = (Marca)context.getApplicationContext();
		app.getDataSet();

        // A missing preferences object leaves both flags true.
        SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Context.MODE_PRIVATE);
        if (mySharedPreferences != null) {
            renderNewsTab = mySharedPreferences.getBoolean(FUTSAL_NEWS_ID, true);
            renderScoreboardTab = mySharedPreferences.getBoolean(FUTSAL_SCOREBOARD_ID, true);
        }


			String xmlUrl = "http://www.sportsnews.example/rss/futbol_futbol_sala.xml";
			
			newsTab = new RSSTab(this.context, FUTSAL_NEWS_ID);
			newsTab.setText(context.getString(R.string.handballNewsTabText));
			newsTab.layoutID = R.layout.rss_tab;
			newsTab.textLayout = R.layout.top_tab_bar_textview;
			((RSSTab)newsTab).rssUrl = xmlUrl;
			newsTab.statsUri = "futbolsala";
			
			scoreboardTab = new FutsallExtendedTab(this.context, FUTSAL_SCOREBOARD_ID);
			scoreboardTab.setText(context.getString(R.string.handballScoreboardTabText));
			scoreboardTab.layoutID = R.layout.empty_tab;
			scoreboardTab.textLayout = R.layout.top_tab_bar_textview;
			scoreboardTab.statsUri = "marcador_futbolsala";

			
			// The promo URLs are set only when mode is ON_LINE_MODE and IP_ADDRESS is non-null. In
			// the format, the first %s takes the zone string and the second takes the IP.
			if(app.mode == Marca.ON_LINE_MODE && app.IP_ADDRESS != null){
				((RSSTab)newsTab).promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", 
						"YOUR_AD_ZONE_ID",
						app.IP_ADDRESS);
				
				scoreboardTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", 
						"YOUR_AD_ZONE_ID",
						app.IP_ADDRESS);
			}
			// News is added before scoreboard. If news is hidden, the scoreboard becomes index 0,
			// which FutsalTab selects.
			if (renderNewsTab) {
				tabHost.addTab(newsTab);
			}
			if (renderScoreboardTab) {
				tabHost.addTab(scoreboardTab);
			}
	}

	/**
	 * Returns null until createTabHost has run.
	 */
	@Override
	public TabHost getTabHost() {
		return tabHost;
	}
}
