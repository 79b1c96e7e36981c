package com.telnoto.marca.scoreboard.tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.global.Global;
import com.telnoto.marca.rss.RSSTab;
import com.telnoto.marca.rss.ScoreboardRSSHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The Class ScoreboardTab.
 */
public class ScoreboardTab extends RSSTab {
	
	/** The competition id. */
	public String competitionId;
	
	/** The row layout id. */
	public int rowLayoutId;
	
	/** The m_adapter. */
	protected ScoreboardRSSListViewAdapter m_adapter;
	
	/** The m_locals. */
	protected ArrayList<ScoreboardRSSListItem> m_locals;
	
	/** The m_datas. */
	protected HashMap<String, ArrayList<Bundle>> m_datas = new HashMap<String, ArrayList<Bundle>>();
	
	/** The tab tag. */
	protected String mTag;

	/**
	 * Instantiates a new scoreboard tab.
	 *
	 * @param context the context
	 * @param tabTag the tab tag
	 */
	public ScoreboardTab(Activity context, String tabTag) {
		super(context, tabTag);
		// Kept so an empty rssUrl can fall back to the tab tag.
		mTag = tabTag;
	}	

	/* (non-Javadoc)
	 * @see com.telnoto.marca.rss.RSSTab#loadRSSXML()
	 */
	@Override
	protected void loadRSSXML() {
		// Cache keyed by feed URL and held per instance. Because the key is looked up before the
		// fallback below, an empty rssUrl misses here only on the first load.
		if (m_datas.get(rssUrl) != null && m_datas.get(rssUrl).size() > 0) {
			m_dataset = m_datas.get(rssUrl);
		} else {
			// rssUrl must not be null here. An empty URL is replaced by the tag, so later loads
			// find the entry under the tag.
			if (rssUrl.equals("")) {
				rssUrl = mTag;
			}
			ScoreboardRSSHandler rss = new ScoreboardRSSHandler(rssUrl, "UTF-8", false);
			m_dataset = rss.getScoreBoardData();
			// A null result stores null, which the lookup above treats as a miss, so the feed is
			// fetched again. An empty list is also treated as a miss and fetched again.
			m_datas.put(rssUrl, m_dataset);		
		}
		
		// true when the feed gave no list or no rows.
		reloadNeeded = (m_dataset == null || m_dataset.size() <= 0);
		// Both flags are set before posting so the posted update sees them.
		isRSSXMLLoaded = true;
		// Set rss xml data to UI
		mHandler.post(mUpdateResults);
	}

	/* (non-Javadoc)
	 * @see com.telnoto.marca.rss.RSSTab#loadUI()
	 */
	@Override
	protected void loadUI() {
		row_ly = R.layout.scoreboard_motor_row;
		
		// Fetch display size
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		listView = (ListView) tabView.findViewById(R.id.rssListView);
	    // Opaque grey divider, 1 pixel high.
	    ColorDrawable dividerDrawable = new ColorDrawable(0xff8b8b8b); 
	    listView.setDivider(dividerDrawable);
	    listView.setDividerHeight(1);
	    listView.setBackgroundColor(Color.BLACK);
	    // The cache colour hint matches the black background so that scrolling does not draw rows
	    // over a different colour.
	    listView.setCacheColorHint(Color.BLACK);	    

	    statsRequest(statsUri);
	    
	    // Set rss xml data to UI
		updateData();
		
	    // Show banners
		if (promoURL != null) {
			Marca app = (Marca) context.getApplicationContext();
			app.showPromo(promoURL);			
		}
	    
		isUILoaded = true;
	}
	
