/*
 * Tab that builds a nested tab host the first time it is selected. On each selection it first
 * records its tag with the application as the tab to render on create. The first selection copies
 * the public URL, type and promo fields into a MotorDetailTabHostProvider and adds the rendered
 * host to this tab's view. It then selects the host's first inner tab. Later selections return at
 * once and keep the views already built.
 */
package com.telnoto.marca.motor;

import android.app.Activity;
import android.os.Handler;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;

public class MotorDetailTab extends Tab {
	
	private boolean isDataLoaded;
	
	public String rssUrl;
	public String statsUri;
	public String rssScoreboardUrl;
	public String rssScoreboard125Url;
	public String rssScoreboard250Url;
	public String rssScoreboardGpUrl;
	public int type;
	public String promoURL;
	
	public MotorDetailTab(Activity context, String tabTag) {
		super(context, tabTag);
	}

	@Override
	public boolean onSelect() {
		
        // Assumes the tab's context is a MarcaTabWidgetLauncher and its application is Marca;
        // either cast fails otherwise.
        MarcaTabWidgetLauncher launcher = (MarcaTabWidgetLauncher) context;
        Marca app = (Marca) (launcher.getApplicationContext());
        app.setTabToRenderOnCreate(tabTag);
		// The tag is recorded on every selection, before this early return.
		if(isDataLoaded) return true;
		MotorDetailTabHostProvider tabHostProvider = new MotorDetailTabHostProvider(launcher);
		tabHostProvider.rssUrl = this.rssUrl;
		tabHostProvider.statsUri = this.statsUri;
		tabHostProvider.rssScoreboardUrl = this.rssScoreboardUrl;
		tabHostProvider.rssScoreboard125Url = this.rssScoreboard125Url;
		tabHostProvider.rssScoreboard250Url = this.rssScoreboard250Url;
		tabHostProvider.rssScoreboardGpUrl = this.rssScoreboardGpUrl;
		tabHostProvider.type = this.type;
		tabHostProvider.promoURL = this.promoURL;
		tabHostProvider.createTabHost();
		TabHost tabHost = tabHostProvider.getTabHost();
		//Append the TabHost to the parent Layout
		TableLayout view = (TableLayout) tabView;
		// The tab's view must be a TableLayout to host the nested tabs.
		view.addView(tabHost.render());
		
		//Select the first Tab if we are starting from scratch
		Tab tab = tabHost.getTab(0);
		
		if(tab != null) {
			tab.select();
			//Scroll the tab bar to the first tab
			new Handler().postDelayed(new Runnable(){
				public void run() {
					// Runs 100 ms later, after the selection, to scroll the inner tab bar to the
					// first tab.
					tab.parentTabHost.scrollToTab(tab,false);
				}
			},100);
		}
		
		// Set only after the host is attached, so a later selection does not add a second one.
		isDataLoaded = true;
		return true;
	}
}
