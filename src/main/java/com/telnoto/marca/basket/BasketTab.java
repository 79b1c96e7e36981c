/*
 * Top-level basketball tab. On its first selection it builds the competition tab host from
 * BasketTabHostProvider, renders it, selects the first subtab and wires the information button to
 * open ConfigureNavBarActivity; later selections only show the promo when promoURL is set. The
 * configuration screen receives one integer list per competition. Its result is written to the
 * shared preferences that BasketTabHostProvider reads, and the launcher activity is then finished
 * and restarted so the host is rebuilt with the new choices.
 */
package com.telnoto.marca.basket;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;
import com.telnoto.marca.ConfigureNavBarActivity;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;
import com.telnoto.marca.R;

import java.util.ArrayList;

public class BasketTab extends Tab {
	private boolean isDataLoaded;
	/**
	 * Request code that onActivityResult matches to recognise the result of the nav bar
	 * configuration.
	 */
	private static int CONFIGURE_BASKET_NAV_BAR = 1113;

	public BasketTab(Activity context, String tabTag) {
		super(context, tabTag);
	}
	

	@Override
	public boolean onSelect() {
		MarcaTabWidgetLauncher context = (MarcaTabWidgetLauncher) this.context;
		Marca appInstance =(Marca ) context.getApplicationContext();
		appInstance.setTabToRenderOnCreate(tabTag);

        // On reselection the host already exists, so only the promo step runs.
        if(isDataLoaded) {
           if(this.promoURL!=null)
                appInstance.showPromo(promoURL);
        } else {

            BasketTabHostProvider tabHostProvider = new BasketTabHostProvider(context);
            tabHostProvider.createTabHost();
            TabHost tabHost = tabHostProvider.getTabHost();

            ((TableLayout)this.tabView).addView(tabHost.render());
            final Tab tab =tabHost.getTab(0);

            if(tab!=null) {
                tab.select();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        tab.parentTabHost.scrollToTab(tab, false);
                    }
                }, 100);

            }

            // Bound once, after the host has been rendered into tabView, because isDataLoaded is
            // set right after.
            bindControls();
            isDataLoaded=true;

        }
		return true;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the configuration request is handled. Each competition flag defaults to true when
        // its key is absent from the result extras, so an omitted key turns that tab back on.
        if(requestCode == CONFIGURE_BASKET_NAV_BAR) {
            Bundle config = data.getExtras();
            SharedPreferences mySharedPreferences =this.context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putBoolean(BasketTabHostProvider.BASKET_ACB_ID, config.getBoolean(BasketTabHostProvider.BASKET_ACB_ID, true));
            editor.putBoolean(BasketTabHostProvider.BASKET_NBA_ID, config.getBoolean(BasketTabHostProvider.BASKET_NBA_ID, true));
            editor.putBoolean(BasketTabHostProvider.BASKET_EUROLIGA_ID, config.getBoolean(BasketTabHostProvider.BASKET_EUROLIGA_ID, true));
            // commit() writes synchronously, so the preferences are stored before the restarted
            // launcher reads them.
            editor.commit();


            // Restarting MarcaTabWidgetLauncher recreates the whole UI, which is how the changed
            // flags reach BasketTabHostProvider.createTabHost.
            Activity activity = this.context;
            Intent mainIntent = new Intent(activity,MarcaTabWidgetLauncher.class);
            activity.finish();
            activity.startActivity(mainIntent);
        }

    }

    private void bindControls() {
        // The information button is looked up in the activity's view hierarchy, so it must be
        // present there once the host is rendered.
        ImageButton info = (ImageButton)this.context.findViewById(R.id.information);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               launchNavBarConfiguration();
            }
        });


    }

    private void launchNavBarConfiguration() {
        Intent mainIntent = new Intent(this.context,ConfigureNavBarActivity.class);
        /*  Position 0 Label
        *   Position 1 Type
        *   Position 2 Active (0: Not Active)    (1: Active)
        *   Position 3 Position in the bundle
        */
        boolean renderACBTab= true;
        boolean renderNBATab= true;
        boolean renderEuroligaTab= true;
        // The same keys and the same true defaults as BasketTabHostProvider, so a competition with
        // no saved choice starts as active.
        SharedPreferences mySharedPreferences =this.context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
        if(mySharedPreferences!=null) {
            renderACBTab=mySharedPreferences.getBoolean(BasketTabHostProvider.BASKET_ACB_ID, true);
            renderNBATab =mySharedPreferences.getBoolean(BasketTabHostProvider.BASKET_NBA_ID, true);
            renderEuroligaTab =mySharedPreferences.getBoolean(BasketTabHostProvider.BASKET_EUROLIGA_ID, true);
        }

        Bundle config = new Bundle();

        // Each list follows the position layout above, with a string resource id as the label. The
        // last entry is config.size() taken before the put, so ACB gets 0, NBA gets 1 and Euroliga
        // gets 2.
        ArrayList<Integer> al = new ArrayList<Integer>();
        al.add(R.string.acbTabText);
        al.add(0);
        al.add(renderACBTab? 1:0);
        al.add(config.size());
        config.putIntegerArrayList(BasketTabHostProvider.BASKET_ACB_ID, al);

        al = new ArrayList<Integer>();
        al.add(R.string.nbaTabText);
        al.add(0);
        al.add(renderNBATab? 1:0);
        al.add(config.size());
        config.putIntegerArrayList(BasketTabHostProvider.BASKET_NBA_ID, al);

        al = new ArrayList<Integer>();
        al.add(R.string.euroligaTabText);
        al.add(0);
        al.add(renderEuroligaTab? 1:0);
        al.add(config.size());
        config.putIntegerArrayList(BasketTabHostProvider.BASKET_EUROLIGA_ID, al);

        mainIntent.putExtras(config);
        // Started for a result, so onActivityResult receives the edited extras under
        // CONFIGURE_BASKET_NAV_BAR.
        this.context.startActivityForResult(mainIntent, CONFIGURE_BASKET_NAV_BAR);
    }
}
