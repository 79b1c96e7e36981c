/*
 * Builds the scoreboard tab strip: createTabHost configures a TabHost, reads one show/hide flag
 * per competition from the "marcaSharedPreferences" store, creates one tab object per competition,
 * attaches promo URLs when the application is online with a known IP address, and adds only the
 * enabled tabs. Each public ID constant is used twice, as the tab identifier and as the preference
 * key holding that tab's visibility flag, so renaming one changes which stored setting the tab
 * reads. getTabHost returns null until createTabHost has run, so callers must call createTabHost
 * first.
 */
package com.telnoto.marca.scoreboard;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;

public class ScoreboardsTabHostProvider extends TabHostProvider {
	/**
	 * Shared by tab construction and the preference lookups below; the stored boolean under each
	 * key decides whether that tab is added.
	 */
	public static String SCOREBOARD_LIGABBVA_ID = "SCOREBOARD_LIGABBVA";
	public static String SCOREBOARD_LIGAADELANTE_ID = "SCOREBOARD_LIGAADELANTE";
	public static String SCOREBOARD_SEGUNDAB_ID = "SCOREBOARD_SEGUNDAB";
	public static String SCOREBOARD_LIGACAMP_ID = "SCOREBOARD_LIGACAMP";
	public static String SCOREBOARD_EUROAPLEAGUE_ID = "SCOREBOARD_EUROAPLEAGUE";
	public static String SCOREBOARD_COPAREY_ID = "SCOREBOARD_COPAREY";
	public static String SCOREBOARD_INTERNATIONAL_ID = "SCOREBOARD_INTERNATIONAL";
	public static String SCOREBOARD_SELECCION_ID = "SCOREBOARD_SELECCION";

	/**
	 * Assigned only in createTabHost; calling createTabHost again replaces the previous host and
	 * its tabs with a fresh one.
	 */
	private TabHost tabHost;
	public ScoreboardsTabHostProvider(Activity context) {
		super(context);
	}

	public TabHost getTabHost() {
		return tabHost;
	}

	public void createTabHost() {
		tabHost = new TabHost(new TabViewConfig()
				.context(context)
				.headerResourceId(R.drawable.pickerhorizontal_bg)
				.orientation(TabHost.Orientation.TOP)
				.enableScroll(true)
				.tabMinHeight(45)
				.enableAutoScroll(true)
				.glassResourceId(R.drawable.pickerhorizontal_cristal));

		// Every flag starts true so all eight tabs appear if the preference store cannot be read.
		boolean renderligaBBVATab = true;
		boolean renderligaAdelanteTab = true;
		boolean rendersegundaBTab = true;
		boolean renderligaCampeonesTab = true;
		boolean rendereuropaLeagueTab = true;
		boolean rendercopaReyTab = true;
		boolean renderinternationalTab = true;
		boolean renderSeleccion = true;

		SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences",
				Activity.MODE_PRIVATE);
		if(mySharedPreferences!= null) {
			// A missing key also yields true, so a tab is hidden only when its key was explicitly
			// stored as false.
			renderligaBBVATab = mySharedPreferences.getBoolean(
					SCOREBOARD_LIGABBVA_ID, true);
			renderligaAdelanteTab = mySharedPreferences.getBoolean(
					SCOREBOARD_LIGAADELANTE_ID, true);
			rendersegundaBTab = mySharedPreferences.getBoolean(
					SCOREBOARD_SEGUNDAB_ID, true);
			renderligaCampeonesTab = mySharedPreferences.getBoolean(
					SCOREBOARD_LIGACAMP_ID, true);
			rendereuropaLeagueTab = mySharedPreferences.getBoolean(
					SCOREBOARD_EUROAPLEAGUE_ID, true);
			rendercopaReyTab = mySharedPreferences.getBoolean(
					SCOREBOARD_COPAREY_ID, true);
			renderinternationalTab = mySharedPreferences.getBoolean(
					SCOREBOARD_INTERNATIONAL_ID, true);
			renderSeleccion = mySharedPreferences.getBoolean(
					SCOREBOARD_SELECCION_ID, true);
		}

		// Site id at the ad service used for the promo URLs
		String promoSiteId = "YOUR_AD_SITE_ID";
		// Each scoreboard tab combines a visible label, the shared tab and text layouts, an
		// idLeague value and a statsUri string that the tab class consumes.
		ScoreBoardTab ligaBBVATab = new ScoreBoardTab(context, SCOREBOARD_LIGABBVA_ID);
		ligaBBVATab.setText(context.getString(R.string.ligaBBVATabText));
		ligaBBVATab.layoutID = R.layout.scoreboard_tab;
		ligaBBVATab.textLayout = R.layout.top_tab_bar_textview;
		ligaBBVATab.idLeague = "1";
		ligaBBVATab.statsUri = "marcador_ligabbva";

		ScoreBoardTab ligaAdelanteTab = new ScoreBoardTab(context, SCOREBOARD_LIGAADELANTE_ID);
		ligaAdelanteTab.setText(context.getString(R.string.ligaAdelanteTabText));
		ligaAdelanteTab.layoutID = R.layout.scoreboard_tab;
		ligaAdelanteTab.textLayout = R.layout.top_tab_bar_textview;
		ligaAdelanteTab.idLeague = "2";
		ligaAdelanteTab.statsUri = "marcador_ligaadelante";

