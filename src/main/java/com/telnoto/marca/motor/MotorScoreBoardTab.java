/*
 * Shows the results table for one motor race. loadRSSXML takes the rows from
 * MotorScoreboardRSSHandler, or from a cache keyed by feed URL, stores them in the inherited
 * m_dataset and posts mUpdateResults to mHandler. updateData turns each Bundle into a row item and
 * binds the rows to listView through an adapter that reuses row views. loadUI styles the list,
 * wires the circuit buttons and the category radio group, then fills the list once. Choosing a
 * category changes mTag and rssUrl and calls loadData, and type decides which circuit file and
 * which controls apply.
 */
package com.telnoto.marca.motor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.rss.MotorScoreboardRSSHandler;
import com.telnoto.marca.rss.RSSTab;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MotorScoreBoardTab extends RSSTab {
	
	/**
	 * Values that type is compared against; any type other than MOTOR_TYPE_FORMULA1 takes the
	 * motorcycle circuit file.
	 */
	static final int MOTOR_TYPE_FORMULA1 = 1;
	static final int MOTOR_TYPE_MOTOS = 2;
	
	public int type;
	/**
	 * Raw resource id passed to CircuitListActivity; it is chosen again on every loadRSSXML call
	 * from type.
	 */
	private int CIRCUIT_RESOURCE;
	/**
	 * Feed URLs for the three motorcycle categories, copied into rssUrl when the matching radio
	 * button is checked.
	 */
	public String rss125Url;
	public String rss250Url;
	public String rssGpUrl;
	private MotorScoreBoardTab.RSSListViewAdapter m_adapter;
	protected ArrayList<MotorScoreBoardTab.RSSListItem> m_locals;
	/**
	 * Header text parts: m_nombre comes from the handler or the name cache, and m_circuit from the
	 * handler's carrera field, which is never cached.
	 */
	private String m_nombre;
	private String m_circuit;
	/**
	 * Category key handed to the feed handler and used as the feed URL when rssUrl is empty; it is
	 * the tab tag, or the tab tag with "_125" or "_250" appended.
	 */
	private String mTag;
	
	// Cache of loaded data and names, keyed by feed URL.
	private HashMap<String, ArrayList<Bundle>> m_datas = new HashMap<String, ArrayList<Bundle>>();
	private HashMap<String, String > m_nombres = new HashMap<String, String>();
	
	public MotorScoreBoardTab(Activity context, String tabTag) {
		super(context, tabTag);
		mTag = tabTag;
	}
	
	/**
	 * Opens the circuit list and passes the circuit resource chosen at the last load under the
	 * "CIRCUIT_RESOURCE" extra.
	 */
	private OnClickListener circutiButtonClick = new OnClickListener() {
	    public void onClick(View v) { 
	        Intent mainIntent = new Intent(context, CircuitListActivity.class);
	        Bundle extras = new Bundle();
	        extras.putInt("CIRCUIT_RESOURCE", CIRCUIT_RESOURCE);
	        mainIntent.putExtras(extras);
	        context.startActivity(mainIntent);
	    }

	};
	
	// The actual RSS retrieval is here.
	protected void loadRSSXML() {
		if (type == MotorScoreBoardTab.MOTOR_TYPE_FORMULA1) CIRCUIT_RESOURCE = R.raw.circuitos_formula1;
		else CIRCUIT_RESOURCE = R.raw.circuitos_motos;
		Marca app = (Marca)this.context.getApplicationContext();
		// A null value or an empty list reads as a miss, so a feed that returned either is
		// fetched again next time. The lookup runs before the
		// empty-URL substitution below, so an empty rssUrl always misses here.
		if (m_datas.get(rssUrl) != null && m_datas.get(rssUrl).size() > 0){
			m_dataset = m_datas.get(rssUrl);
			m_nombre = m_nombres.get(rssUrl);
		}
		else{
			// An empty URL is replaced by mTag, so the data is cached under that key and the next
			// call hits the cache with it.
			if(rssUrl.equals("")) rssUrl = mTag;
			MotorScoreboardRSSHandler rss = new MotorScoreboardRSSHandler(rssUrl, mTag, app.mode);
			m_dataset = rss.getScoreBoardData();
			m_circuit = rss.carrera;
			// Both caches are written even when the result is null or empty; the lookup above
			// treats such entries as misses.
			m_nombres.put(rssUrl, rss.nombre);
			m_datas.put(rssUrl, m_dataset);
			m_nombre = rss.nombre;	
		}
		// Set when nothing usable came back, whether from the cache or from a fresh fetch.
		this.reloadNeeded = (m_dataset == null || m_dataset.size() <=0);
		this.isRSSXMLLoaded = true;
		//Once the URL is retrieved and the data loaded, update the UI.
		mHandler.post(mUpdateResults);
	}
	
	//This updates the data that is on screen,
	//which can be done at any time.
	protected void updateData() { 
		if (m_dataset != null) {
			// A new list and adapter are built on each call, so rows from an earlier feed never
			// linger.
			m_locals = new ArrayList<RSSListItem>();
			m_adapter = new MotorScoreBoardTab.RSSListViewAdapter(this.context, row_ly, m_locals);
			listView.setAdapter(m_adapter);
			TextView dtv = (TextView)tabView.findViewById(R.id.updateDateText);
			TextView ctv = (TextView)tabView.findViewById(R.id.circuitNameTextView);
			int size = m_dataset.size();
			for (int i = 0; i < size; i++) {
				Bundle item = m_dataset.get(i);
				// Null Bundles are skipped, so the list can be shorter than m_dataset.
				if (item != null) {
					RSSListItem o1 = new RSSListItem();
					// The ordinal suffix is appended only when the rank is present.
					String position = item.getString("rank");
					String country = item.getString("pais");
					String pilot = item.getString("piloto");
					String team = item.getString("equipo");
					String time = item.getString("tiempo");
					if (position != null && !position.equals(""))
						o1.rssListItemPosition = position + "º";
					if (pilot != null && !pilot.equals(""))
						o1.rssListItemPilot = pilot;
					if (team != null && !team.equals(""))
						o1.rssListItemTeam = team;
					if (time != null && !time.equals(""))
						o1.rssListItemTime = time;
					if (country != null && ! country.equals(""))
						o1.rssListItemCountry = country;
					m_locals.add(o1);
				}
			}		
			// The stamp shows the device's current time in the default locale, not a time taken
			// from the feed.
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm");
			if (dtv != null) {
				dtv.setText("Actualizado " + dateFormat.format(Calendar.getInstance().getTime()));
			}
			if (ctv != null) {
				// Adding chars to a String concatenates them, so names "X" and "Y" give "X / Y".
				ctv.setText(m_nombre +' ' + '/' + ' ' + m_circuit);
			}
		}		
	}
	
	
	protected void loadUI(){
		// The row layout must be set before updateData builds the adapter, because the adapter
		// inflates from row_ly.
		row_ly = R.layout.scoreboard_motor_row;
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		listView = (ListView)this.tabView.findViewById(R.id.rssListView);		
		ColorDrawable dw = new ColorDrawable(0xff8B8B8B);
		listView.setDivider(dw);
		listView.setDividerHeight(1);
		listView.setBackgroundColor(Color.BLACK);
		// The cache colour hint matches the black background that the list is given.
		listView.setCacheColorHint(Color.BLACK);
		statsRequest(statsUri);
		
		Button cb = (Button)this.tabView.findViewById(R.id.circuitsButton);
		RadioGroup rg = (RadioGroup)this.tabView.findViewById(R.id.motosRadioGroup);
		RelativeLayout rl = (RelativeLayout)this.tabView.findViewById(R.id.motosCategoriesLY);
		Button cbm = (Button)this.tabView.findViewById(R.id.motosCircuitsButton);
	    
		if (cb != null) {
			cb.setOnClickListener(circutiButtonClick);
			// The general circuits button shows only for Formula 1.
			if (type != MotorScoreBoardTab.MOTOR_TYPE_FORMULA1)
				cb.setVisibility(View.GONE);
			else cb.setVisibility(View.VISIBLE);
		}
		if (cbm != null) {
			cbm.setOnClickListener(circutiButtonClick);
		}
		if (rg != null) {
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {				
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// An unknown id leaves mTag and rssUrl as they are, but loadData still runs.
					switch (checkedId) {
					case R.id.motos125Radio:
						mTag = tabTag + '_' +"125"; 
						rssUrl = rss125Url;
					break;
					case R.id.motos250Radio:
						mTag = tabTag + '_' +"250";
						rssUrl = rss250Url;
					break;
					case R.id.motosGpRadio:
						mTag = tabTag;
						rssUrl = rssGpUrl;
						break;	
					default:
					break;
					}
					loadData();
				}
			});
			// Visibility of the category bar is set only when the radio group exists in the
			// layout.
			if (rl != null) {
				if (type != MotorScoreBoardTab.MOTOR_TYPE_MOTOS)
					rl.setVisibility(View.GONE);
				else rl.setVisibility(View.VISIBLE);
			}
		}
		// The list is filled from whatever m_dataset holds now; while it is null, nothing is
		// bound.
		this.updateData();
		
		if (promoURL != null) {
			Marca app = (Marca) this.context.getApplicationContext();
			app.showPromo(promoURL);
		}
		this.isUILoaded = true;
	}
	
	
	/**
	 * Fields default to "", so a key that is missing or empty shows as blank text.
	 */
	private class RSSListItem {
		public String rssListItemTeam = "";
		public String rssListItemPilot = "";
		public String rssListItemPosition = "";
		public String rssListItemTime = "";
		public String rssListItemCountry = "";
	}
	
	/**
	 * Holds the views found once per inflated row, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
        TextView team;
        TextView pilot;
        TextView position;
        TextView time;
        ImageView country;
	}
	
	private class RSSListViewAdapter extends ArrayAdapter<RSSListItem> {

       private ArrayList<RSSListItem> items;
       private LayoutInflater vi;
       
       public RSSListViewAdapter(Context context, int textViewResourceId, ArrayList<RSSListItem> items) {
               super(context, textViewResourceId, items);
               this.items = items;
               this.vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       }

       public View getView(int position, View convertView, ViewGroup parent) {
               View v = convertView;
               ViewHolder holder;
               if (v == null) {
                   // The view is inflated without a parent; the list attaches it.
                   v = vi.inflate(row_ly, null);
                   holder = new ViewHolder();
                   holder.team = (TextView) v.findViewById(R.id.ScoreboardMotorScuderiaTextView);
                   holder.pilot = (TextView) v.findViewById(R.id.ScoreboardMotorPilotNameTextView);
                   holder.position = (TextView) v.findViewById(R.id.ScoreboardMotorPositionTextView);
                   holder.time = (TextView) v.findViewById(R.id.ScoreboardMotorPilotTimeTextView);
                   holder.country = (ImageView) v.findViewById(R.id.ScoreboardMotorPilotCountryImage);
                   v.setTag(holder);
               } else holder = (ViewHolder) v.getTag();
               
               RSSListItem o = items.get(position);
               if (o != null) {
                       if (holder.team != null) {
                               holder.team.setText(o.rssListItemTeam);                            
                       }
                       if (holder.pilot != null) {
                               holder.pilot.setText(o.rssListItemPilot);
                       }
                       if (holder.position != null) {
                           holder.position.setText(o.rssListItemPosition);
                       }
                       if (holder.time != null) {
                           holder.time.setText(o.rssListItemTime);
                       }
                       if(holder.country != null) {
                    	   Marca app = (Marca) MotorScoreBoardTab.this.context.getApplicationContext();
                           // The country value is looked up in the app's flag map; on a miss the
                           // resource is set to 0, which also clears any flag left on a recycled
                           // row.
                           Integer resource = app.country_flags.get(o.rssListItemCountry);
                           if (resource != null) holder.country.setBackgroundResource(resource);
                           else holder.country.setBackgroundResource(0);
                       }
                       // Index 0 is the first row, so even indexes get the odd-row drawable.
                       if (position % 2 == 0) v.setBackgroundResource(R.drawable.motor_odd_row);
                       else v.setBackgroundResource(R.drawable.motor_even_row);
                       
               }
               return v;
       }
	}

}
