/*
 * Loads ball-sport scoreboard data for one competition, or for the team chosen in preferences, and
 * returns it as a database cursor. loadInBackground builds the feed URLs from the bundle, the
 * database or the preference, and parseUrls streams each one through parseUrl into the inner
 * XMLHandler, which appends inserts and updates to one shared SQLiteTransaction. After parsing,
 * the loader's mSeason, mPhase and mDay may be overwritten, by the feed's JORNADA id or by the
 * stored last competition day, before the final query runs. reformatDate turns feed date text into
 * display text or epoch milliseconds, and getDetail derives the detail level of an event.
 */
package com.telnoto.marca.loader.scoreboard;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.loader.BaseXMLHandler;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.Constants;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.Tables.ScoreboardBallClassification;
import com.telnoto.marca.model.Tables.ScoreboardBallEvent;
import com.telnoto.marca.model.Tables.ScoreboardCompetitionGroup;
import com.telnoto.marca.model.Tables.ScoreboardLastDay;
import com.telnoto.marca.model.Tables.ScoreboardMyTeamEvent;
import com.telnoto.marca.ui.scoreboard.ball.ScoreboardBallFragment;
import com.telnoto.marca.ui.scoreboard.ball.ScoreboardBallFragment.Tab;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Each load parses the remote XML into the database first and then always answers from the
 * database, so stored rows are still shown when the download fails.
 */
public class BallLoader extends GenericLoader<Cursor> {

	/**
	 * Bundle keys read by the constructor.
	 */
	public static final String KEY_COMPETITION = "_comp";
	/**
	 * Read only when KEY_COMPETITION is absent from the bundle.
	 */
	public static final String KEY_COMPETITON_ID = "_id";
	public static final String KEY_SEASON = "_season";
	public static final String KEY_PHASE = "_phase";
	public static final String KEY_DAY = "_day";
	public static final String KEY_URL = "_url";
	public static final String KEY_DATATYPE = "_datatype";

	/**
	 * Groups are day, month, an optional four-digit year, then after a space an optional hour and
	 * optional minutes, so text with just day and month still matches and leaves groups 3 to 5
	 * empty.
	 */
	private static final String DATE_PATTERN = "(\\d{1,2})/(\\d{1,2})(?:/(\\d{4})){0,1} (\\d{1,2}){0,1}(?::(\\d{2})){0,1}";
	/**
	 * Compiled lazily inside reformatDate under the class lock.
	 */
	private static Pattern dateMatcher = null;
	
	/**
	 * SimpleDateFormat is not thread-safe, so reformatDate formats inside a block synchronized on
	 * the chosen instance.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat DATEFORMAT_WITH_HOUR = new SimpleDateFormat("dd/MM HH:mm");
	
	/**
	 * Abbreviated weekday followed by a two-digit day of month, used when the feed gives no time;
	 * reformatDate upper-cases the result.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("EEEdd");
	/**
	 * Its five %s slots are filled in endTag with competition id, season, phase, day and event id,
	 * in that order.
	 */
	static final String MYTEAM_BASE_URL="http://www.scores.example/marcador/futbol/iphone/%s/%s/fase%s/jornada_%s/%s/[parte].xml";
	
	static {
		// Both formats print in the device timezone, while reformatDate builds its millis from
		// Madrid wall time, so the shown hour shifts when the device is in another zone.
		DATEFORMAT_WITH_HOUR.setTimeZone(Constants.Timezone.DEVICE);
		DATEFORMAT.setTimeZone(Constants.Timezone.DEVICE);
	}
	
	/**
	 * A day of -1 means unknown. The boolean "key_is_ball_event_team" switches to team mode, which
	 * ignores competition, season and phase when choosing feeds. mDatatype is final, so both
	 * branches must assign it.
	 */
	public BallLoader(Context context, Bundle params) {
		super(context );
		
		if (params != null) {
			mCompetitionId = params.getString(KEY_COMPETITION);
			if (mCompetitionId == null) {
				mCompetitionId = params.getString(KEY_COMPETITON_ID);
			}
			mSeason = params.getString(KEY_SEASON);
			mPhase = params.getString(KEY_PHASE);
			mDay = params.getInt(KEY_DAY, -1);
			mUrl=params.getString(KEY_URL);
			mDatatype = (Tab) params.getSerializable(KEY_DATATYPE);
			mIsBallEventTeam=params.getBoolean("key_is_ball_event_team");
		} else {
			mDay = -1;
			mPhase = null;
			mSeason = null;
			mCompetitionId = null;
			mDatatype = null;
		}
	}

