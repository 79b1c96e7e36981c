/*
 * Builds the football sub-tab host: a scrolling top tab bar holding up to seven RSSTab news
 * sections. createTabHost configures the host and reads each section's visibility flag from the
 * shared preferences that FootballTab writes. It takes each section's feed URL from the
 * application's data set and sets each tab's label, layouts and statistics path. In online mode
 * with a known IP address it also gives each tab an ad request URL. Only enabled sections are
 * added, in a fixed order; getTabHost returns null until createTabHost has run.
 */
package com.telnoto.marca.football;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;

public class FootballTabHostProvider extends TabHostProvider {

	/**
	 * Filled by createTabHost; each call replaces it with a new host.
	 */
	private TabHost tabHost;
	
	private RSSTab ligaBBVATab;
	private RSSTab ligaAdelanteTab;
	private RSSTab futbolInternacionalTab;
	private RSSTab ligaCampeonesTab;
	private RSSTab europaLeagueTab;
	private RSSTab copaReyTab;
	private RSSTab seleccionTab;
	
	/**
	 * Each key serves as the RSSTab tag, as the shared preference key for that section's
	 * visibility, and as the bundle key FootballTab exchanges with ConfigureNavBarActivity.
	 */
	public static String FOOTBALL_LIGABBVA_ID = "FOOTBALL_LIGABBVA";
	public static String FOOTBALL_LIGAADELANTE_ID = "FOOTBALL_LIGAADELANTE";
	public static String FOOTBALL_FUTBOLINT_ID = "FOOTBALL_FUTBOLINT";
	public static String FOOTBALL_LIGACAMP_ID = "FOOTBALL_LIGACAMP";
	public static String FOOTBALL_EUROAPLEAGUE_ID = "FOOTBALL_EUROAPLEAGUE";
	public static String FOOTBALL_COPAREY_ID = "FOOTBALL_COPAREY";
	public static String FOOTBALL_SELECCION_ID = "FOOTBALL_SELECCION";
	
	public FootballTabHostProvider(Activity context) {
		super(context);
	}
	
	@Override
	public TabHost getTabHost() {
		return tabHost;
	}

