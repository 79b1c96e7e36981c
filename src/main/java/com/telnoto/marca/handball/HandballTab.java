/*
 * Shows the top-level handball section. On first selection it builds the news and scoreboard tab
 * host, selects its first tab and wires the information button to a configuration screen. That
 * screen receives one integer list per inner tab, built from visibility flags stored in shared
 * preferences. When it returns, the flags are written back under the same keys that
 * HandballTabHostProvider reads. The launcher activity is then finished and restarted, so the host
 * is rebuilt with the new choices. The button works only after a first selection, because
 * bindControls runs there.
 */
package com.telnoto.marca.handball;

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
import com.quanoza.tabwidget.TabHostProvider;
import com.telnoto.marca.ConfigureNavBarActivity;
import com.telnoto.marca.Marca;
import com.telnoto.marca.MarcaTabWidgetLauncher;
import com.telnoto.marca.R;

import java.util.ArrayList;

public class HandballTab extends Tab {
	
	private boolean isDataLoaded;
	/**
	 * Used as the request code in launchNavBarConfiguration and matched in onActivityResult;
	 * results for any other code are ignored.
	 */
	private static int CONFIGURE_HANDBALL_NAV_BAR = 1212;

	public HandballTab(Activity context, String tabTag) {
		super(context, tabTag);		
	}
	
	@Override
	public boolean onSelect() {
		MarcaTabWidgetLauncher launcher = ((MarcaTabWidgetLauncher)context);		
		Marca app = (Marca)launcher.getApplicationContext();
		app.setTabToRenderOnCreate(this.tabTag);
		if (isDataLoaded){
			// Repeat selections only call showPromo with promoURL, which this class does not
			// assign itself.
			app.showPromo(promoURL);
		}else{
			final TabHostProvider tabHostProvider = new HandballTabHostProvider(launcher);
			tabHostProvider.createTabHost();
		
			final TabHost tabHost = tabHostProvider.getTabHost();
			((TableLayout)tabView).addView(tabHost.render());  
			// The provider adds each inner tab only when its flag is true, so with both flags
			// false there is no tab at index 0 and selection is skipped.
			final Tab tab = tabHost.getTab(0);
			if (tab != null){
				tab.select();		
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tab.parentTabHost.scrollToTab(tab, false);
						
					}
	    		}, 100);
			}
			// findViewById searches the whole activity, so the information button must already
			// exist in the hierarchy here; if it is absent, info is null and setOnClickListener
			// throws.
			bindControls();
			isDataLoaded = true;		
		}

		return true;
	}
	
	

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		if (requestCode == CONFIGURE_HANDBALL_NAV_BAR){
			// The configuration screen may be closed without returning any data
			if (data == null || data.getExtras() == null){
				return;
			}
			Bundle config = data.getExtras();
			SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			// Missing entries default to true, the same default used when reading, so a key the
			// screen left out keeps its tab visible.
			editor.putBoolean(HandballTabHostProvider.HANDBALL_NEWS_ID, config.getBoolean(HandballTabHostProvider.HANDBALL_NEWS_ID, true));
			editor.putBoolean(HandballTabHostProvider.HANDBALL_SCOREBOARD_ID, config.getBoolean(HandballTabHostProvider.HANDBALL_SCOREBOARD_ID, true));
			// commit writes synchronously, so the values are stored before the restarted launcher
			// rebuilds the tab host and reads them.
			editor.commit();
			Intent mainIntent = new Intent(context, MarcaTabWidgetLauncher.class);
			// Finishing and restarting the launcher is what makes createTabHost run again with the
			// updated flags.
			context.finish();
			context.startActivity(mainIntent);
		}
	}
	
	private void bindControls(){
		ImageButton info = (ImageButton)context.findViewById(R.id.information);
		info.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				launchNavBarConfiguration();
			}		
		});
	}
	
	private void launchNavBarConfiguration(){
		Intent mainIntent = new Intent(context, ConfigureNavBarActivity.class);
		// Both tabs count as visible unless preferences say otherwise.
		boolean hand1 = true;
		boolean hand2 = true;
		SharedPreferences mySharedPreferences = context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
		if (mySharedPreferences != null){
			hand1 = mySharedPreferences.getBoolean(HandballTabHostProvider.HANDBALL_NEWS_ID, true);
			hand2 = mySharedPreferences.getBoolean(HandballTabHostProvider.HANDBALL_SCOREBOARD_ID, true);
		}
		
		// One entry per tab: title resource, 0, visibility flag, position
		Bundle config = new Bundle();
		ArrayList<Integer> item1 = new ArrayList<Integer>();
		item1.add(R.string.handballNewsTabText);
		item1.add(0);
		// Bundle stores the entry as an integer list, so the boolean is encoded as 1 or 0.
		item1.add(hand1 ? 1 : 0);
		// config.size() counts the entries put so far, which gives position 0 for news and 1 for
		// the scoreboard.
		item1.add(config.size());
		config.putIntegerArrayList(HandballTabHostProvider.HANDBALL_NEWS_ID, item1);
		ArrayList<Integer> item2 = new ArrayList<Integer>();
		item2.add(R.string.handballScoreboardTabText);
		item2.add(0);
		item2.add(hand2 ? 1 : 0);
		item2.add(config.size());
		config.putIntegerArrayList(HandballTabHostProvider.HANDBALL_SCOREBOARD_ID, item2);
	
		mainIntent.putExtras(config);
		context.startActivityForResult(mainIntent, CONFIGURE_HANDBALL_NAV_BAR);
	}

}
