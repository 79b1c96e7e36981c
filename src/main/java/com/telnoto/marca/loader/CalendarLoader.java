/*
 * Downloads the calendar XML from the URL in the string resources, streams it through a SAX
 * handler and turns it into one SQLiteTransaction that rebuilds the calendar tables. XMLHandler is
 * driven element by element: the root element's version is checked against the stored one, then
 * competition, phase, subphase, tournament and race elements append inserts or updates to the
 * handler's transaction, using ids and counters left in its fields by enclosing elements.
 * loadInBackground then puts truncates of the six calendar tables in front of those statements and
 * appends the new version row. When the feed is not newer, or the parse throws, the loader returns
 * null instead of a transaction.
 */
package com.telnoto.marca.loader;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telnoto.marca.R;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CalendarLoader extends GenericLoader<SQLiteTransaction> {
	static final String TAG = CalendarLoader.class.getSimpleName();
	/**
	 * When true the handler starts from version -1, so the feed is applied for any non-negative
	 * version even if the stored calendar is just as new.
	 */
	private final boolean mForceLoad;

	public CalendarLoader(Context context, boolean forceLoad) {
		super(context);
		mForceLoad = forceLoad;
	}
		
	@Override
	protected boolean verifyLoad() {
		return true;
	}

	@Override
	public SQLiteTransaction loadInBackground() {
		InputStream is = null;
		// Stays null unless every step below succeeds, so null is what the caller receives when
		// the feed is not newer or an exception is caught.
		SQLiteTransaction result = null;
		try{
			DBManager dbm = DBManager.getInstance(mContext);
			is = Utils.fetchUrl(mContext.getString(R.string.calendar_xml_url));
			
		    InputStreamReader reader = new InputStreamReader(is, "UTF-8");
		    InputSource isrc = new InputSource(reader);
		    isrc.setEncoding("UTF-8");

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
	
			XMLReader xr = sp.getXMLReader();
		
			// The starting version is the stored one for "calendar", or -1 when forced; the
			// handler compares it with the feed's root version and throws from inside parse to
			// stop early, e.g. stored 7 with feed 7 aborts, stored 7 with feed 8 proceeds.
			XMLHandler handler = new XMLHandler(mForceLoad ? -1 : dbm.getVersion("calendar"), dbm.newSQLiteTransaction());
		    xr.setContentHandler(handler);
		    xr.parse(isrc);
	
		    SQLiteTransaction sql = handler.finish();
		    // Truncates are built in their own transaction and the parsed statements appended
		    // after them, so the old rows of each calendar table are removed before the new rows
		    // are inserted in the one returned transaction.
		    SQLiteTransaction pre_sql = dbm.newSQLiteTransaction();
		    pre_sql.appendTruncate("CALENDAR_WHEELS_EVENT");
		    pre_sql.appendTruncate("COMP_PHASE");
		    pre_sql.appendTruncate("COMP_SUBPHASE");
		    pre_sql.appendTruncate("CALENDAR_CYCLING_RACE");
		    pre_sql.appendTruncate("CALENDAR_TENNIS_TOURNAMENT");
		    pre_sql.appendTruncate("CALENDAR_TENNIS_ROUND");
		    result = pre_sql.appendStatements(sql);
		    
		    // XXX: update version
			ContentValues content = new ContentValues();
			content.put(Tables.Version.NAME.fieldName, "calendar");
			// curr_version is the feed's version once the root element passed the check; if no
			// MARCA element was seen it is still the starting value.
			content.put(Tables.Version.VERSION.fieldName, handler.curr_version);
			result.appendInsert("VERSION", null, content, true);

		}catch(IllegalVersionException e){
			// Not an error: the stored version is at least the feed's, and result stays null.
			Log.v(TAG, "Version " + e.currv + " is up to date");
		}
		catch (Exception e) {
			// Any other failure, such as a missing or non-numeric version attribute or malformed
			// XML, also leaves result null.
			Log.e(TAG, "Exception during parse! ", e);
		}
		finally{
			// The stream is closed on every path; a failing close is only printed and does not
			// change the result.
			if(is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return result;
	}

	/**
	 * Element names the handler reacts to; _DEFAULT is the fallback for any other name, and
	 * startTag has no case for it, so such elements are ignored.
	 */
	private static enum XMLTag  {
		MARCA, CALENDAR,
		FASE,
		SUBFASE,
		CALENDARRALLIES,
		ALLFASES,
		CALENDARTENIS,
		TOURNAMENTS,
		TOURNAMENT,
		COMPETICIONESCICLISMO,
		COMPETICIONCICLISMO,
		_DEFAULT
	}
	
	/**
	 * Parse state carried between elements: comp_id, phase_id and trnm_id hold the ids of the
	 * enclosing competition, phase and tournament, and the counters number rows in document order.
	 * Rows get their ids from this state, so elements must sit inside their competition or
	 * tournament element to be linked correctly.
	 */
	private static final class XMLHandler extends BaseXMLHandler<XMLTag, SQLiteTransaction>{

		/**
		 * Incremented before use, so after CALENDAR resets it to -1 the first phase gets order 0;
		 * cycling races also take their order from it, and only CALENDAR resets it.
		 */
		private int phase_count;
		/**
		 * Each generic FASE resets it to -1 so its first SUBFASE gets id 0; tennis rounds
		 * increment it for their order but no tennis element resets it.
		 */
		private int subphase_count;
		private String comp_id;
		private String phase_id;
		private String trnm_id;

		/**
		 * Set by an ALLFASES element inside a TOURNAMENT and used by every later tennis round
		 * until the next such element; the pattern is the substring replaced by the round's day.
		 */
		private String trnm_dayurl;
		private String trnm_daypattern;

		/**
		 * Read by loadInBackground after the parse to write the version row.
		 */
		long curr_version;
		
		XMLHandler(long currentVersion, SQLiteTransaction t) {
			super(t);
			this.curr_version = currentVersion;
		}

		@Override
		protected XMLTag extractTag(String uri, String localName, String qName) {
			return Utils.extractEnumTag(XMLTag.values(), XMLTag._DEFAULT, localName);
		}
		

		@Override
		protected void startTag(XMLTag tag, Attributes attrs) {
			switch (tag) {
			case MARCA:
				// parseLong throws NumberFormatException when the attribute is absent or not a
				// number, which aborts the whole parse.
				long xml_version = Long.parseLong(attrs.getValue(Attrs.VERSION));
				// check version
				if (curr_version >= xml_version)
					throw new IllegalVersionException(curr_version, xml_version); 
				Log.v(TAG, "Calendar version needs to be updated from v" 
						+ curr_version + " to v" + xml_version);
				curr_version = xml_version;
				break;

			case CALENDAR:
				// CALENDAR falls through, so it both restarts phase numbering and sets comp_id
				// like the other competition containers.
				phase_count = -1;
			case CALENDARTENIS:
			case COMPETICIONESCICLISMO:
			case CALENDARRALLIES:
				comp_id = attrs.getValue(Attrs.COMPETITION_ID);
				break;
				
			case FASE:
				phase_id = attrs.getValue(Attrs.PHASE_ID);
				// Rally phases become wheel events directly, carrying no order number and touching
				// neither counter.
				if(isAncestor(XMLTag.CALENDARRALLIES)) {
					ContentValues cv = new ContentValues(6);
					cv.put(Tables.ScoreboardCalendarWheelsEvent.COMPETITION.fieldName, comp_id);
					cv.put(Tables.ScoreboardCalendarWheelsEvent.EVENT_ID.fieldName, attrs.getValue(Attrs.GP_NUM));
					cv.put(Tables.ScoreboardCalendarWheelsEvent.NAME.fieldName, attrs.getValue(Attrs.NAME));
					cv.put(Tables.ScoreboardCalendarWheelsEvent.CIRCUIT.fieldName, attrs.getValue(Attrs.GP_CIRCUIT));
					cv.put(Tables.ScoreboardCalendarWheelsEvent.DATE.fieldName, attrs.getValue(Attrs.DATE));
					cv.put(Tables.ScoreboardCalendarWheelsEvent.FLAG.fieldName, attrs.getValue(Attrs.COUNTRY_FLAG));
					result.appendInsert("CALENDAR_WHEELS_EVENT", null, cv, false);
				} else if(isAncestor(XMLTag.CALENDARTENIS)) {
					ContentValues cv = new ContentValues();
					cv.put(Tables.ScoreboardCalendarTennisRound.ORDER.fieldName, String.valueOf(++subphase_count));
					String name = attrs.getValue(Attrs.NAME);
					cv.put(Tables.ScoreboardCalendarTennisRound.NAME.fieldName, name);
					String sname = null;
					// Checks run in order and the first match wins: "Cuartos de final" gives
					// "1/4", "Segunda Ronda" gives "Segunda", a name matching nothing is kept
					// whole, and a null name leaves the short name null.
					if (name != null) {
						if ("Final".equalsIgnoreCase(name))
							sname = "F";
						else if (name.contains("Semifinal") || (name.contains("semifinal")))
							sname = "1/2";
						else if (name.contains("Cuartos") || (name.contains("cuartos")))
							sname = "1/4";
						else if (name.contains("Octavos") || (name.contains("octavos")))
							sname = "1/8";
						else if (name.contains("Diecis") || (name.contains("diecis")))
							sname = "1/16";
						else if (name.contains(" Ronda"))
							sname = name.substring(0, name.indexOf(" Ronda"));
						else if (name.contains(" ronda"))
							sname = name.substring(0, name.indexOf(" ronda"));
						else
							sname = name;
					}
					cv.put(Tables.ScoreboardCalendarTennisRound.NAME_SHORT.fieldName, sname);

					String day = attrs.getValue(Attrs.TORUNAMENT_DAY);

					// A leading zero is added only when the pattern contains a 0 and the day is
					// one character: pattern "00", day "7" and day URL "r_00.xml" give "r_07.xml";
					// with no pattern the literal "[jornadaId]" is used and kept in the field for
					// later rounds.
					boolean pad = false;
					if (TextUtils.isEmpty(trnm_daypattern))
						trnm_daypattern = "[jornadaId]";
					else if (trnm_daypattern.contains("0"))
						if (!TextUtils.isEmpty(day) && day.length() < 2)
							pad = true;
					
					String s;
					// With no day URL the URL column is left out of the row rather than set.
					if(TextUtils.isEmpty(trnm_dayurl))
						 s = null;
					else
						s = trnm_dayurl.replace(trnm_daypattern, pad ? "0" + day : day);
					
					if(s != null)
						cv.put(Tables.ScoreboardCalendarTennisRound.URL.fieldName, s);
					cv.put(Tables.ScoreboardCalendarTennisRound.DAY.fieldName, attrs.getValue(Attrs.TORUNAMENT_DAY));
					cv.put(Tables.ScoreboardCalendarTennisRound.COMPETITION.fieldName, comp_id);
					cv.put(Tables.ScoreboardCalendarTennisRound.TOURNAMENT.fieldName, trnm_id);
					result.appendInsert("CALENDAR_TENNIS_ROUND", null, cv, false);

				} else {
					// Generic phases restart subphase numbering and take the next phase order.
					subphase_count = -1;
					ContentValues cv = new ContentValues();
					cv.put(Tables.ScoreboardCalendarPhase.COMPETITION.fieldName, comp_id);
					cv.put(Tables.ScoreboardCalendarPhase.NAME.fieldName, attrs.getValue(Attrs.NAME));
					// Optional values here and below are only put when present, so absent
					// attributes leave their columns out of the insert.
					if (phase_id != null)
						cv.put(Tables.ScoreboardCalendarPhase.ID.fieldName, phase_id);
					cv.put(Tables.ScoreboardCalendarPhase.ORDER.fieldName, ++phase_count);
					
					String date = attrs.getValue(Attrs.DATE);
					if(date != null)
						cv.put(Tables.ScoreboardCalendarPhase.DATE.fieldName, date);
					
					int startday = weakParsePositiveInt( attrs.getValue(Attrs.BOUNDS_DAY_START));
					int endday = weakParsePositiveInt( attrs.getValue(Attrs.BOUNDS_DAY_END));
					cv.put(Tables.ScoreboardCalendarPhase.DAY_START.fieldName, startday);
					cv.put(Tables.ScoreboardCalendarPhase.DAY_END.fieldName, endday);

					String url_score = attrs.getValue(Attrs.URL_PER_DAY);
					String url_clasif = attrs.getValue(Attrs.URL_CLASSIFICATION);
					String token_score = attrs.getValue(Attrs.URL_TOKEN_SCORE);
					String token_clasif = attrs.getValue(Attrs.URL_TOKEN_CLASSIFICATION);
					if(url_score != null)
						cv.put(Tables.ScoreboardCalendarPhase.URL_SCORES.fieldName, url_score);
					if(url_clasif != null)
						cv.put(Tables.ScoreboardCalendarPhase.URL_CLASSIFICATION.fieldName, url_clasif);
					if(token_score != null)
						cv.put(Tables.ScoreboardCalendarPhase.TOKEN_SCORES_DAY.fieldName, token_score);
					if(token_clasif != null)
						cv.put(Tables.ScoreboardCalendarPhase.TOKEN_CLASSIFICATION_DAY.fieldName, token_clasif);

					result.appendInsert("COMP_PHASE", null, cv, false);
				}
				break;
				
			case SUBFASE:
				// cv lives in the switch's single block scope, so the TOURNAMENT and
				// COMPETICIONCICLISMO case below reuses this variable, always assigning a new
				// ContentValues before use.
				ContentValues cv = new ContentValues(5);
				cv.put(Tables.ScoreboardCalendarSubphase.COMPETITION.fieldName, comp_id);
				// PHASE is the current phase_count, the order given to the enclosing generic FASE,
				// and ID restarts at 0 within each such phase.
				cv.put(Tables.ScoreboardCalendarSubphase.ID.fieldName, ++subphase_count);
				cv.put(Tables.ScoreboardCalendarSubphase.PHASE.fieldName, phase_count);
				cv.put(Tables.ScoreboardCalendarSubphase.NAME.fieldName, attrs.getValue(Attrs.NAME));
				cv.put(Tables.ScoreboardCalendarSubphase.URL.fieldName, attrs.getValue(Attrs.URL_PER_DAY));
				result.appendInsert("COMP_SUBPHASE", null, cv, false);
				break;
				
			case ALLFASES:
				// Directly under a rally calendar, the per-day URL and token update the
				// SCOREBOARD_URL rows of the current competition; nothing is written when the URL
				// is absent.
				if(isParent(XMLTag.CALENDARRALLIES)){
					String url = attrs.getValue(Attrs.URL_PER_DAY);
					String token = attrs.getValue(Attrs.URL_TOKEN_SCORE);
					if(url != null){
						ContentValues cv2 = new ContentValues();
						cv2.put(Tables.ScoreboardUrl.DAY_EVENTS.fieldName, url);
						if(token != null)
							cv2.put(Tables.ScoreboardUrl.TOKEN.fieldName, token);
						
						result.appendUpdate(true, "SCOREBOARD_URL", cv2, null, Tables.ScoreboardUrl.COMPETITION + " = ?", comp_id);
					}
				}else if(isParent(XMLTag.TOURNAMENT)){
					trnm_dayurl = attrs.getValue(Attrs.URL_PER_DAY);
					ContentValues cv2 = new ContentValues(3);
					cv2.put(Tables.ScoreboardCalendarTennisTournament.URL_DAY.fieldName, trnm_dayurl);
					trnm_daypattern = attrs.getValue(Attrs.URL_TOKEN_SCORE);
					cv2.put(Tables.ScoreboardCalendarTennisTournament.URL_SCOREPATTERN.fieldName, trnm_daypattern);
					cv2.put(Tables.ScoreboardCalendarTennisTournament.URL_GENREPATTERN.fieldName, attrs.getValue(Attrs.URL_TOKEN_GENRE));
					
					result.appendUpdate("CALENDAR_TENNIS_TOURNAMENT", cv2, 
							Tables.ScoreboardCalendarTennisTournament.COMPETITION + " = ? AND "
							+ Tables.ScoreboardCalendarTennisTournament.ID + " = ?", 
							comp_id, trnm_id);
				}
				break;
				
			case TOURNAMENT:
				// TOURNAMENT sets trnm_id and falls through; the tag check then separates the
				// tennis tournament insert from the cycling race insert.
				trnm_id = attrs.getValue(Attrs.TOURNAMENT_NUM);
			case COMPETICIONCICLISMO:
				if(tag == XMLTag.COMPETICIONCICLISMO){
					cv = new ContentValues(10);
					cv.put(Tables.ScoreboardCalendarCyclingEvent.NAME.fieldName, attrs.getValue(Attrs.NAME));
					cv.put(Tables.ScoreboardCalendarCyclingEvent.ORDER.fieldName, ++phase_count);
					// Cycling races take their competition from their own attribute, not from
					// comp_id.
					cv.put(Tables.ScoreboardCalendarCyclingEvent.COMPETITION.fieldName, attrs.getValue(Attrs.COMPETITION_CYCLING_ID));
					cv.put(Tables.ScoreboardCalendarCyclingEvent.DAY_START.fieldName, attrs.getValue(Attrs.BOUNDS_DAY_START));
					cv.put(Tables.ScoreboardCalendarCyclingEvent.DAY_END.fieldName, attrs.getValue(Attrs.BOUNDS_DAY_END));
					cv.put(Tables.ScoreboardCalendarCyclingEvent.DATE.fieldName, attrs.getValue(Attrs.DATE));
					cv.put(Tables.ScoreboardCalendarCyclingEvent.URL_PER_STAGE.fieldName, attrs.getValue(Attrs.URL_PER_STAGE));
					cv.put(Tables.ScoreboardCalendarCyclingEvent.URL_TOKEN.fieldName, attrs.getValue(Attrs.URL_TOKEN_SCORE));
					cv.put(Tables.ScoreboardCalendarCyclingEvent.URL_MASTER.fieldName, attrs.getValue(Attrs.URL_MASTER));
					cv.put(Tables.ScoreboardCalendarCyclingEvent.FLAG.fieldName, attrs.getValue(Attrs.COUNTRY_FLAG));
					result.appendInsert("CALENDAR_CYCLING_RACE", null, cv, false);
				}else{
					cv = new ContentValues(9);
					cv.put(Tables.ScoreboardCalendarTennisTournament.COMPETITION.fieldName, comp_id);
					cv.put(Tables.ScoreboardCalendarTennisTournament.ID.fieldName, trnm_id);
					cv.put(Tables.ScoreboardCalendarTennisTournament.NAME.fieldName, attrs.getValue(Attrs.NAME));
					cv.put(Tables.ScoreboardCalendarTennisTournament.DATE.fieldName, attrs.getValue(Attrs.DATE));
					cv.put(Tables.ScoreboardCalendarTennisTournament.FLAG.fieldName, attrs.getValue(Attrs.COUNTRY_FLAG));
					cv.put(Tables.ScoreboardCalendarTennisTournament.URL_MASTER.fieldName, attrs.getValue(Attrs.URL_MASTER));
					cv.put(Tables.ScoreboardCalendarTennisTournament.TAG_NIELSENRESULTS.fieldName, attrs.getValue(Attrs.NIELSEN_SCORE));
					cv.put(Tables.ScoreboardCalendarTennisTournament.TAG_NIELSENROUNDS.fieldName, attrs.getValue(Attrs.NIELSEN_ROUNDS));
					cv.put(Tables.ScoreboardCalendarTennisTournament.TAG_YOC.fieldName, attrs.getValue(Attrs.YOC_ID));
					result.appendInsert("CALENDAR_TENNIS_TOURNAMENT", null, cv, false);
				}
			}
		}
		
		@Override
		protected void endTag(XMLTag tag, String contents) {
			// comp_id is cleared only when a CALENDAR ends; the other competition containers leave
			// it until the next one overwrites it.
			switch (tag) {
			case CALENDAR:
				comp_id = null;
				break;
			case FASE:
				phase_id = null;
				break;
			default:
				break;
			}
		}
	}

	private static final class Attrs {

		static final String VERSION = "version";
		
		static final String URL_PER_DAY = "urlScore";
		static final String URL_PER_STAGE = "urlScoreDinamyc";

		/**
		 * Reads the same attribute as URL_PER_DAY, so master URL columns receive the urlScore
		 * value.
		 */
		static final String URL_MASTER = URL_PER_DAY;

		static final String URL_CLASSIFICATION = "urlClassification";


		static final String URL_TOKEN_SCORE = "patternScore";
		static final String URL_TOKEN_CLASSIFICATION = "patternClassificaton";

		static final String NAME = "name";
		static final String COMPETITION_ID = "idRelated";
		static final String COMPETITION_CYCLING_ID = "idCompeticionCiclismo";
		static final String DATE = "fecha";
		static final String COUNTRY_FLAG = "flag";


		static final String BOUNDS_DAY_START = "start";
		static final String BOUNDS_DAY_END = "end";

		// rally
		static final String GP_NUM="numGp";
		static final String GP_CIRCUIT="circuito";
		static final String PHASE_ID="idFase";
		
		// tennis
		static final String TORUNAMENT_DAY = "jornada";
		static final String TOURNAMENT_NUM = "numTournament";
		static final String URL_TOKEN_GENRE = "patternGenero";

		// nielsen
		static final String NIELSEN_SCORE = "tagnielsenresultados";
		static final String NIELSEN_ROUNDS = "tagnielsenrondas";
		static final String NIELSEN_CLASSIFICATION = "tagnielsenclasificacion";

		// yoc
		static final String YOC_ID = "yocpageidandroid";

	}
}
