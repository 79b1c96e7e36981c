/*
 * Builds the app's main bottom tab bar from the Marca application object and a private
 * SharedPreferences file. createTabHost first configures a scrollable TabHost, then reads per-tab
 * visibility flags and the custom "my team" label and icons from the preferences. It then builds
 * every tab with its icon, text and layout, plus a feed or page URL for tabs backed by the
 * application's data Bundle. When the app is online with a known IP address it attaches promotion
 * URLs, and finally it adds the enabled tabs in a fixed order. getTabHost only hands back the host
 * stored by the last createTabHost call, so createTabHost must run before it.
 */
package com.telnoto.marca;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.basket.BasketTab;
import com.telnoto.marca.football.FootballTab;
import com.telnoto.marca.futsal.FutsalTab;
import com.telnoto.marca.handball.HandballTab;
import com.telnoto.marca.moresports.MoreSportsTab;
import com.telnoto.marca.motor.MotorTab;
import com.telnoto.marca.multimedia.MultimediaTab;
import com.telnoto.marca.myteam.ConfigureMyTeamActivity;
import com.telnoto.marca.myteam.MyTeamTab;
import com.telnoto.marca.portada_marca.PortadaMarcaTab;
import com.telnoto.marca.radio.RadioTab;
import com.telnoto.marca.rss.RSSTab;
import com.telnoto.marca.scoreboard.ScoreboardsTab;

/**
 * Main Tab Host Renderer.
 * It creates the Main tabHost and initializes its tabs taking into account
 * info from the app's data set and SharedPreferences. Also it sets each tab's
 * promotion URL when the app is online.
 */
public class MarcaTabHostProvider extends TabHostProvider {
	//CONSTANT IDS USED TO IDENTIFY THE TABS
	public static  String FOOTBALL_ID = "FOOTBALL";
	/**
	 * Each of these IDs that createTabHost uses is passed to a tab's constructor as its identifier
	 * and is also read from SharedPreferences as a boolean key saying whether that tab is shown.
	 */
	public static  String BASKET_ID = "BASKET";
	public static  String TITLEPAGE_ID = "TITLEPAGE";
	public static  String MOTOR_ID = "MOTOR";
	public static  String RADIO_ID = "RADIO";
	public static  String MULTIMEDIA_ID = "MULTIMEDIA";
	public static  String NEWS_ID = "NEWS";
	public static  String MYTEAM_ID = "MYTEAM";
	public static  String SCOREBOARD_ID = "SCOREBOARD";
	public static  String MARCATOONS_ID = "MARCATOONS";
	public static  String MORESPORTS_ID = "MORESPORTS";
	public static  String TENIS_ID = "TENISNEWS";
	public static  String ATLETISMO_ID = "ATLETISMONEWS";
	public static  String GOLF_ID = "GOLFNEWS";
	public static  String CICLISMO_ID = "CICLISMONEWS";
	public static  String FUTSAL_ID = "FUTSALNEWS";
	public static  String BALONMANO_ID = "BALONMANONEWS";
	public static  String LFM_ID = "LIGAFANTASTICAMARCA"; 
	public static  String SUPERCODIGO_ID = "SUPERCODIGOMARCA"; 
	/**
	 * Stays null until createTabHost runs; each later call replaces it with a newly built host.
	 */
	private TabHost tabHost;
	
	/**
	 * Creates a MarcaTabHost
	 * @param context Activity context 
	 */
	public MarcaTabHostProvider(Activity context) {
		// Only stores the activity through the superclass; no TabHost exists until createTabHost
		// is called, and context is read from the superclass afterwards.
		super(context);
	}
	
	/**
	 * Returns the already created TabHost
	 */
	@Override
	public TabHost getTabHost(){
		// Returns null if createTabHost has not been called yet.
		return tabHost;
	}
	
