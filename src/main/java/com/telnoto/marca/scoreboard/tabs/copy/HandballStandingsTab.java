/*
 * Shows a handball standings table in a list tab. loadRSSXML gets the standings bundles for rssUrl
 * from a ScoreboardRSSHandler, or from the per-URL cache in m_datas, and hands control to
 * mUpdateResults through mHandler. loadUI sets up the ListView and calls updateData, which
 * rebuilds the list items from m_dataset. The top header row is added only when the tab is not
 * grouped, and group bundles become grey header rows that cannot be clicked. The adapter reuses
 * row views through a holder and sets the colors again on every bind.
 */
package com.telnoto.marca.scoreboard.tabs.copy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;
import com.telnoto.marca.rss.ScoreboardRSSHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class HandballStandingsTab extends RSSTab{
	/**
	 * One list row, with every column kept as display text; isGroup marks header rows, which are
	 * drawn grey and are disabled.
	 */
	private class StandingsRSSListItem {
		public String name;
		public String rank;
		public String won;
		public String lost;
		public String goals_scored;
		public String goals_conceded;
		public boolean isGroup;
	}
	
	private class StandingsRSSListViewAdapter extends ArrayAdapter<StandingsRSSListItem>{
		private ArrayList<StandingsRSSListItem> items;
		private LayoutInflater inflater;

        @Override
        public boolean areAllItemsEnabled()
        {
        	// Returning false makes the ListView ask isEnabled for each position, so header rows
        	// can be told apart from team rows.
        	return false;
        }

        @Override
        public boolean isEnabled(int position)
        {
        	StandingsRSSListItem listItem = items.get(position);
        	// Header and group rows are disabled; team rows can be clicked.
        	return !listItem.isGroup;
        }

		public StandingsRSSListViewAdapter(Context context, int textViewResourceId, ArrayList<StandingsRSSListItem> items) {
			super(context, textViewResourceId, items);
			// This is the same list object given to super, so rows that updateData adds to
			// m_locals after the adapter is set are read here through items.get.
			this.items = items;
	        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            StandingsViewHolder holder;
            
            if (v == null) {
                // Inflated with no parent; the holder caches the six TextViews in the row tag, so
                // recycled rows skip findViewById.
                v = inflater.inflate(R.layout.basket_standings_row, null);
                holder = new StandingsViewHolder();
                
                holder.name = (TextView) v.findViewById(R.id.teamNameText);
                holder.rank = (TextView) v.findViewById(R.id.rankText);
                holder.won = (TextView) v.findViewById(R.id.matchWonText);
                holder.lost = (TextView) v.findViewById(R.id.matchLostText);
                holder.goals_scored = (TextView) v.findViewById(R.id.goalsScoredText);
                holder.goals_conceded = (TextView) v.findViewById(R.id.goalsConcededText);
                
                v.setTag(holder);
            }else {
                holder = (StandingsViewHolder)v.getTag();
            }
            
            StandingsRSSListItem listItem = items.get(position);
            if (listItem != null) {	            	
            	// Colors are set on every bind because a recycled view keeps the background of the
            	// row it showed before.
            	int fontColor = Color.BLACK;
            	if(listItem.isGroup) {
            		v.setBackgroundColor(0xFF555555);
            		fontColor = Color.WHITE;
            	} else {
            		int backgroundColor = getColorFromPosition(position);
            		// Text turns white only on a black background; getColorFromPosition gives
            		// white, so team rows keep black text.
            		if(backgroundColor == Color.BLACK) fontColor = Color.WHITE;            	
            		v.setBackgroundColor(backgroundColor);
            	}
            	
                // Each TextView is null-checked because findViewById returns null when the row
                // layout has no view with that id.
                if(holder.name != null) {
                	holder.name.setText(listItem.name);
                	holder.name.setTextColor(fontColor);
                }
                if(holder.rank != null) {
                	holder.rank.setText(listItem.rank);
                	holder.rank.setTextColor(fontColor);
                }
                if(holder.won != null) {
                	holder.won.setText(listItem.won);
                	holder.won.setTextColor(fontColor);
                }
                if(holder.lost != null) {
                	holder.lost.setText(listItem.lost);
                	holder.lost.setTextColor(fontColor);
                }
                if(holder.goals_scored != null) {
                	holder.goals_scored.setText(listItem.goals_scored);
                	holder.goals_scored.setTextColor(fontColor);
                }
                if(holder.goals_conceded != null) {
                	holder.goals_conceded.setText(listItem.goals_conceded);
                	holder.goals_conceded.setTextColor(fontColor);
                }
            }
            return v;
		}
		
		/**
		 * Gives white for every position, so all team rows share one background.
		 */
		private int getColorFromPosition(int position) {
        	return Color.WHITE;
		}
    }
		
	private static class StandingsViewHolder {
		TextView name;
		TextView rank;
		TextView won;
		TextView lost;
		TextView goals_scored;
		TextView goals_conceded;
	}
	
	/**
	 * Rows behind the current adapter; updateData replaces this list on each call.
	 */
	protected ArrayList<StandingsRSSListItem> m_locals;
	/**
	 * Also passed to ScoreboardRSSHandler; when true, the feed's own group rows act as headers and
	 * the top header row is left out.
	 */
	public boolean isGrouped = false;
	public String competitionId;
	/**
	 * When set, the top header reads "JORNADA " plus the upper-cased value; otherwise its name is
	 * a single space.
	 */
	private String jornada;
	
	private StandingsRSSListViewAdapter m_adapter;
	/**
	 * Parsed datasets keyed by feed URL, kept for the life of this tab; a null result is stored
	 * too, but get then returns null, so that URL is fetched again.
	 */
	private HashMap<String, ArrayList<Bundle>> m_datas = new HashMap<String, ArrayList<Bundle>>();
	
	public HandballStandingsTab(Activity context, String tag) {
		super(context, tag);
		// Kept as the feed URL to fall back on when rssUrl is empty.
		mTag = tag;
	}
	
	private String mTag;
	
	@Override
	protected void loadRSSXML() {		
		// A URL already loaded reuses its bundles instead of parsing the feed again.
		if(m_datas.get(rssUrl)!= null) {
			m_dataset = m_datas.get(rssUrl);
		} else {
			// An empty rssUrl is replaced by the tag, so later calls look up and cache the data
			// under the tag.
			if(rssUrl.equals("")) {
				rssUrl=mTag;
			}
			ScoreboardRSSHandler rss =  new ScoreboardRSSHandler(rssUrl, "UTF-8", isGrouped);
			m_dataset = rss.getStandingsData();
			m_datas.put(rssUrl, m_dataset);
		}
		
		// A null or empty dataset marks the tab as needing a reload.
		reloadNeeded = m_dataset==null || m_dataset.size()<=0;
		isRSSXMLLoaded = true;
		mHandler.post(mUpdateResults);
	}
	
	@Override
	protected void loadUI() {
		listView = (ListView) tabView.findViewById(R.id.rssListView);
		
		ColorDrawable sage = new ColorDrawable(0xFFaaaaaa);
		listView.setDivider(sage);
		listView.setDividerHeight(1);
		// A cache color hint of 0 keeps the list from drawing a solid color behind the custom row
		// backgrounds while it scrolls.
		listView.setCacheColorHint(0);
		statsRequest(statsUri);
		
		updateData();
		isUILoaded = true;
	}
	
	@Override
	protected void updateData() {
		// Create a new ListView adapter
		m_locals = new ArrayList<StandingsRSSListItem>();
		// The adapter is attached before the null check, so with no data the list is cleared, not
		// left with old rows.
		m_adapter = new StandingsRSSListViewAdapter(context, R.layout.basket_standings_row, m_locals);	
		listView.setAdapter(m_adapter);
		
		if (m_dataset == null) {
			return;
		}

		StandingsRSSListItem headerItem = new StandingsRSSListItem();
		if(jornada != null) {
			headerItem.name = "JORNADA " + jornada.toUpperCase();
		} else {
			headerItem.name = " ";
		}
		headerItem.isGroup = true;
        // The top header labels its goal columns PF/PC, while group rows use GF/GC.
        headerItem.rank = " ";
        headerItem.won = "PG";
        headerItem.lost = "PP";
        headerItem.goals_scored = "PF";
        headerItem.goals_conceded = "PC"; 
		if(!isGrouped) {
			m_locals.add(headerItem);
		}
        
		int len = m_dataset.size();
		for(int i=0;i<len;i++) {
			Bundle item = m_dataset.get(i);
			// Null bundles are skipped and add no row.
			if (item != null) {
                StandingsRSSListItem listItem = new StandingsRSSListItem();
                // A missing "isGroupRow" key reads as false. Example: a dataset [group "A", team,
                // team] gives three rows when grouped (grey "A", then two white rows) and four
                // when not grouped, with the header row first.
                if ( item.getBoolean("isGroupRow") ) {
                	listItem.isGroup = true;
                    listItem.name = item.getString("groupName");
                    listItem.rank = " ";
                    listItem.won = "PG";
                    listItem.lost = "PP";
                    listItem.goals_scored = "GF";
                    listItem.goals_conceded = "GC";
                } else {                
	                listItem.name = item.getString("name");
	                listItem.rank = item.getString("rank");
	                listItem.won = item.getString("won");
	                listItem.lost = item.getString("lost");
	                listItem.goals_scored = item.getString("goals_scored");
	                listItem.goals_conceded = item.getString("goals_conceded");
                }
                m_locals.add(listItem);
            }
		}
	}

}
