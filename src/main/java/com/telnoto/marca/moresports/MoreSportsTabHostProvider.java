/*
 * Builds the horizontal tab host of RSS sub-tabs for the sports section, one per sport plus a
 * Portada front page. createTabHost configures the host and reads each sub-tab's enabled flag from
 * the shared preferences file that MoreSportsTab writes. It looks up each feed URL in the app's
 * data set and adds only the enabled tabs, in a fixed order. getTabHost returns null until
 * createTabHost has run, so callers must call them in that order, as MoreSportsTab does. The
 * static ID strings serve as tab tags, preference keys and Bundle keys across both classes.
 */
package com.telnoto.marca.moresports;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;

public class MoreSportsTabHostProvider extends TabHostProvider
{
	/**
	 * Each ID is used as tab tag, preference key and Bundle key; flags already stored are only
	 * found again if the string stays the same.
	 */
	public static String MORESPORTS_AJEDREZ_ID = "MORESPORTS_AJEDREZ";
	public static String MORESPORTS_AVENTURA_ID = "MORESPORTS_AVENTURA";
	public static String MORESPORTS_NATACION_ID = "MORESPORTS_NATACION";
	public static String MORESPORTS_NIEVE_ID = "MORESPORTS_NIEVE";
	public static String MORESPORTS_PADEL_ID = "MORESPORTS_PADEL";
	public static String MORESPORTS_RUGBY_ID = "MORESPORTS_RUGBY";
	public static String MORESPORTS_TURF_ID = "MORESPORTS_TURF";
	public static String MORESPORTS_VELA_ID = "MORESPORTS_VELA";
	public static String MORESPORTS_PORTADA_ID = "MORESPORTS_PORTADA";

	  /**
	   * Null until createTabHost runs; each call to createTabHost replaces it with a new host.
	   */
	  private TabHost tabHost;

