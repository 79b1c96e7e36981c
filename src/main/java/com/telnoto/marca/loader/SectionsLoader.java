/*
 * Downloads a sections XML document and turns it into one SQLite transaction that rebuilds the
 * section, favorite and scoreboard tables. loadInBackground fetches the stream and runs
 * SectionsHandler over it. It then puts truncates and deletes ahead of the inserts the handler
 * collected, so when the caller applies the result the wipe runs before the rows are inserted
 * again. SectionsHandler keeps a stack of open tags plus running counters and current-parent
 * fields, which startElement and endElement share, so each row's order and parent id depend on the
 * nesting already seen. Version attributes on SECCIONES and MARCADORES decide whether each block
 * is skipped, while live and TV rows go to a second transaction that the handler commits itself.
 */
package com.telnoto.marca.loader;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.utils.LinkedStack;
import com.telnoto.marca.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Its background result is a transaction that has not yet been applied; null means either that
 * both blocks were up to date or that some step failed.
 */
public class SectionsLoader extends GenericLoader<SQLiteTransaction> {

    static final String LOG_TAG = SectionsLoader.class.getSimpleName();

    public SectionsLoader(Context context) {
        super(context);
    }

    /**
     * Returns true unconditionally, so nothing here ever stops a load.
     */
    @Override
    protected boolean verifyLoad() {
        return true;
    }

