/*
 * Builds a scrollable top tab host with two GruposTab pages that share one layout and differ only
 * in label, tag and type. A caller sets promoURL, calls createTabHost, and then reads the host
 * from getTabHost. getTabHost returns null until createTabHost has run.
 */
package com.telnoto.marca.grupos_mundial;

import android.app.Activity;

import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.quanoza.tabwidget.view.TabViewConfig;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;

public class GruposMundialTabHostProvider extends TabHostProvider {
	/**
	 * These are the starting tags of the two tabs; GruposTab replaces its own tabTag once its
	 * spinner changes.
	 */
	public static String MUNDIAL_GRUPOS_ID = "MUNDIAL_GRUPOS";
	public static String MUNDIAL_SELECCIONES_ID = "MUNDIAL_SELECCIONES";
	private TabHost tabHost;
	public String promoURL;

	/**
	 * @param context activity that hosts the tabs
	 */
	public GruposMundialTabHostProvider(final Activity context)
	{
		super(context);
	}

	public TabHost getTabHost()
	{
		return tabHost;
	}

	public void createTabHost() {
		tabHost = new TabHost(new TabViewConfig()
		.context(context)
		.headerResourceId(R.drawable.mundial_pickerhorizontal_bg)
		.orientation(TabHost.Orientation.TOP)
		.enableScroll(true)
		.tabMinHeight(45)
		.enableAutoScroll(true)
		.glassResourceId(R.drawable.pickerhorizontal_cristal));


		// Instantiate and define tabs
		
		GruposTab gruposTab = new GruposTab(context, MUNDIAL_GRUPOS_ID);
		gruposTab.setText(context.getString(R.string.gruposTabText));
		gruposTab.layoutID = R.layout.mundial_grupos_tab;
		gruposTab.textLayout = R.layout.top_tab_bar_textview;
		// type decides which labels, feed URLs and row layout GruposTab puts into its spinner.
		gruposTab.type = GruposTab.TIPO_GRUPOS;
		
		GruposTab seleccionesTab = new GruposTab(context, MUNDIAL_SELECCIONES_ID);
		seleccionesTab.setText(context.getString(R.string.seleccionesTabText));
		seleccionesTab.layoutID = R.layout.mundial_grupos_tab;
		seleccionesTab.textLayout = R.layout.top_tab_bar_textview;
		seleccionesTab.type = GruposTab.TIPO_SELECCIONES;
		
		//Si hay promo en modo on line, la pasamos a ambas pestañas
		Marca app = (Marca) context.getApplicationContext();
		// Both tabs get the promo URL only in ON_LINE_MODE with IP_ADDRESS set; otherwise their
		// promoURL stays null.
		if(app.mode == Marca.ON_LINE_MODE && app.IP_ADDRESS != null){
			seleccionesTab.promoURL = promoURL;
			gruposTab.promoURL = promoURL;
		}
		
		// Add tab
		tabHost.addTab(seleccionesTab);
		tabHost.addTab(gruposTab);		
	}
}
