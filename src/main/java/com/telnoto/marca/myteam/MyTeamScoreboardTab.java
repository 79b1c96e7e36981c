/*
 * Shows a team's recent results and upcoming fixtures as one list with two header rows, and opens
 * a match detail screen when a match row is tapped. loadRSSXML fetches and parses both feeds for
 * teamId into lists of bundles, sets the reload and loaded flags, then posts mUpdateResults to
 * mHandler. updateData turns both lists into display items in a fixed order, and loadUI styles the
 * list view before calling it. The m_locals list is shared by the adapter and the click handler,
 * so a tapped position indexes the same item that was drawn.
 */
package com.telnoto.marca.myteam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.rss.MyTeamScoreboardRSSHandler;
import com.telnoto.marca.rss.RSSTab;
import com.telnoto.marca.scoreboard.ScoreBoardDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MyTeamScoreboardTab extends RSSTab {

	public String rssUrl;	
	/**
	 * Must be set before loadRSSXML runs, because it becomes the file name in both feed URLs:
	 * teamId "12" gives .../proximos/12.xml and .../ultimos/12.xml.
	 */
	public String teamId;
	
	/**
	 * Display items in list order, headers included; each updateData call rebuilds it, and
	 * onListElementClick reads it by position.
	 */
	private ArrayList<MyTeamScoreboardRSSListItem> m_locals = null;
    private MyTeamScoreboardRSSListViewAdapter m_adapter;
    
    /**
     * Parsed feed entries, one Bundle per match; either list may be null, and every reader checks
     * for that.
     */
    protected ArrayList<Bundle> m_ultimos_dataset = null;
    protected ArrayList<Bundle> m_proximos_dataset = null;

    private static final String TEAMS_XML_DIR = "http://static.example/marcador/futbol/iphone/equipos/";
	
	@Override
	protected void loadRSSXML() {
		
		// Upcoming fixtures are fetched first, then recent results; each handler is built for one
		// URL and queried once.
		MyTeamScoreboardRSSHandler rss = new MyTeamScoreboardRSSHandler(TEAMS_XML_DIR+"proximos/"+teamId+".xml");      		
		m_proximos_dataset = rss.getParsedData();
		
		rss = new MyTeamScoreboardRSSHandler(TEAMS_XML_DIR+"ultimos/"+teamId+".xml");		
		m_ultimos_dataset = rss.getParsedData();		
		
		// Asks for a reload only when both feeds came back null, or when both came back non-null
		// and empty. A mix does not count: a null upcoming list with an empty results list leaves
		// reloadNeeded false.
		reloadNeeded = (m_proximos_dataset == null && m_ultimos_dataset == null) || (m_proximos_dataset != null && m_ultimos_dataset != null && m_proximos_dataset.size()<=0 && m_ultimos_dataset.size()<=0 );
		
		isRSSXMLLoaded = true;
		
        // Posted only after both datasets and both flags are set, so the posted runnable sees the
        // finished state.
        mHandler.post(mUpdateResults);

		
	}
	
	@Override
	protected void updateData() {	
		// A fresh list and adapter on each call, so a repeated update never appends to old rows.
		m_locals = new ArrayList<MyTeamScoreboardRSSListItem>();
        m_adapter = new MyTeamScoreboardRSSListViewAdapter(context, R.layout.myteam_scoreboard_row, m_locals);
        this.listView.setAdapter(m_adapter);	        
        
        // Ultimos
        MyTeamScoreboardRSSListItem ultimosHeader = new MyTeamScoreboardRSSListItem();
        ultimosHeader.competicion = "Últimos resultados";
        ultimosHeader.type = "header";
        this.m_locals.add(ultimosHeader);
        // Recent results go under the first header and carry stateId "3"; upcoming matches go
        // under the second header with "0". That stateId is later sent to the detail screen as
        // id_estado.
        populateAdapter(m_ultimos_dataset, String.valueOf(3));
        
        // Próximos
        MyTeamScoreboardRSSListItem proximosHeader = new MyTeamScoreboardRSSListItem();
        proximosHeader.competicion = "Próximos partidos";
        proximosHeader.type = "header";
        this.m_locals.add(proximosHeader);
        
        populateAdapter(m_proximos_dataset, String.valueOf(0));
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			 int position, long id) {
				onListElementClick(parent,view,
				  position,id);
			}
		});	
		
    	// The timestamp is the device's time of this refresh, not a time taken from the feed; the
    	// label may be absent from the layout, hence the null check.
    	TextView dtv = (TextView) tabView.findViewById(R.id.updateDateText);
    	if (dtv != null) {
    		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm");
    		dtv.setText("Actualizado "+dateFormat.format(Calendar.getInstance().getTime()));
    	}
		
        
	}
	
	public MyTeamScoreboardTab(Activity context, String tabTag) {
		super(context, tabTag);
		// Every instance sets the inherited autoUpdatable flag to true.
		autoUpdatable = true;
	}


	
	
	@Override
	protected void loadUI() {
		DisplayMetrics dm = new DisplayMetrics();
    	context.getWindowManager().getDefaultDisplay().getMetrics(dm);		
		
		// listView must be assigned before updateData runs, because updateData installs the
		// adapter on it.
		listView = (ListView) tabView.findViewById(R.id.rssListView);		
		ColorDrawable dividerDrawable = new ColorDrawable(0xffaaaaaa);
		listView.setDivider(dividerDrawable);
		listView.setDividerHeight(1);			
		// A zero cache color hint stops the list from painting a solid color behind its rows while
		// scrolling.
		listView.setCacheColorHint(0);
		
		updateData();		
    	
		// statsUri is assigned by whoever creates the tab, for example "equipo_marcador" for the
		// team scoreboard.
		statsRequest(statsUri);    	
		
		isUILoaded = true;
	}
	
	@Override
	public void onListElementClick (AdapterView<?> parent, View view, int position, long id) {
    	// The position maps straight into m_locals because the adapter wraps that same list, so
    	// header rows count toward positions.
    	MyTeamScoreboardRSSListItem element = (MyTeamScoreboardRSSListItem)m_locals.get(position);
    	
    	// Header rows open nothing; a match row packs its ids, team names and scores into a bundle
    	// for the detail screen.
    	if (element.type != "header") {    	
    		Bundle bundle = new Bundle();
    		bundle.putString("jornada", element.jornadaId);
    		bundle.putString("fase", element.faseId);
    		bundle.putString("temporada", element.temporada);
    		bundle.putString("competicion", element.competicionId);
    		bundle.putString("idEvento", element.eventId);
    		bundle.putString("id_estado", element.stateId);
    		bundle.putString("id_equipolocal", element.equipoLocalId);
    		bundle.putString("id_equipovisitante", element.equipoVisitanteId);
    		bundle.putString("equipolocal", element.equipoLocal);
    		bundle.putString("equipovisitante", element.equipoVisitante);
    		bundle.putString("resultadolocal", element.resultadoLocal);
    		bundle.putString("resultadovisitante", element.resultadoVisitante);
    		
    		Intent mainIntent = new Intent(context,ScoreBoardDetailActivity.class);	    		    		
	        // The whole bundle travels as a single extra under data_Scoreboard.
	        mainIntent.putExtra("data_Scoreboard", bundle);
    		context.startActivity(mainIntent);
    	}
    	
    }
	
	/**
	 * Appends one row item per non-null bundle, in list order, copying feed fields by key. A null
	 * list adds nothing, and a missing key leaves its field null.
	 */
	private void populateAdapter(ArrayList<Bundle> lista,String stateId) {		
		if (lista != null) {
			int size = lista.size();
			for (int i=0; i< size;i++) {
				Bundle item = lista.get(i);
				if (item != null) {				
					MyTeamScoreboardRSSListItem listItem = new MyTeamScoreboardRSSListItem();
					listItem.fecha = item.getString("fecha");
					listItem.equipoLocal = item.getString("equipolocal");
					listItem.equipoVisitante = item.getString("equipovisitante");
					listItem.resultadoLocal = item.getString("resultadolocal");
					listItem.resultadoVisitante = item.getString("resultadovisitante");
					listItem.competicion = item.getString("competicion");
					listItem.jornada = item.getString("jornada");
					listItem.temporada = item.getString("temporada");
					listItem.equipoLocalId = item.getString("equipolocalid");
					listItem.equipoVisitanteId = item.getString("equipovisitanteid");
					listItem.competicionId = item.getString("competicionid");
					listItem.faseId = item.getString("faseid");
					listItem.grupoId = item.getString("grupoid");
					listItem.jornadaId = item.getString("jornadaid");
					listItem.eventId = item.getString("eventId");
					// Every row from one list gets the caller's stateId, not a value from the
					// feed.
					listItem.stateId = stateId;
					listItem.type = "row";
					m_locals.add(listItem);
				}
			}				
		}
	}
	
	/**
	 * Draws header rows and match rows from the shared items list, choosing a layout for each
	 * item.
	 */
	private class MyTeamScoreboardRSSListViewAdapter extends ArrayAdapter<MyTeamScoreboardRSSListItem> {
    	
    	private ArrayList<MyTeamScoreboardRSSListItem> items;
    	private Context context;
    	
    	public MyTeamScoreboardRSSListViewAdapter(Context context, int textViewResourceId, ArrayList<MyTeamScoreboardRSSListItem> items) {
    		super(context, textViewResourceId, items);
    		this.items = items;
    		this.context = context;
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// convertView is always replaced by a newly inflated view, so a recycled view of the
    		// other row type is never shown with the wrong layout.
    		View v = convertView;
	        final MyTeamScoreboardRSSListItem listItem = items.get(position);
        
	        if (listItem != null) {
	        	if (listItem.type =="header") {	        		
	        		v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.myteam_scoreboard_header_row, null);
	        	} else {
	        		v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.myteam_scoreboard_row, null);
	        	}

                // Any of these may be null if the chosen layout lacks that view, so each setter
                // below is guarded.
                TextView competicion = (TextView) v.findViewById(R.id.compText);
                TextView jornada = (TextView) v.findViewById(R.id.jorText);
                TextView local = (TextView) v.findViewById(R.id.localText);
                TextView visitante = (TextView) v.findViewById(R.id.visitText);
                TextView resultado = (TextView) v.findViewById(R.id.resultText);
                        
                if (competicion != null) {
              		  competicion.setText(listItem.competicion);
                }
                if(jornada != null){
              		  jornada.setText(listItem.jornada);
                }
                if(local != null){
              		  local.setText(listItem.equipoLocal);
                }
                if(visitante != null){
              		  visitante.setText(listItem.equipoVisitante);
                }
                if(resultado != null){
              		  // The score reads local then visitor: "2" and "1" give "2-1". If either side
              		  // is null, the text is cleared.
              		  if (listItem.resultadoLocal != null && listItem.resultadoVisitante != null) {
              			  resultado.setText(listItem.resultadoLocal + "-" + listItem.resultadoVisitante);
              		  } else {
              			  resultado.setText("");
              		  }
                }
            }
            
	        return v;	
	    }
	}
	
	/**
	 * Plain holder for one list row. type is "header" for section titles, which set only
	 * competicion, and "row" for matches.
	 */
	private class MyTeamScoreboardRSSListItem {
		public String competicion;
		public String competicionId;
		public String jornada;
		public String equipoLocal;
		public String equipoVisitante;
		public String resultadoLocal;
		public String resultadoVisitante;
		public String fecha;
		public String equipoLocalId;
		public String equipoVisitanteId;
		public String faseId;
		public String grupoId;
		public String jornadaId;
		public String eventId;
		public String stateId;		
		public String temporada;
		public String type;
	}

}
