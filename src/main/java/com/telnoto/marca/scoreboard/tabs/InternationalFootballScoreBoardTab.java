package com.telnoto.marca.scoreboard.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.rss.ScoreboardRSSHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The Class InternationalFootballScoreBoardTab.
 */
public class InternationalFootballScoreBoardTab extends ScoreboardTab {
	/**
	 * Per-league feeds. Only the English list is cached under "data", so on a cached load the
	 * other three keep whatever this instance fetched last.
	 */
	private ArrayList<Bundle> m_datasetE, m_datasetF, m_datasetG, m_datasetI;

	/**
	 * Instantiates a new international football score board tab.
	 *
	 * @param context the context
	 * @param tabTag the tab tag
	 */
	public InternationalFootballScoreBoardTab(Activity context, String tabTag) {
		super(context, tabTag);
	}

	/* (non-Javadoc)
	 * @see com.telnoto.marca.scoreboard.tabs.ScoreboardTab#loadRSSXML()
	 */
	@Override
	protected void loadRSSXML() {
		// Fixed cache key: once the first fetch stores a non-empty English list, later loads on
		// this instance reuse all four lists and never refetch.
		if (m_datas.get("data") != null && m_datas.get("data").size() > 0) {
			m_dataset = m_datas.get("data");
		} else {
			ScoreboardRSSHandler rssE = new ScoreboardRSSHandler("http://feeds.example/futbol/iphone/liga-inglesa/resultados.xml", "UTF-8", false);
			ScoreboardRSSHandler rssG = new ScoreboardRSSHandler("http://feeds.example/futbol/iphone/liga-alemana/resultados.xml", "UTF-8", false);
			ScoreboardRSSHandler rssI = new ScoreboardRSSHandler("http://feeds.example/futbol/iphone/liga-italiana/resultados.xml", "UTF-8", false);
			ScoreboardRSSHandler rssF = new ScoreboardRSSHandler("http://feeds.example/futbol/iphone/liga-francesa/resultados.xml", "UTF-8", false);
			
			// m_dataset points at the English list, so both the cache entry and the reload check
			// reflect that league alone.
			m_dataset = m_datasetE = rssE.getScoreBoardData();
			m_datasetG = rssG.getScoreBoardData();
			m_datasetI = rssI.getScoreBoardData();
			m_datasetF = rssF.getScoreBoardData();
			m_datas.put("data", m_dataset);		
		}
		
		// Only the English list decides reloadNeeded. Other leagues coming back null or empty do
		// not trigger a reload.
		reloadNeeded = (m_dataset == null || m_dataset.size() <= 0);
		isRSSXMLLoaded = true;
		// Set rss xml data to UI
		mHandler.post(mUpdateResults);
	}
	
	/* (non-Javadoc)
	 * @see com.telnoto.marca.scoreboard.tabs.ScoreboardTab#updateData()
	 */
	@Override
	protected void updateData() {
		m_locals = new ArrayList<ScoreboardRSSListItem>();
		m_adapter = new ScoreboardRSSListViewAdapter(context, layoutID, m_locals);
		listView.setAdapter(m_adapter);
		
	    // Display order differs from fetch order. Each league gets a header even when its list is
	    // null or empty.
	    addDataToLocals(m_datasetE, "Premier League");
	    addDataToLocals(m_datasetI, "Calcio");
	    addDataToLocals(m_datasetG, "Bundesliga");
	    addDataToLocals(m_datasetF, "Liga francesa");
	    
	    TextView dtv = (TextView) context.findViewById(R.id.updateDateText);
	    if(dtv != null) {
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm");
	    	dtv.setText("Actualizado " + dateFormat.format(Calendar.getInstance().getTime()));
	    }
	}
	
	/**
	 * Adds the data to locals.
	 *
	 * @param dataset the dataset
	 * @param groupName the group name
	 */
	private void addDataToLocals(ArrayList<Bundle> dataset, String groupName) {
		ScoreboardRSSListItem groupItem = new ScoreboardRSSListItem();

		groupItem.isGroup = true;
		groupItem.groupName = groupName;
		
		m_locals.add(groupItem);
		
		Bundle item;
		// A null dataset counts as empty, so only the header is added.
		int size = dataset != null ? dataset.size() : 0;
		for(int i = 0; i < size; i++) {
			item = dataset.get(i);			
			if (item != null) {
				ScoreboardRSSListItem rowItem = new ScoreboardRSSListItem();
				
			    rowItem.fecha = item.getString("fecha");
			    rowItem.estado = item.getString("estado");
			    // A missing or non-numeric id (a team not yet decided) reads as 0, which has no flag.
			    rowItem.idEstado = parseId(item.getString("id_estado"));
			    rowItem.equipoLocal = item.getString("equipolocal");
			    rowItem.idEquipoLocal = parseId(item.getString("id_equipolocal"));
			    rowItem.equipoVisitante = item.getString("equipovisitante");
			    rowItem.idEquipoVisitante = parseId(item.getString("id_equipovisitante"));
			    rowItem.resultadoLocal = item.getString("resultadolocal");
			    rowItem.resultadoVisitante = item.getString("resultadovisitante");
			    rowItem.previaCronica = item.getString("previacronica");
			    
			    m_locals.add(rowItem);
			}
		}
	}
}
