/*
 * Shows one league's football scoreboard and standings in a tab, loaded from an XML feed whose URL
 * is built from idLeague. loadRSSXML parses the feed with ScoreboardRSSHandler into lists of
 * bundles, then posts mUpdateResults to the handler. That runnable builds the scoreboard list the
 * first time and afterwards refreshes whichever list the radio button selects. The update methods
 * copy the bundles into private row items, which two ArrayAdapter subclasses render through view
 * holders; standings rows are colored by league and position. bindControls must run before data
 * arrives, and each list view must exist before its update method runs.
 */
package com.telnoto.marca.scoreboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class ScoreBoardTab extends RSSTab {

	/**
	 * The %s is filled with idLeague in loadRSSXML, so each league id reads its own feed.
	 */
	public static final String SCOREBOARD_XML_DIR = "http://static.scores.example/marcador/futbol/iphone/%s/marcador.xml";	
	/**
	 * These ids are compared with idLeague through equals to decide whether team flags are drawn
	 * and how standings rows are colored.
	 */
	private static final String SCOREBOARD_LEAGUE_BBVA = "1";
	private static final String SCOREBOARD_LEAGUE_ADELANTE = "2";
	private static final String SCOREBOARD_LEAGUE_CREY = "3";
	private static final String SCOREBOARD_LEAGUE_CHAMPIONS = "4";
	private static final String SCOREBOARD_LEAGUE_EUROPAL = "6";
	private static final String SCOREBOARD_LEAGUE_2B = "7";
	private static final String SCOREBOARD_LEAGUE_SELECCION = "74";
	
	/**
	 * Must be set before loadRSSXML runs; a null id is formatted into the URL as the text "null".
	 */
	public String idLeague;
	
	/**
	 * The two ids go to the detail screen, while jornada and fase hold the upper-cased labels
	 * shown in headers.
	 */
	private String jornadaId;
	private String faseId;
	private String jornada;
	private String fase;
	private String temporada;
	private String competicion;
	
	private RadioGroup radioGroup;
	private ListView scoreboardLV;
	private ListView standingsLV;
	
	private ScoreboardRSSListViewAdapter m_adapter_scoreboard;
	private ArrayList<ScoreboardRSSListItem> m_locals_scoreboard = null;
	
	private StandingsRSSListViewAdapter m_adapter_standings;
	private ArrayList<StandingsRSSListItem> m_locals_standings = null;
	
	protected ArrayList<Bundle> m_scoreboard = null;
	protected ArrayList<Bundle> m_standings = null;
	
	/**
	 * Both update methods reset and count group rows here, so the value comes from whichever of
	 * them ran last. The scoreboard adapter reads it to decide whether group names prefix the
	 * round label.
	 */
	private int nGroups;
	
	/**
	 * Passed to the feed handler, and decides whether standings get one column header row or one
	 * per group, and which coloring scheme applies.
	 */
	public boolean isGrouped = false;
	
	public String encoding = "UTF-8";
	
	public ScoreBoardTab(Activity activity, String localname) {
		super(activity, localname);
		this.autoUpdatable = true;
	}
	
	@Override
	public boolean onSelect() {
		// Controls are bound only while no data is loaded, so the radio group is hidden and the
		// listener is set before the first load posts its results.
		if (!isDataLoaded) {
			bindControls();
		}
		return super.onSelect();
	}
	
	@Override
	protected void loadRSSXML() {
		// All fields below are copied from the handler after parsing; rss.jornada and rss.fase
		// must be non-null, because toUpperCase is called on them.
		ScoreboardRSSHandler rss = new ScoreboardRSSHandler(String.format(SCOREBOARD_XML_DIR, this.idLeague), this.encoding, this.isGrouped);		
		this.m_scoreboard = rss.getScoreBoardData();
		this.m_standings = rss.getStandingsData();
		this.jornadaId = rss.jornadaId;
		this.faseId = rss.faseId;
		this.jornada = rss.jornada.toUpperCase();
		this.fase = rss.fase.toUpperCase();
		this.temporada = rss.temporada;
		this.competicion = rss.competicion;
		
		// Marks a reload when both lists are null, or when both exist and are empty. A single
		// empty list does not count; for example, an empty scoreboard with null standings leaves
		// reloadNeeded false.
		this.reloadNeeded = ((this.m_scoreboard == null) && (this.m_standings == null)) ||
							((this.m_scoreboard != null) && (this.m_standings != null) && (this.m_scoreboard.size() <= 0) && (this.m_standings.size() <= 0));
		isRSSXMLLoaded = true;
		// The list views are touched only inside the posted runnable, which runs on the handler's
		// thread rather than in this parsing method.
		this.mHandler.post(this.mUpdateResults);
	}
	
	final Runnable mUpdateResults = new Runnable() {
        public void run() {
        	// Offers the scoreboard/standings switch only when the feed returned at least one
        	// standings row; otherwise only the scoreboard can be shown.
        	if(ScoreBoardTab.this.radioGroup != null) {
        		if ((ScoreBoardTab.this.m_standings != null) && (ScoreBoardTab.this.m_standings.size() > 0)) {
        			ScoreBoardTab.this.radioGroup.setVisibility(View.VISIBLE);	
        		} else {
        			ScoreBoardTab.this.radioGroup.setVisibility(View.GONE);
        		}        		
            }
        	// On the first result isUILoaded is false, so loadScoreboardUI creates the list and
        	// sets the flag; later results only refill the adapters.
        	if (ScoreBoardTab.this.isUILoaded) {
        		updateData();
        	} else {
        		loadScoreboardUI();
        	}
        	// The progress dialog is dismissed after every posted result, whichever branch ran.
        	pDialog.dismiss();
        }
    };
    
    /**
     * Hides the radio group until data shows whether standings exist. It also makes the scoreboard
     * radio button swap which list view sits in the tab layout.
     */
    private void bindControls() {
        RadioButton scoreboardTab = (RadioButton) tabView.findViewById(R.id.scoreboardTab);
        radioGroup = (RadioGroup) tabView.findViewById(R.id.signRG);
        if(radioGroup != null) {
        	radioGroup.setVisibility(View.GONE);
		}
        
        if (scoreboardTab != null) {
        	scoreboardTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {	        		
    				// Both lists are removed before one is added back, so at most one of them sits
    				// in the layout at a time.
    				RelativeLayout rl = (RelativeLayout)ScoreBoardTab.this.tabView;
    	        	rl.removeView(scoreboardLV);
    	        	rl.removeView(standingsLV);
    	        	if (isChecked) {
    	        		if (scoreboardLV != null) {
    	        			rl.addView(scoreboardLV);
    	        			// The scoreboard is refilled each time it is shown again. The
    	        			// standings list below is reattached with its earlier rows and is not
    	        			// refilled.
    	        			updateScoreboardData();
    	        		} else {
    	        			// Each list view is created lazily the first time its option is
    	        			// chosen.
    	        			loadScoreboardUI();
    	        		}
    	        	} else {
    	        		if (standingsLV != null) {
    	        			rl.addView(standingsLV);
    	        		} else {
    	        			loadStandingsUI();
    	        		}
    	        	}
    			}
    		});
		}
    }
    
    @Override
    protected void updateData() {    	
    	// Refreshes the list that matches the radio button. When the layout has no such button,
    	// the scoreboard is refreshed.
    	RadioButton scoreboardTab = (RadioButton) tabView.findViewById(R.id.scoreboardTab);
        if ((scoreboardTab != null) && (!scoreboardTab.isChecked())) {
            this.updateStandingsData();
        } else {
        	this.updateScoreboardData();
        }
    }        
    
    private void updateScoreboardData() {
    	// A new list and adapter replace the old ones on every refresh, so rows from the previous
    	// load never remain. scoreboardLV must already exist, which loadScoreboardUI ensures by
    	// creating it first.
    	this.m_locals_scoreboard = new ArrayList<ScoreboardRSSListItem>();
    	this.m_adapter_scoreboard = new ScoreboardRSSListViewAdapter(this.context, R.layout.scoreboard_row, this.m_locals_scoreboard);
    	this.scoreboardLV.setAdapter(this.m_adapter_scoreboard);
    	
    	if (this.m_scoreboard != null) {
    		TextView dtv = (TextView) this.context.findViewById(R.id.updateDateText);
    		int size = this.m_scoreboard.size();
    		this.nGroups = 0;
    		for (int i = 0; i < size; i++) {
    			Bundle item = this.m_scoreboard.get(i);
                if (item != null) {
                    ScoreboardRSSListItem row = new ScoreboardRSSListItem();
                    // A group row carries only its name and adds one to nGroups; every other
                    // bundle is copied as a match.
                    if (item.getBoolean("isGroupRow")) {
                    	row.isGroup = true;
                    	row.groupName = item.getString("groupName");
                    	this.nGroups++;
                    } else {
	                    row.fecha = item.getString("fecha");
	                    row.estado = item.getString("estado");
	                    // A missing or non-numeric id (a team not yet decided) reads as 0, which has no flag.
	                    row.idEstado = parseId(item.getString("id_estado"));
	                    row.equipoLocal = item.getString("equipolocal");
	                    row.idEquipoLocal = parseId(item.getString("id_equipolocal"));
	                    row.equipoVisitante = item.getString("equipovisitante");
	                    row.idEquipoVisitante = parseId(item.getString("id_equipovisitante"));
	                    row.resultadoLocal = item.getString("resultadolocal");
	                    row.resultadoVisitante = item.getString("resultadovisitante");
	                    row.previaCronica = item.getString("previacronica");
                    }
                    // Null bundles are skipped, so list positions stay equal to m_scoreboard
                    // positions only while no bundle is null; onScoreboardElementClick relies on
                    // that equality.
                    this.m_locals_scoreboard.add(row);
                }    			
    		}
    		
    		if (dtv != null) {
            	// The timestamp is the device clock at refresh time, not a time taken from the
            	// feed.
            	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm");
    	    	dtv.setText("Actualizado " + dateFormat.format(Calendar.getInstance().getTime()));
            }
    	}
    }
    
    private void updateStandingsData() {
    	// Same rebuild pattern as the scoreboard. standingsLV must exist, which loadStandingsUI
    	// ensures before calling this method.
    	this.m_locals_standings = new ArrayList<StandingsRSSListItem>();
    	this.m_adapter_standings = new StandingsRSSListViewAdapter(this.context, R.layout.standings_row, this.m_locals_standings);
        this.standingsLV.setAdapter(this.m_adapter_standings);
    	if (this.m_standings != null) {    	
    		StandingsRSSListItem header = new StandingsRSSListItem();
    		// The header label avoids doubling the word: jornada "12" becomes "JORNADA 12", while
    		// "JORNADA 12" is kept as it is.
    		if (this.jornada != null) {
    			if (this.jornada.toUpperCase().indexOf("JORNADA") >= 0) {
    				header.name = this.jornada.toUpperCase();	
    			} else {
    				header.name = "JORNADA " + this.jornada.toUpperCase();
    			}    			
    		} else {
    			header.name = " ";
    		}
			header.rank = " ";
			header.points = "Pts";
			header.played = "PJ";
			header.won = "PG";
			header.lost = "PP";
			header.drawn = "PE";
			header.goals_scored = "GF";
			header.goals_conceded = "GC";
			// Only ungrouped tables get this single header at position 0. Grouped tables instead
			// repeat the captions on each group row below, so there the header is built but never
			// added.
			if (!isGrouped) {
				this.m_locals_standings.add(header);
			} 
    		
    		int size = this.m_standings.size();
    		// Reset here too, so a standings refresh overwrites the count made by the scoreboard
    		// refresh.
    		this.nGroups = 0;
    		for (int i = 0; i < size; i++) {
    			Bundle item = this.m_standings.get(i);
                if (item != null) {
                    StandingsRSSListItem row = new StandingsRSSListItem();
                    if (item.getBoolean("isGroupRow")) {
                    	row.isGroup = true;
                    	row.name = item.getString("groupName");
                    	row.rank = " ";
            			row.points = "Pts";
            			row.played = "PJ";
            			row.won = "PG";
            			row.lost = "PP";
            			row.drawn = "PE";
            			row.goals_scored = "GF";
            			row.goals_conceded = "GC";
            			this.nGroups++;
                    } else {
                    	row.name = item.getString("name");
                        row.rank = item.getString("rank");
                        row.points = item.getString("points");
                        row.played = item.getString("played");
                        row.won = item.getString("won");
                        row.lost = item.getString("lost");
                        row.drawn = item.getString("drawn");
                        row.goals_scored = item.getString("goals_scored");
                        row.goals_conceded = item.getString("goals_conceded");
                    }
                    this.m_locals_standings.add(row);
                }
    		}
    	}
    }
        
    private void loadScoreboardUI() {
    	// Builds the scoreboard list view, places it in the tab, fills it, shows any promo, and
    	// marks the UI as loaded so later results only refill the list.
    	DisplayMetrics dm = new DisplayMetrics();
        this.context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout rl = (RelativeLayout)this.tabView;
        // Removes any earlier list views so that repeated calls do not stack lists in the layout.
        rl.removeView(scoreboardLV);
        rl.removeView(standingsLV);
        
        this.scoreboardLV = new ListView(this.context);
        this.scoreboardLV.setCacheColorHint(Color.WHITE);
        this.scoreboardLV.setBackgroundColor(Color.WHITE);
        scoreboardLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScoreBoardTab.this.onScoreboardElementClick(parent, view, position, id);
            }
        });
        RelativeLayout.LayoutParams pListViewFrame = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // The list is anchored below the radio group when the layout has one, and below the
        // update-date text otherwise.
        if (tabView.findViewById(R.id.signRG) != null) {
        	pListViewFrame.addRule(RelativeLayout.BELOW, R.id.signRG);    	
        } else {
        	pListViewFrame.addRule(RelativeLayout.BELOW, R.id.updateDateText);
        }
        this.scoreboardLV.setLayoutParams(pListViewFrame);
        rl.addView(this.scoreboardLV);
        
        updateScoreboardData();
        
        // The promo is shown through the Marca application object each time this UI is built, if
        // promoURL is set.
        if (ScoreBoardTab.this.promoURL != null) {
 			Marca app = (Marca)ScoreBoardTab.this.context.getApplicationContext();
 			app.showPromo(ScoreBoardTab.this.promoURL);
 		}        
        
        this.isUILoaded = true;
    }
    
    protected void onScoreboardElementClick(AdapterView<?> parent, View view, int position, long id) {
    	// Opens the detail screen for the tapped match. Group rows cannot be tapped, because the
    	// adapter reports them as disabled. The extra keys are written into the stored bundle
    	// itself, so they stay in m_scoreboard after the click.
    	Intent mainIntent = new Intent(this.context, ScoreBoardDetailActivity.class);
    	Bundle news = this.m_scoreboard.get(position);
    	news.putString("jornada", this.jornadaId);
    	news.putString("fase", this.faseId);
    	news.putString("temporada", this.temporada);
    	news.putString("competicion", this.competicion);
    	news.putString("encoding", this.encoding);
        mainIntent.putExtra("data_Scoreboard", news);
        this.context.startActivity(mainIntent);
    }
    
    private void loadStandingsUI() {    	
    	// Unlike the scoreboard, the standings list is always anchored below signRG and uses a
    	// one-pixel white divider.
    	DisplayMetrics dm = new DisplayMetrics();
        this.context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout rl = (RelativeLayout)this.tabView;
        
        this.standingsLV = new ListView(this.context);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        this.standingsLV.setDivider(dw);
        this.standingsLV.setDividerHeight(1);
        this.standingsLV.setCacheColorHint(Color.WHITE);
        RelativeLayout.LayoutParams pListViewFrame = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        pListViewFrame.addRule(RelativeLayout.BELOW, R.id.signRG);
        this.standingsLV.setLayoutParams(pListViewFrame);
        this.standingsLV.setBackgroundColor(Color.WHITE);
        rl.addView(this.standingsLV);
        updateStandingsData();
        
        this.isUILoaded = true;
    }
    
    /**
     * One scoreboard row: either a group separator, which uses isGroup and groupName, or a match,
     * which uses the remaining fields.
     */
    private class ScoreboardRSSListItem {
		public boolean isGroup;
		public String groupName;
        public String fecha;
        public String estado;
        public int idEstado;
        public String equipoLocal;
        public int idEquipoLocal;
        public String equipoVisitante;
        public int idEquipoVisitante;
        public String resultadoLocal;
        public String resultadoVisitante;
        public String previaCronica;
    }

    /**
     * Adapter that reports group rows as disabled, so taps reach only match rows, and that renders
     * both row kinds from one inflated layout.
     */
    private class ScoreboardRSSListViewAdapter extends ArrayAdapter<ScoreboardRSSListItem> {

        private ArrayList<ScoreboardRSSListItem> items;
        private LayoutInflater vi;

        public ScoreboardRSSListViewAdapter(Context context, int textViewResourceId, ArrayList<ScoreboardRSSListItem> items) {
                super(context, textViewResourceId, items);
                this.items = items;
                vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
		public boolean areAllItemsEnabled() {
			return false;
		}
        
        @Override
		public boolean isEnabled(int position) {
			ScoreboardRSSListItem o = items.get(position);
			return !o.isGroup;
		}
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ScoreViewHolder holder;
            if (v == null) {
            	holder = new ScoreViewHolder();
            	v = vi.inflate(R.layout.scoreboard_row, null);
            	holder.groupName = (TextView) v.findViewById(R.id.groupNameTextView);
            	holder.separatorLayout = (RelativeLayout) v.findViewById(R.id.separatorLayout);
            	holder.scoreboardLayout = (TableRow) v.findViewById(R.id.scoreboardLayout);
            	holder.fecha = (TextView) v.findViewById(R.id.dateText);
            	holder.hora = (TextView) v.findViewById(R.id.timeText);
            	holder.equipoLocal = (TextView) v.findViewById(R.id.localText);
            	holder.equipoVist = (TextView) v.findViewById(R.id.visitText);
            	holder.estado = (TextView) v.findViewById(R.id.stateText);
            	holder.resLocal = (TextView) v.findViewById(R.id.localScoreText);
            	holder.resVisit = (TextView) v.findViewById(R.id.visitScoreText);
            	holder.imgLocal = (ImageView) v.findViewById(R.id.localImg);
            	holder.imgVisit = (ImageView) v.findViewById(R.id.visitImg);
            	v.setTag(holder);
            } else {
            	holder = (ScoreViewHolder) v.getTag();
            }
            ScoreboardRSSListItem o = items.get(position);
            if (o != null) {
            	// The one layout holds both a separator and a match row; only the part for this
            	// row's kind is made visible.
            	holder.scoreboardLayout.setVisibility(o.isGroup ? View.GONE : View.VISIBLE);
            	holder.separatorLayout.setVisibility(o.isGroup ? View.VISIBLE : View.GONE);
            	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            	Date date = null;
            	String groupName;
            	// The label is computed for every row but seen only on separators. For example,
            	// with two groups, group "A", jornada "JORNADA 3" and fase "FASE X", it reads "A -
            	// JORNADA 3  FASE X". The word UNICA is then stripped from it.
            	if (ScoreBoardTab.this.nGroups > 1) {
            		groupName = String.format("%s - %s  %s", o.groupName, ScoreBoardTab.this.jornada, ScoreBoardTab.this.fase);
            	} else {
            		groupName = String.format("%s  %s", ScoreBoardTab.this.jornada, ScoreBoardTab.this.fase);
            	}
            	groupName = groupName.replace("UNICA", "");
            	holder.groupName.setText(groupName);
            	// fecha is expected as "dd/MM/yyyy HH:mm". A null or unparseable value leaves date
            	// null.
            	try {
            		if (o.fecha != null) {
            			date = (Date)dateFormat.parse(o.fecha);	
            		}                    
        		} catch (ParseException e) {
        			e.printStackTrace();
        		} 
            	// Formatting a null date fails inside the try, and the catch shows a blank, so a
            	// missing or bad fecha gives empty date and time cells.
            	if (holder.fecha != null) {
            		try {
            			SimpleDateFormat fechaFormat = new SimpleDateFormat("dd/MM");
                		holder.fecha.setText(fechaFormat.format(date));
					} catch (Exception e) {
						holder.fecha.setText(" ");
					}                		                    		
            	}                    	
            	if (holder.hora != null) {
            		try {
            			SimpleDateFormat fechaFormat = new SimpleDateFormat("HH:mm");
                		holder.hora.setText(fechaFormat.format(date));
					} catch (Exception e) {
						holder.hora.setText(" ");
					}                		                    		
            	}                    	
            	if (holder.equipoLocal != null) {
            		holder.equipoLocal.setText(o.equipoLocal);
            	}
            	if (holder.equipoVist != null) {
            		holder.equipoVist.setText(o.equipoVisitante);
            	}
            	// A null state shows as empty text. "Finalizado" is drawn in black, "Sin Comenzar"
            	// in 0xff7d7d7d, and any other text, including empty, in 0xffbf1e2e.
            	if (holder.estado != null) {
            		String e;
            		if ((o.estado != null) && (!o.estado.equals(""))) {
            			e = o.estado;
            		} else {
            			e = "";
            		}
            		holder.estado.setText(e);
            		if (e.equals("Finalizado")) {
            			holder.estado.setTextColor(Color.BLACK);	
            		} else if (e.equals("Sin Comenzar")) {
            			holder.estado.setTextColor(0xff7d7d7d);	
            		} else {
            			holder.estado.setTextColor(0xffbf1e2e);
					}        			                 		
            	}
            	if (holder.resLocal != null) {
            		holder.resLocal.setText(o.resultadoLocal);
            	}
            	if (holder.resVisit != null) {
            		holder.resVisit.setText(o.resultadoVisitante);
            	}
            	// Flags are skipped for the SCOREBOARD_LEAGUE_2B league. An id with no entry in
            	// the flag map gives null, which fails when unboxed to Integer; the catch then
            	// clears the image so a recycled row shows no stale flag.
            	if((holder.imgLocal != null) && !SCOREBOARD_LEAGUE_2B.equals(ScoreBoardTab.this.idLeague)) {
            		try {
            			holder.imgLocal.setImageBitmap(BitmapFactory.decodeResource(ScoreBoardTab.this.context.getResources(),
                                (Integer)Global.getTeamFlags().get(String.valueOf(o.idEquipoLocal))));	
            		} catch (Exception e) {
            			holder.imgLocal.setImageBitmap(null);
            		}                		
            	}
            	if((holder.imgVisit != null) && !SCOREBOARD_LEAGUE_2B.equals(ScoreBoardTab.this.idLeague)) {
            		try {
            			holder.imgVisit.setImageBitmap(BitmapFactory.decodeResource(ScoreBoardTab.this.context.getResources(),
                                (Integer)Global.getTeamFlags().get(String.valueOf(o.idEquipoVisitante))));            			                    		
            		} catch (Exception e) {
            			holder.imgVisit.setImageBitmap(null);
            		}
            	}
            }
            return v;
        }
    }
    
    /**
     * One standings row: either a group caption row, whose fields hold column titles, or a team
     * row with the feed's values as strings.
     */
    private class StandingsRSSListItem {
		public boolean isGroup;
        public String name;
        public String rank;
        public String points;
        public String played;
        public String won;
        public String lost;
        public String drawn;
        public String goals_scored;
        public String goals_conceded;
    }

    /**
     * Adapter that disables group rows and colors each row by league, by grouping mode, and by
     * position or rank.
     */
    private class StandingsRSSListViewAdapter extends ArrayAdapter<StandingsRSSListItem> {

        private ArrayList<StandingsRSSListItem> items;
        private LayoutInflater vi;

        public StandingsRSSListViewAdapter(Context context, int textViewResourceId, ArrayList<StandingsRSSListItem> items) {
                super(context, textViewResourceId, items);
                this.items = items;
                vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
		public boolean areAllItemsEnabled() {
			return false;
		}
        
        @Override
		public boolean isEnabled(int position) {
			StandingsRSSListItem o = items.get(position);
			return !o.isGroup;
		}
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            StandingsViewHolder holder;
            if (v == null) {
            	v = vi.inflate(R.layout.standings_row, null);
            	holder = new StandingsViewHolder();
            	holder.name = (TextView) v.findViewById(R.id.teamNameText);
            	holder.rank = (TextView) v.findViewById(R.id.rankText);
            	holder.points = (TextView) v.findViewById(R.id.pointsText);
            	holder.played = (TextView) v.findViewById(R.id.playedText);
            	holder.won = (TextView) v.findViewById(R.id.matchWonText);
            	holder.lost = (TextView) v.findViewById(R.id.matchLostText);
            	holder.drawn = (TextView) v.findViewById(R.id.matchDrawText);
            	holder.goals_scored = (TextView) v.findViewById(R.id.goalsScoredText);
            	holder.goals_conceded = (TextView) v.findViewById(R.id.goalsConcededText);
            	v.setTag(holder);
            } else {
            	holder = (StandingsViewHolder) v.getTag();
            }
            // Text is black unless the row background is black or the row is a group caption.
            int fontColor = Color.BLACK;
            StandingsRSSListItem o = items.get(position);
            if (o != null) {
            	int backgroundColor;
            	// In grouped tables, caption rows are drawn in 0xff555555 with white text. Team
            	// rows are colored by the parsed rank, which must be numeric. For example, in the
            	// Champions league, rank "2" gives 0xffd1e8b2 and rank "3" gives 0, a fully
            	// transparent background.
            	if (ScoreBoardTab.this.isGrouped) {
            		if (o.isGroup) {
            			backgroundColor = 0xff555555;
            			fontColor = Color.WHITE;
            			v.setBackgroundColor(backgroundColor);
            		} else {
            			backgroundColor = 0;
            			if (SCOREBOARD_LEAGUE_CHAMPIONS.equals(ScoreBoardTab.this.idLeague) || 
        						SCOREBOARD_LEAGUE_EUROPAL.equals(ScoreBoardTab.this.idLeague)) {
            				backgroundColor = this.getChammpionsColorFromPosition(Integer.parseInt(o.rank));
            			} else if (SCOREBOARD_LEAGUE_2B.equals(ScoreBoardTab.this.idLeague)) {
            				backgroundColor = this.get2BColorFromPosition(Integer.parseInt(o.rank));
            			}
            			v.setBackgroundColor(backgroundColor);
            		}
            	} else {
            		// In ungrouped tables the color follows the list position, and position 0 is
            		// the header row. That row gets black with white text, so the first team sits
            		// at position 1.
            		backgroundColor = this.getColorFromPosition(position);
            		if (backgroundColor == Color.BLACK) {
            			fontColor = Color.WHITE;
            		}
            		v.setBackgroundColor(backgroundColor);
            	}            		
            	if (holder.name != null) {
            		holder.name.setText(o.name);
            		holder.name.setTextColor(fontColor);
            	}
            	if (holder.rank != null) {
            		holder.rank.setText(o.rank);
            		holder.rank.setTextColor(fontColor);
            	}
            	if (holder.points != null) {
            		holder.points.setText(o.points);
            		holder.points.setTextColor(fontColor);
            		// The points cell gets a translucent 0x77aaaaaa overlay on top of the row
            		// color.
            		holder.points.setBackgroundColor(0x77aaaaaa);
            	}
            	if (holder.played != null) {
            		holder.played.setText(o.played);
            		holder.played.setTextColor(fontColor);
            	}
            	if (holder.won != null) {
            		holder.won.setText(o.won);
            		holder.won.setTextColor(fontColor);
            	}
            	if (holder.lost != null) {
            		holder.lost.setText(o.lost);
            		holder.lost.setTextColor(fontColor);
            	}
            	if(holder.drawn != null) {
            		holder.drawn.setText(o.drawn);
            		holder.drawn.setTextColor(fontColor);
            	}
            	if (holder.goals_scored != null) {
            		holder.goals_scored.setText(o.goals_scored);
            		holder.goals_scored.setTextColor(fontColor);
            	}
            	if (holder.goals_conceded != null) {
            		holder.goals_conceded.setText(o.goals_conceded);
            		holder.goals_conceded.setTextColor(fontColor);
            	}
            }
            return v;
        }
        
        private int getColorFromPosition(int position) {
        	// Leagues other than BBVA, Adelante and 2B get a plain white row.
        	int backgroundColor = Color.WHITE;
        	if (SCOREBOARD_LEAGUE_BBVA.equals(ScoreBoardTab.this.idLeague)) {
        		backgroundColor = this.getBBVAColorFromPosition(position);
        	} else if (SCOREBOARD_LEAGUE_ADELANTE.equals(ScoreBoardTab.this.idLeague)) {
        		backgroundColor = this.getAdelanteColorFromPosition(position);
        	} else if (SCOREBOARD_LEAGUE_2B.equals(ScoreBoardTab.this.idLeague)) {
        		backgroundColor = this.get2BColorFromPosition(position);
        	}
        	return backgroundColor;
        }
        
        /**
         * size counts the header row too. With a header and 20 teams, size is 21, so positions 18
         * to 20 get 0xffd1a5ab and positions 7 to 17 stay 0. Fixed cases take precedence over the
         * last-rows rule when the list is short.
         */
        private int getBBVAColorFromPosition(int position) {
        	int backgroundColor = 0;
    		int size = this.items.size();
        	switch (position) {
			case 0:
				backgroundColor = Color.BLACK;
				break;
			case 1:
				backgroundColor = 0xffd1e8b2;
				break;
			case 2:				
			case 3:				
			case 4:
				backgroundColor = 0xffd1a5ab;
				break;
			case 5:
			case 6:
				backgroundColor = 0xfffddfb3;
				break;
			default:
				// last three rows
				if (position == size - 3 || position == size - 2 || position == size - 1) {
					backgroundColor = 0xffd1a5ab;
				}
				break;
			}
        	return backgroundColor;
        }
        
        /**
         * Same scheme with different bands. With a header and 22 teams, size is 23, so the
         * last-rows rule covers positions 19 to 22.
         */
        private int getAdelanteColorFromPosition(int position) {
        	int backgroundColor = 0;
        	int size = this.items.size();
        	switch (position) {
			case 0:
				backgroundColor = Color.BLACK;
				break;
			case 1:				
			case 2:
				backgroundColor = 0xffd1e8b2;
				break;
			case 3:				
			case 4:				
			case 5:				
			case 6:				
				backgroundColor = 0xffd1a5ab;
				break;
			default:
				// last four rows
				if (position == size - 4 || position == size - 3 || position == size - 2 || position == size - 1) {
					backgroundColor = 0xffd1a5ab;
				}
				break;
			}
        	return backgroundColor;
        }
        
        /**
         * Uses fixed positions regardless of list size. It is called with the list position for
         * ungrouped tables and with the parsed rank for grouped ones.
         */
        private int get2BColorFromPosition(int position) {
        	int backgroundColor = 0;    		
        	switch (position) {
			case 0:
				backgroundColor = Color.BLACK;
				break;
			case 1:				
			case 2:
			case 3:
			case 4:
				backgroundColor = 0xffd1e8b2;
				break;
			case 20:				
			case 19:				
			case 18:				
			case 17:
				backgroundColor = 0xffd1a5ab;
				break;
			case 16:
				backgroundColor = 0xffd1e8b2;
				break;
			default:
				break;
			}
        	return backgroundColor;
        }
        
        /**
         * Only values 0 to 2 get a color; every other rank stays transparent.
         */
        private int getChammpionsColorFromPosition(int position) {
        	int backgroundColor = 0;    		
        	switch (position) {
			case 0:
				backgroundColor = Color.BLACK;
				break;
			case 1:				
			case 2:
				backgroundColor = 0xffd1e8b2;
				break;
			default:
				break;
			}
        	return backgroundColor;
        }
    }
    
    /**
     * Holds the row's views after the first inflate. Each field is null-checked before use, so a
     * layout lacking one of these views still renders.
     */
    private static class ScoreViewHolder {
        TextView groupName;
    	RelativeLayout separatorLayout;
    	TableRow scoreboardLayout;
    	TextView fecha;
    	TextView hora;
    	TextView equipoLocal;
    	TextView equipoVist;
    	TextView estado;
    	TextView resLocal;
    	TextView resVisit;
    	ImageView imgLocal;
    	ImageView imgVisit;
    }
    
    /**
     * Holder for standings cells, filled once per inflated row and read back through getTag.
     */
    private static class StandingsViewHolder {
    	TextView name;
    	TextView rank;
    	TextView points;
    	TextView played;
    	TextView won;
    	TextView lost;
    	TextView drawn;
    	TextView goals_scored;
    	TextView goals_conceded;
    }
}