	@Override
	public void createTabHost() 
	{
		
		// Host settings: header and glass drawables, tabs on top, scrolling and automatic
		// scrolling on, and a minimum tab height of 45.
		tabHost = new TabHost(new TabViewConfig()
		.context(context)
		.headerResourceId(R.drawable.pickerhorizontal_bg)
		.orientation(TabHost.Orientation.TOP)
		.enableScroll(true)
		.tabMinHeight(45)
		.enableAutoScroll(true)
		.glassResourceId(R.drawable.pickerhorizontal_cristal));

		
		// True defaults show every section when the preference file holds no choice for it.
		boolean renderligaBBVATab = true;
		boolean renderligaAdelanteTab = true;
		boolean renderfutbolInternacionalTab = true;
		boolean renderligaCampeonesTab = true;		
		boolean rendereuropaLeagueTab = true;
		boolean rendercopaReyTab = true;
		boolean renderseleccionTab = true;
		
		// Assumes the application object is Marca; getDataSet supplies the nested bundles read
		// below.
		Marca app = ((Marca)(context.getApplicationContext()));
		Bundle dataSet = app.getDataSet();
		
		SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
		
		if(mySharedPreferences != null)
		{
			renderligaBBVATab = mySharedPreferences.getBoolean(FOOTBALL_LIGABBVA_ID, true);
			renderligaAdelanteTab =mySharedPreferences.getBoolean(FOOTBALL_LIGAADELANTE_ID, true);
			renderfutbolInternacionalTab=mySharedPreferences.getBoolean(FOOTBALL_FUTBOLINT_ID, true);
			renderligaCampeonesTab=mySharedPreferences.getBoolean(FOOTBALL_LIGACAMP_ID, true);
			rendereuropaLeagueTab=mySharedPreferences.getBoolean(FOOTBALL_EUROAPLEAGUE_ID, true);
			rendercopaReyTab= mySharedPreferences.getBoolean(FOOTBALL_COPAREY_ID, true);
			renderseleccionTab=mySharedPreferences.getBoolean(FOOTBALL_SELECCION_ID, true);
		
		}
		

				
		// The lookup path is data set, then bundle "noticias", then the section's bundle, then
		// "xmlUrl". A missing level throws, the empty catch swallows it, and xmlUrl keeps the
		// value set before the try.
		String xmlUrl = "";
		try{
			xmlUrl = dataSet.getBundle("noticias").getBundle("Liga BBVA").getString("xmlUrl");
		}catch(Exception e){}
		
		ligaBBVATab = new RSSTab(context,FOOTBALL_LIGABBVA_ID);
		ligaBBVATab.setText(context.getString(R.string.ligaBBVATabText));
		ligaBBVATab.layoutID = R.layout.rss_tab;
		ligaBBVATab.textLayout = R.layout.top_tab_bar_textview;
		ligaBBVATab.rssUrl = xmlUrl;		
		// The statistics path is "fútbol_" plus a section name, here giving "fútbol_ligabbva".
		ligaBBVATab.statsUri = "fútbol"+"_"+"ligabbva";
		
		// Reset before each lookup so that a failed one does not reuse the previous section's URL.
		xmlUrl = "";
		try{
			xmlUrl = dataSet.getBundle("noticias").getBundle("Liga Adelante").getString("xmlUrl");		
		}catch(Exception e){}
		ligaAdelanteTab= new RSSTab(context,FOOTBALL_LIGAADELANTE_ID);
		ligaAdelanteTab.setText(context.getString(R.string.ligaAdelanteTabText));
		ligaAdelanteTab.layoutID = R.layout.rss_tab;
		ligaAdelanteTab.textLayout = R.layout.top_tab_bar_textview;
		ligaAdelanteTab.rssUrl = xmlUrl;
		ligaAdelanteTab.statsUri = "fútbol"+"_"+"ligaadelante";
		
		xmlUrl = "";
		try{
			xmlUrl = dataSet.getBundle("noticias").getBundle("Fútbol Internacional").getString("xmlUrl");		
		}catch(Exception e){}
		futbolInternacionalTab= new RSSTab(context,FOOTBALL_FUTBOLINT_ID);
		futbolInternacionalTab.setText(context.getString(R.string.futbolInternacionalTabText));
		futbolInternacionalTab.layoutID = R.layout.rss_tab;
		futbolInternacionalTab.textLayout = R.layout.top_tab_bar_textview;
		futbolInternacionalTab.rssUrl = xmlUrl;
		futbolInternacionalTab.statsUri = "fútbol"+"_"+"futbolinternacional";
		
		xmlUrl = "";
		try{
			xmlUrl = dataSet.getBundle("noticias").getBundle("Liga de Campeones").getString("xmlUrl");		
		}catch(Exception e){}
		ligaCampeonesTab= new RSSTab(context,FOOTBALL_LIGACAMP_ID);
		ligaCampeonesTab.setText(context.getString(R.string.ligaCampeonesTabText));
		ligaCampeonesTab.layoutID = R.layout.rss_tab;
		ligaCampeonesTab.textLayout = R.layout.top_tab_bar_textview;
		ligaCampeonesTab.rssUrl = xmlUrl;
		ligaCampeonesTab.statsUri = "fútbol"+"_"+"ligadecampeones";
		
		xmlUrl = "";
		try{
			xmlUrl = dataSet.getBundle("noticias").getBundle("Europa League").getString("xmlUrl");		
		}catch(Exception e){}
		europaLeagueTab= new RSSTab(context,FOOTBALL_EUROAPLEAGUE_ID);
		europaLeagueTab.setText(context.getString(R.string.europaLeagueTabText));
		europaLeagueTab.layoutID = R.layout.rss_tab;
		europaLeagueTab.textLayout = R.layout.top_tab_bar_textview;
		europaLeagueTab.rssUrl = xmlUrl;
		europaLeagueTab.statsUri = "fútbol"+"_"+"europaleague";
		
		xmlUrl = "";
		try{
			xmlUrl = dataSet.getBundle("noticias").getBundle("Copa del Rey").getString("xmlUrl");		
		}catch(Exception e){}
		copaReyTab= new RSSTab(context,FOOTBALL_COPAREY_ID);
		copaReyTab.setText(context.getString(R.string.copaReyTabText));
		copaReyTab.layoutID = R.layout.rss_tab;
		copaReyTab.textLayout = R.layout.top_tab_bar_textview;
		copaReyTab.rssUrl = xmlUrl;
		copaReyTab.statsUri = "fútbol"+"_"+"copadelrey";
		
		xmlUrl = "";
		try{
			xmlUrl = dataSet.getBundle("noticias").getBundle("Selección").getString("xmlUrl");		
		}catch(Exception e){}
		seleccionTab= new RSSTab(context,FOOTBALL_SELECCION_ID);
		seleccionTab.setText(context.getString(R.string.seleccionTabText));
		seleccionTab.layoutID = R.layout.rss_tab;
		seleccionTab.textLayout = R.layout.top_tab_bar_textview;
		seleccionTab.rssUrl = xmlUrl;
		seleccionTab.statsUri = "fútbol"+"_"+"seleccion";

		
		// Ad request URLs are set only in online mode with a known IP address; otherwise promoURL
		// keeps whatever value the tab already had. Each URL is one format string filled with a
		// zone argument and the app's IP address.
		if(app.mode == Marca.ON_LINE_MODE && app.IP_ADDRESS!=null)
		{
			ligaBBVATab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "YOUR_AD_ZONE_ID_1", app.IP_ADDRESS);
			ligaAdelanteTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "YOUR_AD_ZONE_ID_1", app.IP_ADDRESS);
			futbolInternacionalTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "YOUR_AD_ZONE_ID_2", app.IP_ADDRESS);
			ligaCampeonesTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "YOUR_AD_ZONE_ID_3", app.IP_ADDRESS);
			europaLeagueTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "YOUR_AD_ZONE_ID_4", app.IP_ADDRESS);
			copaReyTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "YOUR_AD_ZONE_ID_1", app.IP_ADDRESS);
			seleccionTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "YOUR_AD_ZONE_ID_1", app.IP_ADDRESS);
		}

		// All seven tabs are built, but only those whose flag is true are added. The add order
		// fixes the tab order, and the first tab added is the one FootballTab selects at index 0.
		if(renderligaBBVATab)
			tabHost.addTab(ligaBBVATab);
		if(renderligaAdelanteTab)
			tabHost.addTab(ligaAdelanteTab);
		if(renderfutbolInternacionalTab)
			tabHost.addTab(futbolInternacionalTab);
		if(renderligaCampeonesTab)
			tabHost.addTab(ligaCampeonesTab);		
		if(rendereuropaLeagueTab)
			tabHost.addTab(europaLeagueTab);
		if(rendercopaReyTab)
			tabHost.addTab(copaReyTab);
		if(renderseleccionTab)
			tabHost.addTab(seleccionTab);
		
	}

}
