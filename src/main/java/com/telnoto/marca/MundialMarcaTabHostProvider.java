/*
 * Builds the world cup tab host: a bottom-oriented, scrollable tab bar with five tabs, from left
 * to right a tab that switches back, news, groups, scoreboard and multimedia. createTabHost must
 * run before getTabHost returns anything but null. Promo URLs are set on four of the tabs only
 * when the application is in online mode and has a known IP address. All tabs share the same
 * focused and selected background layouts.
 */
package com.telnoto.marca;

import android.app.Activity;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.animations.MundialToMarcaTab;
import com.telnoto.marca.grupos_mundial.GruposMundialTab;
import com.telnoto.marca.multimedia.MundialMultimediaTab;
import com.telnoto.marca.rss.RSSTab;
import com.telnoto.marca.scoreboard.ScoreBoardTab;

/**
 * Tab host provider for the world cup section of the MARCA application
 * 
 * */
public class MundialMarcaTabHostProvider extends TabHostProvider
{ 

	/** ID of the NEWS TAB*/
	public static String NEWS_ID = "MUNDIAL_NEWS";	 
	
	/** ID of the GROUPS TAB*/
	public static String GROUPS_ID = "MUNDIAL_GROUPS";	 
	
	/** ID of the SCOREBOARD TAB*/
	public static String SCOREBOARD_ID = "MUNDIAL_SCOREBOARD";


	/** TabHost*/
	private TabHost tabHost;

	
	
	/**
	 * Each call replaces the stored tab host with a new one and new tab objects; the context used
	 * here is the one passed to the constructor.
	 */
	@Override
	public void createTabHost()
	{
		// Auto-scroll and scrolling are both on, so tabs beyond the screen width stay reachable.
		tabHost = new TabHost(new TabViewConfig()
			.context(context)
			.headerResourceId(R.drawable.background_tab_host)
			.orientation(TabHost.Orientation.BOTTOM)
			.enableScroll(true)
			.tabMinHeight(46)
			.tabMinWidth(80)
			.tabMarging(7)
			.enableAutoScroll(true));

		// News tab
		RSSTab newsTab = new RSSTab (context, NEWS_ID);
		newsTab.setIcon(R.drawable.tb_noticias);
		newsTab.setIconSelected(R.drawable.tb_noticias_selected);
		// Tab text comes from getString on the context at build time, so it uses whatever locale
		// the context has at that moment.
		newsTab.setText(context.getString(R.string.newsTabText));
		newsTab.layoutID = R.layout.mundial_rss_news_tab;
		newsTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
		newsTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
		newsTab.rssUrl = "http://estaticos.marca.com/rss/c/futbol_mundial_2010_218aec6629bb8cf234e759dd07fdd091.xml";

		//Grupos tab
		GruposMundialTab gruposYSeleccionesTab = new GruposMundialTab (context, GROUPS_ID);
		gruposYSeleccionesTab.setIcon(R.drawable.tb_futbol);
		gruposYSeleccionesTab.setIconSelected(R.drawable.tb_futbol_selected);
		gruposYSeleccionesTab.setText(context.getString(R.string.mundialGroupsTabText));
		gruposYSeleccionesTab.layoutID = R.layout.mundial_generic_tab;
		gruposYSeleccionesTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
		gruposYSeleccionesTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;

		//Scoreboard Tab
		ScoreBoardTab scoreboardTab = new ScoreBoardTab (context, SCOREBOARD_ID );
		scoreboardTab.setIcon(R.drawable.tb_marcador);
		scoreboardTab.setIconSelected(R.drawable.tb_marcador_selected);
		scoreboardTab.setText(context.getString(R.string.mundialScoreboardTabText));
		scoreboardTab.layoutID = R.layout.mundial_scoreboard_tab;
		scoreboardTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
		scoreboardTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
		// The league id is passed as a string, and isGrouped tells the scoreboard tab to show
		// results in groups.
		scoreboardTab.idLeague = "48";
		scoreboardTab.isGrouped = true;
		
		// Multimedia tab
		MundialMultimediaTab multimediaTab = new MundialMultimediaTab(context, "MUNDIAL_MULTIMEDIA");
		multimediaTab.setIcon(R.drawable.tb_multimedia);
		multimediaTab.setIconSelected(R.drawable.tb_multimedia_selected);
		multimediaTab.setText(context.getString(R.string.mundialMultimediaTabText));
		multimediaTab.layoutID = R.layout.mundial_generic_tab;
		multimediaTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
		multimediaTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
		multimediaTab.backgroundResourceId = R.drawable.mundial_pickerhorizontal_bg;

		
		// No selected icon is set for this tab, unlike the other four.
		MundialToMarcaTab marcaTab = new MundialToMarcaTab (context, "pruebaTab");
		marcaTab.setIcon(R.drawable.tab_marca);
		marcaTab.setText(context.getString(R.string.marcaTab));
		marcaTab.layoutID = R.layout.mundial_generic_tab;
		marcaTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
		marcaTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;

		// Add Promo URL if online mode is used
		Marca marcaApplication = (Marca)context.getApplicationContext();
		// In any other mode, or with a null IP address, the promoURL fields are left unset.
		if (marcaApplication.mode == Marca.ON_LINE_MODE)
		{
			if (marcaApplication.IP_ADDRESS != null )
			{
				// The same format string is used for all four tabs; the first placeholder takes
				// the ad id and the second the device IP address. The switch-back tab gets no
				// promo URL.
				newsTab.promoURL = String.format( "http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "YOUR_ADINSIDE_ID", marcaApplication.IP_ADDRESS);
				gruposYSeleccionesTab.promoURL = String.format( "http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "YOUR_ADINSIDE_ID", marcaApplication.IP_ADDRESS );
				scoreboardTab.promoURL = String.format( "http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "YOUR_ADINSIDE_ID", marcaApplication.IP_ADDRESS );			
				multimediaTab.promoURL = String.format( "http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "YOUR_ADINSIDE_ID", marcaApplication.IP_ADDRESS );
			}
		}
		

		// The order of addTab calls sets the tab order, so the switch-back tab is at index 0 and
		// multimedia at index 4.
		tabHost.addTab(marcaTab);
		tabHost.addTab(newsTab);
		tabHost.addTab(gruposYSeleccionesTab);
		tabHost.addTab(scoreboardTab);
		tabHost.addTab(multimediaTab);	
	}

	/**
	 * Constructor
	 * @param context
	 */
	public MundialMarcaTabHostProvider(Activity context)
	{
		super(context);
	}

	@Override
	public TabHost getTabHost() {
		// Returns null until createTabHost has been called.
		return tabHost;
	}
}
