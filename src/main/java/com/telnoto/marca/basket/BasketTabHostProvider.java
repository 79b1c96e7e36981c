/*
 * Builds the scrollable top tab host that holds up to three competition tabs (ACB, NBA, Euroliga),
 * each a BasketExtendedTab configured with a feed URL, a stats key and a competition id. Feed data
 * comes from the application's data set Bundle. Which tabs are added comes from the shared
 * preferences keys that BasketTab writes. createTabHost must run before getTabHost, which returns
 * null until then.
 */
package com.telnoto.marca.basket;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;

public class BasketTabHostProvider extends TabHostProvider {

	private TabHost tabHost;

    /**
     * These strings serve as tab tags, preference keys and configuration Bundle keys at the same
     * time.
     */
    public static String BASKET_ACB_ID="BASKET_ACB";
    public static String BASKET_NBA_ID="BASKET_NBA";
    public static String BASKET_EUROLIGA_ID="BASKET_EUROLIGA";

	
	public BasketTabHostProvider(Activity context) {
		super(context);
	}

	@Override
	public TabHost getTabHost() {
		return this.tabHost;
	}

	@Override
	public void createTabHost() {
		this.tabHost = new TabHost(new TabViewConfig()
							.context(this.context)
							.headerResourceId(R.drawable.pickerhorizontal_bg)
							.orientation(TabHost.Orientation.TOP)
							.enableScroll(true)
							.tabMinHeight(45)
							.enableAutoScroll(true)
							.glassResourceId(R.drawable.pickerhorizontal_cristal));


        boolean renderACBTab=true;
        boolean renderNBATab=true;
        boolean renderEuroligaTab=true;

        Marca appInstance = (Marca) context.getApplicationContext();
        Bundle dataSet = appInstance.getDataSet();

        SharedPreferences mySharedPreferences =this.context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
        if(mySharedPreferences!=null) {
            // A missing key reads as true, so every competition is shown until it is turned off.
            renderACBTab=mySharedPreferences.getBoolean(BASKET_ACB_ID, true);
            renderNBATab =mySharedPreferences.getBoolean(BASKET_NBA_ID, true);
            renderEuroligaTab =mySharedPreferences.getBoolean(BASKET_EUROLIGA_ID, true);
        }

        //ACB Tab
        String xmlUrl ="";
        String compId ="";
        // If any level of the data set is missing, getBundle returns null and the next call
        // throws. The catch then leaves the values reached so far; for example, with no "ACB"
        // entry under "baloncesto", both xmlUrl and compId stay empty.
        try {
            Bundle babonceto = dataSet.getBundle("baloncesto");
            Bundle acb = babonceto.getBundle("ACB");

            xmlUrl= acb.getString("xmlUrl");
            // ACB and Euroliga use fixed competition ids, while NBA reads its id from
            // "marcador_baloncesto".
            compId= "acb";
        } catch(Exception e) {

        }

        BasketExtendedTab acbTab = new BasketExtendedTab(context, BASKET_ACB_ID);
		acbTab.setText(context.getString(R.string.acbTabText));
		acbTab.layoutID = R.layout.empty_tab;
        acbTab.textLayout = R.layout.top_tab_bar_textview;
        acbTab.rssUrl = xmlUrl;
        acbTab.statsUri="baloncesto_acb";
        acbTab.competitionId = compId;

        //NBA Tab
        xmlUrl ="";
        compId ="";
        try {
            Bundle babonceto = dataSet.getBundle("baloncesto");

            Bundle nba = babonceto.getBundle("NBA");

            xmlUrl= nba.getString("xmlUrl");

            // If the scoreboard bundle is missing, the NBA xmlUrl already read is kept but compId
            // stays empty.
            Bundle Marcador = dataSet.getBundle("marcador_baloncesto");
            Bundle nbaMarcador = Marcador.getBundle("NBA");
            compId = nbaMarcador.getString("id");
        } catch(Exception e) {

        }
        BasketExtendedTab nbaTab = new BasketExtendedTab(context,  BASKET_NBA_ID);
        nbaTab.setText(context.getString(R.string.nbaTabText));
        nbaTab.layoutID = R.layout.empty_tab;
        nbaTab.textLayout = R.layout.top_tab_bar_textview;
        nbaTab.rssUrl = xmlUrl;
        nbaTab.statsUri="baloncesto_nba";
        nbaTab.competitionId = compId;
        // isGrouped is true for NBA and Euroliga and reaches only their standings tab; ACB keeps
        // the default of false.
        nbaTab.isGrouped =true;

        //Euroliga Tab
        xmlUrl ="";
        compId ="";
        try {
            Bundle babonceto = dataSet.getBundle("baloncesto");
            Bundle euroliga =babonceto.getBundle("Euroliga");
            xmlUrl= euroliga.getString("xmlUrl");
            compId= "euroliga";
        } catch(Exception e ) {

        }

        BasketExtendedTab euroligaTab = new BasketExtendedTab(context, BASKET_EUROLIGA_ID);
        euroligaTab.setText(context.getString(R.string.euroligaTabText));
        euroligaTab.layoutID = R.layout.empty_tab;
        euroligaTab.textLayout = R.layout.top_tab_bar_textview;
        euroligaTab.rssUrl = xmlUrl;
        euroligaTab.competitionId=compId;
        euroligaTab.isGrouped=true;
        euroligaTab.statsUri="baloncesto_euroliga";

        // Promo URLs are set only in online mode with a known IP address. Otherwise each tab's
        // promoURL stays null, and that null is passed on to its news tab.
        if(appInstance.mode==Marca.ON_LINE_MODE && appInstance.IP_ADDRESS != null) {
            acbTab.promoURL=String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","YOUR_AD_ZONE_ID",appInstance.IP_ADDRESS);
            nbaTab.promoURL=String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","YOUR_AD_ZONE_ID",appInstance.IP_ADDRESS);
            euroligaTab.promoURL=String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml","YOUR_AD_ZONE_ID",appInstance.IP_ADDRESS);
        }

        // All three tabs are built, but only the enabled ones are added, in fixed order. With all
        // three disabled the host is empty, and BasketTab null-checks getTab(0).
        if(renderACBTab)
            this.tabHost.addTab(acbTab);
        if(renderNBATab)
            this.tabHost.addTab(nbaTab);
        if(renderEuroligaTab)
            this.tabHost.addTab(euroligaTab);
	}
}
