/*
 * Builds the motor section's nested tab bar from the application's dataset and from visibility
 * flags in shared preferences. createTabHost must run before getTabHost, which returns null until
 * then. For each of three sub-tabs it looks up feed addresses in nested bundles and configures the
 * tab. It adds promo addresses when the application is online with a known IP address. Finally it
 * adds only the tabs whose flag is true, in the fixed order Formula 1, motos, rallies. The three
 * public key constants serve as tab tags and as the preference and Bundle keys shared with
 * MotorTab.
 */
package com.telnoto.marca.motor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;

public class MotorTabHostProvider extends TabHostProvider {

    private TabHost tabHost;
    /**
     * Serves as this sub-tab's tag and as the key of its visibility flag; the two constants below
     * work the same way.
     */
    public static String MOTOR_FORMULA1_ID = "MOTOR_FORMULA1";
    public static String MOTOR_MOTOS_ID = "MOTOR_MOTOS";
    public static String MOTOR_RALLIES_ID = "MOTOR_RALLIES";

    public MotorTabHostProvider(Activity context) {
        super(context);
    }

    public TabHost getTabHost() {
        return tabHost;
    }

    public void createTabHost() {

        // Scrolling and auto-scroll are enabled so tabs that do not fit across the bar can still
        // be reached.
        tabHost = new TabHost(new TabViewConfig().context(context).headerResourceId(R.drawable.pickerhorizontal_bg).orientation(TabHost.Orientation.TOP)
                .enableScroll(true).tabMinHeight(45).enableAutoScroll(true).glassResourceId(R.drawable.pickerhorizontal_cristal));

        // Every sub-tab defaults to visible when no preference has been saved.
        boolean renderFormula1Tab = true;
        boolean renderMotosTab = true;
        boolean renderRalliesTab = true;

        Marca app = (Marca)context.getApplicationContext();
        Bundle dataSet = app.getDataSet();

        int mode = Activity.MODE_PRIVATE;
        SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", mode);

        if (mySharedPreferences != null) {
            renderFormula1Tab = mySharedPreferences.getBoolean(MOTOR_FORMULA1_ID, true);
            renderMotosTab = mySharedPreferences.getBoolean(MOTOR_MOTOS_ID, true);
            renderRalliesTab = mySharedPreferences.getBoolean(MOTOR_RALLIES_ID, true);
        }

        // Lookups start from empty strings, so a missing section leaves a feed address empty
        // rather than null.
        String xmlUrl = "";
        String xmlSbUrl = "";

        // Cargar repositorio
        try {
            // A missing bundle on the path makes getBundle return null and the next call throw,
            // which the empty catch swallows. Both lookups share one try, so a failure on the
            // first also leaves the scoreboard address empty.
            xmlUrl = dataSet.getBundle("motor").getBundle("Fórmula 1").getString("xmlUrl");
            xmlSbUrl = dataSet.getBundle("marcador_motor").getBundle("Fórmula 1").getString("xmlUrl");
        } catch (Exception e) {
        }

        MotorDetailTab formula1Tab = new MotorDetailTab(context, MOTOR_FORMULA1_ID);
        formula1Tab.setText(context.getString(R.string.formula1TabText));
        formula1Tab.layoutID = R.layout.empty_tab;
        formula1Tab.textLayout = R.layout.top_tab_bar_textview;
        formula1Tab.rssUrl = xmlUrl;
        formula1Tab.type = 1;
        formula1Tab.rssScoreboardUrl = xmlSbUrl;
        formula1Tab.statsUri = "motor_formula1";

        // Reset so the Formula 1 address is not carried into the motos tab when the lookups below
        // fail.
        xmlUrl = "";
        String xmlSbUrl125 = "";
        String xmlSbUrl250 = "";
        String xmlSbUrlGP = "";

        // Cargar repositorio
        try {
            xmlUrl = dataSet.getBundle("motor").getBundle("Mundial Motos").getString("xmlUrl");
            // The four lookups run in order inside one try, so a failure stops the rest: if the
            // Motos250 entry is missing, the GP address also stays empty.
            xmlSbUrl125 = dataSet.getBundle("marcador_motor").getBundle("Mundial Motos").getString("xmlUrl");
            xmlSbUrl250 = dataSet.getBundle("marcador_motor").getBundle("Motos250").getString("xmlUrl");
            xmlSbUrlGP = dataSet.getBundle("marcador_motor").getBundle("MotosGP").getString("xmlUrl");
        } catch (Exception e) {
        }

        MotorDetailTab mundialMotosTab = new MotorDetailTab(context, MOTOR_MOTOS_ID);
        mundialMotosTab.setText(context.getString(R.string.mundialMotosTabText));
        mundialMotosTab.layoutID = R.layout.empty_tab;
        mundialMotosTab.textLayout = R.layout.top_tab_bar_textview;
        mundialMotosTab.rssUrl = xmlUrl;
        mundialMotosTab.type = 2;
        // The default scoreboard address is the GP one, which is also kept separately alongside
        // the 125 and 250 addresses.
        mundialMotosTab.rssScoreboardUrl = xmlSbUrlGP;
        mundialMotosTab.rssScoreboard125Url = xmlSbUrl125;
        mundialMotosTab.rssScoreboard250Url = xmlSbUrl250;
        mundialMotosTab.rssScoreboardGpUrl = xmlSbUrlGP;
        mundialMotosTab.statsUri = "motor_mundialmotos";

        xmlUrl = "";

        // Cargar repositorio
        try {
            xmlUrl = dataSet.getBundle("motor").getBundle("Rallies").getString("xmlUrl");
        } catch (Exception e) {
        }

        // Rallies uses a plain RSSTab with the rss_tab layout and no scoreboard, unlike the two
        // MotorDetailTab instances.
        RSSTab ralliesTab = new RSSTab(context, MOTOR_RALLIES_ID);
        ralliesTab.setText(context.getString(R.string.ralliesTabText));
        ralliesTab.layoutID = R.layout.rss_tab;
        ralliesTab.textLayout = R.layout.top_tab_bar_textview;
        ralliesTab.rssUrl = xmlUrl;
        ralliesTab.statsUri = "motor_rallies";

        // Promo addresses are assigned only in online mode with a known IP address; otherwise none
        // is set here.
        if (app.mode == Marca.ON_LINE_MODE && app.IP_ADDRESS != null) {

            formula1Tab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "5158",
                                        app.IP_ADDRESS);

            mundialMotosTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "5165",
                                        app.IP_ADDRESS);

            ralliesTab.promoURL = String.format("http://calais.ad-inside.com/%s/?uid=&dip=%s&format=xhtml", "5166",
                                        app.IP_ADDRESS);
        }

        // All three tabs are configured even when hidden; the flags only decide which are added,
        // and additions follow this fixed order.
        if (renderFormula1Tab) {
            tabHost.addTab(formula1Tab);
        }

        if (renderMotosTab) {
            tabHost.addTab(mundialMotosTab);
        }

        if (renderRalliesTab) {
            tabHost.addTab(ralliesTab);
        }
    }
}
