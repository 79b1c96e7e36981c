package com.telnoto.marca.scoreboard;

import android.app.Activity;
import android.os.Handler;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.quanoza.tabwidget.TabHostProvider;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;

/**
 * 
 * Tab del marcador; el unico codigo que contiene esta clase es lo necesario para asignarle una HostProvider
 *
 */
public class InternationalFootballScorebardTab extends Tab{
	private boolean isDataLoaded;
	
	public InternationalFootballScorebardTab(Activity context, String tabTag) {
		super(context, tabTag);
	}
	
	@Override
	public boolean onSelect(){
		MarcaTabWidgetLauncher _context = (MarcaTabWidgetLauncher)context;
		//seteamos en la app actual q tab tiene q renderizar al get q se haga.
		Marca app = ((Marca)_context.getApplicationContext());
		// This is set on every selection, before the loaded check, so the app always knows this
		// tab is current.
		app.setTabToRenderOnCreate(tabTag);
		
		//si ya esta todo obtenido y renderizado
		if(this.isDataLoaded){
			app.showPromo(promoURL);
		}else{
			TabHostProvider tabHostProvider = new InternationalFootballScoreboardTabHostProvider(_context);
			tabHostProvider.createTabHost();
			TabHost tabHost = tabHostProvider.getTabHost();
			TableLayout view = (TableLayout) tabView;
			view.addView(tabHost.render());

			Tab tab = tabHost.getTab(0);
			if (null != tab){
				tab.select();
				
				final Tab tt = tab;
				final Handler handler = new Handler();
				// The scroll runs from the handler's queue 100 ms later, not inside onSelect.
				handler.postDelayed(new Runnable() {

					public void run() {
						tt.parentTabHost.scrollToTab(tt, false);
					}
				}, 100);
			}

			// This is set even when getTab(0) is null, so the build is never retried.
			isDataLoaded = true;
		}
		return true;
	}
	
}
