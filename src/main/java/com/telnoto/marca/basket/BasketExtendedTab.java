/*
 * Tab that, on its first selection, builds a nested scoreboard tab host from its public
 * competition fields, renders it into its own view and selects that host's first tab. Later
 * selections only record its tag with the application. The creator must fill the fields before
 * selection, because they are copied into a ScoreBoardBasketTabHostProvider only once.
 */
package com.telnoto.marca.basket;

import android.app.Activity;
import android.os.Handler;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;

public class BasketExtendedTab extends Tab {
	private boolean isDataLoaded;
	public String rssUrl;
	public String statsUri;
	public int type;
	public String competitionId;
    public boolean isGrouped = false;
    public String promoURL;

	public BasketExtendedTab(Activity context, String tabTag) {
		super(context, tabTag);
	}
	

	@Override
	public boolean onSelect() {
		MarcaTabWidgetLauncher context = (MarcaTabWidgetLauncher) this.context;
		Marca appInstance =(Marca ) context.getApplicationContext();
		// Runs on every selection, including after the data has been loaded.
		appInstance.setTabToRenderOnCreate(tabTag);

        // The guard keeps the nested host from being added to tabView again; without it, each
        // reselection would append another rendered host.
        if(!this.isDataLoaded) {

            ScoreBoardBasketTabHostProvider tabHostProvider = new ScoreBoardBasketTabHostProvider(context);
            tabHostProvider.rssUrl=rssUrl;
            tabHostProvider.statsUri=statsUri;
            tabHostProvider.competitionId=competitionId;
            tabHostProvider.type=type;
            tabHostProvider.promoURL=promoURL;
            tabHostProvider.isGrouped=isGrouped;
            tabHostProvider.createTabHost();
            TabHost tabHost = tabHostProvider.getTabHost();

            ((TableLayout)this.tabView).addView(tabHost.render());
            // Index 0 is the news tab, because ScoreBoardBasketTabHostProvider adds it first.
            final Tab tab =tabHost.getTab(0);

            if(tab!=null) {
                tab.select();

                Handler handler = new Handler();
                // The scroll is posted with a 100 ms delay on this thread's handler instead of
                // running inline right after select().
                handler.postDelayed(new Runnable() {
                    public void run() {
                        tab.parentTabHost.scrollToTab(tab, false);
                    }
                }, 100);

            }



            this.isDataLoaded=true;
        }
		return true;
	}	
}