	/* (non-Javadoc)
	 * @see com.telnoto.marca.rss.RSSTab#updateData()
	 */
	@Override
	protected void updateData() {
		m_locals = new ArrayList<ScoreboardRSSListItem>();
	    // The layout id passed here is not used for rows: getView inflates rowLayoutId, which must
	    // be set before rows are drawn.
	    m_adapter = new ScoreboardRSSListViewAdapter(context, R.layout.scoreboard_row, m_locals);
	    listView.setAdapter(m_adapter);

	    // With no data the list stays empty and the update time is left unchanged.
	    if (m_dataset == null){
	    	return;
	    }
	    
	    // Looked up in the activity, not the tab view, so it may be null.
	    TextView dtv = (TextView) context.findViewById(R.id.updateDateText);
	    ScoreboardRSSListItem listItem;
	    
	    int size = m_dataset.size();
	    for(int i = 0; i < size; i++) {	    	
	    	Bundle item = m_dataset.get(i);
	    	if (item != null) {
	    		listItem = new ScoreboardRSSListItem();
	    		
				// getBoolean returns false when the key is absent, so rows without the flag are
				// treated as matches.
				if (item.getBoolean("isGroupRow")) {
					listItem.isGroup = true;
					listItem.groupName = item.getString("groupName");
				} else {
				    listItem.fecha = item.getString("fecha");
				    listItem.estado = item.getString("estado");
				    // A missing or non-numeric id (a team not yet decided) reads as 0, which has no flag.
				    listItem.idEstado = parseId(item.getString("id_estado"));
				    listItem.equipoLocal = item.getString("equipolocal");
				    listItem.idEquipoLocal = parseId(item.getString("id_equipolocal"));
				    listItem.equipoVisitante = item.getString("equipovisitante");
				    listItem.idEquipoVisitante = parseId(item.getString("id_equipovisitante"));
				    listItem.resultadoLocal = item.getString("resultadolocal");
				    listItem.resultadoVisitante = item.getString("resultadovisitante");
				    listItem.previaCronica = item.getString("previacronica");
				}
				
			    m_locals.add(listItem);
	    	}
	    }
	    if(dtv != null){
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm");
	    	dtv.setText("Actualizado " + dateFormat.format(Calendar.getInstance().getTime()));
	    }
	}

    /**
     * The Class ScoreboardRSSListItem.
     */
    protected class ScoreboardRSSListItem {
        
        /** The is group. */
        public boolean isGroup;
        
        /** The group name. */
        public String groupName;
        
        /** The fecha. */
        public String fecha;
        
        /** The estado. */
        public String estado;
        
        /** The id_estado. */
        public int idEstado;
        
        /** The equipo local. */
        public String equipoLocal;
        
        /** The id_equipo local. */
        public int idEquipoLocal;
        
        /** The equipo visitante. */
        public String equipoVisitante;
        
        /** The id_equipo visitante. */
        public int idEquipoVisitante;
        
        /** The resultado local. */
        public String resultadoLocal;
        
        /** The resultado visitante. */
        public String resultadoVisitante;
        
        /** The previa cronica. */
        public String previaCronica;
    }

    /**
     * The Class ScoreboardRSSListViewAdapter.
     */
    protected class ScoreboardRSSListViewAdapter extends ArrayAdapter<ScoreboardRSSListItem> {
        
        /** The items. */
        private ArrayList<ScoreboardRSSListItem> items;
        
        /** The inflater. */
        private LayoutInflater inflater; 