		ScoreBoardTab segundaBTab = new ScoreBoardTab(context, SCOREBOARD_SEGUNDAB_ID);
		segundaBTab.setText(context.getString(R.string.segundaBTabText));
		segundaBTab.layoutID = R.layout.scoreboard_tab;
		segundaBTab.textLayout = R.layout.top_tab_bar_textview;
		segundaBTab.idLeague = "7";
		segundaBTab.statsUri = "marcador_segundab";
		// Segunda B, Champions League, Europa League and the national-team tab set isGrouped; the
		// other league tabs leave it at the class default.
		segundaBTab.isGrouped = true;

		ScoreBoardTab copaReyTab = new ScoreBoardTab(context, SCOREBOARD_COPAREY_ID);
		copaReyTab.setText(context.getString(R.string.copaReyTabText));
		copaReyTab.layoutID = R.layout.scoreboard_tab;
		copaReyTab.textLayout = R.layout.top_tab_bar_textview;
		copaReyTab.idLeague = "3";
		copaReyTab.statsUri = "marcador_copadelrey";

		ScoreBoardTab ligaCampeonesTab = new ScoreBoardTab(context, SCOREBOARD_LIGACAMP_ID);
		ligaCampeonesTab.setText(context.getString(
				R.string.ligaCampeonesTabText));
		ligaCampeonesTab.layoutID = R.layout.scoreboard_tab;
		ligaCampeonesTab.textLayout = R.layout.top_tab_bar_textview;
		ligaCampeonesTab.idLeague = "4";
		ligaCampeonesTab.isGrouped = true;
		ligaCampeonesTab.statsUri = "marcador_ligadecampeones";

		ScoreBoardTab europaLeagueTab = new ScoreBoardTab(context,
				SCOREBOARD_EUROAPLEAGUE_ID);
		europaLeagueTab.setText(context.getString(
				R.string.europaLeagueTabText));
		europaLeagueTab.layoutID = R.layout.scoreboard_tab;
		europaLeagueTab.textLayout = R.layout.top_tab_bar_textview;
		europaLeagueTab.idLeague = "6";
		europaLeagueTab.isGrouped = true;
		europaLeagueTab.statsUri = "marcador_europaleague";

		// The international tab is a different class with the empty_tab layout and sets no
		// idLeague or statsUri, unlike the other seven tabs.
		InternationalFootballScorebardTab internationalTab = new InternationalFootballScorebardTab(
				context, SCOREBOARD_INTERNATIONAL_ID);
		internationalTab.setText(context
				.getString(R.string.futbolInternacionalTabText));
		internationalTab.layoutID = R.layout.empty_tab;
		internationalTab.textLayout = R.layout.top_tab_bar_textview;

		ScoreBoardTab seleccionTab = new ScoreBoardTab(
				context, SCOREBOARD_SELECCION_ID);
		seleccionTab.setText(context
				.getString(R.string.seleccionTabText));
		seleccionTab.layoutID = R.layout.scoreboard_tab;
		seleccionTab.textLayout = R.layout.top_tab_bar_textview;
		seleccionTab.idLeague = "74";
		seleccionTab.isGrouped = true;
		seleccionTab.statsUri = "marcador_seleccion";

		// The cast requires the application object to be a Marca instance; any other Application
		// class throws ClassCastException here.
		Marca app = (Marca)context.getApplicationContext();
		// Promo URLs are set only when the app is in online mode and an IP address is known;
		// otherwise every tab keeps whatever promoURL it already had.
		if((app.mode == Marca.ON_LINE_MODE) && app.IP_ADDRESS != null){
			// The first %s receives promoSiteId and the second the device IP; the uid parameter is
			// sent empty.
			String promoUrl = "http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml";
			ligaBBVATab.promoURL = String.format(promoUrl, promoSiteId, app.IP_ADDRESS);
			ligaAdelanteTab.promoURL = String.format(promoUrl, promoSiteId, app.IP_ADDRESS);
			segundaBTab.promoURL = String.format(promoUrl, promoSiteId, app.IP_ADDRESS);
			copaReyTab.promoURL = String.format(promoUrl, promoSiteId, app.IP_ADDRESS);
			ligaCampeonesTab.promoURL = String.format(promoUrl, promoSiteId, app.IP_ADDRESS);
			europaLeagueTab.promoURL = String.format(promoUrl, promoSiteId, app.IP_ADDRESS);
			internationalTab.promoURL = String.format(promoUrl, promoSiteId, app.IP_ADDRESS);
			seleccionTab.promoURL = String.format(promoUrl, promoSiteId, app.IP_ADDRESS);
		}

		// The add order fixes the on-screen order, which differs from construction order: Copa del
		// Rey is added before the Champions League tab, and a disabled tab simply leaves no gap.
		if (renderligaBBVATab)
			tabHost.addTab(ligaBBVATab);
		if (renderligaAdelanteTab)
			tabHost.addTab(ligaAdelanteTab);
		if (rendersegundaBTab)
			tabHost.addTab(segundaBTab);
		if (rendercopaReyTab)
			tabHost.addTab(copaReyTab);
		if (renderligaCampeonesTab)
			tabHost.addTab(ligaCampeonesTab);
		if (rendereuropaLeagueTab)
			tabHost.addTab(europaLeagueTab);
		if (renderinternationalTab)
			tabHost.addTab(internationalTab);
		if (renderSeleccion)
			tabHost.addTab(seleccionTab);
	}

}
