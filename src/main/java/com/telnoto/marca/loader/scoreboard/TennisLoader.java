/*
 * Serves the tennis scoreboard tabs. Tournament and round lists come straight from DBManager, and
 * the ranking is read from a JSON feed with Gson. The matches tab first refreshes the database
 * from an XML feed: doParsing streams it through XMLHandler, which collects competition, day,
 * phase and player values from start and end tags and appends one TENNIS_MATCH row per EVENTO to a
 * SQLiteTransaction; doParsing then adds a LAST_DAY row and commits. loadInBackground next asks
 * the database for the last stored day and returns its matches, so a failed fetch still returns
 * rows stored earlier.
 */
package com.telnoto.marca.loader.scoreboard;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.loader.BaseXMLHandler;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.model.scoreboard.tennis.ranking.TennisRanking;
import com.telnoto.marca.ui.scoreboard.tennis.ScoreboardTennisFragment;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TennisLoader extends GenericLoader<List<? extends MarcaBaseObject>> {   
    
    /**
     * Bundle keys read by the constructor: match feed URL, ranking URL, tournament number and
     * genre.
     */
    public static final String EXTRA_URL = "__url";
    public static final String EXTRA_RANK = "__rank";    
    public static final String EXTRA_TOURNAMENT_NUMBER = "__trnm_num";
    public static final String EXTRA_GENRE = "__genre";
    
    /**
     * Gathers values from the feed into fields as their tags close and writes one match row each
     * time an EVENTO element ends, using the latest value of every field.
     */
    private static final class XMLHandler extends BaseXMLHandler<XMLTag, SQLiteTransaction> {
        
        final String mCompetition;
        final int mTournament;
        final String mGenre;
        
        /**
         * Text of the latest TEMPORADA element; doParsing also stores it in the LAST_DAY row.
         */
        String season;
        
        String name;
        
        /**
         * Numeric id of the latest JORNADA element; doParsing stores it as the DAY of the LAST_DAY
         * row.
         */
        int day;
        String day_name;
        
        int phase;
        String phase_name;
        
        String event_id;
        String event_score;
        String event_date;
        String event_localid;
        String event_localname;
        String event_localscore;
        String event_localflag;
        String event_visitid;
        String event_visitname;
        String event_visitscore;
        String event_visitflag;
        
        /**
         * Id attribute of the COMPETICION element, stored as the original competition id of each
         * match.
         */
        String comp_orig;
        
        private static final class Attrs {
            static final String ID = "id";
        }
        
        public XMLHandler (SQLiteTransaction st, String competition, int tournament, String genre) {
            super (st);

            mCompetition = competition;            
            mTournament = tournament;
            mGenre = genre;
        }

        @Override
        protected XMLTag extractTag (final String uri, final String localName, final String qName) {
            return Utils.extractEnumTag (XMLTag.values (), XMLTag._DEFAULT, localName);
        }

        @Override
        protected void startTag (final XMLTag tag, final Attributes attrs) throws ParsingAbortedException {
            switch (tag) {
            case COMPETICION:
                comp_orig = attrs.getValue (XMLHandler.Attrs.ID);
                break;
            case EVENTO:
                event_id = attrs.getValue (XMLHandler.Attrs.ID);
                break;
            case JORNADA:
                // Integer.valueOf throws NumberFormatException when the id attribute is missing or
                // not numeric.
                day = Integer.valueOf (attrs.getValue (XMLHandler.Attrs.ID));
                break;
            case FASE:
                phase = Integer.valueOf (attrs.getValue (XMLHandler.Attrs.ID));
                break;
            // A player element gives its id through the attribute here and the player name through
            // its text at the end tag.
            case JUGADORLOCAL:
                event_localid = attrs.getValue (XMLHandler.Attrs.ID);
                break;
            case JUGADORVISITANTE:
                event_visitid = attrs.getValue (XMLHandler.Attrs.ID);
                break;
            default:
                break;
            }
        }

        @Override
        protected void endTag (final XMLTag tag, final String contents) throws ParsingAbortedException {
            switch (tag) {
            case FASE:
                phase_name = contents;
                break;
            case JORNADA:
                day_name = contents;
                break;
            // Written when the event closes, after all of its child elements have set their
            // fields.
            case EVENTO:
                ContentValues scoreupdate = new ContentValues();
                scoreupdate.put (Tables.ScoreboardTennisMatch.SEASON.fieldName, season);
                scoreupdate.put (Tables.ScoreboardTennisMatch.COMPETITION.fieldName, mCompetition);
                scoreupdate.put (Tables.ScoreboardTennisMatch.COMPETITION_ORIGINALID.fieldName, comp_orig);
                scoreupdate.put (Tables.ScoreboardTennisMatch.COMPETITION_NAME.fieldName, name);
                scoreupdate.put (Tables.ScoreboardTennisMatch.TOURNAMENT.fieldName, mTournament);
                scoreupdate.put (Tables.ScoreboardTennisMatch.GENRE.fieldName, mGenre);
                scoreupdate.put (Tables.ScoreboardTennisMatch.DAY.fieldName, day);
                scoreupdate.put (Tables.ScoreboardTennisMatch.DAYNAME.fieldName, day_name);
                scoreupdate.put (Tables.ScoreboardTennisMatch.PHASEID.fieldName, phase);
                scoreupdate.put (Tables.ScoreboardTennisMatch.PHASENAME.fieldName, phase_name);
                scoreupdate.put (Tables.ScoreboardTennisMatch.ID.fieldName, event_id);
                scoreupdate.put (Tables.ScoreboardTennisMatch.SCORE.fieldName, event_score);
                scoreupdate.put (Tables.ScoreboardTennisMatch.DATE.fieldName, event_date);
                scoreupdate.put (Tables.ScoreboardTennisMatch.LOCAL_PLAYERID.fieldName, event_localid);
                scoreupdate.put (Tables.ScoreboardTennisMatch.LOCAL_PLAYERNAME.fieldName, event_localname);
                scoreupdate.put (Tables.ScoreboardTennisMatch.LOCAL_SCORE.fieldName, event_localscore);
                scoreupdate.put (Tables.ScoreboardTennisMatch.LOCAL_PLAYERCOUNTRY.fieldName, event_localflag);
                scoreupdate.put (Tables.ScoreboardTennisMatch.VISITOR_PLAYERID.fieldName, event_visitid);
                scoreupdate.put (Tables.ScoreboardTennisMatch.VISITOR_PLAYERNAME.fieldName, event_visitname);
                scoreupdate.put (Tables.ScoreboardTennisMatch.VISITOR_SCORE.fieldName, event_visitscore);
                scoreupdate.put (Tables.ScoreboardTennisMatch.VISITOR_PLAYERCOUNTRY.fieldName, event_visitflag);
                
                // Appended to the transaction that doParsing commits after the parse.
                result.appendInsert ("TENNIS_MATCH", null, scoreupdate, true);
                
                break;
            case TEMPORADA:
                season = contents;
                break;
            case NOMBRE:
                name = contents;
                break;                
            case PARCIAL:
                event_score = contents;
                break;
            case FECHA:
                event_date = contents;
                break;
            case JUGADORLOCAL:
                event_localname = contents;
                break;
            case RESULTADOLOCAL:
                event_localscore = contents;
                break;
            case PAISLOCAL:
                event_localflag = contents;
                break;
            case JUGADORVISITANTE:
                event_visitname = contents;
                break;
            case RESULTADOVISITANTE:
                event_visitscore = contents;
                break;
            case PAISVISITANTE:
                event_visitflag = contents;
                break;
            default:
                break;
            }
        }
    }
    
    private enum XMLTag {
        MARCADOR,COMPETICION,NOMBRE,FASE,JORNADA,TEMPORADA,EVENTOS,EVENTO,FECHA,
        JUGADORLOCAL,JUGADORVISITANTE,RESULTADOLOCAL,RESULTADOVISITANTE,PAISLOCAL,PAISVISITANTE, PARCIAL,
        _DEFAULT};
     
    /**
     * Fetches the ranking feed and maps it onto a TennisRanking with a default Gson instance; Gson
     * returns null for an empty feed, and a fetch failure surfaces as IOException.
     */
    private TennisRanking
    parseJSON (final String url) throws IOException {
        
        InputStream iStream = Utils.fetchJsonUrl (url);
        Reader reader = null;
        
        try {
            reader = new InputStreamReader (iStream);
            Gson gson = new GsonBuilder().create();
            
            TennisRanking result = gson.fromJson (reader, TennisRanking.class);
            
            return result;
        } finally {
            if (reader != null) reader.close();
            // The stream is opened before the try, so it is always set here; a failed fetch throws
            // before any reader is created.
            iStream.close();
        }
    }
    
    private void
    doParsing() throws Exception {
        // The handler owns a new transaction that is committed only at the end of this method.
        XMLHandler handler = new XMLHandler(DBManager.getInstance (mContext).newSQLiteTransaction(), mCompetition, mTournament, mGenre);
        Reader reader = null;
        InputStream iStream =  null;
        InputSource isrc = null;
        
        try {
            iStream = Utils.fetchUrl (mUrl);            
            reader = new InputStreamReader (iStream, "UTF-8");
            isrc = new InputSource(reader);
            // The parser reads the UTF-8 reader above, so the text is already decoded when it
            // arrives.
            isrc.setEncoding ("UTF-8");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler (handler);
            // Never resolve external entities from the remote feed
            try {
                xr.setFeature ("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignore) {}
            // Any failure here leaves this method by exception after the finally block, so no
            // LAST_DAY row is added and nothing is committed.
            xr.parse (isrc);
        } finally {
            if (reader != null) reader.close();
            if (iStream != null) iStream.close();
        }
        
        ContentValues scoreupdate = new ContentValues();
        // Competition and tournament joined by a slash, for example competition "x" with
        // tournament 3 gives "x/3".
        scoreupdate.put(Tables.ScoreboardLastDay.COMPETITION.fieldName, mCompetition + "/" + mTournament);
        scoreupdate.put(Tables.ScoreboardLastDay.SEASON.fieldName, handler.season);
        // The PHASE column stores the feed URL itself.
        scoreupdate.put(Tables.ScoreboardLastDay.PHASE.fieldName, mUrl);
        // The id of the last JORNADA in the feed, as text.
        scoreupdate.put(Tables.ScoreboardLastDay.DAY.fieldName, String.valueOf(handler.day));
        
        // Set only after a successful parse; it holds the text of the last FASE element seen.
        phaseName = handler.phase_name;
        
        // finish returns the handler's transaction, which takes the LAST_DAY row and then commits
        // it together with the match rows.
        handler.finish().appendInsert("LAST_DAY", null, scoreupdate, true).commit();
    }
    
    public final String getPhaseName() {
        return phaseName;
    }
    
    /**
     * Null until doParsing completes a parse.
     */
    private String phaseName;

    private final String mUrl;
    /**
     * Ranking feed URL; stays null without a Bundle or without the EXTRA_RANK key.
     */
    private String mRankUrl;
    private final String mCompetition;
    private final int mTournament;
    private final String mGenre;
    
    public
    TennisLoader (final Context ctx, final String competition, final Bundle extras) {
        super (ctx);
        // Without a Bundle, the tournament is -1 and the URL and genre are null.
        int number = -1;
        String url = null;
        if (extras != null) {
            number = extras.getInt (EXTRA_TOURNAMENT_NUMBER, -1);
            url = extras.getString (EXTRA_URL);
            mGenre = extras.getString (EXTRA_GENRE);
            mRankUrl = extras.getString (EXTRA_RANK);
        } else {
            mGenre = null;
        }
        mCompetition = competition;
        mTournament = number;
        mUrl = url;
    }

    @Override
    protected boolean
    verifyLoad() {
        return true;
    }
    
    @Override
    public List<? extends MarcaBaseObject>
    loadInBackground() {
        // The loader id is used as an ordinal of Tab, so it must lie within the enum's range.
        final ScoreboardTennisFragment.Tab tab = ScoreboardTennisFragment.Tab.values()[getId()];
        
        List<? extends MarcaBaseObject> result = null;
        
        switch (tab) {
        case TOURNAMENTS:
            result = DBManager.getInstance (mContext).getTennisEvents();
            break;
        case ROUNDS:
            result = DBManager.getInstance (mContext).getTennisTournamentRounds(mTournament);
            break;
        case MATCHES:
            try {
                // A failed refresh is only logged; the code below still reads what the database
                // already holds.
                this.doParsing();
            } catch (Exception ex) {
                Log.e (TennisLoader.class.getSimpleName(), ex.getClass().getName() + ": " + ex.getLocalizedMessage());
            }
            
            // Load the matches of the last day directly from the database
            DBManager dbm = DBManager.getInstance (mContext);
            
            try {
                // Element 0 is read as the season string and element 2 as the day number; any
                // failure here, such as a wrong type, is logged and leaves the result null.
                Object[] lastDay = dbm.getLastCompetitionDay (mCompetition, mTournament);
                String season = (String)lastDay[0];
                int day = (Integer)lastDay[2];
                result = dbm.getTennisMatches (mCompetition, mTournament, mGenre, season, day);
            } catch (Exception e) {
                Log.e (TennisLoader.class.getSimpleName(), e.getClass().getName() + ": " + e.getLocalizedMessage());
            }
            break;
        case RANKING:
            try {
                // Any failure to fetch or read the ranking leaves the result null.
                result = parseJSON(mRankUrl).getElements();
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            }
            break;
        }
        
        return result;
    }
}
