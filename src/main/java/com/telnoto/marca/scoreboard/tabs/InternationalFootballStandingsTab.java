/*
 * Fetches standings from four league feeds, keeps each result in its own field and turns them into
 * one flat list with a header row per league. loadRSSXML fetches only when the cache has no
 * non-empty list under the key "data". It then posts mUpdateResults, and updateData reads the four
 * fields to rebuild the adapter. The fields are set only by a fetch, so updateData shows nothing
 * but empty headers until a fetch has run on this instance.
 */
package com.telnoto.marca.scoreboard.tabs;

import android.app.Activity;
import android.os.Bundle;

import com.telnoto.marca.rss.ScoreboardRSSHandler;

import java.util.ArrayList;

/**
 * The Class InternationalFootballStandingsTab.
 */
public class InternationalFootballStandingsTab extends StandingsTab {
	/**
	 * Per-league lists filled only in the fetch branch below; on a cache hit they keep the values
	 * from the earlier fetch.
	 */
	private ArrayList<Bundle> m_datasetE, m_datasetF, m_datasetG, m_datasetI;

	/**
	 * Instantiates a new international football standings tab.
	 *
	 * @param context the context
	 * @param tabTag the tab tag
	 */
	public InternationalFootballStandingsTab(Activity context, String tabTag) {
		super(context, tabTag);
	}

	/* (non-Javadoc)
	 * @see com.telnoto.marca.scoreboard.tabs.StandingsTab#loadRSSXML()
	 */
	@Override
	protected void loadRSSXML() {
		// Fixed cache key: after the first non-empty English list is stored, later loads reuse the
		// existing lists without fetching.
		if (m_datas.get("data") != null && m_datas.get("data").size() > 0) {
			m_dataset = m_datas.get("data");
		} else {
			ScoreboardRSSHandler rssE = new ScoreboardRSSHandler("http://feeds.example/futbol/iphone/liga-inglesa/clasificacion.xml", "UTF-8", false);
			ScoreboardRSSHandler rssG = new ScoreboardRSSHandler("http://feeds.example/futbol/iphone/liga-alemana/clasificacion.xml", "UTF-8", false);
			ScoreboardRSSHandler rssI = new ScoreboardRSSHandler("http://feeds.example/futbol/iphone/liga-italiana/clasificacion.xml", "UTF-8", false);
			ScoreboardRSSHandler rssF = new ScoreboardRSSHandler("http://feeds.example/futbol/iphone/liga-francesa/clasificacion.xml", "UTF-8", false);
			
			// Only the first list becomes m_dataset and the cached entry, so reloadNeeded and the
			// cache check depend on that feed alone, even when the other three have rows.
			m_dataset = m_datasetE = rssE.getStandingsData();
			m_datasetG = rssG.getStandingsData();
			m_datasetI = rssI.getStandingsData();
			m_datasetF = rssF.getStandingsData();
			m_datas.put("data", m_dataset);		
		}
		
		reloadNeeded = (m_dataset == null || m_dataset.size() <= 0);
		isRSSXMLLoaded = true;
		// Set rss xml data to UI
		mHandler.post(mUpdateResults);
	}

	/* (non-Javadoc)
	 * @see com.telnoto.marca.scoreboard.tabs.StandingsTab#updateData()
	 */
	@Override
	protected void updateData() {
		m_locals = new ArrayList<StandingsRSSListItem>();
		m_adapter = new StandingsRSSListViewAdapter(context, layoutID, m_locals);
		listView.setAdapter(m_adapter);

	    // Display order differs from fetch order; each call appends a header row followed by that
	    // league's rows.
	    addDataToLocals(m_datasetE, "Premier League");
	    addDataToLocals(m_datasetI, "Calcio");
	    addDataToLocals(m_datasetG, "Bundesliga");
	    addDataToLocals(m_datasetF, "Liga francesa");
	}

	/**
	 * Adds the data to locals.
	 *
	 * @param dataset the dataset
	 * @param groupName the group name
	 */
	private void addDataToLocals(ArrayList<Bundle> dataset, String groupName) {
		Bundle item;
		StandingsRSSListItem groupItem = new StandingsRSSListItem();

		// The header row reuses the data columns to hold column titles, with a single space as the
		// rank.
		groupItem.name = groupName;
		groupItem.rank = " ";
		groupItem.points = "Pts";
		groupItem.played = "PJ";
		groupItem.won = "PG";
		groupItem.lost = "PP";
		groupItem.drawn = "PE";
		groupItem.goals_scored = "F";
		groupItem.goals_conceded = "C";
		groupItem.isGroup = true;
		
		m_locals.add(groupItem);
		
		// A null list gives size 0, so the league still gets its header row but no data rows.
		int size = dataset != null ? dataset.size() : 0;
		for(int i = 0; i < size; i++) {
			item = dataset.get(i);			
			if (item != null) {
				StandingsRSSListItem rowItem = new StandingsRSSListItem();
				
				// Values are copied as unparsed strings; Bundle.getString returns null for a
				// missing key.
				rowItem.name = item.getString("name");
				rowItem.rank = item.getString("rank");
				rowItem.points = item.getString("points");
				rowItem.played = item.getString("played");
				rowItem.won = item.getString("won");
				rowItem.lost = item.getString("lost");
				rowItem.drawn = item.getString("drawn");
				rowItem.goals_scored = item.getString("goals_scored");
				rowItem.goals_conceded = item.getString("goals_conceded");
				
			    m_locals.add(rowItem);
			}
		}
	}

}