	/**
	 * It creates the Main tabHost and initializes its tabs taking into account
	 * info from the app's data set and SharedPreferences. Also it sets each tab's
	 * promotion URL when the app is online.
	 */
	@Override
	public void createTabHost(){
		// The host puts its tabs along the bottom, lets the strip scroll and auto-scroll, and
		// gives each tab at least a height of 46 and a width of 80 with a margin of 7, in whatever
		// units TabHost applies.
		tabHost = 	new TabHost(
		new TabViewConfig()
			.context(context)
			.headerResourceId(R.drawable.background_tab_host )
			.orientation(TabHost.Orientation.BOTTOM)
			.enableScroll(true)
			.tabMinHeight(46)
			.tabMinWidth(80)
			.tabMarging(7)
			.enableAutoScroll(true));     
			
    	// Every flag starts true, so if the preferences object is null every tab is still a
    	// candidate, limited only by the online-mode and OS-version checks made when tabs are
    	// added.
    	boolean renderfootballTab 		= true;
    	boolean renderbasketTab 			= true;
    	boolean rendertitlePageTab 		= true;
    	boolean rendermotorTab 			= true;
    	boolean renderradioTab	 		= true;
        boolean rendermultimediaTab		= true;
        boolean rendernewsTab			= true;
        boolean rendermyTeamTab			= true;
        boolean renderscoreBoardTab 	= true;
        boolean rendermoreSportsTab		= true;
        boolean rendermoreTenisTab			= true;
        boolean rendermoreCiclismoTab	= true;
        boolean rendermoreAtletismoTab	= true;
        boolean rendermoreGolfTab		= true;
        boolean rendermoreBalonmanoTab	= true;
        boolean rendermoreFutsalTab		= true;
        boolean renderSupercodigoTab	= true;
        String myTeamText	= null;
    	// Zero means no custom icon was resolved; the MyTeam tab later tests for a value above
    	// zero to choose between the custom and the default look.
    	int myTeamIconId 			= 0;
    	int myTeamSelectedIconId	= 0;
		
    	//Get app, bundle and os version
    	Marca app = (Marca)context.getApplicationContext();
	    // The data Bundle holds nested Bundles keyed by section and then by site or sport name,
	    // and the feed URLs are read from them.
	    Bundle dataSet = app.getDataSet();
	    // Used only to hide the radio tab on older Android versions.
	    int osVersion = app.getOSVersion();
	    
    	// Get preferences
    	SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Context.MODE_PRIVATE);
    	// Each preference lookup defaults to true, so a tab whose key was never written is shown.
    	if(mySharedPreferences!=null){
 	 	 	renderfootballTab 		= mySharedPreferences.getBoolean(FOOTBALL_ID,true);
 	 	 	renderbasketTab 		= mySharedPreferences.getBoolean(BASKET_ID,true);
 	 	 	rendertitlePageTab 		= mySharedPreferences.getBoolean(TITLEPAGE_ID,true);
 	 	 	rendermotorTab 			= mySharedPreferences.getBoolean(MOTOR_ID,true);
 	 	 	// The radio tab also needs an OS version above ECLAIR_MR1 (API 7), i.e. API 8 or
 	 	 	// newer; on older devices it is hidden even if the preference is true.
 	 	 	renderradioTab	 		= mySharedPreferences.getBoolean(RADIO_ID,true) && osVersion > Build.VERSION_CODES.ECLAIR_MR1;
 	        rendermultimediaTab		= mySharedPreferences.getBoolean(MULTIMEDIA_ID,true);
 	        rendernewsTab			= mySharedPreferences.getBoolean(NEWS_ID,true);
 	        rendermyTeamTab			= mySharedPreferences.getBoolean(MYTEAM_ID,true);
 	        renderscoreBoardTab 	= mySharedPreferences.getBoolean(SCOREBOARD_ID,true);
 	        rendermoreSportsTab		= mySharedPreferences.getBoolean(MORESPORTS_ID,true);
 	        rendermoreTenisTab		= mySharedPreferences.getBoolean(TENIS_ID,true);
 	        rendermoreCiclismoTab	= mySharedPreferences.getBoolean(CICLISMO_ID,true);
 	        rendermoreAtletismoTab	= mySharedPreferences.getBoolean(ATLETISMO_ID,true);
 	        rendermoreGolfTab		= mySharedPreferences.getBoolean(GOLF_ID,true);
 	        rendermoreBalonmanoTab	= mySharedPreferences.getBoolean(BALONMANO_ID,true);
 	        rendermoreFutsalTab		= mySharedPreferences.getBoolean(FUTSAL_ID,true);
 	        renderSupercodigoTab	= mySharedPreferences.getBoolean(SUPERCODIGO_ID,true);

 	        // This key comes from ConfigureMyTeamActivity, not from this class's MYTEAM_ID, and
 	        // holds the team's display text rather than a visibility flag.
 	        myTeamText	= mySharedPreferences.getString(ConfigureMyTeamActivity.MYTEAM_ID, null);
 	    	String myTeamIcon 			= mySharedPreferences.getString(ConfigureMyTeamActivity.MYTEAD_ICON_ID, "");
 	    	// The stored value is a drawable resource name. getIdentifier turns it into a resource
 	    	// id in this package and returns 0 when no drawable has that name, which leaves the
 	    	// default icon in place.
 	    	if(myTeamIcon!=null && !myTeamIcon.equals("")){
 	    		myTeamIconId = context.getResources().getIdentifier(myTeamIcon,"drawable",context.getPackageName());
 	    	}
 	    	String myTeamSelectedIcon 	= mySharedPreferences.getString(ConfigureMyTeamActivity.MYTEAD_SELECTED_ICON_ID, "");
 	    	// The selected-state icon is resolved the same way, separately from the normal icon.
 	    	if(myTeamSelectedIcon!=null && !myTeamSelectedIcon.equals("")){
 	    		myTeamSelectedIconId 	= context.getResources().getIdentifier(myTeamSelectedIcon,"drawable",context.getPackageName());
 	    	}
    	}
    	
