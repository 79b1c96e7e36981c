/*
 * An activity that lets the user pick a favourite team from a grid of crest images. onCreate
 * builds the item list, lays the items out in centred rows sized to the screen width, and shows a
 * toast asking for a choice. Each item is an ImageView that saves the team's display name, icon
 * name and selected-icon name under fixed preference keys when clicked, then closes the activity.
 */
package com.telnoto.marca.myteam;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnoto.marca.R;

import java.util.ArrayList;

public class ConfigureMyTeamActivity extends Activity {

	private ArrayList<MyTeamListItem> m_list;
	/**
	 * These are the preference keys that onClickItem writes. Any code that reads the chosen team
	 * must use the same strings.
	 */
	public static String MYTEAM_ID = "miEquipo";
	public static String MYTEAD_ICON_ID = "icono_miEquipo";
	public static String MYTEAD_SELECTED_ICON_ID = "iconoSeleccionado_miEquipo";
	/**
	 * Both values are raw pixels, not density-independent units. They set each cell's width and
	 * the number of cells per row.
	 */
	private static final int CELL_SIZE = 70;
	private static final int CELL_PADDING = 5;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.configure_myteam_activity);
		
		// The order matters, because loadUI reads the list that populateList fills.
		populateList();
		loadUI();

				
		// The toast is shown on every onCreate, including when the activity is recreated.
		Toast.makeText(this, this.getString(R.string.myTeamSelectTeamMandatory), Toast.LENGTH_SHORT).show();

	}
	
	private void populateList() {

		m_list = new ArrayList<MyTeamListItem>();
		
		new MyTeamListItem(this);
		
		MyTeamListItem athleticListItem = new MyTeamListItem(this);
		// The icon fields hold drawable names that are resolved at runtime through getIdentifier,
		// not R ids. Renaming a drawable therefore surfaces only at runtime.
		athleticListItem.itemImageId = "tb_athletic_bilbao";
		athleticListItem.itemImageSelectedId = "tb_athletic_bilbao_selected";
		// This is a string resource id. onClickItem resolves it to text when it saves the choice.
		athleticListItem.itemTextId = R.string.tb_athletic_bilbao;
		m_list.add(athleticListItem);		

		MyTeamListItem atmListItem = new MyTeamListItem(this);
		atmListItem.itemImageId = "tb_atletico_madrid";
		atmListItem.itemImageSelectedId = "tb_atletico_madrid_selected";
		atmListItem.itemTextId = R.string.tb_atletico_madrid;
		m_list.add(atmListItem);
		
		
		MyTeamListItem barcaListItem = new MyTeamListItem(this);
		barcaListItem.itemImageId = "tb_fcbarcelona";
		barcaListItem.itemImageSelectedId = "tb_fcbarcelona_selected";
		barcaListItem.itemTextId = R.string.tb_fcbarcelona;
		m_list.add(barcaListItem);
		
		MyTeamListItem betisListItem = new MyTeamListItem(this);
		betisListItem.itemImageId = "tb_betis";
		betisListItem.itemImageSelectedId = "tb_betis_selected";
		betisListItem.itemTextId = R.string.tb_betis;
		m_list.add(betisListItem);
		
		MyTeamListItem espanyolListItem = new MyTeamListItem(this);
		espanyolListItem.itemImageId = "tb_espanyol";
		espanyolListItem.itemImageSelectedId = "tb_espanyol_selected";
		espanyolListItem.itemTextId = R.string.tb_espanyol;
		m_list.add(espanyolListItem);
		
		MyTeamListItem getafeListItem = new MyTeamListItem(this);
		getafeListItem.itemImageId = "tb_getafe";
		getafeListItem.itemImageSelectedId = "tb_getafe_selected";
		getafeListItem.itemTextId = R.string.tb_getafe;
		m_list.add(getafeListItem);
		
		MyTeamListItem granadaListItem = new MyTeamListItem(this);
		granadaListItem.itemImageId = "tb_granada";
		granadaListItem.itemImageSelectedId = "tb_granada_selected";
		granadaListItem.itemTextId = R.string.tb_granada;
		m_list.add(granadaListItem);
		
		MyTeamListItem levanteListItem = new MyTeamListItem(this);
		levanteListItem.itemImageId = "tb_levante";
		levanteListItem.itemImageSelectedId = "tb_levante_selected";
		levanteListItem.itemTextId = R.string.tb_levante;
		m_list.add(levanteListItem);
		
		MyTeamListItem malagaListItem = new MyTeamListItem(this);
		malagaListItem.itemImageId = "tb_malaga";
		malagaListItem.itemImageSelectedId = "tb_malaga_selected";
		malagaListItem.itemTextId = R.string.tb_malaga;
		m_list.add(malagaListItem);
		
		MyTeamListItem mallorcaListItem = new MyTeamListItem(this);
		mallorcaListItem.itemImageId = "tb_mallorca";
		mallorcaListItem.itemImageSelectedId = "tb_mallorca_selected";
		mallorcaListItem.itemTextId = R.string.tb_mallorca;
		m_list.add(mallorcaListItem);
		
		MyTeamListItem osasunaListItem = new MyTeamListItem(this);
		osasunaListItem.itemImageId = "tb_osasuna";
		osasunaListItem.itemImageSelectedId = "tb_osasuna_selected";
		osasunaListItem.itemTextId = R.string.tb_osasuna;
		m_list.add(osasunaListItem);
		
		MyTeamListItem racingListItem = new MyTeamListItem(this);
		racingListItem.itemImageId = "tb_racing";
		racingListItem.itemImageSelectedId = "tb_racing_selected";
		racingListItem.itemTextId = R.string.tb_racing;
		m_list.add(racingListItem);
		
		MyTeamListItem rayoListItem = new MyTeamListItem(this);
		rayoListItem.itemImageId = "tb_rayo";
		rayoListItem.itemImageSelectedId = "tb_rayo_selected";
		rayoListItem.itemTextId = R.string.tb_rayo;
		m_list.add(rayoListItem);

		MyTeamListItem madridListItem = new MyTeamListItem(this);
		madridListItem.itemImageId = "tb_real_madrid";
		madridListItem.itemImageSelectedId = "tb_real_madrid_selected";
		madridListItem.itemTextId = R.string.tb_real_madrid;
		m_list.add(madridListItem);
		
		MyTeamListItem sociedadListItem = new MyTeamListItem(this);
		sociedadListItem.itemImageId = "tb_real_sociedad";
		sociedadListItem.itemImageSelectedId = "tb_real_sociedad_selected";
		sociedadListItem.itemTextId = R.string.tb_real_sociedad;
		m_list.add(sociedadListItem);
		
		MyTeamListItem sevillaListItem = new MyTeamListItem(this);
		sevillaListItem.itemImageId = "tb_sevilla";
		sevillaListItem.itemImageSelectedId = "tb_sevilla_selected";
		sevillaListItem.itemTextId = R.string.tb_sevilla;
		m_list.add(sevillaListItem);
		
		MyTeamListItem sportingListItem = new MyTeamListItem(this);
		sportingListItem.itemImageId = "tb_sporting";
		sportingListItem.itemImageSelectedId = "tb_sporting_selected";
		sportingListItem.itemTextId = R.string.tb_sporting;
		m_list.add(sportingListItem);
		
		MyTeamListItem valenciaListItem = new MyTeamListItem(this);
		valenciaListItem.itemImageId = "tb_valencia";
		valenciaListItem.itemImageSelectedId = "tb_valencia_selected";
		valenciaListItem.itemTextId = R.string.tb_valencia;
		m_list.add(valenciaListItem);
		
		MyTeamListItem villarrealListItem = new MyTeamListItem(this);
		villarrealListItem.itemImageId = "tb_villarreal";
		villarrealListItem.itemImageSelectedId = "tb_villarreal_selected";
		villarrealListItem.itemTextId = R.string.tb_villarreal;
		m_list.add(villarrealListItem);
		
		MyTeamListItem zaragozaListItem = new MyTeamListItem(this);
		zaragozaListItem.itemImageId = "tb_zaragoza";
		zaragozaListItem.itemImageSelectedId = "tb_zaragoza_selected";
		zaragozaListItem.itemTextId = R.string.tb_zaragoza;
		m_list.add(zaragozaListItem);
		

	}

	private void loadUI() {
		
        DisplayMetrics dm = new DisplayMetrics();

        // This gives the raw pixel width of the default display, which is used for the row count
        // below.
        getWindowManager().getDefaultDisplay().getMetrics(dm);        
        int width = dm.widthPixels;

        
		// The size is read once before the loop, so the loop visits only the entries that were
		// there at the start.
		int size = m_list.size();

		TableLayout sv = (TableLayout)this.findViewById(R.id.myTeamTable);
		
		LinearLayout ly = new LinearLayout(this);
		
		// A single params object is shared by every crest image, so changing it affects all of
		// them.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT);
		imgParams.gravity = Gravity.CENTER;
		
		TableLayout.LayoutParams tlParams = new TableLayout.LayoutParams();
		tlParams.width = (int)(CELL_SIZE);
		
		int iconSize = CELL_SIZE;
		// Cells per row is the width divided by 70 + 5 + 5. For example, a width of 480 gives 480
		// / 80 = 6, so the 20 teams fill rows of 6, 6, 6 and 2. A width below 80 gives 0, and the
		// modulo below would then throw an ArithmeticException.
		int numCells =  (int) width / (iconSize+CELL_PADDING+CELL_PADDING);

		for(int i=0; i<size;++i){
			MyTeamListItem item = m_list.get(i);
			if (item != null) {
				// getIdentifier looks up the drawable by its name in this app's package, and the
				// decoded bitmap becomes the item's image.
				item.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),this.getResources().getIdentifier(item.itemImageId, "drawable", this.getPackageName())));
				imgParams.weight = 1;
				
				item.setLayoutParams(imgParams);
				
				// Each crest and its caption sit together in a small TableLayout cell with 5 px
				// padding on every side.
				TableLayout tl = new TableLayout(this);
				tl.setLayoutParams(tlParams);
				
				tl.setPadding(CELL_PADDING, CELL_PADDING, CELL_PADDING, CELL_PADDING);
				
				TextView tv = new TextView(this);
				tv.setText(item.itemTextId);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(9);
				// Captions are kept to one line at size 9 so long team names do not change the
				// cell height.
				tv.setMaxLines(1);
				// Start a new row every numCells items
				if((i%numCells == 0)) {
					ly = new LinearLayout(this);
					ly.setGravity(Gravity.CENTER);
					
					sv.addView(ly);
				}
				tl.addView(item,imgParams);
				tl.addView(tv);
				
				ly.addView(tl,tlParams);

				m_list.add(item);
			}
		}
		
	}
	
	/**
	 * An inner ImageView that carries one team's icon names and name string id. Its click listener
	 * is attached in the constructor.
	 */
	private class MyTeamListItem extends ImageView {
    	public String itemImageId;
    	public String itemImageSelectedId;
    	public int itemTextId;
    	private Activity context;
    	
    	public MyTeamListItem(Context context) {
    		super(context);
    		// The cast requires an Activity context, because onClickItem needs
    		// getSharedPreferences and finish.
    		this.context = (Activity)context;
    		this.setOnClickListener(new OnClickListener() {
    			@Override
				public void onClick(View v) {
    		    	onClickItem();
    		    }
    		});		
    		
    	}
    	
    	private void onClickItem() {
    		
    		SharedPreferences mySharedPreferences = this.context.getSharedPreferences("marcaSharedPreferences", Activity.MODE_PRIVATE);
    		SharedPreferences.Editor editor = mySharedPreferences.edit();
    	    if (mySharedPreferences != null) {
    	    	// This stores the localised team name text, not the string resource id.
    	    	editor.putString(ConfigureMyTeamActivity.MYTEAM_ID, this.context.getString(this.itemTextId));
    	    	editor.putString(ConfigureMyTeamActivity.MYTEAD_ICON_ID, this.itemImageId);
    	    	editor.putString(ConfigureMyTeamActivity.MYTEAD_SELECTED_ICON_ID, this.itemImageSelectedId);
    	    }
    	    // commit writes the values synchronously before the activity closes.
    	    editor.commit();

    		this.context.finish();
    	}

    }

	
}