	/**
	 * True in team mode: feeds come from the selected team id and results go to EVENT_BALL_TEAM
	 * instead of the competition tables.
	 */
	boolean mIsBallEventTeam;
	private String mUrl;
	String mCompetitionId;
	private String mSeason;
	private String mPhase;
	/**
	 * Stays -1 unless getPhaseInfo returns a row during loadInBackground.
	 */
	private int mPhaseOrder=-1;
	private String mPhaseName;
	private String mSubphaseName;
	int mDay;
	/**
	 * Chooses which of the main URLs parseUrls downloads: EVENTS or CLASSIFICATION.
	 */
	private final Tab mDatatype;
	
	/**
	 * Filled from the database on each non-team load and read by getEventUrl.
	 */
	private String mEventUrl;
	/**
	 * Reset at the start of every load; set only when parsing failed and the caller asked for a
	 * specific day.
	 */
	private boolean mCouldNotLoadXML;
	
	public final String getSeason() {
		return mSeason;
	}
	
	public final String getPhaseId() {
		return mPhase;
	}
	public final int getPhaseOrder() {
		return mPhaseOrder;
	}
	public final String getPhaseName() {
		return mPhaseName;
	}
	public final String getSubphaseName() {
		return mSubphaseName;
	}
	
	public final int getDay() {
		return mDay;
	}
	
	@Override
	protected boolean verifyLoad() {
		return mCompetitionId != null;
	}
	
