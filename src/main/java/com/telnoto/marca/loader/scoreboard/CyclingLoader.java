/*
 * Fetches cycling results as XML, stores them in the local database and returns a Cursor over them
 * for the scoreboard screens. loadInBackground picks a Datatype from the loader id. Unless the
 * loader is offline or the calendar is requested, it builds one URL per stage by putting the stage
 * number in place of a token. parseUrls then streams the master feed and those stage feeds through
 * one SAX reader and one XMLHandler. The handler turns each RESULTADO element into a CLASIF_WHEELS
 * row in a shared SQLiteTransaction, which doFinal commits; the returned Cursor comes from
 * DBManager queries.
 */
package com.telnoto.marca.loader.scoreboard;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.loader.BaseXMLHandler;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.ui.scoreboard.wheels.ScoreboardWheelsFragment;
import com.telnoto.marca.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CyclingLoader extends GenericLoader<Cursor> {
    /**
     * Written to the SEASON column of every inserted row and passed as the season to the wheels
     * queries, so rows written here are the ones those queries find.
     */
    public static final String MOCK_SEASON = "-1";
    
    /**
     * Element names the handler reacts to; _DEFAULT is the fallback given to Utils.extractEnumTag
     * for any other name, and the switches below ignore it.
     */
    private enum XMLTag {
        MARCADOR, COMPETICION, NOMBRE, MARCA, ETAPA, FECHA, EVENTOS,
        RESULTADOS, RESULTADO, CLASIFICACION,
        CICLISTA, RANK, PAIS, EQUIPO, TIEMPO,
        _DEFAULT
    };
    
    /**
     * Carries parse state between start and end events: the stage comes from the ETAPA id, and the
     * fields of one result are gathered from child end tags until the RESULTADO end tag writes
     * them out as a row.
     */
    private static final class XMLHandler extends BaseXMLHandler<XMLTag, SQLiteTransaction> {
        /**
         * Stage id from the latest ETAPA element; prepareParsing sets it to -1, and parseUrls
         * reads it after each parse and sets it back to -1 after a failed one.
         */
        int stage;
        
        /**
         * Count of rows written since the latest RESULTADOS start, checked when that element ends.
         */
        int cont = 0;
        
        private static final class Attrs {
            private static final String ID = "id";
        }
        
        /**
         * Read from resources once, when the class is initialised, and formatted with the stage
         * number to build the PARTNAME value of each row.
         */
        private static final String TEXT_STAGEFORMAT =
                MarcaApplication.getResourceString (R.string.scoreboard_cycling_stageformat);
            
        /**
         * True from a CLASIFICACION start until the next RESULTADOS start; decides the TYPE column
         * of each row.
         */
        private boolean is_clasif;
        private int item_rank;
        private String item_result;
        private String item_team;
        private String item_country;
        private String item_name;
        
        private final String comp_id;
        private final int race;
        
        XMLHandler (final SQLiteTransaction sql, final String comp, final int race_order) {
            super (sql);
            
            comp_id = comp;
            race = race_order;
        }
        
        /**
         * Puts the per-result fields back to their unset values, with -1 as the unset rank.
         */
        private void clear() {
            is_clasif = false;
            item_rank = -1;
            item_result = null;
            item_team = null;
            item_country = null;
            item_name = null;
        }

        @Override
        protected void prepareParsing() throws ParsingAbortedException {
            stage = -1;
            clear();
        }
        
        @Override
        protected void clearResources() {
            clear();
        }

        @Override
        protected XMLTag extractTag (final String uri, final String localName, final String qName) {
            return Utils.extractEnumTag (XMLTag.values(), XMLTag._DEFAULT, localName);
        }

        @Override
        protected void startTag (final XMLTag tag, final Attributes attrs) throws ParsingAbortedException {
            switch (tag) {
                case CLASIFICACION:
                    is_clasif = true;
                    break;
                case ETAPA:
                    stage = weakParsePositiveInt (attrs.getValue (Attrs.ID));
                    break;
                // Resets the fields so that a value missing from this result is stored as null
                // (rank -1) instead of the value left by the previous result.
                case RESULTADO:
                    item_rank = -1;
                    item_team = null;
                    item_country = null;
                    item_result = null;
                    item_name = null;
                    break;
                // A new block starts its count at zero and writes TYPE 0 rows until a
                // CLASIFICACION start is seen; the case falls through to default, which only
                // breaks.
                case RESULTADOS:
                    cont = 0;
                    is_clasif = false;                    
                default:
                    break;
            }
            
        }

        @Override
        protected void endTag (final XMLTag tag, final String contents) throws ParsingAbortedException {
            switch (tag) {
                case CICLISTA:
                    item_name = contents;
                    break;
                case PAIS:
                    item_country = contents;
                    break;
                case EQUIPO:
                    item_team = contents;
                    break;
                case RANK:
                    item_rank = weakParsePositiveInt (contents);
                    break;
                case TIEMPO:
                    item_result = contents;
                    break;
                case RESULTADO:
                    // One slot for each of the 11 columns put below.
                    ContentValues cv = new ContentValues (11);
                    cv.put (Tables.ScoreboardWheelsClassification.COMPETITION.fieldName, comp_id);
                    cv.put (Tables.ScoreboardWheelsClassification.PART.fieldName, stage);
                    cv.put (Tables.ScoreboardWheelsClassification.PILOT.fieldName, item_name);
                    cv.put (Tables.ScoreboardWheelsClassification.TEAM.fieldName, item_team);
                    cv.put (Tables.ScoreboardWheelsClassification.COUNTRY.fieldName, item_country);
                    cv.put (Tables.ScoreboardWheelsClassification.RESULT.fieldName, item_result);
                    cv.put (Tables.ScoreboardWheelsClassification.RACE.fieldName, race);
                    cv.put (Tables.ScoreboardWheelsClassification.RANK.fieldName, item_rank);
                    cv.put (Tables.ScoreboardWheelsClassification.SEASON.fieldName, MOCK_SEASON);
                    // The stage number fills the resource format, so each row of one stage file
                    // gets the same part name.
                    cv.put (Tables.ScoreboardWheelsClassification.PARTNAME.fieldName, String.format (TEXT_STAGEFORMAT, stage));
                    // Rows inside a CLASIFICACION element get 1, all others 0.
                    cv.put (Tables.ScoreboardWheelsClassification.TYPE.fieldName, is_clasif ? 1 : 0);                    
                    
                    // The row goes into the transaction given to the constructor; it is committed
                    // in doFinal.
                    result.appendInsert ("CLASIF_WHEELS", null, cv, true);
                    
                    cont ++;
                    break;
                case RESULTADOS:
                    // A block with fewer than 3 results, for example only 2, aborts the parse of
                    // this file, so parseUrl returns false and the stage is flagged as not loaded.
                    if (cont < 3) { throw new ParsingAbortedException ("No hay suficientes datos"); }
                    break;
                default:
                    break;
            }
        }

        @Override
        protected SQLiteTransaction doFinal (final SQLiteTransaction result) {
            result.commit();
            return result;
        }       
    }

    private final String mUrl;
    private final String mDynamicUrl;
    
    private final String mCompId;
    private final boolean mRequestXML;
    private final int mRaceOrder;
    private final String mToken;
    
    /**
     * Inclusive range of stage numbers to fetch; its size sets the number of stage URLs.
     */
    public final int stage_start;
    public final int stage_end;

    private final int mOffset;
    
    /**
     * One flag per stage, set to whether that stage's feed parsed without error; it may be the
     * caller's array, which parseUrls then fills in place.
     */
    private final boolean[] mLoadedStages;
    
    /**
     * Stage up to which classifications are queried; starts at stage_end and is replaced by the
     * master feed's stage when one is found.
     */
    private int mCurrentStage;
    
    @TargetApi (Build.VERSION_CODES.GINGERBREAD)
    public final boolean[]
    getLoadedStages() {
        return mLoadedStages;
    }
    
    public final int getCurrentStage() {
        return mCurrentStage;
    }
    
    @Override
    protected boolean
    verifyLoad() { return true; }

    public
    CyclingLoader (final Context c, final String competition, final int race, final String url,
                   final String dayUrl, final String token, final int start, final int end,
                   final boolean offline, final boolean[] loadedStages, final int offset) {
        super (c);
        mUrl = url;
        mDynamicUrl = dayUrl;
        mCompId = competition;
        mRequestXML = !offline;
        mRaceOrder = race;
        mToken = token;
        stage_start = start;
        stage_end = end;
        
        mOffset = offset;
        
        // With no array from the caller, start 1 and end 21 give 21 false flags, while start -1,
        // or start 5 with end 3, give an empty array, which later disables the stage URLs.
        if (loadedStages == null) {
            if (start < 0 || start > end) {
                mLoadedStages = new boolean[0];
            } else {
                mLoadedStages = new boolean[stage_end - stage_start + 1];
                Arrays.fill (mLoadedStages, false);
            }
        } else {
            mLoadedStages = loadedStages;
        }
        
        mCurrentStage = end;
    }
    
    @Override
    public Cursor
    loadInBackground() {
        Cursor result;
        
        // The loader id is used as an ordinal of Datatype, so it must lie within the enum's range.
        final ScoreboardWheelsFragment.Datatype datatype = ScoreboardWheelsFragment.Datatype.values()[getId()];
        
        // If the XML content will be shown, parse the URLs of the various stages
        if (mRequestXML && datatype != ScoreboardWheelsFragment.Datatype.CALENDAR) {
            String xml_urls[];
            
            // Verify the integrity of the required data
            if (mDynamicUrl != null && mToken != null && mLoadedStages.length > 0) {
                
                // One URL per stage, in stage order, so index i holds stage stage_start + i.
                xml_urls = new String [stage_end - stage_start + 1];
                // With a token containing "0", stages below 10 are padded: token "00" and stages 1
                // to 3 give "01", "02" and "03", while stage 12 gives "12".
                boolean zero_hack = mToken.contains ("0");
                for (int i = 0, cnt = stage_start; cnt <= stage_end; i++, cnt ++) {
                    xml_urls[i] = mDynamicUrl.replace (mToken,
                            zero_hack && cnt < 10 ? "0" + cnt : String.valueOf (cnt));
                }
                
            } else {
                xml_urls = new String[0];
            }
            
            // The return value is the stage reported by the master feed, or -1 when none was
            // found.
            final int last = parseUrls (mContext, mUrl, xml_urls, mLoadedStages, mCompId, mRaceOrder);
            if (last >= 0) mCurrentStage = last;
        }

        // Load the requested data directly from the database
        DBManager dbm = DBManager.getInstance (mContext);
        
        switch (datatype) {
        case GENERAL:
            // Passes 1 where SESSION_ALL passes 0, both limited to stages up to mCurrentStage.
            result = dbm.getWheelsClassification (mCompId, MOCK_SEASON, mRaceOrder, 1, mCurrentStage);
            break;
        case SESSIONS_TOPTHREE:
            // Queries the top three of each part numbered from 1 up to the flag count, in
            // ascending order.
            result = dbm.getWheelsTopThreeOfEachPartOfRace (mCompId, MOCK_SEASON, mRaceOrder, Utils.range (1, mLoadedStages.length), "ASC");
            break;
        case SESSION_ALL:
            result = dbm.getWheelsClassification (mCompId, MOCK_SEASON, mRaceOrder, 0, mCurrentStage);
            break;
        case CALENDAR:
            result = dbm.getCyclingEvents();
            break;
        default:
            result = null;
        }
        
        return result;
    }
    
    private int
    parseUrls (final Context c, final String master, final String[] urls, final boolean[] loadedUrls,
               final String competition, final int race) {
        // Stays -1 if building the reader fails before the master feed is parsed.
        int lastStage = -1;
        
        final XMLHandler handler =
                new XMLHandler (DBManager.getInstance (c).newSQLiteTransaction (), competition, race);
        
        try {
            // Build all the factories and set the master XML parsing content handler
            XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            xmlReader.setContentHandler (handler);
            // Never resolve external entities from the remote feeds
            try {
                // Parsers that do not support these features throw SAXException, which is ignored
                // so parsing still goes ahead.
                xmlReader.setFeature ("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (final SAXException ignore) {}
            
            // The master XML gives the last available stage
            parseUrl (master, xmlReader);
            // The master parse leaves the handler's stage at the latest stage listed, which bounds
            // the stage loop below.
            lastStage = handler.stage;
            
            // Parse the various XMLs containing the stage results or other sub-contents and loads them onto the DB
            for (int i = 0, j = stage_start + mOffset > 0 ? Math.min (stage_start + mOffset - 1, loadedUrls.length - urls.length) : 0; i < urls.length; i++, j++) {
                loadedUrls[j] = parseUrl (urls[i], xmlReader);
                if (!loadedUrls[j]) {
                    // Clears the stage left by the previous file, so the check below cannot stop
                    // the loop on a stage that failed to load.
                    handler.stage = -1;
                }
                // Once the stage named by the master feed has been parsed, later stage URLs are
                // not fetched.
                if (lastStage >= 0 && handler.stage == lastStage) break;
            }
        
            // Runs once after all files, so rows from the master and every stage file share the
            // transaction built above.
            handler.finish();
        } catch (final ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (final org.xml.sax.SAXException e2) {
            e2.printStackTrace();
        }
        
        return lastStage;
    }
    
    /**
     * Load and parse an XML content from the provided URL.<br>
     * The contents won't be returned, but added to the results SQLite table.
     * 
     * @param url
     *            The URL to be loaded.
     * @param xmlReader
     *            An already configured {@link XMLReader} instance, which performs the real parsing process.
     *            It must be configured with a {@link XMLHandler}-compatible content handler.
     * @return {@code true} if everything worked fine, {@code false} otherwise.
     */
    private static boolean
    parseUrl (final String url, final XMLReader xmlReader) {
        // Holds the first failure from fetching, decoding or parsing; the result is true only when
        // it stays null.
        Exception ex = null;
        
        Reader reader = null;
        InputStream iStream = null;
        InputSource isrc = null;
        try {
            // Open the required stream content as UTF-8
            iStream = Utils.fetchUrl (url);
            reader = new InputStreamReader (iStream, "UTF-8");
            isrc = new InputSource (reader);
            
            // Call the configured parsing reader
            xmlReader.parse (isrc);
        } catch (final Exception e) {
            ex = e;
        } finally {
            // We must take care of closing the stream.
            try { if (reader != null) reader.close(); } catch (Exception ignore) {}
        }
        
        return ex == null;
    }
}