        /**
         * Instantiates a new scoreboard rss list view adapter.
         *
         * @param context the context
         * @param textViewResourceId the text view resource id
         * @param items the items
         */
        public ScoreboardRSSListViewAdapter(Context context, int textViewResourceId, ArrayList<ScoreboardRSSListItem> items) {
                super(context, textViewResourceId, items);
                this.items = items;
                this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        /* (non-Javadoc)
         * @see android.widget.BaseAdapter#areAllItemsEnabled()
         */
        @Override
        public boolean areAllItemsEnabled() { 
             // Returning false makes the list ask isEnabled per row, so group headers can be made
             // non-clickable.
             return false; 
        } 
        
        /* (non-Javadoc)
         * @see android.widget.BaseAdapter#isEnabled(int)
         */
        @Override
        public boolean isEnabled(int position) { 
             // Entries must be non-null. updateData never adds null ones.
             ScoreboardRSSListItem listItem = this.items.get(position);
             return (!listItem.isGroup);
        }
        
        /* (non-Javadoc)
         * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                ScoreViewHolder holder;
                
                // Recycled views carry their holder in the tag, so findViewById runs only when a
                // row is first inflated.
                if (convertView == null) {
                        holder = new ScoreViewHolder();
                        // Inflated without a parent, so layout params on the row's root element
                        // are not applied.
                        convertView = inflater.inflate(rowLayoutId, null);
                        // we can get all other listView row stuff
                        holder.groupName = (TextView) convertView.findViewById(R.id.groupNameTextView);
                        holder.separatorLayout = (RelativeLayout) convertView.findViewById(R.id.separatorLayout);
                        holder.scoreboardLayout = (TableRow) convertView.findViewById(R.id.scoreboardLayout);
                        holder.fecha = (TextView) convertView.findViewById(R.id.dateText);
                        holder.hora = (TextView) convertView.findViewById(R.id.timeText);
                        holder.equipoLocal = (TextView) convertView.findViewById(R.id.localText);
                        holder.equipoVist = (TextView) convertView.findViewById(R.id.visitText);
                        holder.estado = (TextView) convertView.findViewById(R.id.stateText);
                        holder.resLocal = (TextView) convertView.findViewById(R.id.localScoreText);
                        holder.resVisit = (TextView) convertView.findViewById(R.id.visitScoreText);
                        holder.imgLocal = (ImageView) convertView.findViewById(R.id.localImg);
                        holder.imgVisit = (ImageView) convertView.findViewById(R.id.visitImg);
                        // and store it as tag
                        convertView.setTag(holder);
                } else {
                        holder = (ScoreViewHolder) convertView.getTag();
                }
                ScoreboardRSSListItem listItem = items.get(position);
                if (listItem != null) {
                	// set rssListItem fields
                	holder.scoreboardLayout.setVisibility(listItem.isGroup ? View.GONE : View.VISIBLE);
                	holder.separatorLayout.setVisibility(listItem.isGroup ? View.VISIBLE : View.GONE);

                	// fecha is expected as "dd/MM HH:mm". For example, "21/03 18:30" shows "21/03"
                	// and "18:30". When fecha is null or unparseable, date stays null, formatting
                	// it throws, and both fields fall back to " ".
                	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");
                	Date date = null;

                	// Also set on match rows, where groupName is null.
                	holder.groupName.setText(listItem.groupName);
                	try { if (listItem.fecha != null) {date = dateFormat.parse(listItem.fecha);} } catch (ParseException e) { e.printStackTrace(); }
                	if (holder.fecha != null) {try { dateFormat = new SimpleDateFormat("dd/MM"); holder.fecha.setText(dateFormat.format(date)); } catch (Exception e) { holder.fecha.setText(" ");}}
                	if (holder.hora != null) {try { dateFormat = new SimpleDateFormat("HH:mm"); holder.hora.setText(dateFormat.format(date)); } catch (Exception e) { holder.hora.setText(" ");}}
                	if (holder.equipoLocal != null) { holder.equipoLocal.setText(listItem.equipoLocal); }
                	if (holder.equipoVist != null) { holder.equipoVist.setText(listItem.equipoVisitante); }
                	if (holder.estado != null) {
                		// Null and empty states both become "". That falls to the last colour
                		// branch, like any unrecognised state.
                		String e = (listItem.estado != null && !listItem.estado.equals("")) ? listItem.estado : "";
                		holder.estado.setText(e);
                		if (e.equals("Finalizado")) {
                			holder.estado.setTextColor(0xff000000);
                		} else if (e.equals("Sin Comenzar")) {
                			holder.estado.setTextColor(0xff7d7d7d);
                		} else {
                			holder.estado.setTextColor(0xffbf1e2e);
                		}
                	}
                	if (holder.resLocal != null) { holder.resLocal.setText(listItem.resultadoLocal); }
                	if (holder.resVisit != null) { holder.resVisit.setText(listItem.resultadoVisitante); }

                	// Flags are looked up by team id as a string. A missing entry unboxes null and
                	// throws; the catch clears the image, which also removes a flag left on a
                	// recycled view. The bitmap is decoded again on every bind.
                	if (holder.imgLocal != null) {try { holder.imgLocal.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), (Integer) Global.getTeamFlags().get(String.valueOf(listItem.idEquipoLocal)))); } catch (Exception e) { holder.imgLocal.setImageBitmap(null); }}
                	if (holder.imgVisit != null) {try { holder.imgVisit.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), (Integer) Global.getTeamFlags().get(String.valueOf(listItem.idEquipoVisitante)))); } catch (Exception e) { holder.imgVisit.setImageBitmap(null); }}
                }
                
                return convertView;
        }
    }
	
	/**
	 * The Class ScoreViewHolder.
	 */
	protected static class ScoreViewHolder {
		
		/** The separator layout. */
		RelativeLayout separatorLayout;
		
		/** The group name. */
		TextView groupName;
		
		/** The scoreboard layout. */
		TableRow scoreboardLayout;
		
		/** The fecha. */
		TextView fecha;
		
		/** The estado. */
		TextView estado;
		
		/** The hora. */
		TextView hora;
		
		/** The equipo local. */
		TextView equipoLocal;
		
		/** The equipo vist. */
		TextView equipoVist;
		
		/** The img local. */
		ImageView imgLocal;
		
		/** The img visit. */
		ImageView imgVisit;
		
		/** The res local. */
		TextView resLocal;
		
		/** The res visit. */
		TextView resVisit;
	}

}