    	// Define tabs
        
    	// Create Football Tab
    	FootballTab footballTab = new FootballTab(context,FOOTBALL_ID);
    	// Almost every tab gets the same focused and selected background shapes; tabs differ in
    	// icon, text, layout and, for feed tabs, URL and stats key.
    	footballTab.setIcon(R.drawable.tb_futbol);
    	footballTab.setText(context.getString(R.string.footBallTabText));
    	footballTab.setIconSelected(R.drawable.tb_futbol_selected);
    	footballTab.layoutID = R.layout.generic_tab;
    	footballTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
    	footballTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
    	
    	// Create Basket Tab
    	BasketTab basketTab = new BasketTab(context,BASKET_ID);
    	basketTab.setIcon(R.drawable.tb_baloncesto);
    	basketTab.setText(context.getString(R.string.basketTabText));
    	basketTab.setIconSelected(R.drawable.tb_baloncesto_selected);
    	basketTab.layoutID = R.layout.generic_tab;
		basketTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
		basketTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
		
    	// Create TitlePage Tab
    	String url = "";
	    try{
	    	// A missing section or site entry makes getBundle return null, and the chained call
	    	// then throws; the empty catch keeps url at "". If only the "url" key is missing,
	    	// getString returns null instead.
	    	url = dataSet.getBundle("portadaweb").getBundle("MARCA.com").getString("url");
	    }
	    catch (Exception e) {}
    	PortadaMarcaTab titlePageTab = new PortadaMarcaTab(context,TITLEPAGE_ID);
    	titlePageTab.setIcon(R.drawable.tb_portada);
    	titlePageTab.setText(context.getString(R.string.titlePageTabText));
    	titlePageTab.setIconSelected(R.drawable.tb_portada_selected);
    	titlePageTab.layoutID = R.layout.news_tab;
    	titlePageTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
    	titlePageTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
    	// The title-page tab loads this address, so it is "" or null whenever the data set lacks
    	// it.
    	titlePageTab.url = url;
    	
    	// Create Motor Tab
    	MotorTab motorTab = new MotorTab(context,MOTOR_ID);
    	motorTab.setIcon(R.drawable.tb_motor);
    	motorTab.setText(context.getString(R.string.motorTabText));
    	motorTab.setIconSelected(R.drawable.tb_motor_selected);
    	motorTab.layoutID = R.layout.generic_tab;
    	motorTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
    	motorTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
    	
    	// The radio tab is always built, but it is added only when the preference, the OS-version
    	// check and online mode all allow it.
    	RadioTab radioTab = new RadioTab(context,RADIO_ID);
    	radioTab.setIcon(R.drawable.tb_radio);
    	radioTab.setText(context.getString(R.string.radioTabText));
    	radioTab.setIconSelected(R.drawable.tb_radio_selected);
    	radioTab.layoutID = R.layout.radio_tab;
    	radioTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
    	radioTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
		