	  @Override
	  public void createTabHost()
	  {
		  /* Create an TabViewConfig */
		    tabHost = new TabHost(
		        new TabViewConfig().context(context)
		          .headerResourceId(R.drawable.pickerhorizontal_bg)
		          .orientation(TabHost.Orientation.TOP).enableScroll(true).tabMinHeight(45).enableAutoScroll(true)
		          .glassResourceId(R.drawable.pickerhorizontal_cristal));

	    
		  /* Get the tab render options */
		  	boolean renderAjedrezTab = true;
			boolean renderAventuraTab = true;
			boolean renderNatacionTab = true;
			boolean renderNieveTab = true;
			boolean renderPadelTab = true;
			boolean renderRugbyTab = true;
			boolean renderTurfTab = true;
			boolean renderVelaTab = true;
			boolean renderPortadaTab = true;

			// Assumes the application object is Marca. dataSet may lack entries; each feed lookup
			// below is wrapped so that a missing piece leaves the URL empty.
			Marca app = (Marca)context.getApplicationContext();
			Bundle dataSet = app.getDataSet();
			
			int mode = context.MODE_PRIVATE;
			SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences",mode);
			// Defaults of true mean that a sport never configured is shown.
			if(mySharedPreferences!=null){
				renderAjedrezTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_AJEDREZ_ID,true);
				renderAventuraTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_AVENTURA_ID,true);
				renderNatacionTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_NATACION_ID,true);
				renderNieveTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_NIEVE_ID,true);
				renderPadelTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_PADEL_ID,true);
				renderRugbyTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_RUGBY_ID,true);
				renderTurfTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_TURF_ID,true);
				renderVelaTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_VELA_ID,true);
				renderPortadaTab = mySharedPreferences.getBoolean(MoreSportsTabHostProvider.MORESPORTS_PORTADA_ID,true);
			}
			
		  /* AJedrez */
		    String xmlUrl ="";
		    // The path is masdeporte, then the sport's bundle, then xmlUrl. Any exception, such as
		    // a null dataSet or a missing nested bundle, is swallowed and xmlUrl keeps ""; if the
		    // sport bundle exists but has no xmlUrl, getString returns null instead.
		    try{
		    	xmlUrl = dataSet.getBundle("masdeporte").getBundle("Ajedrez").getString("xmlUrl");
		    }catch (Exception ex) { }
		    // The tag is the same ID as the preference key, so the tab and its enabled flag share
		    // one name.
		    RSSTab ajedrezTab = new RSSTab(context,MoreSportsTabHostProvider.MORESPORTS_AJEDREZ_ID);
		    ajedrezTab.setText(context.getString(R.string.ajedrezTabText));
		    ajedrezTab.layoutID = R.layout.rss_tab; 
		    ajedrezTab.textLayout = R.layout.top_tab_bar_textview; 		    
		    
		    /* Xml Reader */
		    ajedrezTab.rssUrl = xmlUrl; 
		    // Each sport gets its own fixed statsUri string.
		    ajedrezTab.statsUri = "masdeportes_ajedrez";
			/* Aventura */
		    xmlUrl ="";
		    try{
		    	xmlUrl = dataSet.getBundle("masdeporte").getBundle("Aventura").getString("xmlUrl");
		    }catch (Exception ex) { }
		    RSSTab aventuraTab = new RSSTab(context,MoreSportsTabHostProvider.MORESPORTS_AVENTURA_ID);
		    aventuraTab.setText(context.getString(R.string.aventuraTabText));
		    aventuraTab.layoutID = R.layout.rss_tab; 
		    aventuraTab.textLayout = R.layout.top_tab_bar_textview; 		    
		    
		    /* Xml Reader */
		    aventuraTab.rssUrl = xmlUrl; 
		    aventuraTab.statsUri = "masdeportes_aventura";
			/* Natacion */
		    xmlUrl ="";
		    try{
		    	// This key contains an accented character, so the data set's key must match it
		    	// exactly.
		    	xmlUrl = dataSet.getBundle("masdeporte").getBundle("Natación").getString("xmlUrl");
		    }catch (Exception ex) { }
		    RSSTab natacionTab = new RSSTab(context,MoreSportsTabHostProvider.MORESPORTS_NATACION_ID);
		    natacionTab.setText(context.getString(R.string.natacionTabText));
		    natacionTab.layoutID = R.layout.rss_tab; 
		    natacionTab.textLayout = R.layout.top_tab_bar_textview; 		    
		    
		    /* Xml Reader */
		    natacionTab.rssUrl = xmlUrl; 
		    natacionTab.statsUri = "masdeportes_natacion";
			/* Nieve */
		    xmlUrl ="";
		    try{
		    	xmlUrl = dataSet.getBundle("masdeporte").getBundle("Nieve").getString("xmlUrl");
		    }catch (Exception ex) { }
		    RSSTab nieveTab = new RSSTab(context,MoreSportsTabHostProvider.MORESPORTS_NIEVE_ID);
		    nieveTab.setText(context.getString(R.string.nieveTabText));
		    nieveTab.layoutID = R.layout.rss_tab; 
		    nieveTab.textLayout = R.layout.top_tab_bar_textview; 		    
		    
		    /* Xml Reader */
		    nieveTab.rssUrl = xmlUrl; 
		    nieveTab.statsUri = "masdeportes_nieve";
			/* Padel */
		    xmlUrl ="";
		    try{
		    	xmlUrl = dataSet.getBundle("masdeporte").getBundle("Padel").getString("xmlUrl");
		    }catch (Exception ex) { }
		    RSSTab padelTab = new RSSTab(context,MoreSportsTabHostProvider.MORESPORTS_PADEL_ID);
		    padelTab.setText(context.getString(R.string.padelTabText));
		    padelTab.layoutID = R.layout.rss_tab; 
		    padelTab.textLayout = R.layout.top_tab_bar_textview; 		    
		    
		    /* Xml Reader */
		    padelTab.rssUrl = xmlUrl; 
		    padelTab.statsUri = "masdeportes_padel";		    
			/* Rugby */
		    xmlUrl ="";
		    try{
		    	xmlUrl = dataSet.getBundle("masdeporte").getBundle("Rugby").getString("xmlUrl");
		    }catch (Exception ex) { }	    
		    RSSTab rugbyTab = new RSSTab(context,MoreSportsTabHostProvider.MORESPORTS_RUGBY_ID);
		    rugbyTab.setText(context.getString(R.string.rugbyTabText));
		    rugbyTab.layoutID = R.layout.rss_tab; 
		    rugbyTab.textLayout = R.layout.top_tab_bar_textview; 		    
		    
		    /* Xml Reader */
		    rugbyTab.rssUrl = xmlUrl; 
		    rugbyTab.statsUri = "masdeportes_rugby";			
			/* Turf */
		    xmlUrl ="";
		    try{
		    	xmlUrl = dataSet.getBundle("masdeporte").getBundle("Turf").getString("xmlUrl");
		    }catch (Exception ex) { }
		    RSSTab turfTab = new RSSTab(context,MoreSportsTabHostProvider.MORESPORTS_TURF_ID);
		    turfTab.setText(context.getString(R.string.turfTabText));
		    turfTab.layoutID = R.layout.rss_tab; 
		    turfTab.textLayout = R.layout.top_tab_bar_textview; 		    
		    
		    /* Xml Reader */
		    turfTab.rssUrl = xmlUrl; 
		    turfTab.statsUri = "masdeportes_turf";
			/* Vela */
		    xmlUrl ="";
		    try{
		    	xmlUrl = dataSet.getBundle("masdeporte").getBundle("Vela").getString("xmlUrl");
		    }catch (Exception ex) { }
		    RSSTab velaTab = new RSSTab(context,MoreSportsTabHostProvider.MORESPORTS_VELA_ID);
		    velaTab.setText(context.getString(R.string.velaTabText));
		    velaTab.layoutID = R.layout.rss_tab; 
		    velaTab.textLayout = R.layout.top_tab_bar_textview; 		    
		    
		    /* Xml Reader */
		    velaTab.rssUrl = xmlUrl; 
		    velaTab.statsUri = "masdeportes_vela";
			/* Portada */
		    xmlUrl ="";
		    try{
		    	xmlUrl = dataSet.getBundle("masdeporte").getBundle("Portada").getString("xmlUrl");
		    }catch (Exception ex) { }
		    RSSTab portadaTab = new RSSTab(context,MoreSportsTabHostProvider.MORESPORTS_PORTADA_ID);
		    // Portada uses the news string as its label, the same resource MoreSportsTab sends to
		    // the configuration screen for this entry.
		    portadaTab.setText(context.getString(R.string.newsTabText));
		    portadaTab.layoutID = R.layout.rss_tab; 
		    portadaTab.textLayout = R.layout.top_tab_bar_textview; 		    
		    
		    /* Xml Reader */
		    portadaTab.rssUrl = xmlUrl; 
		    portadaTab.statsUri = "masdeportes_portada";
		    
		    // Promo URLs are set only in online mode with a known IP address, which is inserted
		    // into the query; otherwise this method gives the tabs no promo URL.
		    if(app.mode == Marca.ON_LINE_MODE && app.IP_ADDRESS!=null)
		    {
		    	portadaTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5167",app.IP_ADDRESS);
		    	ajedrezTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5167",app.IP_ADDRESS);
		    	aventuraTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5167",app.IP_ADDRESS);
		    	natacionTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5167",app.IP_ADDRESS);
		    	nieveTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5167",app.IP_ADDRESS);
		    	padelTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5167",app.IP_ADDRESS);
		    	rugbyTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5167",app.IP_ADDRESS);
		    	turfTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5167",app.IP_ADDRESS);
		    	velaTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5167",app.IP_ADDRESS);		    	
		    }
		    
		    // The add order fixes tab indexes: Portada first, then the sports in the order of the
		    // positions MoreSportsTab sends to the configuration screen. Disabled tabs are still
		    // built but not added, so each later tab moves down one index; with Portada off,
		    // Ajedrez becomes index 0.
		    if(renderPortadaTab)
		    	tabHost.addTab(portadaTab);
		    if(renderAjedrezTab)
		    	tabHost.addTab(ajedrezTab);
		    if(renderAventuraTab)
		    	tabHost.addTab(aventuraTab);
		    if(renderNatacionTab)
		    	tabHost.addTab(natacionTab);
		    if(renderNieveTab)
		    	tabHost.addTab(nieveTab);
		    if(renderPadelTab)
		    	tabHost.addTab(padelTab);
		    if(renderRugbyTab)
		    	tabHost.addTab(rugbyTab);
		    if(renderTurfTab)
		    	tabHost.addTab(turfTab);
		    if(renderVelaTab)
		    	tabHost.addTab(velaTab);
	  }

	  public MoreSportsTabHostProvider(Activity context)
	  {
	    super(context);
	  }

	  @Override
	  public TabHost getTabHost()
	  {
	    return tabHost;
	  }

}