	@Override
	public Cursor loadInBackground() {
		
		DBManager db = DBManager.getInstance(getContext());

		Cursor ans = null;
		boolean lastDay = false;

		// Outside team mode the loader id is used as an index into Tab.values(), so it must be a
		// valid Tab ordinal; in team mode request stays null.
		Tab request = null;
		if(!mIsBallEventTeam) {
			request = ScoreboardBallFragment.Tab.values()[getId()];
		}

		// The calendar tab skips the download and only queries stored data.
		mCouldNotLoadXML = false;
		if (request != Tab.CALENDAR) {
			
			// Example: mUrl is null and mDay is -1, so lastDay is true and the stored last day
			// replaces season, phase and day after parsing. Any explicit mUrl makes it false.
			lastDay = TextUtils.isEmpty(mUrl) && (mDay == -1 || TextUtils.isEmpty(mSeason)|| TextUtils.isEmpty(mPhase));
			String[] urls;
			
			if(mIsBallEventTeam) {
				// Two feeds are read for the team, recent and upcoming matches, both named by the
				// team id plus ".xml".
				String teamId=MarcaApplication.getSharedPreferences(false).getValueForKey("my_selected_team_id");
				String teamIdUrl = teamId + ".xml";

				urls = new String[2];
				urls[0] = MarcaApplication.getResourceString(R.string.team_last_matches_xml_url) + teamIdUrl;
				urls[1] = MarcaApplication.getResourceString(R.string.team_next_matches_xml_url) + teamIdUrl;
			} else {
				if (mUrl == null) {
					// When there are two URLs, the second holds a "[0fase]" slot filled with the
					// phase padded to two digits: phase "3" gives "03", phase "12" stays "12".
					// mPhase must be numeric here, as parseInt is outside any try.
					urls = db.getScoreboardMainURLs(mCompetitionId);
					if (urls.length > 1 && !TextUtils.isEmpty(mPhase)) {
						int p = Integer.parseInt(mPhase);
						urls[1] = urls[1].replace("[0fase]", p < 10
								? "0" + p
								: String.valueOf(p));
					}
				} else {
					urls = new String[]{ mUrl };
				}
			}
			
			// Errors from parseUrls come back two ways, SAXException as a return value and I/O or
			// parser setup errors as throws, and both are treated the same.
			Exception ex_parsing = null;
			try {
				ex_parsing = parseUrls(urls);
			} catch (Exception e) {
				ex_parsing = e;
			}
			
			// In last-day mode a failed download is not reported, as the stored last day is shown
			// instead.
			if (!lastDay && ex_parsing != null) {
				mCouldNotLoadXML = true;
			}
		}
		
		if (lastDay) {
			try {
				// last holds season, phase and day in that order; when it is null the fields keep
				// what the bundle or the feed set.
				Object[] last = db.getLastCompetitionDay(mCompetitionId, null);
				if (last != null) {
					mSeason = String.valueOf(last[0]);
					mPhase = String.valueOf(last[1]);
					mDay = (Integer)last[2];
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Don't care
			}
		}
		if(mIsBallEventTeam) {
			// Team mode returns all stored team events and never uses phase or day.
			ans=db.getEventsForMyTeam();
		} else{
			if (mCompetitionId != null) {
				mEventUrl = db.getEventUrl(mCompetitionId);
			}
			try {
				if (request != Tab.CALENDAR) {
					// p_info holds phase order then phase name. Any error here is swallowed
					// because these values only label the screen.
					Object[] p_info= db.getPhaseInfo(mCompetitionId, mPhase);
					if (p_info != null) {
						mPhaseOrder = (Integer) p_info[0];
						mPhaseName = (String) p_info[1];

						if (this.mUrl != null) {
							mSubphaseName = db.getSubphaseName(mUrl);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Don't care, we can do without it
			}
			
			// ans is still null here, so the caller gets no cursor when no phase is known.
			if (request != Tab.CALENDAR && TextUtils.isEmpty(mPhase)) {
				// No phase is known yet (none passed, none stored), so there is nothing to query.
				return ans;
			}
			switch (request) {
				case EVENTS:
					// mPhase is parsed again here, so a non-numeric phase throws at this point.
					ans = db.getEventsFromBallScoreboard(mCompetitionId, mSeason, Integer.parseInt(mPhase), mDay);
					break;
				case CLASSIFICATION:
					ans = db.getClassificationFromBallScoreboard(mCompetitionId, mSeason, Integer.parseInt(mPhase), mDay);
					break;
				case CALENDAR:
					ans = db.getCalendar(mCompetitionId);
					break;
			}
		}
		return ans;
	}

	/**
	 * Prefers the event URL stored for the competition, then the explicit feed URL, and falls back
	 * to an empty string, never null.
	 */
	public final String getEventUrl() {
		return !TextUtils.isEmpty(mEventUrl)
				? mEventUrl
				: (!TextUtils.isEmpty(mUrl)
					? mUrl
					: "");
	}

	/**
	 * Meaningful only after loadInBackground has run; cleared at the start of each load.
	 */
	public final boolean couldNotLoadData() {
		return mCouldNotLoadXML;
	}
	
	/**
	 * Picks one URL by mDatatype: EVENTS takes urls[0]; CLASSIFICATION takes urls[1] when there
	 * are exactly two, else urls[0]. Any other datatype leaves url null, so nothing is parsed in
	 * competition mode, yet finish still runs. Team mode parses every URL into the same handler
	 * and transaction, so the set of seen matches spans both feeds. A day read from the feed
	 * replaces mDay.
	 */
	private Exception parseUrls(String[] urls) throws ParserConfigurationException, IOException {
		Exception ans = null;
		                
		String url = null;
		try {
			
			switch (mDatatype) {
				case EVENTS:
					url = urls[0];
					break;
				case CLASSIFICATION:
					url = urls.length==2 ? urls[1] : urls[0];
					if (url == null) {
						url = urls[0];
					}
					break;
			}
			
			SQLiteTransaction tr = DBManager.getInstance(mContext).newSQLiteTransaction();
			XMLHandler handler = new XMLHandler(tr);
			if(mIsBallEventTeam){
				for (String rss_url : urls) {
					parseUrl(rss_url, handler);
				}
			}else if(url!=null){
				parseUrl(url,handler);
			}
			
			handler.finish();

			if (!TextUtils.isEmpty(handler.day)) {
				mDay = Integer.parseInt(handler.day);
			}

		} catch (SAXException e) {
			ans = e;
			Log.e("parseXMLFromUrl", "Could not parse xml",  ans);
			e.printStackTrace();
		}

		return ans;
	}

	/**
	 * Streams one URL through a new SAX parser into the given handler. External general and
	 * parameter entities are switched off where the parser supports those features; otherwise the
	 * error is ignored and parsing goes on. The input stream is closed in finally, even when
	 * parsing throws.
	 */
	private static void parseUrl(String url, XMLHandler handler) throws IOException, ParserConfigurationException, SAXException {
		InputStream is = Utils.fetchUrl(url);
		try {
		Reader reader = new InputStreamReader(is, "UTF-8");
		InputSource isrc = new InputSource(reader);
		isrc.setEncoding("UTF-8");
		 
		/* Get a SAXParser from the SAXPArserFactory. */
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();

		/* Get the XMLReader of the SAXParser we created. */
		XMLReader xr = sp.getXMLReader();
		/* Do not resolve external entities */
		try {
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// Features not supported by this parser
		}
		/* Create a new ContentHandler and apply it to the XML-Reader */

		xr.setContentHandler(handler);
		/* Parse the xml-data from our URL. */
		xr.parse(isrc);
		/* Parsing has finished. */

		} finally {
			is.close();
		}
	}
	
	/**
	 * Returns null when the text does not match DATE_PATTERN or any step throws. With in_millis it
	 * returns epoch milliseconds as a decimal string; otherwise it returns "dd/MM HH:mm" text when
	 * both hour and minutes are present, else the weekday-and-day text, upper-cased.
	 */
	static String reformatDate(String date, boolean in_millis) {
		
		// Check pattern
		synchronized (BallLoader.class) {
			// Lazy init under the class lock, so concurrent first callers compile the pattern
			// once.
			if (dateMatcher == null) {
				dateMatcher = Pattern.compile(DATE_PATTERN);
			}
		}
		
		// Replace
		Matcher m = dateMatcher.matcher(date);
		String formattedDate = null;
		
		try {
			if (m.find()) {
				
				// Parse
				int day = Integer.parseInt(m.group(1));
				int month = Integer.parseInt(m.group(2));
				int year = TextUtils.isEmpty(m.group(3))
						? -1
						: Integer.parseInt(m.group(3));
				int hour = TextUtils.isEmpty(m.group(4))
						? -1
						: Integer.parseInt(m.group(4));
				int min = TextUtils.isEmpty(m.group(5))
						? -1
						: Integer.parseInt(m.group(5));

				// The parsed fields are read as Madrid wall-clock time.
				Time t = new Time();
				t.switchTimezone("Europe/Madrid");

				t.monthDay = day;
				t.month = month - 1; // Time uses month in the range 0-11
				// With no year, the current year is used, plus one when the date is already past
				// this year. Example: now is month index 11 and the text gives month 1, index 0,
				// so 0 < 11 and the date lands in next year.
				if (year < 0) {
					// Extrapolate year
                    Time now = new Time();
                    now.setToNow();
                    year = now.year;
                    if (t.month < now.month || (t.month == now.month && t.monthDay < now.monthDay)) {
                    	year++;
                    }
				}
				t.year = year;
				
				SimpleDateFormat dateFormat;
				// Hour without minutes is dropped, and so is minutes without hour, and the
				// day-only format is used.
				if (hour != -1 && min != -1) {
			    	t.hour = hour;
			    	t.minute = min;
					
				    dateFormat = DATEFORMAT_WITH_HOUR;
				} else {
					// No hour:min
					dateFormat = DATEFORMAT;
				}
				
			    // Passing true ignores the isDst field when converting.
			    long millis = t.toMillis(true);
			    
				if (in_millis) {
					formattedDate = String.valueOf(millis);
				} else {
					// Locks the shared formatter, which holds mutable state while formatting.
					synchronized (dateFormat) {
			    		formattedDate = dateFormat.format(new Date(millis)).toUpperCase(Locale.ENGLISH);
					}
				}
			}
		} catch (Exception e) {
			Log.w("reformatDate", "Could not parse date '" + date + "'. " + e.getClass().getName() + ": " + e.getMessage());
		}
		
		return formattedDate;
	}
	
	/**
	 * Element names as matched against each tag's local name by extractTag, with _DEFAULT passed
	 * as the fallback for names not listed here.
	 */
	private enum XMLTag {
		// Generic tags
		MARCADOR, COMPETICION, NOMBRE, FASE, JORNADA, TEMPORADA,
		
		// Events elements
		GRUPOS, GRUPO, EVENTOS, EVENTO, FECHA, ESTADO, EQUIPOLOCAL, EQUIPOVISITANTE,
		RESULTADOLOCAL, RESULTADOVISITANTE, TV, PREVIACRONICA,
		CLASIFICACION, TEAM, NAME, RANK, POINTS, PLAYED, WON, LOST, DRAWN, GOALS_SCORED, GOALS_CONCEDED,
		RESULTADOS, CALENDARIO,
		ESCUDOLOCAL, ESCUDOVISITANTE,
		LOCAL, EMPATE, VISITANTE, // Quotes
		ENLACE,
		
		// Default
		_DEFAULT;
	}

	/**
	 * SAX content handler that collects values in fields as child elements open and close, then
	 * writes one row when the enclosing element closes: EVENTO gives an event row, TEAM a
	 * classification row, COMPETICION a last-day row, GRUPO a group row. Every write goes into the
	 * transaction passed to the constructor, which doFinal commits.
	 */
	public class XMLHandler extends BaseXMLHandler<XMLTag,SQLiteTransaction> {

		// Generic elements
		private static final String XML_ATTR_URL = "url";

		/**
		 * Classification values for the current TEAM element; -1 until their element is seen, and
		 * reset to -1 after each TEAM closes.
		 */
		private int clasif_played;
		private int clasif_lost;
		private int clasif_drawn;
		private int clasif_won;
		private int clasif_points;
		private int clasif_rank;
		private int clasif_gs;
		private int clasif_gc;
		private String phase_name;
		private String competition_name;
		private String competition_id;
		private String visitor_flag;
		private String local_flag;
		private String clasif_team;
		private String event_quote_visitant;
		private String event_quote_equal;
		private String event_quote_local;
		private String event_bet_link;
		/**
		 * Starts at -1 and is raised on every EVENTO, so the first event gets 0; it is not reset
		 * between URLs parsed by the same handler.
		 */
		private int view_order;
		private long event_id;

		private String event;
		
		private int event_localTeamId;
		private int event_visitorTeamId;
		private int event_statusId;
		private int event_visitorScore;
		private int event_localScore;
		private int event_infoAvailable;
		private int groupNum;
		private String event_date;
		private String event_date_millis;
		private String phase;
		private String season;
		/**
		 * Package-visible so parseUrls can read the feed's JORNADA id once parsing ends.
		 */
		String day;
		private String event_status;
		private String event_visitorTeam;
		private String event_localTeam;
		private String event_tv;
		
		/**
		 * Only applicable when parsing ball events of my team ({@link #mIsBallEventTeam})
		 * to know which team ball events must be removed after the parsing.
		 */
		private Set<Long> myteam_matches; 

		private static final String XML_ATTR_ID = "id";
		/**
		 * Set to 0 when GRUPOS opens, raised on each GRUPO, and set to -1 when GRUPOS closes.
		 */
		private int mCurrGroup;

		/**
		 * The set of seen match ids exists only in team mode; in competition mode it stays null.
		 */
		public XMLHandler(SQLiteTransaction result) {
			super(result);
			if (BallLoader.this.mIsBallEventTeam) {
				myteam_matches = new LinkedHashSet<Long>();
			}
		}

		@Override
		public void prepareParsing() {
			event_visitorTeamId = event_localTeamId = event_statusId = groupNum
			= clasif_points = clasif_rank = event_infoAvailable
			= event_visitorScore = event_localScore = view_order
			= clasif_gc = clasif_gs = clasif_drawn = clasif_lost = clasif_won
			= clasif_played = -1;
			event_id = -1;
			clasif_team = event_tv = event_visitorTeam = event_localTeam
			= event_status = event_date_millis = event_date = event_bet_link
			= event_quote_visitant = event_quote_equal = event_quote_local = null;
		}

		@SuppressWarnings("incomplete-switch")
		@Override
		protected void startTag(XMLTag tag, Attributes att) {
			// Reads id attributes when elements open; text content is handled in endTag.
			switch (tag) {
				case JORNADA:
					day = att.getValue(XML_ATTR_ID);
					break;

				case COMPETICION:
					competition_id = att.getValue(XML_ATTR_ID);
					break;

				case FASE:
					phase = att.getValue(XML_ATTR_ID);
					break;
				
				// Groups
				case GRUPOS:
					mCurrGroup = 0;
					break;
				// A numeric id becomes the group number. Otherwise the group's position is used
				// and the id text becomes its name, for example a third group with id "B" gets
				// number 3 and name "B". The group row is written at once in competition mode.
				case GRUPO:
					mCurrGroup++;
					String groupName = null;
					Integer gr = weakParseInt(att.getValue(XML_ATTR_ID));
					if (gr == null) {
						groupNum = mCurrGroup;
						groupName = att.getValue(XML_ATTR_ID);
					} else {
						groupNum = gr;
					}

					if(!BallLoader.this.mIsBallEventTeam) {
						ContentValues cv = new ContentValues();
						cv.put(ScoreboardCompetitionGroup.NUMBER.fieldName, groupNum);
						if (groupName != null) {
							cv.put(ScoreboardCompetitionGroup.NAME.fieldName, groupName);
						}
						cv.put(ScoreboardCompetitionGroup.COMPETITION.fieldName, mCompetitionId);
						result.appendInsert("COMPETITION_GROUP", null, cv, true);
					}

					break;

				// Events
				case EVENTO:
					// In team mode each event id is recorded so doFinal can delete stored team
					// events absent from the feeds.
					event = att.getValue(XML_ATTR_ID);
					event_id = weakParsePositiveLong(event);
					view_order++;
					if(BallLoader.this.mIsBallEventTeam) {
						myteam_matches.add(event_id);
					}
					break;
					
				case ESTADO:
					event_statusId = weakParsePositiveInt(att.getValue(XML_ATTR_ID));
					break;
					
				case EQUIPOLOCAL:
					event_localTeamId = weakParsePositiveInt(att.getValue(XML_ATTR_ID));
					break;
					
				case EQUIPOVISITANTE:
					event_visitorTeamId = weakParsePositiveInt(att.getValue(XML_ATTR_ID));
					break;
					
				case ENLACE:
					event_bet_link = att.getValue(XML_ATTR_URL);
					break;
			}
		}

		@SuppressWarnings("incomplete-switch")
		@Override
		public void endTag(XMLTag tag, String contents) {
			// Contents are trimmed first, so whitespace-only text counts as empty in the checks
			// below.
			contents = contents.trim();

			switch (tag) {
				// Competition mode stores phase, season and day as the competition's last day,
				// using mDay when the feed gave no JORNADA id. This relies on FASE, TEMPORADA and
				// JORNADA coming before COMPETICION closes.
				case COMPETICION:
					if(BallLoader.this.mIsBallEventTeam) {
						competition_name = contents;
					} else {
						ContentValues cv = new ContentValues(4);
						cv.put(ScoreboardLastDay.COMPETITION.fieldName, mCompetitionId);
						cv.put(ScoreboardLastDay.PHASE.fieldName, phase);
						cv.put(ScoreboardLastDay.DAY.fieldName, day != null
								? day
								: String.valueOf(mDay));
						cv.put(ScoreboardLastDay.SEASON.fieldName, season);
						result.appendInsert("LAST_DAY", null, cv, true);
					}
					break;

				case FASE:
					phase_name = contents;						
					break;
									
				// Groups
				case GRUPOS:
					mCurrGroup = -1;
					break;
				case GRUPO:
					break;
					
				// Events
				case EVENTO:
					int n_fields = 24;
					if(mIsBallEventTeam) {
						n_fields=28;
					}
	                ContentValues cv = new ContentValues(n_fields);

					cv.put(ScoreboardBallEvent.COMPETITION.fieldName, mCompetitionId);
					cv.put(ScoreboardBallEvent.COMPETITION_ID.fieldName, competition_id);
					cv.put(ScoreboardBallEvent.GROUP.fieldName, groupNum);
					cv.put(ScoreboardBallEvent.DATE.fieldName, event_date);
					cv.put(ScoreboardBallEvent.DAY.fieldName, day);
					cv.put(ScoreboardBallEvent.PHASE.fieldName, phase);
					cv.put(ScoreboardBallEvent.SEASON.fieldName, season);
					cv.put(ScoreboardBallEvent.ID.fieldName, event_id);
					cv.put(ScoreboardBallEvent.DETAIL.fieldName, BallLoader.getDetail(event_infoAvailable, event_statusId));
					cv.put(ScoreboardBallEvent.INFO.fieldName, event_infoAvailable);
					cv.put(ScoreboardBallEvent.LOCAL_ID.fieldName, event_localTeamId);
					cv.put(ScoreboardBallEvent.VISITOR_ID.fieldName, event_visitorTeamId);
					cv.put(ScoreboardBallEvent.LOCAL_NAME.fieldName, event_localTeam);
					cv.put(ScoreboardBallEvent.VISITOR_NAME.fieldName, event_visitorTeam);
					cv.put(ScoreboardBallEvent.TV.fieldName, event_tv);
					cv.put(ScoreboardBallEvent.SCORE_LOCAL.fieldName, event_localScore);
					cv.put(ScoreboardBallEvent.SCORE_VISITOR.fieldName, event_visitorScore);
					cv.put(ScoreboardBallEvent.STATUS.fieldName, event_status);
					cv.put(ScoreboardBallEvent.VIEW_ORDER.fieldName, view_order);
					cv.put(ScoreboardBallEvent.NUMERIC_STATUS.fieldName, event_statusId);
					cv.put(ScoreboardBallEvent.LOCAL_FLAG.fieldName, local_flag);
					cv.put(ScoreboardBallEvent.VISITOR_FLAG.fieldName, visitor_flag);
					
					cv.put(ScoreboardBallEvent.QUOTE_LOCAL.fieldName, event_quote_local);
					cv.put(ScoreboardBallEvent.QUOTE_EQUAL.fieldName, event_quote_equal);
					cv.put(ScoreboardBallEvent.QUOTE_VISITANT.fieldName, event_quote_visitant);
					cv.put(ScoreboardBallEvent.BET_LINK.fieldName, event_bet_link);

					// Team mode updates the stored team event with this id, adding a detail URL
					// built from the template. It then clears competition and phase values, so
					// each event in the team feeds must carry its own.
					if(mIsBallEventTeam){
						cv.put(ScoreboardMyTeamEvent.DETAIL_URL.fieldName, String.format(MYTEAM_BASE_URL, competition_id, season, phase, day, event));
						cv.put(ScoreboardMyTeamEvent.COMPETITION_NAME.fieldName, competition_name);
						cv.put(ScoreboardMyTeamEvent.PHASE_NAME.fieldName,phase_name);
						cv.put(ScoreboardMyTeamEvent.DATE_MILLIS.fieldName,event_date_millis);
						phase_name = phase = competition_name = competition_id = null;
						result.appendUpdate(true, "EVENT_BALL_TEAM", cv, null, ScoreboardMyTeamEvent.ID + " = ?", String.valueOf(event_id));
					} else{
						result.appendInsert("EVENT_BALL", null, cv, true);
					}

					// Per-event fields are reset so the next EVENTO does not inherit this one's
					// values.
					event_status = event_tv = event_localTeam = event_visitorTeam
					= event_date_millis = event_date = event = null;
					event_infoAvailable = event_visitorScore = event_localScore
					= event_localTeamId = event_visitorTeamId
					= event_statusId = -1;
					event_id = -1;
					event_bet_link = event_quote_visitant = 
					event_quote_equal = event_quote_local = null;
					break;

					
				case ESTADO:
					event_status = contents;
					break;

				case EQUIPOLOCAL:
					event_localTeam = contents;
					break;
					
				case EQUIPOVISITANTE:
					event_visitorTeam = contents;
					break;
					
				case TEMPORADA:
					season = contents;
					break;
					
				case NOMBRE: // Group name			
					// Only a NOMBRE inside GRUPO renames the group, matched by competition and
					// group number; an empty name leaves the row as it is.
					if(isParent(XMLTag.GRUPO)) {
						if(!BallLoader.this.mIsBallEventTeam && !TextUtils.isEmpty(contents)) {
							cv = new ContentValues(1);
							cv.put(ScoreboardCompetitionGroup.NAME.fieldName, contents);
							result.appendUpdate("COMPETITION_GROUP", cv, 
									ScoreboardCompetitionGroup.COMPETITION+" = ? AND "+
									ScoreboardCompetitionGroup.NUMBER+" = ?", mCompetitionId, String.valueOf(groupNum));
						}
					}
					break;
					
				case FECHA:	
					event_date = contents;
					if (!TextUtils.isEmpty(event_date)) {
						// When the date text does not parse, event_date keeps the raw text and
						// event_date_millis stays null.
						String cool_date = reformatDate(event_date, false);
						if (cool_date != null) {
							event_date_millis = reformatDate(event_date, true);
							event_date = cool_date;
						}
					}
					break;

				case RESULTADOLOCAL:
					event_localScore = weakParsePositiveInt(contents);
					break;
					
				case RESULTADOVISITANTE:
					event_visitorScore = weakParsePositiveInt(contents);
					break;

				case ESCUDOLOCAL:
					local_flag = contents;
					break;

				case LOCAL:
					event_quote_local = contents;
					break;
					
				case EMPATE:
					event_quote_equal = contents;
					break;

				case VISITANTE:
					event_quote_visitant = contents;
					break;
					
				case ESCUDOVISITANTE:
					visitor_flag = contents;
					break;
					
				case TV:
					event_tv = contents;
					// An empty channel is stored as null rather than an empty string.
					if (TextUtils.isEmpty(event_tv)) {
						event_tv = null;
					}
					break;
					
				case PREVIACRONICA:
					event_infoAvailable = weakParsePositiveInt(contents);
					break;
					

				// Classification
				case TEAM:
					// Team mode writes no classification but still resets the counters below.
					if (!BallLoader.this.mIsBallEventTeam) {
						cv = new ContentValues(14);
						cv.put(ScoreboardBallClassification.COMPETITION.fieldName, mCompetitionId);
						cv.put(ScoreboardBallClassification.SEASON.fieldName, season);
						cv.put(ScoreboardBallClassification.PHASE.fieldName, phase);
						cv.put(ScoreboardBallClassification.DAY.fieldName, day != null
								? day
								: String.valueOf(mDay));
						cv.put(ScoreboardBallClassification.GROUP.fieldName, groupNum);
						cv.put(ScoreboardBallClassification.WON.fieldName, clasif_won);
						cv.put(ScoreboardBallClassification.DRAWN.fieldName, clasif_drawn);
						cv.put(ScoreboardBallClassification.LOST.fieldName, clasif_lost);
						cv.put(ScoreboardBallClassification.PLAYED.fieldName, clasif_played);
						cv.put(ScoreboardBallClassification.GC.fieldName, clasif_gc);
						cv.put(ScoreboardBallClassification.GF.fieldName, clasif_gs);
						cv.put(ScoreboardBallClassification.POINTS.fieldName, clasif_points);
						cv.put(ScoreboardBallClassification.RANK.fieldName, clasif_rank);
						cv.put(ScoreboardBallClassification.TEAM.fieldName, clasif_team);
						result.appendInsert("CLASSIFICATION_BALL", null, cv, true);
					}
						
					clasif_played = clasif_lost = clasif_drawn = clasif_won
					= clasif_points = clasif_rank = clasif_gs = clasif_gc = -1;
					phase_name = clasif_team = null;
					break;
				case POINTS:
					clasif_points = weakParsePositiveInt(contents);
					break;

				case NAME:
					clasif_team = contents;
					break;
					
				case RANK:
					clasif_rank = weakParsePositiveInt(contents);
					break;
						
				case PLAYED:
					clasif_played = weakParsePositiveInt(contents);
					break;
					
				case WON:
					clasif_won = weakParsePositiveInt(contents);
					break;
					
				case DRAWN:
					clasif_drawn = weakParsePositiveInt(contents);
					break;
					
				case LOST:
					clasif_lost = weakParsePositiveInt(contents);
					break;
					
				case GOALS_SCORED:
					clasif_gs = weakParsePositiveInt(contents);
					break;
					
				case GOALS_CONCEDED:
					clasif_gc = weakParsePositiveInt(contents);
					break;

			}
		}

		@Override
		protected XMLTag extractTag(String uri, String localName, String qName) {
			return Utils.extractEnumTag(XMLTag.values(), XMLTag._DEFAULT, localName);
		}
		
		/**
		 * Removes the stored events of my team that were not in the parsed feeds
		 * and commits the transaction.
		 */
		@Override
		protected final SQLiteTransaction doFinal(SQLiteTransaction result) {
			if(BallLoader.this.mIsBallEventTeam && !myteam_matches.isEmpty()) {
				StringBuilder whereClause = new StringBuilder(ScoreboardMyTeamEvent.ID.fieldName);
				whereClause.append(" NOT IN (");
				for (Long event:myteam_matches) {
					whereClause.append(event.toString());
					whereClause.append(", ");
				}
				int lastCommaPos = whereClause.lastIndexOf(",");
				whereClause.replace(lastCommaPos, lastCommaPos + 1, ")");

				result.appendDelete("EVENT_BALL_TEAM", whereClause.toString());
				myteam_matches.clear();
				myteam_matches = null;
			}
			result.commit();
			return result;
		}
	}

	/**
	 * Returns -1 when info is -1 or the status is in no known list; 0 for not started; 1 while
	 * playing; for finished, 2 only when info is 2, else 1. Example: info 2 and a finished status
	 * gives 2. binarySearch requires each status array to be sorted.
	 */
	public static int getDetail(int info, int status) {
		int ans;
		if (info == -1) {
			ans = -1;
		} else {
			if (Arrays.binarySearch(Tables.ScoreboardBallEvent.STATUS_NOT_STARTED, status) >= 0) {
				ans = 0;
			} else if (Arrays.binarySearch(Tables.ScoreboardBallEvent.STATUS_PLAYING, status) >= 0) {
				ans = 1;
			} else if (Arrays.binarySearch(Tables.ScoreboardBallEvent.STATUS_FINISHED, status) >= 0) {
				ans = info == 2
						? 2
						: 1;
			} else {
				ans = -1;
			}
		}
		return ans;
	}

	@Override
	public String toString() {
		return mCompetitionId != null
				? mCompetitionId
				: "";
	}
}
