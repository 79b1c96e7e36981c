/*
 * A tab whose first selection builds a nested host of multimedia feed tabs inside its own view. It
 * then selects the first inner tab and, after a short delay, scrolls the strip to that tab. Later
 * selections only record this tab as the one to reopen.
 */
package com.telnoto.marca.multimedia;

import android.app.Activity;
import android.os.Handler;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.telnoto.marca.Marca;
import com.telnoto.marca.R;

public class MundialMultimediaTab extends Tab {

    private boolean isDataLoaded;
    public int backgroundResourceId = R.drawable.pickerhorizontal_bg;

    public MundialMultimediaTab(Activity context, String tabTag) {
        super(context, tabTag);
    }

    @Override
    public boolean onSelect() {
    	Marca app = ((Marca) context.getApplicationContext());
        // This is recorded on every selection, before the load check, so the app can reopen on
        // this tab even when the content is already built.
        app.setTabToRenderOnCreate(this.tabTag);
        
        // The guard makes sure the inner host is created and added to the view only once. Without
        // it, each selection would stack another strip in the layout.
        if (!this.isDataLoaded) {
        	MundialMultimediaTabHostProvider tabHostProvider = new MundialMultimediaTabHostProvider(this.context);
        	tabHostProvider.backgroundResourceId = this.backgroundResourceId;
            tabHostProvider.createTabHost();
            TabHost tabHost = tabHostProvider.getTabHost();
            // The cast assumes the tab's view is a TableLayout.
            TableLayout view = (TableLayout) this.tabView;
            view.addView(tabHost.render());
            
            // The first tab added by the provider is the image tab.
            final Tab tab = tabHost.getTab(0);
            if (tab != null) {
            	tab.select();
            	// The scroll is posted 100 ms later on this thread's looper instead of being
            	// called at once, so it runs after the current UI work has finished.
            	new Handler().postDelayed(new Runnable() {
                    public final void run() {
                    	tab.parentTabHost.scrollToTab(tab, false);
                    }
                    
                }, 100);
            }
            this.isDataLoaded = true;
        }
        
        return true;
    }

}