    @Override
    public SQLiteTransaction loadInBackground() {

        final SQLiteTransaction query;

        try {
            // The feed address comes from a string resource, not from code.
            InputStream inputStream = Utils.fetchUrl(mContext.getString(R.string.sections_xml_url));

            // Bytes are decoded as UTF-8 by the Reader, so the parser receives characters;
            // setEncoding on the source records the same charset.
            Reader r = new InputStreamReader(inputStream, "UTF-8");
            InputSource isrc = new InputSource(r);
            isrc.setEncoding("UTF-8");

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // Do not resolve external entities; ignore parsers that lack these features
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }

            // A new handler is needed for each parse because its flags, counters and transactions
            // are set up only in the constructor and endDocument clears only some of them.
            SectionsHandler sh = new SectionsHandler(mContext);

            xr.setContentHandler(sh);

            try {
                xr.parse(isrc);
            } finally {
                // Closing in finally releases the connection even when parse throws, including the
                // version exception that ends an up-to-date load.
                inputStream.close();
            }

            // Holds the clearing statements; they must come before the handler's inserts, so they
            // live in their own transaction that the inserts are appended to.
            final SQLiteTransaction pre_sql = DBManager.getInstance(mContext).newSQLiteTransaction();

            // Runs only when SECCIONES carried a newer version. NEW is emptied and every FAVORITE
            // and SECTION row except the front-page id is deleted, so that row survives while the
            // rest are rebuilt from the XML.
            if (!sh.ignoreSections) {
                pre_sql.appendTruncate("NEW");
                pre_sql.appendDelete("FAVORITE", Tables.Favorite.ID + "<> ?", MarcaApplication.getFrontPageId());
                pre_sql.appendDelete("SECTION", Tables.NewsSection.ID + "<> ?", MarcaApplication.getFrontPageId());
            }

            // Scoreboard tables are emptied only when MARCADORES carried a newer version; if it
            // was up to date, the handler skipped its children and the old rows stay.
            if (!sh.ignoreScoreboards) {
                pre_sql.appendTruncate("SCOREBOARD_URL");
                pre_sql.appendTruncate("CLASSIFICATION_BALL");
                pre_sql.appendTruncate("EVENT_BALL");
                pre_sql.appendTruncate("COMPETITION_GROUP");
                pre_sql.appendTruncate("SCOREBOARD_SECTION");
                pre_sql.appendTruncate("LAST_DAY");
                pre_sql.appendTruncate("CLASIF_WHEELS");
                pre_sql.appendTruncate("CLASSIFICATION_COLOR");
                pre_sql.appendTruncate("COMP_PHASE");
                pre_sql.appendTruncate("COMP_SUBPHASE");
                pre_sql.appendTruncate("SCOREBOARD");
            }

            // Both version rows are appended even for a skipped block. They carry the XML value,
            // which stays 0 if the element never appeared; for example, stored 5 and XML 5
            // rewrites 5.
            final ContentValues content = new ContentValues();
            content.put(Tables.Version.NAME.fieldName, "sections");
            content.put(Tables.Version.VERSION.fieldName, sh.sections_version);
            sh.mQueryGroup.appendInsert("VERSION", null, content, true);

            final ContentValues content1 = new ContentValues();
            content1.put(Tables.Version.NAME.fieldName, "scoreboards");
            content1.put(Tables.Version.VERSION.fieldName, sh.scoreboards_version);
            sh.mQueryGroup.appendInsert("VERSION", null, content1, true);

            // pre_sql goes first and the handler's group is appended after it, so deletes and
            // truncates run before any insert in the transaction that is returned.
            query = pre_sql.appendStatements(sh.mQueryGroup);

        } catch (IllegalVersionException e) {
            // Raised from SECCIONES when it and an earlier MARCADORES are both current; returning
            // null gives the caller nothing to apply.
            Log.v(LOG_TAG, "Version " + e.currv + " is up to date");
            return null;
        } catch (Exception e) {
            // Network, parser and number-format failures all end here; the caller gets the same
            // null as in the up-to-date case and cannot tell the two apart.
            Log.e(LOG_TAG, "Exception during parse! ", e);
            return null;
        }
        return query;
    }

    /**
     * SAX callbacks that build insert statements from each element's attributes, using the tag
     * stack to tell top-level rows from rows nested in a meta section or scoreboard section.
     */
    public static class SectionsHandler extends DefaultHandler {
        /**
         * mQueryGroup gathers the statements handed back through loadInBackground;
         * mQueryGroupLives gathers live and TV rows and is committed by endDocument without
         * involving the caller.
         */
        final SQLiteTransaction mQueryGroup;
        final SQLiteTransaction mQueryGroupLives;
        /**
         * Versions read from SECCIONES and MARCADORES; each stays 0 when its element is absent,
         * and that 0 is what the loader writes to VERSION.
         */
        long scoreboards_version;
        long sections_version;
        /**
         * Set when the stored version is equal to or newer than the XML one; while set, the
         * children of that block are skipped in both callbacks.
         */
        boolean ignoreScoreboards;
        boolean ignoreSections;

        public SectionsHandler(Context context) {
            mContext = context;
            ignoreScoreboards = false;
            ignoreSections = false;
            mQueryGroup = DBManager.getInstance(context).newSQLiteTransaction();
            mQueryGroupLives = DBManager.getInstance(context).newSQLiteTransaction();
        }

        private final Context mContext;
        /**
         * Every element is pushed in startElement and popped in endElement, so contains answers
         * "inside this block?" and peek after a pop gives the direct parent.
         */
        private final LinkedStack<Tag> stack = new LinkedStack<Tag>();
        /**
         * Order counters start at -1 and each new row takes counter + 1, so the first sibling gets
         * 0; endElement advances the counter once that sibling closes.
         */
        private int mCurrentSectionOrder;
        private int mParentSectionOrder;
        private String mCurrentMetaSection;

        /**
         * Colour carried from a meta section or scoreboard section down to its children until
         * another element overwrites it.
         */
        private String mCurrentSectionColor;

        private String mCurrentScoreboard;
        private int mCurrentScoreboardOrder;
        private int mParentScoreboardOrder;
        private String mCurrentScoreboardSection;
        /**
         * Carries the deprecated flag from a MARCADOR start to its end, where it decides whether a
         * URL row is written and whether the order advances.
         */
        private boolean mDeprecated;

        /**
         * Scoreboard URL attributes read at a MARCADOR start and held until its end, when they
         * become one SCOREBOARD_URL row and are cleared.
         */
        private String mCompetitionId;
        private String mUrlMaster;
        private String mUrlJornada;
        private String mUrlJornadaClass;
        private String mUrlEvento;
        private String mUrlDirecto;
        private String mUrlClasificacion;
        private String mCalendario;
        private String mUrlTrofeo;
        private String mNameTrofeo;
        private String mRankingName;
        private int mBlogOrder;
        private String yocformat;
        private String mYocRichMediaFormat;
        private String mYocSiteId;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {

            // The tag is pushed before the gate below, whether or not it is handled, so every
            // endElement pop matches this push.
            final Tag tag = Utils.extractEnumTag(Tag.values(), Tag._DEFAULT, localName);
            stack.push(tag);

            // Because the tag was just pushed, the stack is never empty here. An element is
            // handled unless it sits inside SECCIONES while ignoreSections is set, or inside
            // MARCADORES while ignoreScoreboards is set. The flag is set only while its own block
            // element is being handled, so that element runs and only its descendants are skipped.
            if (stack.isEmpty() || !stack.contains(Tag.SECCIONES) || !ignoreSections)
        if (stack.isEmpty() || !stack.contains(Tag.MARCADORES) || !ignoreScoreboards) {
        switch (tag) {
	        case SECCIONES:
		        // Resets the top-level order so that the first top-level section or meta section
		        // gets 0.
		        mParentSectionOrder = -1;
		        yocformat = attrs.getValue(XML_ATTR_YOC_FORMAT_ID);
		        final long current_version = DBManager.getInstance(mContext).getVersion("sections");
		        // Long.parseLong throws NumberFormatException when the version attribute is
		        // missing; that aborts the parse and the loader returns null.
		        final long xml_version = Long.parseLong(attrs.getValue(XML_ATTR_VERSION));
                sections_version = xml_version;
		        // The comparison is strict, so an equal version counts as up to date; for example,
		        // stored 7 and XML 7 sets ignoreSections.
		        if (current_version < xml_version) {
		            Log.v(LOG_TAG, "News version needs to be updated from v" + current_version + " to v" + xml_version);
		        } else {
		            ignoreSections = true;
                    Log.v(LOG_TAG, "News version " + current_version + " is up to date");
                    // Throws only if MARCADORES appeared earlier and was already marked current;
                    // if MARCADORES comes later, parsing goes on and the result holds only version
                    // and opinion rows.
                    if (ignoreScoreboards) throw new IllegalVersionException(current_version, xml_version);
		        }
        		break;
	        case MARCADORES:
		        mParentScoreboardOrder = -1;
                final long current_version_marcadores = DBManager.getInstance(mContext).getVersion("scoreboards");
                final long xml_version_marcadores = Long.parseLong(attrs.getValue(XML_ATTR_VERSION));
                scoreboards_version = xml_version_marcadores;
                if (current_version_marcadores < xml_version_marcadores) {
                    Log.v(LOG_TAG, "Scoreboards version needs to be updated from v" + current_version_marcadores + " to v" + xml_version_marcadores);
                } else {
                    // No exception here, so a document whose MARCADORES block comes after an
                    // up-to-date SECCIONES still yields a transaction.
                    ignoreScoreboards = true;
                    Log.v(LOG_TAG, "Scoreboards version " + current_version_marcadores + " is up to date");
                }
        		break;
	        case METASECCION:
		        // Sets the parent id and colour for the nested sections and restarts their
		        // counter; the meta section's own row takes the next top-level order.
		        mCurrentMetaSection = attrs.getValue(XML_ATTR_ID);
                mCurrentSectionOrder = -1;
                mCurrentSectionColor = attrs.getValue(XML_ATTR_RGB);
		        ContentValues content_meta = new ContentValues();
		        content_meta.put(Tables.NewsSection.ID.fieldName, attrs.getValue(XML_ATTR_ID));
		        content_meta.put(Tables.NewsSection.NAME.fieldName, attrs.getValue(XML_ATTR_NAME));
		        content_meta.put(Tables.NewsSection.ICON.fieldName, attrs.getValue(XML_ATTR_ICON));
		        content_meta.put(Tables.NewsSection.ORDER.fieldName, mParentSectionOrder + 1);
		        mQueryGroup.appendInsert("SECTION", null, content_meta, true);
        		break;
	        case SECCIONALTASBAJAS:
	        case SECCIONCONOCENUESTRASAPPS:
	        case SECCIONWEB:
	        case SECCIONBROWSER:
	        case PORTADA:
	        case SECCION:
		        // Add to news
		        ContentValues content = new ContentValues();
		        content.put(Tables.NewsSection.ID.fieldName, attrs.getValue(XML_ATTR_ID));
		        content.put(Tables.NewsSection.NAME.fieldName, attrs.getValue(XML_ATTR_NAME));

		        // Picks the first URL attribute present, checking urlJson, then urlAndroid, then
		        // url; if none is present, null is stored.
		        String url = attrs.getValue(XML_ATTR_URL_JSON);
		        if (url == null) url = attrs.getValue(XML_ATTR_URL_ANDROID);
		        if (url == null) url = attrs.getValue(XML_ATTR_URL);

		        content.put(Tables.NewsSection.RSS_URL.fieldName, url);

		        // A section's own rgb replaces the shared colour, so later siblings without rgb
		        // inherit it; under a meta section with rgb X, section A with rgb Y and section B
		        // without rgb both get Y.
		        String currentRgb = attrs.getValue(XML_ATTR_RGB);
		        if (currentRgb != null) mCurrentSectionColor = attrs.getValue(XML_ATTR_RGB);

		        final String videoList = attrs.getValue(XML_ATTR_VIDEOS_LIST);
		        final String blogList = attrs.getValue(XML_ATTR_BLOGS_LIST);
		        final String viewerType = attrs.getValue(XML_ATTR_VIEWER_TYPE);

		        if (videoList != null) {
			        content.put(Tables.NewsSection.VIDEO_LIST.fieldName, videoList);
		        }
		        if (blogList != null) content.put(Tables.NewsSection.BLOG_LIST.fieldName, blogList);
		        if (viewerType != null)
			        content.put(Tables.NewsSection.VIEWER_TYPE.fieldName, viewerType);
		        content.put(Tables.NewsSection.RGB.fieldName, mCurrentSectionColor);
		        // IS_WEBVIEW records the element kind: SECCIONWEB 1, SECCIONALTASBAJAS 2,
		        // SECCIONCONOCENUESTRASAPPS 3, SECCIONBROWSER 4, and 0 for SECCION and PORTADA.
		        if (tag == Tag.SECCIONWEB) {
			        content.put(Tables.NewsSection.IS_WEBVIEW.fieldName, 1);
		        } else if (tag == Tag.SECCIONALTASBAJAS) {
			        content.put(Tables.NewsSection.IS_WEBVIEW.fieldName, 2);
		        } else if (tag == Tag.SECCIONCONOCENUESTRASAPPS) {
			        content.put(Tables.NewsSection.IS_WEBVIEW.fieldName, 3);
		        } else if (tag == Tag.SECCIONBROWSER) {
			        content.put(Tables.NewsSection.IS_WEBVIEW.fieldName, 4);
		        } else {
			        content.put(Tables.NewsSection.IS_WEBVIEW.fieldName, 0);
		        }

		        // Si toy en meta, guarda la parent
		        if (stack.contains(Tag.METASECCION)) {
			        content.put(Tables.NewsSection.PARENT.fieldName, mCurrentMetaSection);
			        content.put(Tables.NewsSection.ORDER.fieldName, mCurrentSectionOrder + 1);
		        } else if (tag == Tag.PORTADA) {
			        // PORTADA outside a meta section gets the fixed order -42 instead of a counter
			        // value, and its close does not advance any counter.
			        content.put(Tables.NewsSection.ORDER.fieldName, -42);
		        } else {
			        content.put(Tables.NewsSection.ORDER.fieldName, mParentSectionOrder + 1);
		        }

		        content.put(Tables.NewsSection.ICON.fieldName, attrs.getValue(XML_ATTR_ICON));

		        mQueryGroup.appendInsert("SECTION", null, content, true);

		        // The preference is saved during parsing, not through the transaction, so it
		        // changes even if the returned transaction is never applied. The favorite row gets
		        // type 3, order 0 and the URL chosen above.
		        if (tag == Tag.PORTADA) {
			        MarcaApplication.getSharedPreferences(false)
				        .saveValueForKey("marca_portada", attrs.getValue(XML_ATTR_ID));
			        final ContentValues cv = new ContentValues();
			        cv.put(Tables.Favorite.ID.fieldName, attrs.getValue(XML_ATTR_ID));
			        cv.put(Tables.Favorite.TYPE.fieldName, 3);
			        cv.put(Tables.Favorite.ORDER.fieldName, 0);
			        cv.put(Tables.Favorite.NAME.fieldName, attrs.getValue(XML_ATTR_NAME));
			        cv.put(Tables.Favorite.CONTENT.fieldName, url);
			        mQueryGroup.appendInsert("FAVORITE", null, cv, true);
		        }
        		break;
	        case SECCIONMARCADORCICLISMO:
	        case SECCIONMARCADOR:
		        // Opens a scoreboard group: its id becomes the parent of the scoreboards inside
		        // it, its rgb becomes their colour, and their counter restarts.
		        mCurrentScoreboardSection = attrs.getValue(XML_ATTR_ID);
		        mCurrentScoreboardOrder = -1;
		        mCurrentSectionColor = attrs.getValue(XML_ATTR_RGB);

		        ContentValues content_sboard = new ContentValues();
		        content_sboard.put(Tables.ScoreboardSection.ID.fieldName, attrs.getValue(XML_ATTR_ID));
		        content_sboard.put(Tables.ScoreboardSection.NAME.fieldName, attrs.getValue(XML_ATTR_NAME));
                content_sboard.put(Tables.ScoreboardSection.ORDER.fieldName, mParentScoreboardOrder + 1);
		        mQueryGroup.appendInsert("SCOREBOARD_SECTION", null, content_sboard, true);
        		break;
	        case MARCADORCICLISMO:
	        case MARCADOR:
		        mCurrentScoreboard = attrs.getValue(XML_ATTR_ID);
		        ContentValues content_scboard = new ContentValues();
		        // Only the exact string "true" marks a scoreboard deprecated; such a scoreboard
		        // gets no SCOREBOARD row, collects no URLs and, at its end, leaves the order
		        // counters unchanged.
		        if (attrs.getValue(XML_ATTR_DEPRECATED) != null && attrs.getValue(XML_ATTR_DEPRECATED).equals("true")) {
			        mDeprecated = true;
		        } else {
			        mDeprecated = false;
			        content_scboard.put(Tables.Scoreboard.ID.fieldName, attrs.getValue(XML_ATTR_ID));
			        content_scboard.put(Tables.Scoreboard.NAME.fieldName, attrs.getValue(XML_ATTR_NAME));
			        content_scboard.put(Tables.Scoreboard.RGB.fieldName, mCurrentSectionColor);
			        String type = attrs.getValue(XML_ATTR_TIPO);
			        content_scboard.put(Tables.Scoreboard.TYPE.fieldName, type);
			        // With no open scoreboard group, the scoreboard takes the next top-level order
			        // and has no parent; inside a group it takes the group's next child order and
			        // the group id.
			        if (TextUtils.isEmpty(mCurrentScoreboardSection)) {
				        mCurrentScoreboardOrder = -1;
				        content_scboard.put(Tables.Scoreboard.ORDER.fieldName, mParentScoreboardOrder + 1);
			        } else {
				        content_scboard.put(Tables.Scoreboard.ORDER.fieldName, mCurrentScoreboardOrder + 1);
				        content_scboard.put(Tables.Scoreboard.PARENT.fieldName, mCurrentScoreboardSection);
			        }
			        mQueryGroup.appendInsert("SCOREBOARD", null, content_scboard, true);

			        // These values stay until endElement of this MARCADOR writes them, which lets
			        // the nested RANKINGS and RANK elements use the competition id.
			        mCompetitionId = attrs.getValue(XML_ATTR_ID);
			        mUrlMaster = attrs.getValue(XML_ATTR_MASTER);
			        mUrlJornada = attrs.getValue(XML_ATTR_URL_JORNADA);
			        mUrlJornadaClass = attrs.getValue(XML_ATTR_URL_JORNADA_CLASS);
			        mUrlEvento = attrs.getValue(XML_ATTR_URL_EVENTO);
			        mUrlDirecto = attrs.getValue(XML_ATTR_URL_DIRECTO);
			        mUrlClasificacion = attrs.getValue(XML_ATTR_CLASIFICACION);
			        mCalendario = attrs.getValue(XML_ATTR_CALENDARIO);
			        mUrlTrofeo = attrs.getValue(XML_ATTR_TROFEOS);
			        mNameTrofeo = attrs.getValue(XML_ATTR_NOMBRE_TROFEO);
		        }
        		break;
	        case COLORCLASIFICACION:
		        final String puestosStr = attrs.getValue(XML_ATTR_PUESTOS);
		        // The puestos attribute must be present, and each comma-separated entry must parse
		        // as an int; "1,2,3" gives three rows with the same colour, while " 2" with a
		        // space makes parseInt throw.
		        final String[] puestos = puestosStr.split(",");
		        for (String puesto : puestos) {
			        ContentValues content_clasification = new ContentValues();
			        // Uses the id of the enclosing scoreboard; outside any MARCADOR it is null,
			        // because endElement clears it.
			        content_clasification.put(Tables.ScoreboardClassificationColor.COMPETITION.fieldName, mCurrentScoreboard);
			        content_clasification.put(Tables.ScoreboardClassificationColor.POSITION.fieldName, Integer.parseInt(puesto));
			        content_clasification.put(Tables.ScoreboardClassificationColor.COLOR.fieldName, attrs.getValue(XML_ATTR_COLOR_RGB));
			        mQueryGroup.appendInsert("CLASSIFICATION_COLOR", null, content_clasification, true);
		        }
        		break;
	        case RANKINGS:
		        // The ranking name is held until the enclosing MARCADOR ends and is written into
		        // its SCOREBOARD_URL row.
		        mRankingName = attrs.getValue(XML_ATTR_NAME);
        		break;
	        case RANK:
		        final String id = attrs.getValue(XML_ATTR_ID);
		        final String name = attrs.getValue(XML_ATTR_NAME);
		        final String url_rank = attrs.getValue(XML_ATTR_URL);

		        ContentValues content_rank = new ContentValues();
		        // Links the rank to the competition id set at the enclosing MARCADOR start.
		        content_rank.put(Tables.ScoreboardRank.COMPETITION.fieldName, mCompetitionId);
        		content_rank.put(Tables.ScoreboardRank.ID.fieldName, id);
        		content_rank.put(Tables.ScoreboardRank.NAME.fieldName, name);
        		content_rank.put(Tables.ScoreboardRank.RANK_URL.fieldName, url_rank);
        		mQueryGroup.appendInsert("SCOREBOARD_RANK", null, content_rank, true);
        		break;
	        case CHARLA:
	        case BLOG:
		        final ContentValues tcontent = new ContentValues();

		        tcontent.put(Tables.Opinion.ID.fieldName, attrs.getValue(XML_ATTR_ID));
		        tcontent.put(Tables.Opinion.URL.fieldName, attrs.getValue(XML_ATTR_URL));
		        tcontent.put(Tables.Opinion.NAME.fieldName, attrs.getValue(XML_ATTR_NAME));
		        tcontent.put(Tables.Opinion.RGB.fieldName, attrs.getValue(XML_ATTR_RGB));
		        // TYPE separates the two element kinds: 1 for BLOG and 2 for CHARLA.
		        if (tag == Tag.BLOG) {
			        tcontent.put(Tables.Opinion.TYPE.fieldName, 1);
		        } else {
			        tcontent.put(Tables.Opinion.TYPE.fieldName, 2);
		        }
		        // Order comes from mBlogOrder, which OPINION resets to -1 and only a closing BLOG
		        // advances, so a CHARLA shares its order value with the next entry.
		        tcontent.put(Tables.Opinion.ORDER.fieldName, mBlogOrder + 1);
		        mQueryGroup.appendInsert("OPINION", null, tcontent, true);
        		break;
	        case DIRECTO:
		        // Live URLs go to the lives transaction, which endDocument commits, rather than to
		        // the returned group.
		        final ContentValues tcontent1 = new ContentValues();
		        tcontent1.put(Tables.LiveUrls.ID.fieldName, attrs.getValue(XML_ATTR_ID));
		        tcontent1.put(Tables.LiveUrls.URL.fieldName, attrs.getValue(XML_ATTR_URL));
		        mQueryGroupLives.appendInsert("LIVE_URLS", null, tcontent1, true);
        		break;
	        case DIRECTOACTUALIZACIONES:
		        final ContentValues tcontent2 = new ContentValues();
		        // Uses a fixed ID rather than an id attribute, so this row's key never changes
		        // with the XML.
		        tcontent2.put(Tables.LiveUrls.ID.fieldName, "354654");
		        tcontent2.put(Tables.LiveUrls.URL.fieldName, attrs.getValue(XML_ATTR_URL));
		        mQueryGroupLives.appendInsert("LIVE_URLS", null, tcontent2, true);
        		break;
	        case OPINION:
		        mBlogOrder = -1;
		        // Unlike SECCIONES, this version gates nothing; BLOG and CHARLA rows are appended
		        // either way, and only the VERSION row depends on the comparison.
		        final long current_version_blog = DBManager.getInstance(mContext).getVersion("blog");
		        final long xml_version_blog = Long.parseLong(attrs.getValue(XML_ATTR_VERSION));
		        if (current_version_blog < xml_version_blog) {
			        final ContentValues content_version = new ContentValues();
			        content_version.put(Tables.Version.NAME.fieldName, "blog");
			        content_version.put(Tables.Version.VERSION.fieldName, xml_version_blog);
			        mQueryGroup.appendInsert("VERSION", null, content_version, true);
		        } else {
			        Log.v(LOG_TAG, "Blog version " + current_version_blog + " is up to date");
		        }
        		break;
	        case DIRECTOS:
		        // Only the VERSION row depends on this check; DIRECTO rows are appended to the
		        // lives group either way.
		        final long current_version_lives = DBManager.getInstance(mContext).getVersion("lives");
		        final long xml_version_lives = Long.parseLong(attrs.getValue(XML_ATTR_VERSION));
		        if (current_version_lives < xml_version_lives) {
			        final ContentValues content_version = new ContentValues();
			        content_version.put(Tables.Version.NAME.fieldName, "lives");
			        content_version.put(Tables.Version.VERSION.fieldName, xml_version_lives);
			        mQueryGroup.appendInsert("VERSION", null, content_version, true);
		        } else {
			        Log.v(LOG_TAG, "Lives version " + current_version_lives + " is up to date");
		        }
        		break;
	        case MARCATV:
		        final long current_version_marcatv = DBManager.getInstance(mContext).getVersion("marcatv");
		        final long xml_version_marcatv = Long.parseLong(attrs.getValue(XML_ATTR_VERSION));
				// The truncate is appended before the TVELEMENT inserts that follow in the same
				// transaction, so the table is replaced whatever the version comparison below
				// finds.
				mQueryGroupLives.appendTruncate("MARCATV");
		        if (current_version_marcatv < xml_version_marcatv) {
			        final ContentValues content_version = new ContentValues();
			        content_version.put(Tables.Version.NAME.fieldName, "marcatv");
			        content_version.put(Tables.Version.VERSION.fieldName, xml_version_marcatv);
			        mQueryGroup.appendInsert("VERSION", null, content_version, true);
		        } else {
			        Log.v(LOG_TAG, "MarcaTV version " + current_version_marcatv + " is up to date");
		        }
        		break;
	        case TVELEMENT:
		        final ContentValues tcontent3 = new ContentValues();
		        tcontent3.put(Tables.MarcaTV.ID.fieldName, attrs.getValue(XML_ATTR_ID));
		        tcontent3.put(Tables.MarcaTV.NAME.fieldName, attrs.getValue(XML_ATTR_NAME));
		        tcontent3.put(Tables.MarcaTV.URL.fieldName, attrs.getValue(XML_ATTR_URL));
		        tcontent3.put(Tables.MarcaTV.COLOR.fieldName, attrs.getValue(XML_ATTR_COLOR));
		        mQueryGroupLives.appendInsert("MARCATV", null, tcontent3, true);
        		break;
	        default:
        		break;
        }
	        }
        }

        @Override
        public void endDocument() throws SAXException {
            // Committing here writes live and TV rows as soon as parsing ends, on their own, even
            // when the caller never applies the returned transaction.
            stack.clear();
            mQueryGroupLives.commit();
            mCurrentMetaSection = null;
            mCurrentScoreboard = null;
            mCurrentScoreboardSection = null;
            yocformat = null;
            mYocRichMediaFormat = null;
            mYocSiteId = null;
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Popping first means that, from here on, the stack top is this element's parent, and
            // the root close leaves the stack empty.
            final Tag tag = stack.pop();

        // Same gate as in startElement, except that the closing element is no longer on the stack,
        // so the SECCIONES or MARCADORES close itself always passes.
        if (stack.isEmpty() || !stack.contains(Tag.SECCIONES) || !ignoreSections)
        if (stack.isEmpty() || !stack.contains(Tag.MARCADORES) || !ignoreScoreboards) {
        switch (tag) {
	        case METASECCION:
		        // Closing a meta section clears the parent id and advances the top-level order, so
		        // the next top-level sibling takes the following value.
		        mCurrentMetaSection = null;
		        mCurrentSectionOrder = -1;
		        mParentSectionOrder++;
        		break;
	        case SECCIONWEB:
	        // Only SECCION and SECCIONWEB advance a counter; the direct parent picks which one.
	        // Example: under a meta section, children 0 and 1 leave mCurrentSectionOrder at 1.
	        case SECCION:
		        if (!stack.isEmpty() && stack.peek() == Tag.METASECCION) {
			        mCurrentSectionOrder++;
		        } else {
			        mParentSectionOrder++;
		        }
        		break;
	        case SECCIONMARCADORCICLISMO:
	        case SECCIONMARCADOR:
		        // Leaving a group clears it, so later scoreboards count as top level, and the
		        // group takes the next top-level slot.
		        mCurrentScoreboardSection = null;
		        mCurrentScoreboardOrder = -1;
		        mParentScoreboardOrder++;
        		break;
	        case MARCADORCICLISMO:
	        case MARCADOR:
		        // A deprecated scoreboard writes no URL row and leaves its fields as they were.
		        if (!mDeprecated) {
			        final ContentValues tcontent = new ContentValues();
			        tcontent.put(Tables.ScoreboardUrl.COMPETITION.fieldName, mCompetitionId);
			        tcontent.put(Tables.ScoreboardUrl.MASTER.fieldName, mUrlMaster);
			        tcontent.put(Tables.ScoreboardUrl.DAY_EVENTS.fieldName, mUrlJornada);
			        tcontent.put(Tables.ScoreboardUrl.DAY_CLASSIFICATION.fieldName, mUrlJornadaClass);
			        tcontent.put(Tables.ScoreboardUrl.EVENT.fieldName, mUrlEvento);
			        tcontent.put(Tables.ScoreboardUrl.COMMENTS.fieldName, mUrlDirecto);
			        tcontent.put(Tables.ScoreboardUrl.CLASSIFICATION.fieldName, mUrlClasificacion);
			        tcontent.put(Tables.ScoreboardUrl.CALENDAR.fieldName, mCalendario);
			        tcontent.put(Tables.ScoreboardUrl.TROPHY_URL.fieldName, mUrlTrofeo);
			        tcontent.put(Tables.ScoreboardUrl.TROPHY_NAME.fieldName, mNameTrofeo);
			        tcontent.put(Tables.ScoreboardUrl.RANKING_NAME.fieldName, mRankingName);
			        mQueryGroup.appendInsert("SCOREBOARD_URL", null, tcontent, true);
			        mCurrentScoreboard = null;
			        mCompetitionId = null;
			        mUrlMaster = null;
			        mUrlJornada = null;
			        mUrlJornadaClass = null;
			        mUrlEvento = null;
			        mUrlDirecto = null;
			        mUrlClasificacion = null;
			        mCalendario = null;
			        mUrlTrofeo = null;
			        mNameTrofeo = null;
			        mRankingName = null;
			        // The direct parent after the pop decides which counter advances: the group's
			        // child counter or the top-level one.
			        if (stack.peek() == Tag.SECCIONMARCADOR || stack.peek() == Tag.SECCIONMARCADORCICLISMO) {
				        mCurrentScoreboardOrder++;
			        } else {
				        mParentScoreboardOrder++;
			        }
		        }
        		break;
	        case BLOG:
		        // Only BLOG closes advance the opinion order; CHARLA closes do not.
		        mBlogOrder++;
        		break;
	        default:
        		break;
        }
	        }
        }

        private static final String XML_ATTR_NOMBRE_TROFEO = "nombreTrofeo";
        private static final String XML_ATTR_URL_JSON = "urlJson";
        private static final String XML_ATTR_URL_ANDROID = "urlAndroid";
        private static final String XML_ATTR_URL_DIRECTO = "urlDirecto";
        private static final String XML_ATTR_URL_JORNADA_CLASS = "urljornadaclass";
        private static final String XML_ATTR_URL_JORNADA = "urljornada";
        private static final String XML_ATTR_URL_EVENTO = "urlevento";
        private static final String XML_ATTR_CALENDARIO = "calendario";
        private static final String XML_ATTR_CLASIFICACION = "clasificacion";
        private static final String XML_ATTR_TROFEOS = "trofeos";
        private static final String XML_ATTR_DEPRECATED = "deprecated";
        private static final String XML_ATTR_MASTER = "master";
        private static final String XML_ATTR_TIPO = "tipo";
        private static final String XML_ATTR_COLOR = "color";
        private static final String XML_ATTR_COLOR_RGB = "rgb";
        private static final String XML_ATTR_PUESTOS = "puestos";
        private static final String XML_ATTR_RGB = "rgb";
        private static final String XML_ATTR_ICON = "icon";
        private static final String XML_ATTR_ID = "id";
        private static final String XML_ATTR_NAME = "name";
        private static final String XML_ATTR_URL = "url";
        private static final String XML_ATTR_VIDEOS_LIST = "urlVideos";
        private static final String XML_ATTR_BLOGS_LIST = "urlBlogs";
        private static final String XML_ATTR_VIEWER_TYPE = "newViewer";
        private static final String XML_ATTR_VERSION = "version";
        public static final String XML_ATTR_N_SCORE = "tagnielsenresultados";
        public static final String XML_ATTR_N_CLASS = "tagnielsenclasificacion";
        private static final String XML_ATTR_N_PREV = "tagnielsenprevia";
        private static final String XML_ATTR_N_DETAIL = "tagnielsendetalle";
        private static final String XML_ATTR_N_CHRONICLE = "tagnielsencronica";
        private static final String XML_ATTR_N_OPINION = "tagnielsenopinion";
        private static final String XML_ATTR_N_LIVE = "tagnielsendirecto";
        private static final String XML_ATTR_N_SECTION = "tagnielsensection";
        private static final String XML_ATTR_N_LIVES_FRONTPAGE = "tagnielsen";
        private static final String XML_ATTR_N_CALENDAR = "tagnielsencalendario";
        private static final String XML_ATTR_N_COMMENTS = "tagnielsencomentarios";
        private static final String XML_ATTR_N_FRONTPAGE = "tagnielsenportada";
        private static final String XML_ATTR_YOC_FORMAT_ID = "yocformatidandroid";
        public static final String XML_ATTR_YOC_PAGE_ID = "yocpageidandroid";
        private static final String XML_ATTR_YOC_RICHMEDIA_PAGE_ID = "richmediaandroid";
        private static final String XML_ATTR_N_OPINION_POST_DETAIL = "tagnielsenopinionpostdetail";
        private static final String XML_ATTR_N_OPINION_POST_COMMENTS = "tagnielsenopinionpostcomentarios";
        private static final String XML_ATTR_N_OPINION_POST_MENU = "tagnielsenopinionpostmenu";
        private static final String XML_ATTR_YOC_RICHMEDIA_FORMAT_ID = "richmediayocformatidandroid";
        private static final String XML_ATTR_YOC_INTERSTITIAL_FORMAT_ID = "interstitialyocformatidandroid";
        private static final String XML_ATTR_YOC_INTERSTITIAL_PAGE_ID = "interstitialyocpageidandroid";

        /**
         * Element names the handler recognises, with _DEFAULT passed to extractEnumTag as the
         * fallback; _DEFAULT falls through both switches, so such elements are only pushed and
         * popped.
         */
        private enum Tag {
	        PORTADA,
	        MARCA,

	        SECCIONES,
	        SECCION,
	        SECCIONALTASBAJAS,
	        SECCIONCONOCENUESTRASAPPS,
	        METASECCION,
	        SECCIONWEB,
	        SECCIONBROWSER,
	        MARCADORES,
	        MARCADOR,
	        MARCADORCICLISMO,
	        SECCIONMARCADOR,
			SECCIONMARCADORCICLISMO,
	        COLORCLASIFICACION,
	        OPINION,
	        BLOG,
	        CHARLA,
	        DIRECTOS,
	        DIRECTO,
	        DIRECTOACTUALIZACIONES,
	        MARCATV,
	        TVELEMENT,
	        RANKINGS,
	        RANK,
	        _DEFAULT
        }
    }
}