    	// Create Multimedia Tab
    	MultimediaTab multimediaTab = new MultimediaTab(context,MULTIMEDIA_ID); 
    	multimediaTab.setIcon(R.drawable.tb_multimedia);
    	multimediaTab.setIconSelected(R.drawable.tb_multimedia_selected);
    	multimediaTab.setText(context.getString(R.string.multimediaTabText));
    	multimediaTab.layoutID = R.layout.generic_tab;
		multimediaTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
		multimediaTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
	   	
		
		
		// Create News Tab
	    String xmlUrl = "";
	    try{
	    	// Same guarded lookup as the title page, under "portada" with key "xmlUrl"; any
	    	// missing level leaves xmlUrl as "".
	    	xmlUrl = dataSet.getBundle("portada").getBundle("MARCA.com").getString("xmlUrl");
	    }
	    catch (Exception e) {}
	    
	    RSSTab newsTab = new RSSTab(context, NEWS_ID);
	    newsTab.setIcon(R.drawable.tb_noticias);
	    newsTab.setIconSelected(R.drawable.tb_noticias_selected);
	    newsTab.setText(context.getString(R.string.newsTabText));
	    newsTab.layoutID = R.layout.rss_news_tab;
	    newsTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
	    newsTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
	    // rssUrl is the feed the tab reads, and statsUri is a short label, e.g. "portada", that
	    // the tab carries alongside it.
	    newsTab.rssUrl			= xmlUrl;
	    newsTab.statsUri		= "portada";
	    
	    
       	// Create MyTeam Tab
    	MyTeamTab myTeamTab = new MyTeamTab(context, MYTEAM_ID);
    	// The custom text and both custom icons are used only when the normal custom icon resolved
    	// to a real resource id; otherwise all three fall back to the built-in MyTeam resources,
    	// even if custom text is stored.
    	if(myTeamIconId > 0){
    		myTeamTab.setIcon(myTeamIconId);
    		myTeamTab.setText(myTeamText);
        	myTeamTab.setIconSelected(myTeamSelectedIconId);    			
    	}
    	else{
    		myTeamTab.setIcon(R.drawable.tb_miequipo);
    		myTeamTab.setText(context.getString(R.string.myTeamTabText));
        	myTeamTab.setIconSelected(R.drawable.tb_miequipo_selected);
    	}
    	myTeamTab.layoutID = R.layout.configurable_tab;
    	myTeamTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
    	myTeamTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
    	
    	// Create ScoreBoard Tab
    	ScoreboardsTab scoreBoardTab = new ScoreboardsTab(context, SCOREBOARD_ID);
    	scoreBoardTab.setIcon(R.drawable.tb_marcador);
    	scoreBoardTab.setText(context.getString(R.string.scoreBoardTabText));
    	scoreBoardTab.setIconSelected(R.drawable.tb_marcador_selected);
    	scoreBoardTab.layoutID = R.layout.generic_tab;
    	scoreBoardTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
    	scoreBoardTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
    	
    	//  Create the RSS sport tabs
    	xmlUrl = "";
	    // xmlUrl is reset to "" before each sport lookup so a failed lookup never reuses the
	    // previous sport's feed.
	    try{
	    	xmlUrl = dataSet.getBundle("tenis").getBundle("Tenis").getString("xmlUrl");
	    }
	    catch (Exception e) {}
	    
	    RSSTab tenisTab = new RSSTab(context, TENIS_ID);
	    tenisTab.setIcon(R.drawable.tb_tenis);
	    tenisTab.setIconSelected(R.drawable.tb_tenis_selected);
	    tenisTab.setText(context.getString(R.string.tenisTabText));
	    tenisTab.layoutID = R.layout.rss_news_tab;
	    tenisTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
	    tenisTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
	    tenisTab.rssUrl			= xmlUrl;
	    tenisTab.statsUri		= "tenis";
  
    	
    	
	    // Cycling feed lookup, guarded the same way under "ciclismo" and "Ciclismo".
	    xmlUrl = "";
	    try{
	    	xmlUrl = dataSet.getBundle("ciclismo").getBundle("Ciclismo").getString("xmlUrl");
	    }
	    catch (Exception e) {}  
	    RSSTab ciclismoTab = new RSSTab(context, CICLISMO_ID);
		ciclismoTab.setIcon(R.drawable.tb_bike);
		ciclismoTab.setIconSelected(R.drawable.tb_bike_selected);
		ciclismoTab.setText(context.getString(R.string.ciclismoTabText));
		ciclismoTab.layoutID = R.layout.rss_news_tab;
		ciclismoTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
		ciclismoTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
		ciclismoTab.rssUrl		= xmlUrl;
		ciclismoTab.statsUri	= "ciclismo";
    	
