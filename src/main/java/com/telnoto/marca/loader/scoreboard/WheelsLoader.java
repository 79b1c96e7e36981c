/*
 * Loads scoreboard data for one competition of a racing series and returns it as a Cursor read
 * from the local database. Unless offline, loadInBackground first fetches the race part of a grand
 * prix feed and then steps back to qualifying and practice, and also parses a comments feed.
 * XMLHandler turns each result, classification and comment element into an insert queued in one of
 * three transactions, one per part, which doFinal merges and commits together. Feed errors are
 * logged, not thrown. When the feeds leave the season or race unknown, the last competition day
 * stored in the database fills them in before the query runs.
 */
package com.telnoto.marca.loader.scoreboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.loader.BaseXMLHandler;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.ui.scoreboard.wheels.ScoreboardWheelsFragment;
import com.telnoto.marca.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WheelsLoader extends GenericLoader<Cursor> {

	/**
	 * Day and month are non-capturing, so group 1 is always the four-digit year.
	 */
	static final String DATE_PATTERN = "(?:\\d{1,2})[-/](?:\\d{1,2})[-/](\\d{4})";

	private static final int PART_PRACTICE = 1;
	private static final int PART_QUALIFYING = 2;
	private static final int PART_RACE = 3;

	public static final String KEY_COMPETITION = "_comp";
	public static final String KEY_SEASON = "_season";
	public static final String KEY_RACE = "_race";
	public static final String KEY_RACEPART = "_part";
	public static final String KEY_IGNORE_PART_FOR_CLASIF = "_ignorePartInGetClassification";
	public static final String KEY_ONLY_OFFLINE = "_loadonlyoffline";

	/**
	 * Compiled on the first extractYear call and reused for every later parse by this loader.
	 */
	Pattern dateMatcher;

	/**
	 * Field initialisers run after super(context), so getContext() is already set here.
	 */
	private final DBManager db = DBManager.getInstance(getContext());

	final String mCompetitionId;
	private String mSeason;
	/**
	 * mRace of -1 means no race was requested and the current one comes from the main feed; mPart
	 * uses the PART_ constants after the swap in the constructor.
	 */
	private int mRace, mPart;
	private String mGpName;
	private boolean isRaceLive;
	/**
	 * Index is 3 minus the part number: 0 is race, 1 qualifying, 2 practice.
	 */
	private boolean[] presentTopThreeParts;
	private final boolean ignorePartForClassif;
	private boolean offline;

	/**
	 * Without args the competition id is null, so verifyLoad fails; mRace and mPart then keep the
	 * int default 0, not -1.
	 */
	public WheelsLoader(Context context, Bundle args) {
		super(context);
		if (args != null) {
			mCompetitionId = args.getString(KEY_COMPETITION);
			mSeason = args.getString(KEY_SEASON);
			mRace = args.getInt(KEY_RACE, -1);
			mPart = args.getInt(KEY_RACEPART, -1);
			// Part numbers in args count the other way, so 1 and 3 are swapped and 2 is kept; for
			// example args part 1 loads the race part, 3.
			if (mPart == PART_PRACTICE) mPart = PART_RACE;
			else if (mPart == PART_RACE) mPart = PART_PRACTICE;
			ignorePartForClassif = args.getBoolean(KEY_IGNORE_PART_FOR_CLASIF,
					false);
			offline = args.getBoolean(KEY_ONLY_OFFLINE, false);
		} else {
			ignorePartForClassif = false;
			mCompetitionId = null;
			offline = false;
		}
	}

	/**
	 * Reports the loader as runnable only when a competition id was supplied.
	 */
	@Override
	protected boolean verifyLoad() {
		return mCompetitionId != null;
	}

	/**
	 * True once any parsed race or qualifying group carried esDirecto="true".
	 */
	public boolean isRaceLive() {
		return isRaceLive;
	}

	public String getGPName() {
		return mGpName;
	}

	/**
	 * Null until a load has set it; indexes follow presentTopThreeParts.
	 */
	public boolean[] getGPPresentParts() {
		return presentTopThreeParts;
	}

	public int getGPNumber() {
		return mRace;
	}

	public String getSeason() {
		return mSeason;
	}

	/**
	 * Parse errors are caught and logged inside, so the database query below still runs with
	 * whatever season and race are known.
	 */
	@Override
	public Cursor loadInBackground() {
		// The loader id is used as a Datatype ordinal, so an id outside the enum throws here,
		// outside the try.
		ScoreboardWheelsFragment.Datatype dt = ScoreboardWheelsFragment.Datatype
				.values()[getId()];

		// The calendar is always served from the database and never fetched.
		offline |= dt == ScoreboardWheelsFragment.Datatype.CALENDAR;

		if (!offline) {
			try {
				final boolean[] gpParts = new boolean[3];
				Arrays.fill(gpParts, false);
				// One transaction per part, at index part - 1, matching result[gp_part - 1] in
				// XMLHandler.
				SQLiteTransaction[] qg = new SQLiteTransaction[] {
						db.newSQLiteTransaction(),
						db.newSQLiteTransaction(),
						db.newSQLiteTransaction()
				};
				final XMLHandler handler = new XMLHandler(qg);
	
				String wheelsUrl, tmpUrl = null;
				// With no race given, the first main URL points at the current grand prix;
				// otherwise the day URL has a [partegp] placeholder filled with the part number.
				if (mRace == -1) {
					final String[] tmpStringArr = db.getScoreboardMainURLs(mCompetitionId);
					if (tmpStringArr == null || tmpStringArr.length == 0) {
						throw new IllegalArgumentException("No urls to parse!");
					}
					wheelsUrl = tmpStringArr[0];
				} else {
					// Un día determinado
					tmpUrl = db.getScoreboardWheelsDayURLs(mCompetitionId,
							mSeason, mRace, null)[0];
	
					// Se empieza por la carrera
					wheelsUrl = tmpUrl.replace("[partegp]",
							String.valueOf(PART_RACE));
				}
	
				// parseUrl returns null on success, or the error as a SAXException instead of
				// throwing it.
				SAXException e = parseUrl(handler, wheelsUrl, gpParts);
				// Merged even after a failed parse, since the handler may have read a GRUPO before
				// failing.
				isRaceLive |= handler.isRaceLive;
	
				if (e == null) {
					// The feed decides which grand prix this is, replacing the requested number or
					// -1.
					mRace = handler.gp_num;
	
					final String commentsUrl = db.getUrlComments(mCompetitionId);
					if (!TextUtils.isEmpty(commentsUrl)) {
						final String liveCommentsUrl = commentsUrl.replace(
								"[numgp]", String.valueOf(mRace));
						// The comments result is ignored; a failed comments feed does not stop the
						// other parts.
						parseUrl(handler, liveCommentsUrl, gpParts);
					}
	
					ContentValues cv = new ContentValues();
					cv.put(Tables.ScoreboardLastDay.COMPETITION.fieldName, mCompetitionId);
					cv.put(Tables.ScoreboardLastDay.DAY.fieldName, mRace);
					cv.put(Tables.ScoreboardLastDay.PHASE.fieldName, handler.gp_part);
					// The assignment also stores the feed's season in mSeason for the later URL
					// lookup and query.
					cv.put(Tables.ScoreboardLastDay.SEASON.fieldName, mSeason = handler.season);
					qg[2].appendInsert("LAST_DAY", null, cv, true);
	
					// With no race requested, the day URL can only be looked up now that mRace and
					// mSeason come from the feed.
					if (tmpUrl == null)
						tmpUrl = db.getScoreboardWheelsDayURLs(mCompetitionId,
								mSeason, mRace, null)[0];
					// Walks back from the part the feed was at: after race, qualifying is fetched,
					// and the test below on gp_part then decides whether practice follows.
					if (handler.gp_part == PART_RACE) { // Carrera
						if ((e = parseUrl(handler, 
								tmpUrl.replace("[partegp]", String.valueOf(PART_QUALIFYING)),
								gpParts)) != null) {
							// Both branches merge the live flag, so it holds whether or not
							// qualifying parsed.
							isRaceLive |= handler.isRaceLive;
	
							Log.e(WheelsLoader.class.getSimpleName(),
									"Exception " + e.getClass().getSimpleName()
											+ " during parse: "
											+ e.getLocalizedMessage());
						} else
							isRaceLive |= handler.isRaceLive;
					}
	
					// gp_part is read after the qualifying parse, so practice is fetched both when
					// the feed started at qualifying and when the qualifying feed ended in its own
					// group.
					if (handler.gp_part == PART_QUALIFYING) { // Qualifying
						if ((e = parseUrl(handler, 
								tmpUrl.replace("[partegp]", String.valueOf(PART_PRACTICE)),
								gpParts)) != null) {
							Log.e(WheelsLoader.class.getSimpleName(),
									"Exception " + e.getClass().getSimpleName()
											+ " during parse: "
											+ e.getLocalizedMessage());
						}
					}
				} else {
					// With no race requested there is no day URL to fall back on, so the error
					// goes to the outer catch and the last stored day is used below.
					if (mRace == -1)
						throw e;
	
					// Reparses the wheels URL with the race number filled in instead of fetching
					// practice and qualifying.
					if (ignorePartForClassif) {
						parseUrl(handler, 
								wheelsUrl.replace("[numgp]", String.valueOf(mRace)),
								gpParts);
					} else {
						ContentValues cv = new ContentValues(4);
						// The race part failed, so its transaction is dropped; doFinal skips null
						// slots.
						qg[2] = null;
						Throwable th = parseUrl(handler, 
								tmpUrl.replace("[partegp]", String.valueOf(PART_PRACTICE)),
								gpParts);
						if (th != null) {
							// Practice failed, so nothing from its transaction is kept.
							qg[0] = null;
						} else {
							cv.put(Tables.ScoreboardLastDay.COMPETITION.fieldName, mCompetitionId);
							cv.put(Tables.ScoreboardLastDay.DAY.fieldName, mRace = handler.gp_num);
							cv.put(Tables.ScoreboardLastDay.PHASE.fieldName, String.valueOf(PART_PRACTICE));
							cv.put(Tables.ScoreboardLastDay.SEASON.fieldName, mSeason = handler.season);
						}
	
						if ((e = parseUrl(handler, 
								tmpUrl.replace("[partegp]", 
										String.valueOf(PART_QUALIFYING)),
								gpParts)) != null) {
							// Only when both practice and qualifying fail is the error rethrown;
							// one good part is enough to store data.
							if (th != null)
								throw e;
							qg[1] = null;
						} else {
							// The qualifying values go in only when practice failed; if both
							// parsed, the row keeps the practice phase.
							if (th != null) {
								cv.put(Tables.ScoreboardLastDay.COMPETITION.fieldName, mCompetitionId);
								cv.put(Tables.ScoreboardLastDay.DAY.fieldName, mRace = handler.gp_num);
								cv.put(Tables.ScoreboardLastDay.PHASE.fieldName, String.valueOf(PART_QUALIFYING));
								cv.put(Tables.ScoreboardLastDay.SEASON.fieldName, mSeason = handler.season);
							}
						}
						
						// Appended to the first surviving transaction: for example practice failed
						// and qualifying parsed gives th != null, so the row with phase 2 goes
						// into qg[1].
						qg[th == null ? 0 : 1].appendInsert("LAST_DAY", null, cv, true);
					}
				}
			
				// Whatever branch ran, the handler's latest grand prix values become the loader's
				// state.
				mGpName = handler.gp_name;
				mRace = handler.gp_num;
				presentTopThreeParts = gpParts;
				// Runs only after all parses, because every part shares the handler and its
				// transactions.
				handler.finish();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(WheelsLoader.class.getSimpleName(),
						"Parsing not completed due to uncaught exception " + e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
			}
		}

		// Covers offline loads and feeds that failed before giving a season or race.
		if (dt != ScoreboardWheelsFragment.Datatype.CALENDAR
				&& (mSeason == null || mRace == -1)) {
			// Element 0 holds the season and element 2 the race number; null means nothing is
			// stored, so the loader returns null.
			Object[] lastDay = db.getLastCompetitionDay(mCompetitionId, null);
			if (lastDay == null)
				return null;
			mSeason = mSeason == null ? (String)lastDay[0] : mSeason;
			mRace = mRace == -1 ? (Integer)lastDay[2] : mRace;
		}
		
		Cursor result;
		
		switch (dt) {
		case SESSIONS_TOPTHREE:
			result = db
				.getWheelsTopThreeOfEachPartOfRace(mCompetitionId, mSeason, mRace, new int[] {PART_PRACTICE, PART_QUALIFYING, PART_RACE}, "DESC");
			// Recomputed from stored rows, so the flags also cover parts saved by earlier loads.
			if (presentTopThreeParts == null)
				presentTopThreeParts = new boolean[3];
			Arrays.fill(presentTopThreeParts, false);
			// Consumes the cursor, leaving it past its last row; for example rows of parts 3 and 1
			// give [true, false, true].
			while (result.moveToNext()) {
				final Integer i = DBManager.getIntWithNull(result, Tables.ScoreboardWheelsClassification.PART);
				if (i != null && i >= PART_PRACTICE && i <= PART_RACE)
					presentTopThreeParts[presentTopThreeParts.length - i] = true;
			}
			break;
		case SESSION_ALL:
			result = db
			.getWheelsClassification(mCompetitionId, mSeason, mRace, 0, ignorePartForClassif ? -1 : mPart);
			break;
		case GENERAL:
			result = db
				.getWheelsGeneralClassification(mCompetitionId, mSeason, mRace);
			break;
		case COMMENTS:
			result = db
				.getWheelsComments(mCompetitionId, mSeason, mRace, 0);
			break;
		case CALENDAR:
			result = db
				.getWheelsEvents(mCompetitionId);
			break;
		default:
			result = null;
		}
		
		return result;
	}

	/**
	 * Fetches one URL and feeds it through the SAX parser into the shared handler, which queues
	 * its inserts in the handler's transactions. On success it marks the parsed part in gpParts
	 * and returns null; any failure, including network or parser setup, is logged and returned as
	 * a SAXException.
	 */
	private static SAXException parseUrl(final XMLHandler handler,
			final String urlString, boolean[] gpParts) {
		Exception e = null;
		InputStream is = null;
		InputStreamReader isr = null;
		
		try {
			try {
				is = Utils.fetchUrl(urlString);
				isr = new InputStreamReader(is, "UTF-8");
				InputSource isrc = new InputSource(isr);
				isrc.setEncoding("UTF-8");

				final SAXParserFactory spf = SAXParserFactory.newInstance();
				final SAXParser sp = spf.newSAXParser();
				final XMLReader xr = sp.getXMLReader();

				try {
					// Turns off external entity loading so a feed cannot pull in outside content;
					// parsers lacking these features are still used.
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ex) {
					// The parser does not support these features
				}

				xr.setContentHandler(handler);
				xr.parse(isrc);
			} catch (Exception ex) {
				e = ex;
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (Exception ex) {
						//As no more can be done
					}
				if (isr != null)
					try {
						isr.close();
					} catch (Exception ex){
						//As no more can be done
					}
				
				// Rethrown only after both streams are closed; the outer catch turns it into the
				// returned SAXException.
				if(e != null){
					e.printStackTrace();
					throw new AndroidRuntimeException(e);
				}
			}
			
			// gp_part 3 sets index 0, 1 sets index 2; a gp_part of 0 or below gives an index of 3
			// or more, the access throws, and the outer catch reports the parse as failed.
			if (handler.gp_part <= gpParts.length)
				gpParts[gpParts.length - handler.gp_part] = true;
			return null;
		} catch (Exception ex) {
			SAXException e1 = new SAXException(ex.getLocalizedMessage(), ex);
			Log.e("parseXMLFromUrl", "Could not parse " +
					"xml: Exception " + e1.getClass().getSimpleName() + ": " +
					e1.getLocalizedMessage());
			return e1;
		}
	}

	/**
	 * _DEFAULT is the fallback given to Utils.extractEnumTag and has no case in startTag or
	 * endTag, so unknown elements are ignored.
	 */
	private enum XMLTag {
		MARCADOR, COMPETICION, PILOTO, NOMBRE, MARCA, CARRERA, FECHA, GRUPOS, GRUPO, RESULTADOS, RESULTADO, CLASIFICACION, NOMBRECLASIFICACION, PILOTOSCLASIFICACION, MARCASCLASIFICACION, COMENTARIO, COMENTARIOS, ICONO, MINUTO, TEXTO, RANK, NAME, PAIS, EQUIPO, PUNTOS, TIEMPO, _DEFAULT
	}

	/**
	 * Keeps per-element values between start and end tags and writes a row into result[gp_part -
	 * 1] when a result, classification entry or comment closes, so gp_part must be 1 to 3 by then.
	 */
	class XMLHandler extends BaseXMLHandler<XMLTag, SQLiteTransaction[]> {
		private static final String ATTR_LIVE = "esDirecto";
		private static final String ATTR_ID = "id";

		/**
		 * clasifOrder counts CLASIFICACION elements within the current GRUPO: 1 selects pilot
		 * rows, 2 brand rows.
		 */
		int comment_id, clasifOrder, elem_rank, gp_num, gp_part;
		String icon, text, minute, gp_partname;
		String date, elem_result, elem_team, elem_country, elem_name, gp_name,
				season, clasifName;
		boolean isRaceLive;

		public XMLHandler(SQLiteTransaction[] params) {
			super(params);
		}

		@Override
		public void prepareParsing() {
			// season and clasifName are not cleared, so they keep earlier values until a new FECHA
			// or classification name arrives.
			comment_id = -1;
			clasifOrder = elem_rank = gp_num = gp_part = -1;
			icon = text = minute = gp_partname = date = elem_result = 
					elem_team = elem_country = elem_name = gp_name = null;
			isRaceLive = false;
		}
		
		@Override
		public void startTag(XMLTag tag, Attributes attrs) {
			switch (tag) {
			case CLASIFICACION:
				// The GRUPO start sets it to 0, so the first classification in a group becomes 1
				// and the second 2.
				clasifOrder++;
				break;
			case GRUPO:
				try {
					// Boolean.parseBoolean yields false for a missing attribute or any value other
					// than "true".
					isRaceLive = Boolean.parseBoolean(attrs.getValue(ATTR_LIVE));
				} catch (Exception e) {
					isRaceLive = false;
				}
				gp_part = weakParsePositiveInt(attrs.getValue(ATTR_ID));
				clasifOrder = 0;
				break;
			case CARRERA:
				gp_num = weakParsePositiveInt(attrs.getValue(ATTR_ID));
				break;
			case COMENTARIO:
				comment_id = weakParsePositiveInt(attrs.getValue(ATTR_ID));
				break;
			}
		}

		@Override
		public void endTag(XMLTag tag, String content) {
			// All text values are stored trimmed.
			content = content.trim();
			ContentValues cValues;

			switch (tag) {
			case MARCA:
				cValues = new ContentValues(8);
				cValues.put(Tables.ScoreboardWheelsClassification.COMPETITION.fieldName,
						mCompetitionId);
				cValues.put(Tables.ScoreboardWheelsClassification.SEASON.fieldName, season);
				cValues.put(Tables.ScoreboardWheelsClassification.RACE.fieldName, gp_num);
				cValues.put(Tables.ScoreboardWheelsClassification.TYPE.fieldName,
						String.valueOf(2));
				cValues.put(
						Tables.ScoreboardWheelsClassification.PARTNAME.fieldName,
						clasifName);
				cValues.put(Tables.ScoreboardWheelsClassification.RANK.fieldName,
						elem_rank);
				cValues.put(Tables.ScoreboardWheelsClassification.TEAM.fieldName,
						elem_name);
				cValues.put(Tables.ScoreboardWheelsClassification.RESULT.fieldName,
						elem_result);

				result[gp_part - 1].appendInsert("CLASIF_WHEELS", null, cValues, true);

				elem_country = elem_team = elem_result = elem_name = null;
				elem_rank = -1;
				break;
			case PILOTO:
				// A PILOTO outside a classification only carries the name, for the enclosing
				// RESULTADO.
				if (!isParent(XMLTag.CLASIFICACION)) {
					// Outside a classification it is handled like NAME
					elem_name = content;
					break;
				}
				// Only the first two classifications of a group are stored; any later one is
				// skipped.
				if (clasifOrder == 1) {
					cValues = new ContentValues(11);
					cValues.put(Tables.ScoreboardWheelsClassification.COMPETITION.fieldName,
							mCompetitionId);
					cValues.put(Tables.ScoreboardWheelsClassification.SEASON.fieldName,
							season);
					cValues.put(Tables.ScoreboardWheelsClassification.RACE.fieldName,
							gp_num);
					cValues.put(Tables.ScoreboardWheelsClassification.TYPE.fieldName,
							String.valueOf(1));
					cValues.put(Tables.ScoreboardWheelsClassification.PART.fieldName,
							String.valueOf(-1));
					cValues.put(
							Tables.ScoreboardWheelsClassification.PARTNAME.fieldName,
							clasifName);
					cValues.put(Tables.ScoreboardWheelsClassification.RANK.fieldName,
							elem_rank);
					cValues.put(Tables.ScoreboardWheelsClassification.PILOT.fieldName,
							elem_name);
					cValues.put(Tables.ScoreboardWheelsClassification.TEAM.fieldName,
							elem_team);
					cValues.put(
							Tables.ScoreboardWheelsClassification.COUNTRY.fieldName,
							elem_country);
					cValues.put(Tables.ScoreboardWheelsClassification.RESULT.fieldName,
							elem_result);

					result[gp_part - 1].appendInsert("CLASIF_WHEELS", null, cValues, true);
					elem_country = elem_team = elem_result = elem_name = null;
				} else if (clasifOrder == 2) {
					// In the second classification each PILOTO entry is stored as a type 2 row,
					// through the MARCA case.
					endTag(XMLTag.MARCA, content);
				}
				break;
			case RESULTADO:
				cValues = new ContentValues(11);
				cValues.put(Tables.ScoreboardWheelsClassification.COMPETITION.fieldName,
						mCompetitionId);
				cValues.put(Tables.ScoreboardWheelsClassification.SEASON.fieldName,
						season);
				cValues.put(Tables.ScoreboardWheelsClassification.RACE.fieldName,
						gp_num);
				cValues.put(Tables.ScoreboardWheelsClassification.TYPE.fieldName,
						0);
				cValues.put(Tables.ScoreboardWheelsClassification.PART.fieldName,
						gp_part);
				cValues.put(Tables.ScoreboardWheelsClassification.PARTNAME.fieldName,
						gp_partname);
				cValues.put(Tables.ScoreboardWheelsClassification.RANK.fieldName,
						elem_rank);
				cValues.put(Tables.ScoreboardWheelsClassification.PILOT.fieldName,
						elem_name);
				cValues.put(Tables.ScoreboardWheelsClassification.TEAM.fieldName,
						elem_team);
				cValues.put(
						Tables.ScoreboardWheelsClassification.COUNTRY.fieldName,
						elem_country);
				cValues.put(Tables.ScoreboardWheelsClassification.RESULT.fieldName,
						elem_result);

				// Written with the part and group name read from the enclosing GRUPO, then the
				// element values are cleared for the next result.
				result[gp_part - 1].appendInsert("CLASIF_WHEELS", null, cValues, true);
				elem_country = elem_team = elem_result = elem_name = null;
				elem_rank = -1;
				break;
			case COMENTARIO:
				cValues = new ContentValues();
				cValues.put(Tables.ScoreboardWheelsComments.ID.fieldName, comment_id);
				cValues.put(Tables.ScoreboardWheelsComments.ICON.fieldName, icon);
				cValues.put(Tables.ScoreboardWheelsComments.MINUTE.fieldName, minute);
				cValues.put(Tables.ScoreboardWheelsComments.TEXT.fieldName, text);
				cValues.put(Tables.ScoreboardWheelsComments.COMPETITION.fieldName,
						mCompetitionId);
				cValues.put(Tables.ScoreboardWheelsComments.SEASON.fieldName, season);
				cValues.put(Tables.ScoreboardWheelsComments.RACE.fieldName, gp_num);
				cValues.put(Tables.ScoreboardWheelsComments.TYPE.fieldName,
						String.valueOf(0));
				// Comments read before any group has set gp_part are not stored.
				if (gp_part > 0)
					result[gp_part - 1].appendInsert("CLASIF_COMMENTS", null, cValues, true);
				icon = text = minute = null;
				comment_id = -1;
				break;
			case FECHA:
				// season stays null when the text has no d/m/yyyy or d-m-yyyy date.
				season = extractYear(content);
				date = content;
				break;
			case GRUPO:
				break;
			case COMPETICION:
				break;
			case CARRERA:
				gp_name = content;
				break;
			case COMENTARIOS:
				break;
			case CLASIFICACION:
				break;
			case NOMBRE:
				// Outside a GRUPO, NOMBRE text is ignored.
				if (isParent(XMLTag.GRUPO))
					gp_partname = content;
				break;
			case NOMBRECLASIFICACION:
			case MARCASCLASIFICACION:
			case PILOTOSCLASIFICACION:
				clasifName = content;
				break;
			case PAIS:
				elem_country = content;
				break;
			case MARCADOR:
				break;
			case RANK:
				elem_rank = weakParsePositiveInt(content);
				break;
			case MINUTO:
				minute = content;
				break;
			// Points and times share one column; whichever closes last before the row is written
			// wins.
			case PUNTOS:
			case TIEMPO:
				elem_result = content;
				break;
			case EQUIPO:
				elem_team = content;
				break;
			case GRUPOS:
				break;
			case ICONO:
				icon = content;
				break;
			case NAME:
				elem_name = content;
				break;
			case RESULTADOS:
				break;
			case TEXTO:
				text = content;
				break;
			}
		}

		@Override
		protected XMLTag extractTag(String uri, String localName, String qName) {
			return Utils.extractEnumTag(XMLTag.values(), XMLTag._DEFAULT,
					localName);
		}

		@Override
		protected SQLiteTransaction[] doFinal(SQLiteTransaction[] result) {
			SQLiteTransaction actualizations = null;

			for (int i=0; i<result.length; i++) {
				if (result[i] != null) {
					if (actualizations == null)
						actualizations = result[i];
					else
						actualizations.appendStatements(result[i]);
				}
			}
			
			actualizations.commit();

			return this.result;
		}
		
		/**
		 * Returns the four-digit year of a d/m/yyyy or d-m-yyyy date, or null if none is found.
		 */
		private String extractYear(String date) {
			// The Pattern is kept in the outer loader, so all parses by this loader share one
			// compiled instance.
			if (dateMatcher == null) {
				dateMatcher = Pattern.compile(DATE_PATTERN);
			}
			Matcher m = dateMatcher.matcher(date);
			return m.find() ? m.group(1) : null;
		}
	}
}
