package com.telnoto.marca.grupos_mundial;

import android.app.Activity;
import android.os.Handler;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.telnoto.marca.Marca;

/**
 * Outer tab that builds its nested tab host lazily, on first selection, and reuses it afterwards.
 */
public class GruposMundialTab extends Tab{
	private boolean isDataLoaded;
	public String promoURL;

	public GruposMundialTab(Activity activityContext, String tabTag) {
		super(activityContext, tabTag);
	}

	@Override
	public boolean onSelect() {
		Marca app = (Marca) context.getApplicationContext();
		app.setTabToRenderOnCreate(tabTag);

		// Later selections reuse the built view and only show the promo again.
		if(isDataLoaded){
			//Si hay promo, la mostramos
			if(promoURL != null){
				app.showPromo(promoURL);
			}	
		}
		else{			
			// generate the model
			GruposMundialTabHostProvider tabHostProvider = new GruposMundialTabHostProvider(context);
			// Must be set before createTabHost, which is where it is copied into the child tabs.
			tabHostProvider.promoURL = promoURL;
			tabHostProvider.createTabHost();

			// Our tab view
			TabHost tabHost = tabHostProvider.getTabHost();

			// The main layout that will hold tab view
			TableLayout tabView = (TableLayout)this.tabView;
			tabView.addView(tabHost.render());
			// choose the default tab on creation
			final Tab tab = tabHost.getTab(0);
			if(tab != null){
				tab.select();

				// This is important step so we scroll to the tab that is selected
				Handler h = new Handler();
				Runnable r= new Runnable(){
					public void run(){
						tab.parentTabHost.scrollToTab(tab,false);
					}
				};
				// Deferred 100 ms so the scroll runs after this callback returns and the new tab
				// host view has been added.
				h.postDelayed(r,100);
			}
			isDataLoaded = true;
		}
		return true;
	}
}