	    // Golf feed lookup, guarded the same way under "golf" and "Golf".
	    xmlUrl = "";
	    try{
	    	xmlUrl = dataSet.getBundle("golf").getBundle("Golf").getString("xmlUrl");
	    }
	    catch (Exception e) {}  	    
	    RSSTab golfTab = new RSSTab(context, GOLF_ID);
	    golfTab.setIcon(R.drawable.tb_golf);
	    golfTab.setIconSelected(R.drawable.tb_golf_selected);
	    golfTab.setText(context.getString(R.string.golfTabText));
	    golfTab.layoutID = R.layout.rss_news_tab;
	    golfTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
	    golfTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
	    golfTab.rssUrl			= xmlUrl;
	    golfTab.statsUri		= "golf";
    	

	    // Athletics feed lookup, guarded the same way under "atletismo" and "Atletismo".
	    xmlUrl = "";
	    try{
	    	xmlUrl = dataSet.getBundle("atletismo").getBundle("Atletismo").getString("xmlUrl");
	    }
	    catch (Exception e) {}  
	    RSSTab atletismoTab = new RSSTab(context, ATLETISMO_ID);
		atletismoTab.setIcon(R.drawable.tb_atletismo);
		atletismoTab.setIconSelected(R.drawable.tb_atletismo_selected);
		atletismoTab.setText(context.getString(R.string.atletismoTabText));
		atletismoTab.layoutID = R.layout.rss_news_tab;
		atletismoTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
		atletismoTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
		atletismoTab.rssUrl			= xmlUrl;
		atletismoTab.statsUri		= "atletismo";
    	
    	
    	// The futsal tab reuses the football icons and the generic layout, and it gets no
    	// promotion URL in the online block below.
    	FutsalTab futsalTab = new FutsalTab(context, FUTSAL_ID);
    	futsalTab.setIcon(R.drawable.tb_futbol);
    	futsalTab.setIconSelected(R.drawable.tb_futbol_selected);
    	futsalTab.setText(context.getString(R.string.futsalTabText));
    	futsalTab.layoutID = R.layout.generic_tab;
    	futsalTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
    	futsalTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
    	
    	// The handball tab is stored under the BALONMANO_ID key.
    	HandballTab balonmanoTab = new HandballTab(context, BALONMANO_ID);
    	balonmanoTab.setIcon(R.drawable.tb_balonmano);
    	balonmanoTab.setIconSelected(R.drawable.tb_balonmano_selected);
    	balonmanoTab.setText(context.getString(R.string.balonmanoTabText));
    	balonmanoTab.layoutID = R.layout.generic_tab;
    	balonmanoTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
    	balonmanoTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
    	
    	
    	// This tab is the catch-all entry added just before the online-only tabs at the end of the
    	// bar.
    	MoreSportsTab moreSportsTab = new MoreSportsTab(context, MORESPORTS_ID);
    	moreSportsTab.setIcon(R.drawable.tb_mas);
    	moreSportsTab.setText(context.getString(R.string.moreSportsTabText));
    	moreSportsTab.setIconSelected(R.drawable.tb_mas_selected);
    	moreSportsTab.layoutID = R.layout.generic_tab;
    	moreSportsTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
    	moreSportsTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
		
		// Unlike the other feed tabs, this web tab's address is a fixed string rather than one
		// read from the data set, and it gets no promotion URL.
		WebTab supercodigoTab = new WebTab(context, SUPERCODIGO_ID);
		supercodigoTab.setIcon(R.drawable.tb_lfm);
		supercodigoTab.setText(context.getString(R.string.supercodigoTabText));
		supercodigoTab.setIconSelected(R.drawable.tb_lfm_selected);
		supercodigoTab.layoutID = R.layout.web_tab;
		supercodigoTab.focusedBackgroundResource = R.layout.custom_focused_tab_shape;
		supercodigoTab.selectedBackgroundResource = R.layout.custom_selected_tab_shape;
		supercodigoTab.url				= "http://www.promocode.example/";
		supercodigoTab.statsUri		= "supercodigomarca";
    	
    	// Promotion URLs are set only when the app is in ON_LINE_MODE and has a non-null
    	// IP_ADDRESS; otherwise every promoURL keeps whatever default its tab class gives it.
    	if(((Marca)context.getApplicationContext()).mode == Marca.ON_LINE_MODE && ((Marca)context.getApplicationContext()).IP_ADDRESS!=null){
	    	// Set Tab's Promotions URLs
	    	newsTab.promoURL 		= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5156",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	// Each format call puts a per-tab numeric code into the path and IP_ADDRESS into the
	    	// dip parameter; for the news tab above, code "5156" and the current IP_ADDRESS give a
	    	// URL whose path segment is 5156 and whose dip value is that address.
	    	multimediaTab.promoURL 	= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5178",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	radioTab.promoURL 		= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5176",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	scoreBoardTab.promoURL 	= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5161",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	footballTab.promoURL 	= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5157",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	myTeamTab.promoURL 		= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5162",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	motorTab.promoURL 		= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5158",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	basketTab.promoURL 		= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5159",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	moreSportsTab.promoURL  = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5167",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	titlePageTab.promoURL	= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5170",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	tenisTab.promoURL		= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5160",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	ciclismoTab.promoURL	= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5174",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	golfTab.promoURL		= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5171",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	atletismoTab.promoURL	= String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5172",((Marca)context.getApplicationContext()).IP_ADDRESS);
	    	balonmanoTab.promoURL   = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","5173",((Marca)context.getApplicationContext()).IP_ADDRESS);
    	}
	    
    	//	Add each tab  
    	
	    if (rendernewsTab)
	    	tabHost.addTab(newsTab);
	    
    	// From here the order of addTab calls, not the order of construction, sets the order tabs
    	// are added; multimedia, radio, scoreboard, title page and the web tab also need
    	// ON_LINE_MODE, so offline they are skipped even when their preference is true.
    	if (rendermultimediaTab && ((Marca)context.getApplicationContext()).mode == Marca.ON_LINE_MODE)
    		tabHost.addTab(multimediaTab);
	    
    	// renderradioTab already includes the OS-version check, so this line adds the online-mode
    	// condition on top of it.
    	if(renderradioTab && ((Marca)context.getApplicationContext()).mode == Marca.ON_LINE_MODE)
    		tabHost.addTab(radioTab);
    	
    	if(renderscoreBoardTab && ((Marca)context.getApplicationContext()).mode == Marca.ON_LINE_MODE)
    		tabHost.addTab(scoreBoardTab);
    	
    	// Football, MyTeam, motor and the sport tabs depend only on their preference flag and are
    	// added in both online and offline modes.
    	if(renderfootballTab)
    		tabHost.addTab(footballTab);
    	
    	if(rendermyTeamTab)
    		tabHost.addTab(myTeamTab);
        
    	if(rendermotorTab)
    		tabHost.addTab(motorTab);
    	
    	if(rendermoreFutsalTab)
    		tabHost.addTab(futsalTab);
    	
    	if(renderbasketTab)
    		 tabHost.addTab(basketTab);
    	
    	if(rendermoreTenisTab)
    		tabHost.addTab(tenisTab);
    	
    	if(rendermoreCiclismoTab)
    		tabHost.addTab(ciclismoTab);
    	
    	if(rendermoreGolfTab)
    		tabHost.addTab(golfTab);
    	
    	if(rendermoreAtletismoTab)
    		tabHost.addTab(atletismoTab);
    	
    	if(rendermoreBalonmanoTab)
    		tabHost.addTab(balonmanoTab);

    	if(rendermoreSportsTab)
    		tabHost.addTab(moreSportsTab);

    	// The title page is added near the end of the bar and only when online.
    	if(rendertitlePageTab && ((Marca)context.getApplicationContext()).mode == Marca.ON_LINE_MODE)
    		tabHost.addTab(titlePageTab);

    	// The web tab is the last tab added and, like the title page, only when online.
    	if(renderSupercodigoTab && ((Marca)context.getApplicationContext()).mode == Marca.ON_LINE_MODE)
    		tabHost.addTab(supercodigoTab);

	}
}
