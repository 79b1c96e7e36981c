/*
 * Stores the app's news, live, scoreboard, favourite, trophy and blog data in one SQLite database
 * and serves it back as cursors, object lists or small arrays. A single lazily built instance,
 * reached through getInstance, owns the schema: onCreate builds the tables, a trigger that keeps
 * favourite orders contiguous and two default MYTEAM rows, while onUpgrade replays the tail of
 * DB_UPGRADES and rebuilds everything if a step fails. Writers such as setFavorite,
 * reorderSections and insertTopVideos queue their statements on an SQLiteTransaction and apply
 * them with one commit, while many readers hand an open Cursor to the caller. The static
 * getIntWithNull, getLongWithNull and getStringWithNull helpers read columns that may be SQL NULL
 * and are used throughout.
 */
package com.telnoto.marca.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.db.Table;
import com.telnoto.marca.model.blogs.BlogItem;
import com.telnoto.marca.model.blogs.PostItem;
import com.telnoto.marca.model.lives.list.LivesListObjectContainer;
import com.telnoto.marca.model.news.CanalVista;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.model.news.MarcaBaseCollection;
import com.telnoto.marca.model.news.TopVideos;
import com.telnoto.marca.model.scoreboard.tennis.TennisEventObject;
import com.telnoto.marca.model.scoreboard.tennis.TennisMatchObject;
import com.telnoto.marca.model.scoreboard.tennis.TennisTournamentRoundObject;
import com.telnoto.marca.model.scoreboard.tennis.ranking.RankingElement;
import com.telnoto.marca.model.trophy.DatoPichichi;
import com.telnoto.marca.model.trophy.DatoZamora;
import com.telnoto.marca.model.trophy.Pichichi;
import com.telnoto.marca.model.trophy.Trophy;
import com.telnoto.marca.model.trophy.Zamora;
import com.telnoto.marca.ui.MarcaActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper so the platform opens the Cache file at DATABASE_VERSION and calls
 * onCreate or onUpgrade as needed; the helper's getReadableDatabase and getWritableDatabase back
 * every query below. The class is final and its constructor private, so getInstance is the only
 * way to obtain one.
 */
public final class DBManager extends SQLiteOpenHelper {

    private static final int BASE_DB_VERSION_MARCA2 = 76;
    /**
     * Schema version handed to SQLiteOpenHelper. onUpgrade turns the gap between the stored
     * version and this value into a count of trailing DB_UPGRADES entries, so raising it by one
     * must go with appending exactly one entry. With 26 entries and 106 here, the oldest version
     * that can be stepped up is 80; an older install makes the start index negative and goes to
     * the rebuild path.
     */
    private static final int DATABASE_VERSION = 106;
    /**
     * File name given to the helper, so the database is kept under this name in the app's
     * databases directory.
     */
    public static final String DATABASE_NAME = "Cache";

    // One entry per version step; the last (newVersion - oldVersion) entries are applied on upgrade
    private static final String[][] DB_UPGRADES;

    /**
     * Single shared helper. volatile makes the write done inside createInstance visible to threads
     * that read the field outside the synchronized block.
     */
    private static volatile DBManager INSTANCE;

    /**
     * Private so instances come only from createInstance; the null CursorFactory makes the
     * platform use its default cursors.
     */
    private DBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs on the first open of a missing database and again from the rebuild in onUpgrade. The
     * order matters: the trigger is defined on FAVORITE, so createTables has to run before it, and
     * insertMyTeam deletes from and inserts into MYTEAM, which must already exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Tables.createTables(db);
        createFavoritesTrigger(db);
        insertMyTeam(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v("DBManager", "Upgrading " + DATABASE_NAME + " from " + oldVersion + " to " + newVersion);
        try {
            // vDif is how many upgrade steps to run. Example: stored version 104 and new version
            // 106 give vDif 2, so with 26 entries pver runs over 24 and 25, the two entries that
            // add the betting columns to EVENT_BALL and EVENT_BALL_TEAM. Because pver counts
            // upward, older steps always run before newer ones.
            int vDif = newVersion - oldVersion;
            int size = DB_UPGRADES.length;
            for (int pver = size - vDif; pver < size; pver++) {
                for (String sql : DB_UPGRADES[pver]) {
                    // TextUtils.isEmpty is true for both null and empty strings, so neither kind
                    // of entry reaches execSQL.
                    if (!TextUtils.isEmpty(sql)) {
                        db.execSQL(sql);
                    }
                }
            }
        } catch (Exception e) {
            // Any statement SQLite rejects, or a start index before the beginning of DB_UPGRADES,
            // ends up here. Instead of leaving a half-upgraded schema, Tables.dropTables followed
            // by onCreate rebuilds it from nothing and reseeds MYTEAM, so every cached row those
            // tables held is lost.
            Tables.dropTables(db);
            onCreate(db);
        }
    }

    /**
     * After each deleted FAVORITE row, every remaining row whose order is greater than the deleted
     * row's order moves down by one, so orders stay contiguous. Example: orders 0, 1, 2, 3 and the
     * row at 1 is deleted; the rows at 2 and 3 become 1 and 2. setFavorite's deletes rely on this
     * rather than renumbering in Java.
     */
    private static void createFavoritesTrigger(SQLiteDatabase db) {
        db.execSQL("CREATE TRIGGER updateOrderOnDelete "
                + "AFTER DELETE ON FAVORITE "
                + "FOR EACH ROW "
                + "BEGIN UPDATE FAVORITE SET " + Tables.Favorite.ORDER + " = " + Tables.Favorite.ORDER + " - 1 "
                + "WHERE " + Tables.Favorite.ORDER + " > " + Tables.Favorite.ORDER.qName("OLD") + "; END;");
    }

    /**
     * Leaves MYTEAM holding exactly two default pages whatever was there before: id 1 titled with
     * the news string at order 0 and id 2 titled with the scoreboard string at order 1. Titles
     * come from string resources, so they are stored in the language active when the database is
     * created, not when it is read.
     */
    private static void insertMyTeam(SQLiteDatabase db) {
        int order = 0;
        db.delete("MYTEAM", null, null);
        ContentValues values = new ContentValues();
        values.put(Tables.MyTeam.ID.fieldName, 1);
        values.put(Tables.MyTeam.TITLE.fieldName, MarcaApplication.getResourceString(R.string.news));
        values.put(Tables.MyTeam.ORDER.fieldName, order);
        db.insert("MYTEAM", null, values);
        // The same ContentValues object is reused, so it is cleared to drop the first row's values
        // before the second row is built.
        values.clear();
        ++order;
        values.put(Tables.MyTeam.ID.fieldName, 2);
        values.put(Tables.MyTeam.TITLE.fieldName, MarcaApplication.getResourceString(R.string.scoreboard));
        values.put(Tables.MyTeam.ORDER.fieldName, order);
        db.insert("MYTEAM", null, values);
    }

    /**
     * Rewrites the TROPHIES rows for one league. It first deletes every row whose league id is
     * sectionId, then walks the Pichichi list and the Zamora list with one shared index i; only
     * entries whose own id equals sectionId are stored, one row per player entry, each tagged with
     * trophy id i + 1 and the type string type_pichichi or type_zamora that getTrophies filters
     * on.
     */
    public static void insertTrophies(SQLiteDatabase db, Trophy trophy, String sectionId) {
        db.delete("TROPHIES", Tables.Trophies.LEAGUE_ID.fieldName + " = ?", new String[]{sectionId});
        //Se introducen los datos del Pichichi
        for (int i = 0; i < trophy.getPichichi().size(); i++) {
            Pichichi pichichi = trophy.getPichichi().get(i);
            if (pichichi.getId().equals(sectionId)) {
                for (int j = 0; j < pichichi.getDatos().size(); j++) {
                    DatoPichichi dato = pichichi.getDatos().get(j);
                    ContentValues values = new ContentValues();
                    // Pichichi rows fill the goal breakdown columns (GOALS_FAULT, GOALS_FOOT,
                    // GOALS_HEAD, GOALS_PENALTY), while Zamora rows below fill COEFFICIENT and
                    // MATCHES instead, leaving the other kind's columns unset.
                    values.put(Tables.Trophies.TROPHY_TYPE.fieldName, "type_pichichi");
                    values.put(Tables.Trophies.TROPHY_ID.fieldName, i + 1);
                    values.put(Tables.Trophies.LEAGUE.fieldName, pichichi.getLiga());
                    values.put(Tables.Trophies.LEAGUE_ID.fieldName, pichichi.getId());
                    values.put(Tables.Trophies.GOALS.fieldName, dato.getGoles());
                    values.put(Tables.Trophies.GOALS_FAULT.fieldName, dato.getFalta());
                    values.put(Tables.Trophies.GOALS_FOOT.fieldName, dato.getPie());
                    values.put(Tables.Trophies.GOALS_HEAD.fieldName, dato.getCabeza());
                    values.put(Tables.Trophies.GOALS_PENALTY.fieldName, dato.getPenalti());
                    values.put(Tables.Trophies.IMAGE.fieldName, dato.getImagen());
                    values.put(Tables.Trophies.PLAYER_NAME.fieldName, dato.getNombre());
                    values.put(Tables.Trophies.PLAYER_TEAM.fieldName, dato.getEquipo());
                    db.insert("TROPHIES", null, values);
                }
            }
            //Se introducen los datos del Zamora
            if (trophy.getZamora() != null && i < trophy.getZamora().size()) {
                Zamora zamora = trophy.getZamora().get(i);
                if (zamora.getId().equals(sectionId)) {
                    for (int j = 0; j < zamora.getDatos().size(); j++) {
                        DatoZamora dato = zamora.getDatos().get(j);
                        ContentValues values = new ContentValues();
                        values.put(Tables.Trophies.TROPHY_TYPE.fieldName, "type_zamora");
                        values.put(Tables.Trophies.TROPHY_ID.fieldName, i + 1);
                        values.put(Tables.Trophies.LEAGUE.fieldName, zamora.getLiga());
                        values.put(Tables.Trophies.LEAGUE_ID.fieldName, zamora.getId());
                        values.put(Tables.Trophies.PLAYER_NAME.fieldName, dato.getNombre());
                        values.put(Tables.Trophies.PLAYER_TEAM.fieldName, dato.getEquipo());
                        values.put(Tables.Trophies.GOALS.fieldName, dato.getGoles());
                        values.put(Tables.Trophies.IMAGE.fieldName, dato.getImagen());
                        values.put(Tables.Trophies.COEFFICIENT.fieldName, dato.getCoeficiente());
                        values.put(Tables.Trophies.MATCHES.fieldName, dato.getPartidos());
                        db.insert("TROPHIES", null, values);
                    }
                }
            }
        }
    }

    /**
     * Deletes the VIDEONEWS rows stored for sectionId and returns how many rows were removed, as
     * SQLiteDatabase.delete reports it.
     */
    public static int deleteTopVideos(SQLiteDatabase db,
            String sectionId) {

        return db.delete("VIDEONEWS", Tables.VideoNews.SECTION
                + "= ?", new String[]{sectionId});
    }

    /**
     * Queues one VIDEONEWS row per CanalVista element and hands them over with
     * queryGroup.commit(2) after the loop. Title, description, url and date fall back to the empty
     * string when missing, while creator, the raw video url, the image url, the thumbnail and
     * enlace are stored as given, possibly null. Every row gets IS_FROM_VIDEO_LIST = 1, the flag
     * getVideoNewsFromSection selects on. Existing rows are not removed here; deleteTopVideos does
     * that.
     */
    public static void insertTopVideos(SQLiteTransaction queryGroup, TopVideos videos, String sectionId) throws UnsupportedEncodingException {

        for (int i = 0; i < videos.getElementosCanalVista().size(); i++) {
            CanalVista canalVista = videos.getElementosCanalVista().get(i);
            String title;
            if (TextUtils.isEmpty(canalVista.getElementoMultimediaVista().getElementoMultimedia().getTitular())) {
                title = "";
            } else {
                title = canalVista.getElementoMultimediaVista().getElementoMultimedia().getTitular();
            }

            String desc;
            if (TextUtils.isEmpty(canalVista.getElementoMultimediaVista().getElementoMultimedia().getTexto())) {
                desc = "";
            } else {
                desc = canalVista.getElementoMultimediaVista().getElementoMultimedia().getTexto();
            }

            String creator = canalVista.getElementoMultimediaVista().getElementoMultimedia().getAutor();

            // mediaVideo and url both come from getUrl; they differ only in that url is forced to
            // the empty string when getUrl is null or empty.
            String mediaVideo = canalVista.getElementoMultimediaVista().getElementoMultimedia().getUrl();

            String url;
            if (TextUtils.isEmpty(canalVista.getElementoMultimediaVista().getElementoMultimedia().getUrl())) {
                url = "";
            } else {
                url = canalVista.getElementoMultimediaVista().getElementoMultimedia().getUrl();
            }

            String mediaContent = canalVista.getElementoMultimediaVista().getElementoMultimedia().getUrlImagen();

            String mediaThumbnail = canalVista.getElementoMultimediaVista().getUrlImagenMiniatura();

            String date;
            if (TextUtils.isEmpty(canalVista.getElementoMultimediaVista().getElementoMultimedia().getFecha())) {
                date = "";
            } else {
                date = canalVista.getElementoMultimediaVista().getElementoMultimedia().getFecha();
            }

            String enlace = canalVista.getElementoMultimediaVista().getElementoMultimedia().getEnlace();
            ContentValues content = new ContentValues(13);
            content.put(Tables.VideoNews.TITLE.fieldName, title);
            content.put(Tables.VideoNews.DESCRIPTION.fieldName, desc);
            content.put(Tables.VideoNews.CREATOR.fieldName, creator);
            content.put(Tables.VideoNews.URL.fieldName, url);
            content.put(Tables.VideoNews.DATE.fieldName, date);
            // The description text is stored twice, as DESCRIPTION and as MEDIA_TITLE.
            content.put(Tables.VideoNews.MEDIA_TITLE.fieldName, desc);
            content.put(Tables.VideoNews.MEDIA_CONTENT.fieldName, mediaContent);
            content.put(Tables.VideoNews.MEDIA_THUMBNAIL.fieldName, mediaThumbnail);
            content.put(Tables.VideoNews.MEDIA_VIDEO.fieldName, mediaVideo);
            content.put(Tables.VideoNews.ENLACE.fieldName, enlace);
            content.put(Tables.VideoNews.SECTION.fieldName, sectionId);
            content.put(Tables.VideoNews.IS_FROM_VIDEO_LIST.fieldName, 1);
            queryGroup.appendInsert("VIDEONEWS", null, content, true);
        }
        queryGroup.commit(2);
    }

    // //////////////////
    // Metodos Trofeos
    // //////////////////

    public Object getTrophies(String sectionId, String trophyType, String columnToOrdered, String orderType) {
        // Selects the TROPHIES rows for one league and trophy type (the type strings written by
        // insertTrophies) and lets Trophy.getObjectFromCursor build the result. columnToOrdered
        // and orderType are joined with a space into the ORDER BY text, for example goals and DESC
        // give goals DESC, and are not bound as arguments, so both must be valid SQL fragments.
        Cursor c = getReadableDatabase().query("TROPHIES", null, Tables.Trophies.LEAGUE_ID.fieldName + " = ? AND " +
                Tables.Trophies.TROPHY_TYPE.fieldName + " = ?", new String[]{sectionId, trophyType}, null, null,
                columnToOrdered + " " + orderType);

        return new Trophy().getObjectFromCursor(c);
    }

    /**
     * With a null teamId returns the MYTEAM pages in their stored order. With a teamId, each
     * MYTEAM row is paired with that team (its id aliased teamId) and the SCOREBOARD row of the
     * team's competition for its colour; the SCOREBOARD join is an inner join on the team's
     * competition column, so an unknown teamId leaves the team columns NULL and the query returns
     * no rows at all.
     */
    public Cursor getMyTeamPages(String teamId) {
        if (teamId == null) {
            return getReadableDatabase().query("MYTEAM", null, null, null, null, null, Tables.MyTeam.ORDER.fieldName);
        } else {
            return getReadableDatabase().rawQuery("SELECT " + Tables.MyTeam.ID.qName("MYTEAM") + ", " + Tables.MyTeam.TITLE.qName("MYTEAM") + ", " + Tables.MyTeam.ORDER.qName("MYTEAM") + ", "
                    + Tables.Team.NAME.qName("TEAM") + ", " + Tables.Team.ID.qNameAs("TEAM", "teamId") + ", " + Tables.Team.RSS + ", " + Tables.Team.VIDEOS + ", " + Tables.Scoreboard.RGB + ", " + Tables.Team.COMP
                    + " FROM MYTEAM LEFT JOIN TEAM ON " + Tables.Team.ID.qName("TEAM") + " = ? JOIN SCOREBOARD ON " + Tables.Scoreboard.ID.qName("SCOREBOARD") + " = " + Tables.Team.COMP + "  ORDER BY " + Tables.MyTeam.ORDER.qName("MYTEAM"),
                    new String[]{teamId});
        }
    }

    // //////////////////
    // Metodos Directos
    // //////////////////

    public Cursor getLivesCheckUrl(String id) {
        // Returns the LIVE_URLS row whose id equals id; getLivesUrl below is its complement and
        // returns every other row.
        return getReadableDatabase().query("LIVE_URLS", null, Tables.LiveUrls.ID + "= ?", new String[]{id}, null, null,
                null);
    }

    public Cursor getLivesUrl(String id) {
        return getReadableDatabase().query("LIVE_URLS", null, Tables.LiveUrls.ID + "!= ?", new String[]{id}, null, null,
                null);
    }

    /**
     * Yields at most one row: the first LIVE_URLS id other than the excluded constant, paired with
     * the fixed title Directos. An empty LIVE_URLS table gives an empty cursor.
     * getLiveSectionIdAdsCursor runs the identical query text.
     */
    public Cursor getFakeCursor() {
        final String FAKE_CURSOR_QUERY = "SELECT LIVE_URLS." + Tables.LiveUrls.ID.fieldName
                + ", 'Directos' AS title FROM LIVE_URLS WHERE LIVE_URLS."
                + Tables.LiveUrls.ID.fieldName + " != 354654 LIMIT 1";
        return getReadableDatabase().rawQuery(FAKE_CURSOR_QUERY, null);
    }

    public Cursor getFakeCursorForTrophies() {
        // count(*) always returns exactly one row, so this cursor has one row whose single column
        // is the number of VERSION entries named sections, zero or more.
        final String FAKE_CURSOR_QUERY = "SELECT count(*) FROM VERSION WHERE VERSION." + Tables.Version.NAME.fieldName
                + " = 'sections'";
        return getReadableDatabase().rawQuery(FAKE_CURSOR_QUERY, null);
    }

    public Cursor getLiveSectionIdAdsCursor() {

        final String FAKE_CURSOR_QUERY = "SELECT LIVE_URLS." + Tables.LiveUrls.ID.fieldName
                + ", 'Directos' AS title FROM LIVE_URLS WHERE LIVE_URLS."
                + Tables.LiveUrls.ID.fieldName + " != 354654 LIMIT 1";
        return getReadableDatabase().rawQuery(FAKE_CURSOR_QUERY, null);
    }

    /**
     * Reads every live event joined to its competition and that competition's sport by an implicit
     * inner join, so lives whose competition or sport row is missing are left out. Selecting *
     * across three tables brings several id columns, so the LIVES id is repeated under the alias
     * REAL_ID for an unambiguous read; rows come grouped by sport id ascending and the cursor goes
     * straight to LivesListObjectContainer.createFromCursor.
     */
    public LivesListObjectContainer getLives() {

        return LivesListObjectContainer.createFromCursor(getReadableDatabase().query("LIVES, LIVES_COMPETITIONS, LIVES_SPORTS",
                new String[]{"*", Tables.Lives.ID.qNameAs("LIVES", "REAL_ID")},
                Tables.Lives.COMPETICION_ID + "=LIVES_COMPETITIONS." + Tables.LivesCompetitions.ID + " AND "
                        + Tables.LivesCompetitions.DEPORTE_ID + "=LIVES_SPORTS." + Tables.LivesSports.ID,
                null, null, null, Tables.LivesCompetitions.DEPORTE_ID + " ASC"));

    }

    /**
     * Detail rows of one live, matched on DIRECTO_ID rather than on the detail row's own id.
     */
    public Cursor getDetailLives(String directo_id) {
        return getReadableDatabase().query("DETAIL_LIVES", null,
                Tables.DetailLives.DIRECTO_ID + "= ?", new String[]{directo_id}, null, null, null);
    }

    /**
     * Joins each detail row of the live to its comments. The LEFT JOIN keeps a detail row that has
     * no comments as one row with NULL comment columns, and a detail row with n comments appears n
     * times; comments come in ascending comment id order.
     */
    public Cursor getDetailLivesComments(String directo_id) {
        return getReadableDatabase().rawQuery(
                "SELECT DETAIL_LIVES_COMMENTS.* , DETAIL_LIVES.* "
                        + " FROM DETAIL_LIVES"
                        + " LEFT JOIN DETAIL_LIVES_COMMENTS"
                        + " ON DETAIL_LIVES_COMMENTS." + Tables.DetailLivesComments.DETALLE_DIRECTO_ID
                        + " = DETAIL_LIVES." + Tables.DetailLives.ID
                        + " WHERE DETAIL_LIVES." + Tables.DetailLives.DIRECTO_ID
                        + " = ?  ORDER BY " + Tables.DetailLivesComments.ID + " ASC", new String[]{directo_id});

    }

    /**
     * Returns every stored goal row whatever live it belongs to, in ascending id order.
     */
    public Cursor getDetailLivesGoals() {
        return getReadableDatabase().rawQuery(
                "SELECT * FROM DETAIL_LIVES_GOALS"
                        + " ORDER BY " + Tables.DetailLivesGoals.ID + " ASC", null);
    }

    public Cursor getLiveForPager() {
        return getReadableDatabase().query("LIVES", null, null, null, null, null, null);
    }

    public Cursor getLivesCompetitions(String sport_id) {
        return getReadableDatabase().query("LIVES_COMPETITIONS", null,
                Tables.LivesCompetitions.DEPORTE_ID + "= ?", new String[]{sport_id}, null, null, null);
    }

    /**
     * Adds a constant column null_column to every sport row; it holds the text 'null', a string
     * literal, not SQL NULL.
     */
    public Cursor getLivesSports() {
        String q = "SELECT *, 'null' AS null_column FROM LIVES_SPORTS";
        return getReadableDatabase().rawQuery(q, null);
    }

    // //////////////////
    // Metodos Noticias
    // //////////////////

    public Cursor getTeamList(String sectionId) {
        // A null or empty section id returns null instead of a cursor, so callers have to check
        // for null before reading.
        if (TextUtils.isEmpty(sectionId)) {
            return null;
        }

        // Lists the teams of competition sectionId together with that competition's name as
        // comp_name; the inner join drops teams whose competition has no SCOREBOARD row. COLLATE
        // LOCALIZED sorts names with the Android device locale's collation rather than by raw
        // character codes.
        return getReadableDatabase().rawQuery("SELECT " + Tables.Team.ID.qName("TEAM") + ", " + Tables.Team.NAME.qName("TEAM") + ", " + Tables.Scoreboard.NAME.qNameAs("SCOREBOARD", "comp_name")
                + " FROM TEAM JOIN SCOREBOARD ON " + Tables.Scoreboard.ID.qName("SCOREBOARD") + " = " + Tables.Team.COMP.qName("TEAM") + " WHERE " + Tables.Team.COMP.qName("TEAM") + " = ? ORDER BY " + Tables.Team.NAME.qName("TEAM") + " COLLATE LOCALIZED",
                new String[]{sectionId});
    }

    /**
     * Any exception raised by the query or the count is printed and the method answers false, the
     * same answer as for an absent team.
     */
    public boolean isTeamPresent(String id) {
        boolean is_present = false;
        try {
            Cursor c = getReadableDatabase().query("TEAM", null, Tables.Team.ID + " = ?", new String[]{id}, null,
                    null, null, null);

            if (c.getCount() > 0) {
                is_present = true;
            } else {
                is_present = false;
            }

            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is_present;
    }

    /**
     * Sections that have an RSS url, excluding the front page. The front page id is written into
     * the SQL text between single quotes rather than bound as an argument.
     */
    public Cursor getAllNewsSection() {
        SQLiteDatabase db = getReadableDatabase();
        return db
                .query("SECTION",
                        new String[]{Tables.NewsSection.ID.fieldName, Tables.NewsSection.NAME.fieldName,
                                Tables.NewsSection.RSS_URL.fieldName},
                        Tables.NewsSection.RSS_URL + " NOT NULL AND " + Tables.NewsSection.ID + " <> '" + MarcaApplication.getFrontPageId() + "'", null, null, null, null);
    }

    public Cursor getAllNewsWithImages() {

        SQLiteDatabase db = getReadableDatabase();

        // A row qualifies when either the thumbnail or the content image is present; only one of
        // the two needs to be non-NULL.
        String _where = Tables.New.MEDIA_THUMBNAIL + " is not null or " + Tables.New.MEDIA_CONTENT + " is not null ";

        return db.query("NEW", null, _where, null, null, null, null);

    }

    /**
     * One section by id, limited to its display and viewer columns (name, RSS url, colour, web
     * view flag, video list, blog list, viewer type).
     */
    public Cursor getNewsPage(String pageId) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("SECTION", new String[]{Tables.NewsSection.ID.fieldName, Tables.NewsSection.NAME.fieldName, Tables.NewsSection.RSS_URL.fieldName, Tables.NewsSection.RGB.fieldName, Tables.NewsSection.IS_WEBVIEW.fieldName, Tables.NewsSection.VIDEO_LIST.fieldName, Tables.NewsSection.BLOG_LIST.fieldName, Tables.NewsSection.VIEWER_TYPE.fieldName},
                Tables.NewsSection.ID + " = ?", new String[]{pageId}, null, null, null);
    }

    public Cursor getMarcaTvChannel(String id) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("MARCATV", new String[]{Tables.MarcaTV.ID.fieldName, Tables.MarcaTV.NAME.fieldName, Tables.MarcaTV.URL.fieldName, Tables.MarcaTV.COLOR.fieldName},
                Tables.MarcaTV.ID.fieldName + " = ?", new String[]{id}, null, null, null);
    }

    /**
     * Lists every MARCATV channel; the LEFT JOIN on FAVORITE fills fav with the favourite id when
     * a favourite row has the channel's id and leaves it NULL otherwise, which marks saved
     * channels.
     */
    private static String CONSULTA_OBTENER_CANALES_MARCATV = "SELECT " + Tables.Favorite.ID.qNameAs("FAVORITE", "fav") + ", MARCATV." + Tables.MarcaTV.ID.fieldName + ", "
            + Tables.MarcaTV.NAME.fieldName + ", " + Tables.MarcaTV.URL.fieldName + ", " + Tables.MarcaTV.COLOR.fieldName + " FROM MARCATV LEFT JOIN FAVORITE ON " + Tables.MarcaTV.ID.qName("MARCATV")
            + " = " + Tables.Favorite.ID.qName("FAVORITE");

    public Cursor getMarcaTvChannels() {
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery(CONSULTA_OBTENER_CANALES_MARCATV, null);
    }

    /**
     * One section plus the frontpage column of its STATS row; the LEFT JOIN keeps the section when
     * it has no STATS row, with frontpage NULL.
     */
    public Cursor getWebViewsPages(String sectionId) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query(
                "SECTION LEFT JOIN STATS ON " + Tables.NewsSection.ID.qName("SECTION") + " = " + Tables.Stats.ID.qName("STATS"),
                new String[]{Tables.NewsSection.ID.qName("SECTION"), Tables.NewsSection.NAME.qName("SECTION"), Tables.NewsSection.RSS_URL.qName("SECTION"),
                        Tables.NewsSection.RGB.qName("SECTION"), Tables.NewsSection.IS_WEBVIEW.qName("SECTION"), Tables.Stats.FRONTPAGE.qName("STATS")},
                Tables.NewsSection.ID.qName("SECTION") + " = ?", new String[]{sectionId}, null, null, null);
    }

    /**
     * Same section lookup as getWebViewsPages, without the STATS join.
     */
    public Cursor getContestPages(String sectionId) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("SECTION", new String[]{Tables.NewsSection.ID.qName("SECTION"), Tables.NewsSection.NAME.qName("SECTION"), Tables.NewsSection.RSS_URL.qName("SECTION"),
                        Tables.NewsSection.RGB.qName("SECTION"), Tables.NewsSection.IS_WEBVIEW.qName("SECTION")},
                Tables.NewsSection.ID.qName("SECTION") + " = ?",
                new String[]{sectionId}, null, null, null);
    }

    /**
     * Shorthand for the unfiltered favourites list; setFavorite uses its row count as the next
     * order and reorderSections walks it for the MARCA tab.
     */
    protected Cursor getFavorites() {
        return getFavorites(false);
    }

    /**
     * Builds the favourites list with display data joined from whichever table the id belongs to;
     * section_title and scoreboard_title give the parent's name from SECTION or
     * SCOREBOARD_SECTION. Only rows with non-NULL content are listed, and rows come in their
     * stored order.
     */
    public Cursor getFavorites(boolean avoidWebViews) {
        // The colour is a CASE: type 1 rows take SECTION's rgb and every other type SCOREBOARD's,
        // both under the rgb column name. With avoidWebViews, rows joined to a web view section
        // (is_webview 1) are dropped; the IS NULL test keeps rows with no SECTION match, whose
        // is_webview is NULL and would otherwise fail the != comparison in SQL.
        return getReadableDatabase().rawQuery("SELECT " + Tables.Favorite.CONTENT + ", "
                        + Tables.Favorite.ID.qName("FAVORITE") + ", " + Tables.Favorite.NAME + ", " + Tables.Favorite.ORDER.qName("FAVORITE") + ", " + Tables.Favorite.PARENT.qName("FAVORITE") + ", " + Tables.Favorite.TYPE + ", "
                        // type 1: news section
                        + "(CASE WHEN " + Tables.Favorite.TYPE + " = 1 THEN " + Tables.NewsSection.RGB.qName("SECTION") + " ELSE " + Tables.Scoreboard.RGB.qName("SCOREBOARD") + " END) as "
                        + Tables.NewsSection.RGB + ", " + Tables.NewsSection.IS_WEBVIEW.qName("SECTION") + ", "
                        + Tables.NewsSection.NAME.qNameAs("PARENT_SECTION", "section_title") + ", " +
                        Tables.ScoreboardSection.NAME.qNameAs("SCOREBOARD_SECTION", "scoreboard_title") + " FROM "

                        + "FAVORITE LEFT JOIN SECTION ON " + Tables.NewsSection.ID.qName("SECTION") + " = " + Tables.Favorite.ID.qName("FAVORITE") + " " + "LEFT JOIN "
                        + "SCOREBOARD ON "
                        + Tables.Scoreboard.ID.qName("SCOREBOARD") + " = "
                        + Tables.Favorite.ID.qName("FAVORITE") + " "
                        + "LEFT JOIN "
                        + "SECTION AS PARENT_SECTION"
                        + " ON "
                        + Tables.Favorite.PARENT.qName("FAVORITE")
                        + " = "
                        + Tables.NewsSection.ID.qName("PARENT_SECTION") + " "
                        + "LEFT JOIN "
                        + "SCOREBOARD_SECTION ON "
                        + Tables.Favorite.PARENT.qName("FAVORITE")
                        + " = "
                        + Tables.ScoreboardSection.ID.qName("SCOREBOARD_SECTION") + " "
                        + "LEFT JOIN "
                        + "MARCATV ON "
                        + Tables.Favorite.PARENT.qName("FAVORITE")
                        + " = "
                        + Tables.MarcaTV.ID.qName("MARCATV") + " "

                        + "WHERE "
                        + Tables.Favorite.CONTENT
                        + " NOT NULL "
                        + (avoidWebViews ? " AND (" + Tables.NewsSection.IS_WEBVIEW.qName("SECTION") + " IS NULL OR " + Tables.NewsSection.IS_WEBVIEW.qName("SECTION") + "!= 1) " : " ") + " ORDER BY "
                        + Tables.Favorite.ORDER.qName("FAVORITE"),
                null);
    }

    /**
     * Raw FAVORITE row for one id, without the joins and the content filter of getFavorites.
     */
    public Cursor getFavorite(String id) {
        return getReadableDatabase().query("FAVORITE", null, Tables.Favorite.ID + " = ?", new String[]{id}, null, null, null);
    }

    // //////////////////
    // Metodos Marcador
    // //////////////////

    public Cursor getScoreboardPage(String pageId) {
        // Scoreboard row with its event url and ranking name. The inner join with SCOREBOARD_URL
        // means a scoreboard without a url row, or an id that belongs to SCOREBOARD_SECTION, gives
        // an empty cursor; addFavorite falls back to SCOREBOARD_SECTION when this cursor is empty.
        return getReadableDatabase().rawQuery("SELECT " + Tables.Scoreboard.ID + ", " + Tables.Scoreboard.NAME + ", " + Tables.Scoreboard.TYPE + ", " + Tables.Scoreboard.RGB + ", " + Tables.ScoreboardUrl.EVENT + ", "
                        + Tables.ScoreboardUrl.RANKING_NAME + " FROM SCOREBOARD JOIN SCOREBOARD_URL " + "ON " + Tables.ScoreboardUrl.COMPETITION + " = " + Tables.Scoreboard.ID + " WHERE "
                        + Tables.Scoreboard.ID + " = ?",
                new String[]{pageId});
    }

    /**
     * Name of the SCOREBOARD_SECTION that is the parent of scoreboard section_id, or null when the
     * scoreboard is missing or has no matching parent row.
     */
    public String getParentSectionScoreboardName(String section_id) {
        SQLiteDatabase db = getReadableDatabase();
        String name = null;

        Cursor c = db.rawQuery("SELECT p." + Tables.ScoreboardSection.NAME.fieldName + " "
                        + "FROM SCOREBOARD_SECTION p INNER JOIN SCOREBOARD a ON " +
                        "p." + Tables.ScoreboardSection.ID.fieldName + "=a." + Tables.Scoreboard.PARENT
                        .fieldName + " "
                        + "WHERE a." + Tables.Scoreboard.ID.fieldName + "=?",
                new String[]{section_id});
        if (c != null) {
            if (c.moveToFirst()) {
                name = c.getString(0);
            }
            c.close();
        }

        return name;
    }

    /**
     * Name of a news section's parent. SECTION is joined to itself with an INNER JOIN, so a
     * top-level section gives no row and the method returns null; coalesce only falls back to the
     * section's own name when the parent row exists but its name is NULL.
     */
    public String getParentSectionNewsName(String section_id) {
        SQLiteDatabase db = getReadableDatabase();
        String name = null;

        Cursor c = db.rawQuery("SELECT coalesce(p." + Tables.NewsSection.NAME.fieldName + ", a." + Tables.NewsSection.NAME.fieldName + ") "
                        + "FROM SECTION a INNER JOIN SECTION p ON a." + Tables.NewsSection.PARENT.fieldName + "=p." + Tables.NewsSection.ID.fieldName + " "
                        + "WHERE a." + Tables.NewsSection.ID.fieldName + "= ? ",
                new String[]{section_id});
        if (c != null) {
            if (c.moveToFirst()) {
                name = c.getString(0);
            }
            c.close();
        }

        return name;
    }

    // ///////////////////
    // Secciones/Subsecc
    // ///////////////////
    public Cursor getSectionsFromPager(String section_id, boolean fromMenu) {
        // Lists the child sections of section_id, or the top-level sections when it is null,
        // excluding the front page and ordered by section order. fav is non-NULL when the section
        // itself is a favourite or a favourite names it as parent, because the FAVORITE join
        // matches on either id; GROUP BY collapses the extra rows such matches produce into one
        // per section, and parent_title comes from a second self-join.
        SQLiteDatabase db = getReadableDatabase();

        // The placeholder exists only when section_id is given, so the argument array is null for
        // the top-level case and must stay in step with the WHERE text. With fromMenu false and a
        // parent given, sections whose is_webview is 1 are left out, and rows with NULL is_webview
        // also fail that test; setFavorite uses this form, so such children are not stored as
        // favourites.
        return db.rawQuery(

                "SELECT " + Tables.NewsSection.ID.qNameAs("SECTION", Tables.NewsSection.ID.fieldName) + ", "
                        + Tables.NewsSection.NAME.qName("SECTION") + ", "
                        + Tables.NewsSection.PARENT.qNameAs("SECTION", Tables.NewsSection.PARENT.fieldName) + ", "
                        + Tables.NewsSection.RSS_URL.qName("SECTION") + ", "
                        + Tables.Favorite.ID.qNameAs("FAVORITE", "fav") + ", "
                        + Tables.NewsSection.ORDER.qNameAs("SECTION", Tables.NewsSection.ORDER.fieldName) + ", "
                        + Tables.NewsSection.RGB.qNameAs("SECTION", Tables.NewsSection.RGB.fieldName) + ", "
                        + Tables.NewsSection.IS_WEBVIEW.qNameAs("SECTION", Tables.NewsSection.IS_WEBVIEW.fieldName) + ", "
                        + Tables.NewsSection.NAME.qNameAs("PARENT_SECTION", "parent_title") + ", "
                        + Tables.NewsSection.VIDEO_LIST.qNameAs("SECTION", Tables.NewsSection.VIDEO_LIST.fieldName) + ", "
                        + Tables.NewsSection.BLOG_LIST.qNameAs("SECTION", Tables.NewsSection.BLOG_LIST.fieldName) + ", "
                        + Tables.NewsSection.VIEWER_TYPE.qNameAs("SECTION", Tables.NewsSection.VIEWER_TYPE.fieldName) + ", "
                        + Tables.NewsSection.ICON.qNameAs("SECTION", Tables.NewsSection.ICON.fieldName) + " FROM "
                        + "SECTION LEFT JOIN FAVORITE ON "
                        + "(" + Tables.NewsSection.ID.qName("SECTION") + " = " + Tables.Favorite.ID.qName("FAVORITE") + ") OR ( "
                        + Tables.NewsSection.ID.qName("SECTION") + " = " + Tables.Favorite.PARENT.qName("FAVORITE") + ") "
                        + " LEFT JOIN "

                        + "SECTION AS PARENT_SECTION"
                        + " ON "
                        + Tables.NewsSection.PARENT.qName("SECTION")
                        + " = "
                        + Tables.NewsSection.ID.qName("PARENT_SECTION")

                        + " WHERE " + Tables.NewsSection.PARENT.qName("SECTION") + (section_id == null ? " IS NULL " : " = ?")
                        + (!fromMenu && section_id != null ? " AND SECTION.is_webview != 1 " : "") + " AND " + Tables.NewsSection.ID.qName("SECTION") + " <> '"
                        + MarcaApplication.getFrontPageId() + "' GROUP BY " + Tables.NewsSection.ID.qName("SECTION")
                        + " ORDER BY " + Tables.NewsSection.ORDER,
                section_id == null ? null : new String[]{section_id});
    }

    // //////////////////
    // Metodos Portadas
    // //////////////////

    public Cursor getFrontpages() {
        // Elegir cuales son las portadas
        return getReadableDatabase().rawQuery(
                        "SELECT " + Tables.NewsSection.ID.qNameAs("c", Tables.NewsSection.ID.fieldName) + " , "
                                + Tables.NewsSection.NAME.qNameAs("c", Tables.NewsSection.NAME.fieldName) + " , "
                                + Tables.NewsSection.RSS_URL.qNameAs("c", Tables.NewsSection.RSS_URL.fieldName) + ", "
                                + Tables.NewsSection.RGB.qNameAs("c", Tables.NewsSection.RGB.fieldName) + ", "
                                + Tables.NewsSection.IS_WEBVIEW.qNameAs("c", Tables.NewsSection.IS_WEBVIEW.fieldName) + ", "
                                + Tables.NewsSection.NAME.qNameAs("p", "parent_title") + ", "
                                + Tables.NewsSection.VIDEO_LIST.qNameAs("c", Tables.NewsSection.VIDEO_LIST.fieldName) + ", "
                                + Tables.NewsSection.BLOG_LIST.qNameAs("c", Tables.NewsSection.BLOG_LIST.fieldName) + ", "
                                + Tables.NewsSection.VIEWER_TYPE.qNameAs("c", Tables.NewsSection.VIEWER_TYPE.fieldName)
                                + " FROM SECTION AS c LEFT JOIN SECTION AS p ON " + Tables.NewsSection.PARENT.qName("c") + " = " + Tables.NewsSection.ID.qName("p")
                                + " WHERE " + Tables.NewsSection.IS_WEBVIEW.qName("c") + " != 1 AND " + Tables.NewsSection.IS_WEBVIEW.qName("c") + " != 4 AND " + Tables.NewsSection.ID.qName("c") + " <> '" + MarcaApplication.getFrontPageId()
                                + "' AND ((" + Tables.NewsSection.PARENT.qName("c") + " IS NULL OR " + Tables.NewsSection.ORDER.qName("c") + " = 0) AND "
                                + Tables.NewsSection.RSS_URL.qName("c") + " NOT NULL) "
                                + "ORDER BY "
                                + "CASE WHEN (" + Tables.NewsSection.ORDER.qName("p") + " IS NULL) THEN " + Tables.NewsSection.ORDER.qName("c") + " ELSE " + Tables.NewsSection.ORDER.qName("p") + " END",
                null);
    }

    // //////////////////////////
    // Metodos Portadas Marcador
    // //////////////////////////

    public Cursor getFirstScoreboardSection() {
        // Picks the first entry of the top-level scoreboard list. The union in getScoreboards
        // gives every SCOREBOARD_SECTION row a NULL type, so such a row is treated as a container
        // and its children are returned; a typed row is a top-level scoreboard and its page is
        // returned. An empty list gives null, and only the lookup cursor is closed here, the
        // returned one stays open for the caller.
        Cursor cur = getScoreboards(null);
        Cursor ret;
        if (cur.moveToFirst()) {
            if (getIntWithNull(cur, Tables.Scoreboard.TYPE) == null) {
                ret = getScoreboards(getStringWithNull(cur, Tables.Scoreboard.ID));
            } else {
                ret = getScoreboardPage(getStringWithNull(cur, Tables.Scoreboard.ID));
            }
        } else {
            ret = null;
        }
        cur.close();
        return ret;
    }

    /**
     * With a null id, merges top-level scoreboards (PARENT IS NULL) and all scoreboard sections
     * into one list. Each side is first renamed to ___ord, ___name and ___id so the UNION columns
     * line up, then renamed back outside, with NULL as the type of sections. FAVORITE is joined on
     * the entry id or on the favourite's parent, so fav marks an entry saved itself or through a
     * child, and GROUP BY keeps one row per id.
     */
    public Cursor getScoreboards(String scoreboard_id) {
        SQLiteDatabase db = getReadableDatabase();
        if (scoreboard_id == null) {
            return db.rawQuery(
                    "SELECT " + Tables.Favorite.ID.qNameAs("FUGO", "fav") + ", ___ord AS " + Tables.Scoreboard.ORDER + ", ___name AS " + Tables.Scoreboard.NAME + ", ___id AS " + Tables.Scoreboard.ID + ", "
                            + Tables.Scoreboard.TYPE + " "
                            + "FROM (SELECT " + Tables.Scoreboard.ORDER.AS("___ord") + ", " + Tables.Scoreboard.NAME.AS("___name") + ", " + Tables.Scoreboard.ID.AS("___id") + ", " + Tables.Scoreboard.TYPE + " "
                            + "FROM SCOREBOARD "
                            + "WHERE " + Tables.Scoreboard.PARENT + " IS NULL UNION "
                            + "SELECT " + Tables.ScoreboardSection.ORDER.AS("___ord") + ", " + Tables.ScoreboardSection.NAME.AS("___name") + ", " + Tables.ScoreboardSection.ID.AS("___id") + ", NULL AS " + Tables.Scoreboard.TYPE + " "
                            + "FROM SCOREBOARD_SECTION) AS ___sections "
                            + "LEFT JOIN FAVORITE AS FUGO ON (___sections.___id =" + Tables.Favorite.ID.qName("FUGO") + " OR " + Tables.Favorite.PARENT.qName("FUGO") + " = ___sections.___id) "
                            + "GROUP BY ___sections.___id "
                            + "ORDER BY " + Tables.Scoreboard.ORDER,
                    null);
        } else {
            // With an id, lists that section's scoreboards with their urls, trophy data, parent
            // title and any cycling calendar dates. Every join here is a LEFT JOIN, so a child
            // with no url, favourite or calendar row is still listed with NULLs; the cycling
            // calendar is matched through the url row's competition, so it is NULL whenever the
            // url row is missing.
            return db.rawQuery(
                    "SELECT " + Tables.Favorite.ID.qNameAs("FAVORITE", "fav") + ", " + Tables.Scoreboard.ID.qNameAs("SCOREBOARD", Tables.Scoreboard.ID.fieldName) + ", "
                            + Tables.Scoreboard.TYPE + ", " + Tables.Scoreboard.ORDER.qNameAs("SCOREBOARD", Tables.Scoreboard.ORDER.fieldName) + ", "
                            + Tables.Scoreboard.NAME.qName("SCOREBOARD")
                            + ", " + Tables.Scoreboard.PARENT.qNameAs("SCOREBOARD", Tables.Scoreboard.PARENT.fieldName) + ", "
                            + Tables.Scoreboard.RGB + ", " + Tables.ScoreboardUrl.EVENT + ", " + Tables.ScoreboardUrl.TROPHY_URL + ", " + Tables.ScoreboardUrl.TROPHY_NAME + ", "
                            + Tables.ScoreboardSection.NAME.qNameAs("SCOREBOARD_SECTION", "title") + ", "
                            + Tables.ScoreboardUrl.MASTER.qName("SCOREBOARD_URL") + ", "
                            + Tables.ScoreboardCalendarCyclingEvent.DAY_START.qName("CALENDAR_CYCLING_RACE") + ", "
                            + Tables.ScoreboardCalendarCyclingEvent.DAY_END.qName("CALENDAR_CYCLING_RACE") + ", "
                            + Tables.ScoreboardCalendarCyclingEvent.URL_PER_STAGE.qName("CALENDAR_CYCLING_RACE") + ", "
                            + Tables.ScoreboardCalendarCyclingEvent.URL_TOKEN.qName("CALENDAR_CYCLING_RACE") + " "
                            + "FROM SCOREBOARD LEFT JOIN "
                            + "FAVORITE ON " + Tables.Scoreboard.ID.qName("SCOREBOARD") + " = " + Tables.Favorite.ID.qName("FAVORITE") + " LEFT JOIN SCOREBOARD_URL " + "ON "
                            + Tables.Scoreboard.ID.qName("SCOREBOARD") + " = " + Tables.ScoreboardUrl.COMPETITION.qName("SCOREBOARD_URL") + " " + "LEFT JOIN "
                            + "SCOREBOARD_SECTION " + "ON " + Tables.ScoreboardSection.ID.qName("SCOREBOARD_SECTION") + " = " + Tables.Scoreboard.PARENT.qName("SCOREBOARD") + " " + "LEFT JOIN "
                            + "CALENDAR_CYCLING_RACE " + "ON " + Tables.ScoreboardCalendarCyclingEvent.COMPETITION.qName("CALENDAR_CYCLING_RACE") + " = "
                            + Tables.ScoreboardUrl.COMPETITION.qName("SCOREBOARD_URL") + " " + "WHERE " + Tables.Scoreboard.PARENT.qName("SCOREBOARD") + " = ? " + "ORDER BY " + Tables.Scoreboard.ORDER.toString(),
                    new String[]{scoreboard_id});
        }
    }

    /**
     * metodo para añadir favoritos usado por -setFavorite-
     */
    private void addFavorite(String id, int type, String parentId, int order, SQLiteTransaction qg) {
        // Looks up the display data for one favourite and queues its FAVORITE insert on qg, to be
        // applied when the caller commits. content is the scoreboard type for type 2, the RSS url
        // for type 1 and the channel url for type 4; any other type value leaves both content and
        // name null.
        Cursor c;
        String content = null;
        String name = null;
        if (type == 2) { // marcador
            c = getScoreboardPage(id);
            if (c.moveToFirst()) {
                content = getStringWithNull(c, Tables.Scoreboard.TYPE);
                name = getStringWithNull(c, Tables.Scoreboard.NAME);
                c.close();
            } else {
                // No scoreboard page was found, so the id is looked up as a SCOREBOARD_SECTION:
                // its name is stored while content stays null, and getFavorites, which requires
                // non-NULL content, does not list such a row.
                c.close();
                c = getReadableDatabase().query("SCOREBOARD_SECTION", null, Tables.ScoreboardSection.ID + " = ?", new String[]{id}, null, null, null);
                c.moveToFirst();
                name = getStringWithNull(c, Tables.ScoreboardSection.NAME);
                c.close();
            }
            c.close();
        } else if (type == 1) { // seccion de noticias
            c = getNewsPage(id);
            c.moveToFirst();
            content = getStringWithNull(c, Tables.NewsSection.RSS_URL);
            name = getStringWithNull(c, Tables.NewsSection.NAME);
            c.close();
        } else if (type == 4) { // canal de MarcaTV
            c = getMarcaTvChannel(id);
            c.moveToFirst();
            content = getStringWithNull(c, Tables.MarcaTV.URL);
            name = getStringWithNull(c, Tables.MarcaTV.NAME);
            c.close();
        }
        ContentValues cv = new ContentValues();
        cv.put(Tables.Favorite.ID.fieldName, id);
        // content and parent are put only when known, leaving those FAVORITE columns to the
        // table's defaults; order, name and type are always set, name possibly to null.
        if (content != null) {
            cv.put(Tables.Favorite.CONTENT.fieldName, content);
        }
        if (parentId != null) {
            cv.put(Tables.Favorite.PARENT.fieldName, parentId);
        }
        cv.put(Tables.Favorite.ORDER.fieldName, order);
        cv.put(Tables.Favorite.NAME.fieldName, name);
        cv.put(Tables.Favorite.TYPE.fieldName, type);
        qg.appendInsert("FAVORITE", null, cv, true);
    }

    /**
     * metodo para guardar un favorito. Puede ser nodo padre o hijo.
     *
     * @param id       ID del elemento para el que se guardar el favorito
     * @param type     tipo de elemento (1 seccion, 2 marcador, 4 MarcaTV)
     * @param favorite true si hay que meter el favorito y false si hay que
     *                 sacarlo
     * @param parentId ID del padre del elemento (si no tiene es null)
     */
    public void setFavorite(String id, int type, boolean favorite, String parentId) {
        int order;
        SQLiteTransaction qg;
        Cursor cur;
        // Every insert and delete below is queued on this one transaction and handed to the
        // database by the commit at the end.
        qg = newSQLiteTransaction();
        // Si se quiere guardar como favorito
        if (favorite) {
            cur = getFavorites();
            // New favourites are appended after the current ones: the first gets the number of
            // rows getFavorites returns as its order. Example: with 5 listed favourites, saving a
            // section with three children stores the children with orders 5, 6 and 7 and the
            // section's id as parent.
            order = cur.getCount();
            cur.close();
            Cursor children_cur;

            // se obtiene la consulta de los elementos hijos al efecto
            if (type == 1) {
                children_cur = getSectionsFromPager(id, false);
            } else if (type == 2) {
                children_cur = getScoreboards(id);
            } else if (type == 4) {
                children_cur = getMarcaTvChannel(id);
            } else {
                children_cur = null;
            }

            // si se ejecutó la query al efecto
            if (children_cur != null) {
                // si no hay elementos hijos
                if (children_cur.getCount() == 0) {
                    addFavorite(id, type, null, order, qg);
                } else {
                    while (children_cur.moveToNext()) {

                        // The child id is read through the FAVORITE id column name, so the
                        // children cursor must expose its id under that same name.
                        addFavorite(getStringWithNull(children_cur, Tables.Favorite.ID), type, id, order, qg);
                        ++order;
                    }
                }
                children_cur.close();
            } else {
                addFavorite(id, type, parentId, order, qg);
            }
        } else {
            // en caso de ser un favorito padre
            if (parentId == null) {
                // Each row these deletes remove fires updateOrderOnDelete, so the remaining
                // favourites' orders close up with no extra updates here.
                qg.appendDelete("FAVORITE", Tables.Favorite.ID + "= ? ", id);
                // borrado de favoritos hijos (en caso de que el padre tuviera)
                qg.appendDelete("FAVORITE", Tables.Favorite.PARENT + "= ? ", id);
            } else {
                // se borra el hijo nada mas
                qg.appendDelete("FAVORITE", Tables.Favorite.ID + "= ? ", id);
            }
        }

        qg.commit();
    }

    /**
     * funcion que reordena uno de los elementos de cada sección
     *
     * @param id       ID del elemento que se mueve
     * @param parentId ID del contenedor del elemento
     * @param tab      pestaña de donde proviene el elemento reordenado
     * @param from     posicion original del elemento (antes de reodenar)
     * @param to       posicion actual (tras reordenaciones) del elemento
     */
    public void reorderSections(String id, String parentId, MarcaActivity.MainTab tab, int from, int to) {
        Cursor cur;
        String table;
        Table.Column colId;
        Table.Column colOrder;
        // Each tab picks a cursor listing its items in order plus the table and columns to update.
        // In SCOREBOARD the top level (null parent) writes to SCOREBOARD_SECTION and a section's
        // children to SCOREBOARD. An unknown tab throws IllegalArgumentException before any
        // statement is queued.
        switch (tab) {
            case NEWS:
                cur = getSectionsFromPager(parentId, true);
                table = "SECTION";
                colId = Tables.NewsSection.ID;
                colOrder = Tables.NewsSection.ORDER;
                break;
            case MARCA:
                cur = getFavorites();
                table = "FAVORITE";
                colId = Tables.Favorite.ID;
                colOrder = Tables.Favorite.ORDER;
                break;
            case SCOREBOARD:
                cur = getScoreboards(parentId);
                if (parentId == null) {
                    table = "SCOREBOARD_SECTION";
                    colId = Tables.ScoreboardSection.ID;
                    colOrder = Tables.ScoreboardSection.ORDER;
                } else {
                    table = "SCOREBOARD";
                    colId = Tables.Scoreboard.ID;
                    colOrder = Tables.Scoreboard.ORDER;
                }
                break;
            case MYTEAM:
                cur = getMyTeamPages(null);
                table = "MYTEAM";
                colId = Tables.MyTeam.ID;
                colOrder = Tables.MyTeam.ORDER;
                break;
            case OPINION:
                cur = getOpinionPages(null);
                table = "OPINION";
                colId = Tables.Opinion.ID;
                colOrder = Tables.Opinion.ORDER;
                break;
            default:
                throw new IllegalArgumentException("Wrong tab");
        }

        // despl is the shift applied to rows met between from and to: +1 while an item moves up,
        // -1 while it moves down, 0 outside that range. The walk relies on the cursor being sorted
        // by the order column, which every query chosen above does.
        int despl = 0;
        int newDespl;
        int currPos;
        ContentValues values;
        String currId;

        SQLiteTransaction qg = newSQLiteTransaction();
        // bucle de orden fantasma (para reordenar los que estan el medio)
        if (cur != null && cur.moveToFirst()) {
            // Worked example, moving from 1 to 3 among orders 0 to 4: at order 1 the item is set
            // to 3 and despl becomes -1 for the following rows; order 2 becomes 1; the row at
            // order 3 still gets -1 and becomes 2, then despl returns to 0; order 4 is left alone.
            do {
                newDespl = despl;
                currPos = getIntWithNull(cur, colOrder);
                // busqueda del elemento destino
                if (currPos == to) {
                    if (despl == 0) {
                        newDespl = despl = 1;
                    } else {
                        newDespl = 0;
                    }
                } else if (currPos == from) {
                    if (despl == 0) {
                        newDespl = -1;
                    } else {
                        newDespl = despl = 0;
                    }
                    values = new ContentValues();
                    values.put(colOrder.fieldName, to);
                    // In the scoreboard tab's top-level list, rows with a non-NULL type are
                    // scoreboards mixed in by the union, so their update goes to SCOREBOARD
                    // instead of the section table.
                    if (tab == MarcaActivity.MainTab.SCOREBOARD && !isNull(cur, Tables.Scoreboard.TYPE)) {
                        qg.appendUpdate("SCOREBOARD", values, colId + " = ? ", id);
                    } else {
                        qg.appendUpdate(table, values, colId + " = ? ", id);
                    }
                }

                // desplazamiento por movimiento entre medias.
                if (despl != 0) {
                    currId = getStringWithNull(cur, colId);
                    values = new ContentValues();
                    // Rows inside the range move by despl. newDespl holds the next value so a row
                    // at the far end of the range still gets this shift before despl changes at
                    // the bottom of the loop.
                    values.put(colOrder.fieldName, currPos + despl);
                    if (tab == MarcaActivity.MainTab.SCOREBOARD && !isNull(cur, Tables.Scoreboard.TYPE)) {
                        qg.appendUpdate("SCOREBOARD", values, colId + " = ? ", currId);
                    } else {
                        qg.appendUpdate(table, values, colId + " = ? ", currId);
                    }
                }
                if (despl != newDespl) {
                    despl = newDespl;
                }
            } while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }
        // All order updates queued during the walk are handed over by this one commit.
        qg.commit();
    }

    // //////////////////
    // Noticias
    // //////////////////

    public Cursor getNewsCursorFromSection(String sectionId) {
        // Regular news rows of a section; IS_FROM_VIDEO_LIST = 0 keeps out rows flagged as coming
        // from a video list.
        SQLiteDatabase db = getReadableDatabase();
        return db.query("NEW", null, Tables.New.SECTION + " = ? AND " + Tables.New.IS_FROM_VIDEO_LIST + " = 0", new String[]{sectionId},
                null, null, null);
    }

    /**
     * Wraps the cursor above into Item objects; createItemsListFromCursor closes it.
     */
    public ArrayList<MarcaBaseObject> getNewsFromSection(String sectionId) {
        return createItemsListFromCursor(getNewsCursorFromSection(sectionId));
    }

    /**
     * Video list rows of a section, the ones insertTopVideos writes with IS_FROM_VIDEO_LIST = 1,
     * turned into Items the same way.
     */
    public ArrayList<MarcaBaseObject> getVideoNewsFromSection(String sectionId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("VIDEONEWS", null, Tables.VideoNews.SECTION + " = ? AND " + Tables.VideoNews.IS_FROM_VIDEO_LIST + " = 1", new String[]{sectionId},
                null, null, null);
        return createItemsListFromCursor(cursor);
    }

    /**
     * Turns every row into an Item tagged NEWSITEM; a row whose createFromCursor throws
     * IllegalAccessException is printed and skipped, so the list can be shorter than the cursor.
     * The method takes ownership of the cursor and closes it after the loop.
     */
    public ArrayList<MarcaBaseObject> createItemsListFromCursor(Cursor cursor) {
        ArrayList<MarcaBaseObject> newsList = new ArrayList<MarcaBaseObject>(cursor.getCount());
        while (cursor != null && cursor.moveToNext()) {
            Item item = new Item();
            try {
                item.createFromCursor(cursor);
                item.setItemType(MarcaBaseObject.ITEMTYPES.NEWSITEM);
                newsList.add(item);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return newsList;
    }

    // //////////////////
    // Marcador_EventosBalonMano
    // //////////////////

    public Cursor getEventsForMyTeam() {
        // EVENT_BALL_TEAM rows with a two-part sort. The first key is 1 for rows whose local score
        // is -1 and 0 otherwise, so those rows go after all others; within each group rows follow
        // VIEW_ORDER. Example: local scores 2, -1, 0 with view orders 1, 2, 3 come out as view
        // orders 1, 3, 2.
        return getReadableDatabase().query("EVENT_BALL_TEAM", null, null, null, null, null,
                "CASE WHEN (" + Tables.ScoreboardMyTeamEvent.SCORE_LOCAL + " = -1) THEN 1 ELSE 0 END, " +
                        Tables.ScoreboardMyTeamEvent.VIEW_ORDER);
    }

    /**
     * Finds the match already linked to a calendar entry. Both ids are passed as strings, the same
     * form addEventToMatch stores; LIMIT 1 returns only the first match, and -1 means no match is
     * linked.
     */
    public long getAssociatedMatch(long calendarId, long calendarEventId) {
        Cursor cur = getReadableDatabase().query("EVENT_BALL_TEAM",
                new String[]{Tables.ScoreboardMyTeamEvent.ID.fieldName},
                Tables.ScoreboardMyTeamEvent.EVENT_CALENDAR_CALENDARID + " = ? AND " + Tables.ScoreboardMyTeamEvent.EVENT_CALENDAR_EVENTID + " = ?",
                new String[]{String.valueOf(calendarId), String.valueOf(calendarEventId)},
                null, null, null, "1");
        long match;
        if (cur.moveToFirst()) {
            match = getIntWithNull(cur, Tables.ScoreboardMyTeamEvent.ID).intValue();
        } else {
            match = -1;
        }
        cur.close();
        return match;
    }

    /**
     * Links a calendar entry to a match by writing both ids into the match's row. Returns true
     * only when exactly one row was updated, so an unknown matchId gives false.
     */
    public boolean addEventToMatch(long matchId, long calendarId, long calendarEventId) {
        ContentValues cv = new ContentValues();
        cv.put(Tables.ScoreboardMyTeamEvent.EVENT_CALENDAR_CALENDARID.fieldName, String.valueOf(calendarId));
        cv.put(Tables.ScoreboardMyTeamEvent.EVENT_CALENDAR_EVENTID.fieldName, String.valueOf(calendarEventId));
        return getWritableDatabase().update("EVENT_BALL_TEAM",
                cv, Tables.ScoreboardMyTeamEvent.ID + " = ? ",
                new String[]{String.valueOf(matchId)}) == 1;
    }

    /**
     * Match events of one competition, season and phase, optionally one day. phase is written into
     * an IN list in plain and zero-prefixed form, e.g. 3 gives IN ('3', '03'), so either stored
     * spelling matches; a day of 0 or less skips the day filter. The inner join with
     * COMPETITION_GROUP drops events whose group has no row for this competition, and results are
     * ordered by group number then VIEW_ORDER.
     */
    public Cursor getEventsFromBallScoreboard(String competition, String season, int phase, int day) {
        return getReadableDatabase().rawQuery(
                "SELECT " + Tables.ScoreboardBallEvent.COMPETITION.qNameAs("EVENT_BALL", Tables.ScoreboardBallEvent.COMPETITION.fieldName) + ", " + Tables.ScoreboardBallEvent.LOCAL_FLAG + ", " + Tables.ScoreboardBallEvent.VISITOR_FLAG + ", "
                        + Tables.ScoreboardBallEvent.COMPETITION_ID + ", " + Tables.ScoreboardBallEvent.DAY + ", " + Tables.ScoreboardBallEvent.SEASON + ", " + Tables.ScoreboardBallEvent.PHASE + ", " + Tables.ScoreboardBallEvent.DATE
                        + ", " + Tables.ScoreboardBallEvent.GROUP + ", " + Tables.ScoreboardBallEvent.ID + ", " + Tables.ScoreboardBallEvent.DETAIL + ", " + Tables.ScoreboardBallEvent.INFO + ", " + Tables.ScoreboardBallEvent.LOCAL_ID + ", "
                        + Tables.ScoreboardBallEvent.LOCAL_NAME + ", " + Tables.ScoreboardBallEvent.NUMERIC_STATUS + ", " + Tables.ScoreboardBallEvent.SCORE_LOCAL + ", " + Tables.ScoreboardBallEvent.SCORE_VISITOR + ", " + Tables.ScoreboardBallEvent.STATUS
                        + ", " + Tables.ScoreboardBallEvent.TV + ", " + Tables.ScoreboardBallEvent.QUOTE_LOCAL + ", " + Tables.ScoreboardBallEvent.QUOTE_EQUAL + ", " + Tables.ScoreboardBallEvent.QUOTE_VISITANT + ", " + Tables.ScoreboardBallEvent.BET_LINK
                        + ", " + Tables.ScoreboardCompetitionGroup.NAME + ", "
                        + Tables.ScoreboardBallEvent.VISITOR_ID + ", " + Tables.ScoreboardBallEvent.VISITOR_NAME + " FROM EVENT_BALL JOIN COMPETITION_GROUP ON "
                        + Tables.ScoreboardBallEvent.GROUP + " = " + Tables.ScoreboardCompetitionGroup.NUMBER + " AND " + Tables.ScoreboardBallEvent.COMPETITION.qName("EVENT_BALL") + " = "
                        + Tables.ScoreboardCompetitionGroup.COMPETITION.qName("COMPETITION_GROUP") + " WHERE " + Tables.ScoreboardBallEvent.SEASON + " = ? AND " + Tables.ScoreboardBallEvent.PHASE.qName("EVENT_BALL") + " IN ('"
                        + phase + "', '0" + phase + "') AND " + Tables.ScoreboardBallEvent.COMPETITION.qName("EVENT_BALL") + " = ? " + (day > 0 ? "AND " + Tables.ScoreboardBallEvent.DAY + " = " + day : "")
                        + " ORDER BY " + Tables.ScoreboardCompetitionGroup.NUMBER + ", " + Tables.ScoreboardBallEvent.VIEW_ORDER,
                new String[]{String.valueOf(season), String.valueOf(competition)});
    }

    /**
     * Standings for the same filters. CLASSIFICATION_COLOR is left-joined on competition and
     * position equal to rank, so a team with no colour entry keeps a NULL colour, while the group
     * join is inner as in getEventsFromBallScoreboard. DISTINCT removes identical rows the joins
     * can repeat, and rows come by group number then rank.
     */
    public Cursor getClassificationFromBallScoreboard(String competition, String season, int phase, int day) {
        return getReadableDatabase().rawQuery(
                "SELECT DISTINCT " + Tables.ScoreboardBallClassification.RANK + ", " + "" + Tables.ScoreboardBallClassification.TEAM + ", " + Tables.ScoreboardBallClassification.POINTS + ", " + Tables.ScoreboardBallClassification.ID
                        + ", " + Tables.ScoreboardClassificationColor.COLOR + ", " + Tables.ScoreboardBallClassification.PLAYED + ", " + Tables.ScoreboardBallClassification.WON + ", " + Tables.ScoreboardBallClassification.DRAWN
                        + ", " + Tables.ScoreboardBallClassification.LOST + ", " + Tables.ScoreboardBallClassification.GROUP + ", " + Tables.ScoreboardCompetitionGroup.NAME + ", " + Tables.ScoreboardBallClassification.GF + ", "
                        + Tables.ScoreboardBallClassification.GC + " " + "FROM CLASSIFICATION_BALL LEFT JOIN CLASSIFICATION_COLOR ON "
                        + Tables.ScoreboardBallClassification.COMPETITION.qName("CLASSIFICATION_BALL") + " = " + Tables.ScoreboardClassificationColor.COMPETITION.qName("CLASSIFICATION_COLOR") + " AND "
                        + Tables.ScoreboardBallClassification.RANK.qName("CLASSIFICATION_BALL") + " = " + Tables.ScoreboardClassificationColor.POSITION.qName("CLASSIFICATION_COLOR") + " " + "JOIN COMPETITION_GROUP"
                        + " ON " + Tables.ScoreboardCompetitionGroup.NUMBER + " = " + Tables.ScoreboardBallClassification.GROUP + " AND " + Tables.ScoreboardBallClassification.COMPETITION.qName("CLASSIFICATION_BALL") + " = "
                        + Tables.ScoreboardCompetitionGroup.COMPETITION.qName("COMPETITION_GROUP") + " " + "WHERE " + Tables.ScoreboardBallClassification.SEASON + " = ? "
                        + (day > 0 ? "AND " + Tables.ScoreboardBallClassification.DAY + " = " + day : "") + " AND " + Tables.ScoreboardBallClassification.PHASE.qName("CLASSIFICATION_BALL") + " IN ('" + phase + "', '0" + phase + "') AND "
                        + Tables.ScoreboardBallClassification.COMPETITION.qName("CLASSIFICATION_BALL") + " = ? " + "ORDER BY " + Tables.ScoreboardCompetitionGroup.NUMBER + ", " + Tables.ScoreboardBallClassification.RANK,
                new String[]{String.valueOf(season), String.valueOf(competition)});
    }

    /**
     * Phases of a competition with their subphases. A subphase belongs to a phase when the
     * competition matches and its PHASE equals the phase's ORDER; the LEFT JOIN gives one row per
     * subphase, or one row with NULL subphase columns for a phase that has none, ordered by phase
     * order then subphase id.
     */
    public Cursor getCalendar(String comp_id) {
        return getReadableDatabase().rawQuery(
                "SELECT " + Tables.ScoreboardCalendarPhase.NAME + ", " + Tables.ScoreboardCalendarPhase.ID + ", "
                        + Tables.ScoreboardCalendarPhase.DAY_START + ", " + Tables.ScoreboardCalendarPhase.DAY_END + ", "
                        + Tables.ScoreboardCalendarPhase.URL_SCORES + ", " + Tables.ScoreboardCalendarPhase.URL_CLASSIFICATION + ", "
                        + Tables.ScoreboardCalendarPhase.URL_CLASSIFICATION + ", " + Tables.ScoreboardCalendarPhase.TOKEN_CLASSIFICATION_DAY + ", "
                        + Tables.ScoreboardCalendarPhase.TOKEN_SCORES_DAY + ", " + Tables.ScoreboardCalendarPhase.ORDER + ", "
                        + Tables.ScoreboardCalendarPhase.DATE + ", " + Tables.ScoreboardCalendarSubphase.NAME + ", " + Tables.ScoreboardCalendarSubphase.URL + " "
                        + "FROM COMP_PHASE LEFT JOIN COMP_SUBPHASE "
                        + "ON " + Tables.ScoreboardCalendarPhase.COMPETITION.qName("COMP_PHASE") + " = " + Tables.ScoreboardCalendarSubphase.COMPETITION.qName("COMP_SUBPHASE") + " AND "
                        + Tables.ScoreboardCalendarPhase.ORDER + " = " + Tables.ScoreboardCalendarSubphase.PHASE + " " + "WHERE " + Tables.ScoreboardCalendarPhase.COMPETITION.qName("COMP_PHASE") + "= ? " + "ORDER BY "
                        + Tables.ScoreboardCalendarPhase.ORDER + ", " + Tables.ScoreboardCalendarSubphase.ID,
                new String[]{comp_id});
    }

    public Cursor getStats(String sectionId) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("STATS", null,
                Tables.Stats.ID + " = ?",
                new String[]{sectionId}, null, null, null);
    }

    /**
     * replace is INSERT OR REPLACE, so when NAME carries a uniqueness constraint an existing entry
     * is swapped out rather than duplicated. The result compares the returned row id with -1, the
     * value replace returns on error, so true reports a failed write.
     */
    public boolean setVersion(String name, int version) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Tables.Version.NAME.fieldName, name);
        cv.put(Tables.Version.VERSION.fieldName, version);
        return db.replace("VERSION", null, cv) == -1;
    }

    /**
     * Returns the stored build date of a section as a number, or -1 when the section is missing,
     * is the front page or has no date. The date is stored as text and parsed with Long.parseLong,
     * which throws NumberFormatException for a non-numeric value.
     */
    public long getNewsBuildDate(String sectionId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("SECTION",
                new String[]{Tables.NewsSection.DATE.fieldName},
                Tables.NewsSection.ID.fieldName + "= ? AND " + Tables.NewsSection.ID + " <> ?",
                new String[]{sectionId, MarcaApplication.getFrontPageId()},
                null, null, null);
        long lastBuildDate = -1;
        if (c.moveToFirst()) {
            String date = c.getString(c.getColumnIndex(Tables.NewsSection.DATE.fieldName));
            if (date != null) {
                lastBuildDate = Long.parseLong(date);
            }
        }
        c.close();
        return lastBuildDate;
    }

    /**
     * Returns the stored version for name, or -1 when no row exists. The value is read as text and
     * parsed, so a NULL or non-numeric version throws NumberFormatException.
     */
    public long getVersion(String name) {
        SQLiteDatabase db = getReadableDatabase();
        String filter = Tables.Version.NAME.fieldName + "= ? ";
        Cursor c = db.query("VERSION",
                new String[]{Tables.Version.VERSION.fieldName},
                filter,
                new String[]{name},
                null, null, null);
        long version = -1;
        if (c.moveToFirst()) {
            version = Long.parseLong(c.getString(c.getColumnIndex(Tables.Version.VERSION.fieldName)));
        }
        c.close();
        return version;
    }

    /**
     * Returns null when the competition has no url row, a one-element array holding the master url
     * when the classification url is NULL, and otherwise the master url followed by the
     * classification url. Only the first matching row is read, and the master slot may hold null.
     */
    public String[] getScoreboardMainURLs(String compId) {
        Cursor cur = getReadableDatabase().query("SCOREBOARD_URL",
                new String[]{Tables.ScoreboardUrl.MASTER.fieldName, Tables.ScoreboardUrl.CLASSIFICATION.fieldName},
                Tables.ScoreboardUrl.COMPETITION + " = ? ",
                new String[]{compId}, null, null, null);
        String[] ret = null;
        if (cur.moveToNext()) {
            if (cur.isNull(cur.getColumnIndex(Tables.ScoreboardUrl.CLASSIFICATION.fieldName))) {
                ret = new String[1];
            } else {
                ret = new String[2];
                ret[1] = cur.getString(cur.getColumnIndex(Tables.ScoreboardUrl.CLASSIFICATION.fieldName));
            }
            ret[0] = getStringWithNull(cur, Tables.ScoreboardUrl.MASTER);
        }
        cur.close();
        return ret;
    }

    /**
     * Comments url from the competition's first url row, or null when there is no row or the
     * column is NULL.
     */
    public String getUrlComments(String compId) {
        Cursor cur = getReadableDatabase().query("SCOREBOARD_URL",
                new String[]{Tables.ScoreboardUrl.COMMENTS.fieldName},
                Tables.ScoreboardUrl.COMPETITION + " = ? ",
                new String[]{compId}, null, null, null);
        String ret = null;
        if (cur.moveToFirst()) {
            ret = getStringWithNull(cur, Tables.ScoreboardUrl.COMMENTS);
        }
        cur.close();
        return ret;
    }

    @Deprecated
    protected String[] getScoreboardURLPatterns(String compId) {
        // A null id fails fast with NullPointerException instead of reaching the query.
        if (compId == null) {
            throw new NullPointerException();
        }
        Cursor cur = getReadableDatabase().query("SCOREBOARD_URL",
                new String[]{Tables.ScoreboardUrl.DAY_EVENTS.fieldName,
                        Tables.ScoreboardUrl.DAY_CLASSIFICATION.fieldName,
                        Tables.ScoreboardUrl.TOKEN.fieldName},
                Tables.ScoreboardUrl.COMPETITION + " = ? ",
                new String[]{compId}, null, null, null);
        // The array length tells which patterns exist: events alone, events and classification, or
        // all three. When a token exists the classification slot is always present and may hold
        // null; no url row gives an empty array.
        String[] ret;
        if (cur.moveToFirst()) {
            String events = getStringWithNull(cur, Tables.ScoreboardUrl.DAY_EVENTS);
            String clasif = getStringWithNull(cur, Tables.ScoreboardUrl.DAY_CLASSIFICATION);
            String token = getStringWithNull(cur, Tables.ScoreboardUrl.TOKEN);
            if (clasif == null && token == null) {
                ret = new String[]{events};
            } else if (token == null) {
                if (clasif == null) {
                    ret = new String[]{events};
                } else {
                    ret = new String[]{events, clasif};
                }
            } else {
                ret = new String[]{events, clasif, token};
            }
        } else {
            ret = new String[0];
        }

        cur.close();
        return ret;
    }

    /**
     * Reads only the token column of the competition's url row; null when there is no row or the
     * token is NULL, and a null id throws NullPointerException before querying.
     */
    protected String getScoreboardURLToken(String compId) {
        if (compId == null) {
            throw new NullPointerException();
        }
        Cursor cur = getReadableDatabase().query("SCOREBOARD_URL",
                new String[]{Tables.ScoreboardUrl.TOKEN.fieldName},
                Tables.ScoreboardUrl.COMPETITION + " = ? ",
                new String[]{compId}, null, null, null);
        String ret;
        if (cur.moveToFirst()) {
            ret = getStringWithNull(cur, Tables.ScoreboardUrl.TOKEN);
        } else {
            ret = null;
        }
        cur.close();
        return ret;
    }

    @Deprecated
    public String[] getScoreboardBallDayURLs(String compId, String seasonId, String phase, Integer day) {
        // Fills the placeholders of each non-null pattern. [temporada], [fase] and [jornada] take
        // the raw value; the zero-prefixed forms take two characters built by prefixing 00 and
        // keeping the last two. Example: season 7 gives 07 and season 2015 gives 15; day 5 gives
        // 05, while a day of 100 or more is used unpadded, e.g. 123.
        String[] urlpatterns = getScoreboardURLPatterns(compId);
        for (byte i = 0; i < urlpatterns.length; i++) {
            if (urlpatterns[i] != null) {
                if (seasonId != null) {
                    urlpatterns[i] = urlpatterns[i].replace("[temporada]", seasonId);
                    String seasonStr = "00" + seasonId;
                    seasonStr = seasonStr.substring(seasonStr.length() - 2);
                    urlpatterns[i] = urlpatterns[i].replace("[0temporada]", seasonStr);
                }
                if (phase != null) {
                    urlpatterns[i] = urlpatterns[i].replace("[fase]", phase);
                    String phaseStr = "00" + phase;
                    phaseStr = phaseStr.substring(phaseStr.length() - 2);
                    urlpatterns[i] = urlpatterns[i].replace("[0fase]", phaseStr);
                }
                if (day != null) {
                    urlpatterns[i] = urlpatterns[i].replace("[jornada]", String.valueOf(day));
                    String dayStr;
                    if (day < 100) {
                        dayStr = "00" + day;
                        dayStr = dayStr.substring(dayStr.length() - 2);
                    } else {
                        dayStr = String.valueOf(day);
                    }
                    urlpatterns[i] = urlpatterns[i].replace("[0jornada]", dayStr);
                }
            }
        }
        return urlpatterns;
    }

    @Deprecated
    public String[] getScoreboardWheelsDayURLs(String compId, String seasonId, Integer race, Integer part) {
        // Variant of getScoreboardBallDayURLs. The race placeholder is the competition's stored
        // token, or the literal [numgp] when none is stored, and it is replaced both as written
        // and in lower case so either spelling matches; [partegp] takes the part number and
        // [temporada] the season.
        String[] urlpatterns = getScoreboardURLPatterns(compId);
        String token = getScoreboardURLToken(compId);
        for (byte i = 0; i < urlpatterns.length; i++) {
            if (urlpatterns[i] != null) {
                if (seasonId != null) {
                    urlpatterns[i] = urlpatterns[i].replace("[temporada]", seasonId);
                }
                if (race != null) {
                    if (token == null || TextUtils.isEmpty(token)) {
                        token = "[numgp]";
                    }
                    urlpatterns[i] = urlpatterns[i].replace(token, String.valueOf(race));
                    urlpatterns[i] = urlpatterns[i].replace(token.toLowerCase(Locale.ENGLISH), String.valueOf(race));
                }
                if (part != null) {
                    urlpatterns[i] = urlpatterns[i].replace("[partegp]", part.toString());
                }
            }
        }
        return urlpatterns;
    }

    /**
     * Looks up the latest day of a competition. The key is compId alone or compId/subcomp, e.g. 12
     * and 3 give 12/3. Returns season, phase and day, with day as an Integer that may be null, or
     * null when no row exists.
     */
    public Object[] getLastCompetitionDay(String compId, Integer subcomp) {
        Cursor cur = getReadableDatabase().query("LAST_DAY",
                PROJECTION_LASTCOMPDAY, Tables.ScoreboardLastDay.COMPETITION + " = ?",
                new String[]{subcomp != null ? (compId + "/" + subcomp) : (compId)}, null, null, null);
        Object[] os;
        if (cur.moveToFirst()) {
            os = new Object[]{getStringWithNull(cur, Tables.ScoreboardLastDay.SEASON),
                    getStringWithNull(cur, Tables.ScoreboardLastDay.PHASE), getIntWithNull(cur, Tables.ScoreboardLastDay.DAY)};
            cur.close();
        } else {
            cur.close();
            os = null;
        }
        return os;
    }

    /**
     * Returns the phase's order and name, both null when the phase is not found, and null for the
     * whole result when any exception occurs, since the catch swallows it.
     */
    public Object[] getPhaseInfo(String competitionId, String phaseId) {
        Object[] os = null;
        try {
            Cursor cur = getReadableDatabase().query("COMP_PHASE",
                    new String[]{Tables.ScoreboardCalendarPhase.ORDER.fieldName, Tables.ScoreboardCalendarPhase.NAME.fieldName},
                    Tables.ScoreboardCalendarPhase.COMPETITION + " = ? AND " + Tables.ScoreboardCalendarPhase.ID + " = ?",
                    new String[]{competitionId, phaseId}, null, null, null, "1");
            Integer p_order = null;
            String p_name = null;
            if (cur.moveToFirst()) {
                p_order = getIntWithNull(cur, Tables.ScoreboardCalendarPhase.ORDER);
                p_name = getStringWithNull(cur, Tables.ScoreboardCalendarPhase.NAME);
            }
            cur.close();
            os = new Object[]{p_order, p_name};
        } catch (Exception e) {
        }
        return os;
    }

    /**
     * Name of the first subphase whose url equals url, or null.
     */
    public String getSubphaseName(String url) {
        Cursor cur = getReadableDatabase().query("COMP_SUBPHASE",
                new String[]{Tables.ScoreboardCalendarSubphase.NAME.fieldName},
                Tables.ScoreboardCalendarSubphase.URL + " = ?",
                new String[]{url}, null, null, null, "1");
        String sp_name = null;
        if (cur.moveToFirst()) {
            sp_name = getStringWithNull(cur, Tables.ScoreboardCalendarSubphase.NAME);
        }
        cur.close();
        return sp_name;
    }

    /**
     * Calendar events of a competition in event id order, limited to the
     * PROJECTION_CALENDAR_WHEELS columns.
     */
    public Cursor getWheelsEvents(String compId) {
        return getReadableDatabase().query("CALENDAR_WHEELS_EVENT",
                PROJECTION_CALENDAR_WHEELS, Tables.ScoreboardCalendarWheelsEvent.COMPETITION + " = ?",
                new String[]{compId}, null, null, Tables.ScoreboardCalendarWheelsEvent.EVENT_ID.fieldName);
    }

    /**
     * Every cycling race across all competitions, ordered by ORDER, with the
     * PROJECTION_CALENDAR_CYCLING columns.
     */
    public Cursor getCyclingEvents() {
        return getReadableDatabase().query("CALENDAR_CYCLING_RACE",
                PROJECTION_CALENDAR_CYCLING, null, null, null, null, Tables.ScoreboardCalendarCyclingEvent.ORDER.fieldName,
                null);
    }

    /**
     * Event url from the competition's first url row, or null.
     */
    public String getEventUrl(String compId) {
        Cursor cur = getReadableDatabase().query("SCOREBOARD_URL",
                new String[]{Tables.ScoreboardUrl.EVENT.fieldName},
                Tables.ScoreboardUrl.COMPETITION + " = ?",
                new String[]{compId}, null, null, null);
        String ret = null;
        if (cur.moveToFirst()) {
            ret = getStringWithNull(cur, Tables.ScoreboardUrl.EVENT);
        }
        cur.close();
        return ret;
    }

    /**
     * Matches of one tournament, genre, day and season. The argument array must follow the
     * placeholder order of TENNIS_SELECTION_MATCHES: competition, tournament, genre, day, season.
     * Rows that fail createFromCursor are skipped, and the cursor is closed before returning.
     */
    public ArrayList<TennisMatchObject> getTennisMatches(String competitionId, int tournamentNum, String genre, String season, int day) {
        Cursor cursor = getReadableDatabase().query("TENNIS_MATCH", PROJECTION_TENNIS_MATCHES,
                TENNIS_SELECTION_MATCHES, new String[]{competitionId, String.valueOf(tournamentNum), genre, String.valueOf(day), season}, null, null,
                Tables.ScoreboardTennisMatch.ID.fieldName);

        ArrayList<TennisMatchObject> matchList = new ArrayList<TennisMatchObject>();
        while (cursor != null && cursor.moveToNext()) {
            try {
                TennisMatchObject tennisObject = new TennisMatchObject();
                tennisObject.createFromCursor(cursor);
                matchList.add(tennisObject);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return matchList;
    }

    /**
     * Rounds of one tournament, each built as a TennisTournamentRoundObject; rows failing
     * createFromCursor are skipped and the cursor is closed.
     */
    public ArrayList<TennisTournamentRoundObject> getTennisTournamentRounds(int tournament_id) {
        Cursor cursor = getReadableDatabase().query("CALENDAR_TENNIS_ROUND", null, Tables.ScoreboardCalendarTennisRound.TOURNAMENT + " = ? ",
                new String[]{String.valueOf(tournament_id)}, null, null, Tables.ScoreboardCalendarTennisTournament.ID.fieldName);

        ArrayList<TennisTournamentRoundObject> roundsList = new ArrayList<TennisTournamentRoundObject>();
        while (cursor != null && cursor.moveToNext()) {
            try {
                TennisTournamentRoundObject tennisTournamentRoundObject = new TennisTournamentRoundObject();
                tennisTournamentRoundObject.createFromCursor(cursor);
                roundsList.add(tennisTournamentRoundObject);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return roundsList;
    }

    /**
     * All tennis tournaments sorted by id cast to an integer, so ids compare as numbers: 9 comes
     * before 10, whereas text order would put 10 first.
     */
    public ArrayList<TennisEventObject> getTennisEvents() {
        Cursor cursor = getReadableDatabase().query("CALENDAR_TENNIS_TOURNAMENT", null, null,
                null, null, null, "CAST(" + Tables.ScoreboardCalendarTennisTournament.ID.fieldName + " AS INTEGER)");

        ArrayList<TennisEventObject> eventsLists = new ArrayList<TennisEventObject>();
        while (cursor != null && cursor.moveToNext()) {
            try {
                TennisEventObject tennisEventObject = new TennisEventObject();
                tennisEventObject.createFromCursor(cursor);
                eventsLists.add(tennisEventObject);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return eventsLists;
    }

    /**
     * Ranking entries of a competition. Unlike the tennis readers, an empty result returns null
     * rather than an empty list; rows failing createFromCursor are skipped and the cursor is
     * closed on both paths.
     */
    public ArrayList<RankingElement> getRankingElements(String compId) {
        Cursor cursor = getReadableDatabase().query(
                "SCOREBOARD_RANK",
                null,
                Tables.ScoreboardRank.COMPETITION.fieldName + " = ?",
                new String[]{compId}, null, null, null);

        ArrayList<RankingElement> list;
        if (cursor != null && cursor.getCount() > 0) {
            list = new ArrayList<RankingElement>(cursor.getCount());
            while (cursor.moveToNext()) {
                try {
                    RankingElement element = new RankingElement();
                    element.createFromCursor(cursor);
                    list.add(element);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            list = null;
        }

        return list;
    }

    /**
     * True when the tournament exists and its genre url pattern is empty or NULL. count(*) yields
     * one row, so false covers both a missing tournament and one that has a pattern.
     */
    public boolean isSingleGenreTennisTournament(int tournament_id) {
        Cursor c = getReadableDatabase().query("CALENDAR_TENNIS_TOURNAMENT", new String[]{"count(*)"},
                Tables.ScoreboardCalendarTennisTournament.ID + " = ? AND (" + Tables.ScoreboardCalendarTennisTournament.URL_GENREPATTERN
                        + " = '' OR " + Tables.ScoreboardCalendarTennisTournament.URL_GENREPATTERN + " IS NULL)",
                new String[]{String.valueOf(tournament_id)}, null,
                null, null);

        if (c != null && c.moveToFirst()) {
            int count = c.getInt(0);
            if (count > 0) {
                c.close();
                return true;
            }
            c.close();
        } else if (c != null) {
            c.close();
        }

        return false;
    }

    // ////////////////////////
    // METODOS ESTATICOS QUE SIRVEN PARA LA LECTURA DE LOS CURSORES
    // ////////////////////////
    public static Integer getIntWithNull(Cursor cur, Table.Column col) {
        // The Column overloads only pass the column's fieldName on to the String versions below.
        return getIntWithNull(cur, col.fieldName);
    }

    public static Long getLongWithNull(Cursor cur, Table.Column col) {
        return getLongWithNull(cur, col.fieldName);
    }

    public static String getStringWithNull(Cursor cur, Table.Column col) {
        return getStringWithNull(cur, col.fieldName);
    }

    public static boolean isNull(Cursor cur, Table.Column col) {
        return isNull(cur, col.fieldName);
    }

    private static boolean isNull(Cursor cur, String col) {
        // Resolves the column index by name on every call; the cursor must be positioned on a row.
        return cur.isNull(cur.getColumnIndex(col));
    }

    public static Integer getIntWithNull(Cursor cur, String colName) {
        int colIndex = cur.getColumnIndex(colName);
        // isNull is checked first because SQLite cursors return 0 from getInt for a NULL column;
        // returning null instead lets callers tell a missing value from zero.
        return cur.isNull(colIndex) ? null : Integer.valueOf(cur.getInt(colIndex));
    }

    public static Long getLongWithNull(Cursor cur, String colName) {
        int colIndex = cur.getColumnIndex(colName);
        return cur.isNull(colIndex) ? null : Long.valueOf(cur.getLong(colIndex));
    }

    public static String getStringWithNull(Cursor cur, String colName) {
        int colIndex = cur.getColumnIndex(colName);
        return cur.isNull(colIndex) ? null : cur.getString(colIndex);
    }

    /**
     * Each call wraps the writable database in a new SQLiteTransaction; setFavorite and
     * reorderSections queue their work on it and commit once.
     */
    public SQLiteTransaction newSQLiteTransaction() {
        return new SQLiteTransaction(getWritableDatabase());
    }

    // ///////////////////////////
    // CONSTRUCTORA | GETINSTANCE
    // ///////////////////////////

    public static DBManager getInstance(Context c) {
        // Returns the shared helper, building it on first use; the context passed on any later
        // call is ignored.
        createInstance(c);
        return INSTANCE;
    }

    private static void createInstance(Context c) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from building two helpers.
        if (INSTANCE == null) {
            synchronized (DBManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DBManager(c);
                }
            }
        }
    }

    // //////////////////////////////
    // PROJECCIONES
    private static final String[] PROJECTION_WHEELS_TOPTHREE = {Tables.ScoreboardWheelsClassification.ID.fieldName,
            Tables.ScoreboardWheelsClassification.PILOT.fieldName, Tables.ScoreboardWheelsClassification.TEAM.fieldName,
            Tables.ScoreboardWheelsClassification.PARTNAME.fieldName, Tables.ScoreboardWheelsClassification.PART.fieldName,
            Tables.ScoreboardWheelsClassification.COUNTRY.fieldName, Tables.ScoreboardWheelsClassification.RANK.fieldName};

    /**
     * Only these three columns are read by getLastCompetitionDay.
     */
    private static final String[] PROJECTION_LASTCOMPDAY = {Tables.ScoreboardLastDay.SEASON.fieldName,
            Tables.ScoreboardLastDay.PHASE.fieldName, Tables.ScoreboardLastDay.DAY.fieldName};

    /**
     * Passes part -1, which the five-argument overload reads as no part filter.
     */
    public Cursor getWheelsClassification(String competition, String season, int race, int type) {
        return getWheelsClassification(competition, season, race, type, -1);
    }

    /**
     * Classification rows for a competition, type, season and race, ordered by rank. A part other
     * than -1 adds an equality on PART, written into the SQL text as a number rather than bound.
     */
    public Cursor getWheelsClassification(String competition, String season, int race, int type, int part) {
        return getReadableDatabase().query("CLASIF_WHEELS", null,
                Tables.ScoreboardWheelsClassification.COMPETITION + " = ? AND " + Tables.ScoreboardWheelsClassification.TYPE + " = ? AND "
                        + Tables.ScoreboardWheelsClassification.SEASON + " = ? AND " + Tables.ScoreboardWheelsClassification.RACE + " = ?"
                        + (part == -1 ? "" : " AND " + Tables.ScoreboardWheelsClassification.PART + " = " + part),
                new String[]{competition, String.valueOf(type), season, String.valueOf(race)}, null, null, Tables.ScoreboardWheelsClassification.RANK.fieldName);
    }

    /**
     * Comments matched on competition, type, season and race, highest id first; the type, season
     * and race filters are named through the classification table's columns.
     */
    public Cursor getWheelsComments(String competition, String season, int race, int type) {
        return getReadableDatabase().query("CLASIF_COMMENTS", null, Tables.ScoreboardWheelsComments.COMPETITION + " = ? AND "
                        + Tables.ScoreboardWheelsClassification.TYPE + " = ? AND " + Tables.ScoreboardWheelsClassification.SEASON + " = ? AND "
                        + Tables.ScoreboardWheelsClassification.RACE + " = ?", new String[]{competition, String.valueOf(type), season, String.valueOf(race)}, null, null,
                Tables.ScoreboardWheelsComments.ID.fieldName + " desc");
    }

    /**
     * General classification rows: PART fixed at -1 and TYPE 1 or 2, ordered by type then rank, so
     * every type 1 row comes before the type 2 rows.
     */
    public Cursor getWheelsGeneralClassification(String competition, String season, int race) {
        return getReadableDatabase().query("CLASIF_WHEELS", null,
                Tables.ScoreboardWheelsClassification.COMPETITION + " = ? AND " + Tables.ScoreboardWheelsClassification.SEASON + " = ? AND " + Tables.ScoreboardWheelsClassification.RACE + " = ? AND "
                        + Tables.ScoreboardWheelsClassification.PART + " = ? AND " + Tables.ScoreboardWheelsClassification.TYPE + " IN (?,?)",
                new String[]{competition, season, String.valueOf(race), String.valueOf(-1), String.valueOf(1), String.valueOf(2)}, null, null,
                Tables.ScoreboardWheelsClassification.TYPE + ", " + Tables.ScoreboardWheelsClassification.RANK.fieldName);
    }

    public Cursor getWheelsTopThreeOfEachPartOfRace(String competition, String season, int race, int[] partNumbers, String orderBy) {
        // Arrays.toString gives text like [1, 2, 3]; cutting the first and last characters leaves
        // 1, 2, 3, which is placed inside IN (...).
        String partsRange = Arrays.toString(partNumbers);
        partsRange = partsRange.substring(1, partsRange.length() - 1);
        // Keeps rows ranked 1 to 3 for the listed parts, with type bound to 0 below; orderBy, e.g.
        // ASC or DESC, sets the direction of the part sort while rank always sorts ascending.
        String whereClause =
                Tables.ScoreboardWheelsClassification.TYPE + " = ? AND " + Tables.ScoreboardWheelsClassification.COMPETITION + " = ? AND " +
                        Tables.ScoreboardWheelsClassification.SEASON + " = ? AND " + Tables.ScoreboardWheelsClassification.RACE.fieldName + " = ? AND " +
                        Tables.ScoreboardWheelsClassification.RANK + " < 4 AND " + Tables.ScoreboardWheelsClassification.RANK + " > 0 AND " +
                        Tables.ScoreboardWheelsClassification.PART + " IN (" + partsRange + ")";

        return getReadableDatabase().query("CLASIF_WHEELS", PROJECTION_WHEELS_TOPTHREE, whereClause,
                new String[]{String.valueOf(0),
                        competition, season, String.valueOf(race)
                },
                null, null,
                Tables.ScoreboardWheelsClassification.PART + " " + orderBy + ", " + Tables.ScoreboardWheelsClassification.RANK
        );
    }

    // --------------------------//
    // ------BLOGS------//
    // --------------------------//
    public MarcaBaseCollection getBlogs() {
        // Reads every BLOG row into a BlogItem and wraps the list in a MarcaBaseCollection; rows
        // failing createFromCursor are skipped, and an empty table gives an empty collection
        // rather than null.
        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.query("BLOG", null, null, null, null, null, null);

        ArrayList<BlogItem> items = new ArrayList<BlogItem>();
        MarcaBaseCollection collection = new MarcaBaseCollection();

        while (c != null && c.moveToNext()) {
            BlogItem item = new BlogItem();
            try {
                item.createFromCursor(c);
                items.add(item);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        collection.setCollection(items);
        return collection;
    }

    /**
     * Same pattern as getBlogs for the posts of one blog, selected on the post's blog column.
     */
    public MarcaBaseCollection getPosts(String blogId) {
        SQLiteDatabase db = getReadableDatabase();

        String where = Tables.Post.BLOG + "=?";
        String[] whereargs = {blogId};

        Cursor c = db.query("POST", null, where, whereargs, null, null, null);

        ArrayList<PostItem> items = new ArrayList<PostItem>();
        MarcaBaseCollection collection = new MarcaBaseCollection();

        while (c != null && c.moveToNext()) {
            PostItem item = new PostItem();
            try {
                item.createFromCursor(c);
                items.add(item);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        collection.setCollection(items);
        return collection;
    }

    // --------------------------//
    // ------OPINIONISTAS------//
    // --------------------------//

    public Cursor getOpinionPages(String section_id) {
        // A null section_id lists every opinion page; otherwise only the matching one. Rows are
        // ordered by ORDER, which reorderSections relies on for the OPINION tab.
        SQLiteDatabase db = getReadableDatabase();
        String s = section_id == null ? null : (Tables.Opinion.ID + " = ?");
        String[] whereArgs = null;
        if (section_id != null)
            whereArgs = new String[]{section_id};
        return db.query("OPINION", null, s, whereArgs, null, null,
                Tables.Opinion.ORDER.fieldName);
    }

    // --------------------------//
    // ------Opciones de recogida de yoc------//
    // --------------------------//
    public Cursor getYocParams(String section_id) {
        // Advert parameters of one section, or of every section when section_id is null; selection
        // and arguments are then both null, so the query has no WHERE.
        SQLiteDatabase db = getReadableDatabase();
        String s = section_id == null ? null : (Tables.Adverts.ID + " = ?");
        String[] whereArgs = null;
        if (section_id != null)
            whereArgs = new String[]{section_id};
        return db.query("ADVERTS", null, s, whereArgs, null, null, null);
    }

    public Cursor getLivesYocParams() {
        // Implicit inner join: only ADVERTS rows whose id matches a LIVE_URLS id are returned,
        // each combined with that live url row.
        return getReadableDatabase().query("ADVERTS, LIVE_URLS"
                , null, Tables.Adverts.ID.qName("ADVERTS") + " = " + Tables.LiveUrls.ID.qName("LIVE_URLS"), null, null, null, null);
    }

    // --------------------------//
    // ------SQL Strings------//
    // --------------------------//
    private static final String
            TENNIS_SELECTION_MATCHES = Tables.ScoreboardTennisMatch.COMPETITION + " = ? AND " +
                    Tables.ScoreboardTennisMatch.TOURNAMENT + " = ? AND " +
                    Tables.ScoreboardTennisMatch.GENRE + " = ? AND " +
                    Tables.ScoreboardTennisMatch.DAY + " = ? AND " +
                    Tables.ScoreboardTennisMatch.SEASON + " = ?";
    /**
     * An empty projection; the query builder selects every column of TENNIS_MATCH when given one.
     */
    private static final String[] PROJECTION_TENNIS_MATCHES = new String[]{};
    /**
     * Columns read by getWheelsEvents.
     */
    private static final String[] PROJECTION_CALENDAR_WHEELS = {Tables.ScoreboardCalendarWheelsEvent.EVENT_ID.fieldName,
            Tables.ScoreboardCalendarWheelsEvent.CIRCUIT.fieldName, Tables.ScoreboardCalendarWheelsEvent.DATE.fieldName,
            Tables.ScoreboardCalendarWheelsEvent.NAME.fieldName, Tables.ScoreboardCalendarWheelsEvent.FLAG.fieldName

    };
    /**
     * Columns read by getCyclingEvents.
     */
    private static final String[] PROJECTION_CALENDAR_CYCLING = {Tables.ScoreboardCalendarCyclingEvent.ORDER.fieldName,
            Tables.ScoreboardCalendarCyclingEvent.DATE.fieldName, Tables.ScoreboardCalendarCyclingEvent.DAY_END.fieldName,
            Tables.ScoreboardCalendarCyclingEvent.DAY_END.fieldName, Tables.ScoreboardCalendarCyclingEvent.DAY_START.fieldName,
            Tables.ScoreboardCalendarCyclingEvent.FLAG.fieldName, Tables.ScoreboardCalendarCyclingEvent.NAME.fieldName,
            Tables.ScoreboardCalendarCyclingEvent.NIELSEN_CLASIF_ID.fieldName, Tables.ScoreboardCalendarCyclingEvent.NIELSEN_SCORE_ID.fieldName,
            Tables.ScoreboardCalendarCyclingEvent.URL_MASTER.fieldName, Tables.ScoreboardCalendarCyclingEvent.URL_PER_STAGE.fieldName,
            Tables.ScoreboardCalendarCyclingEvent.URL_TOKEN.fieldName, Tables.ScoreboardCalendarCyclingEvent.YOC_ID.fieldName};

    static {
        // Entries run oldest step first, 26 in all. To add a schema change, append one entry and
        // raise DATABASE_VERSION by one; inserting or removing an entry in the middle would change
        // which statements existing installs run. Entries that drop and recreate a table lose its
        // cached rows, and a statement SQLite rejects sends the whole upgrade to the
        // drop-and-recreate path.
        DB_UPGRADES = new String[][]{
                {Table.schema(Tables.ScoreboardCalendarCyclingEvent.class),
                        "UPDATE VERSION SET tversion = -1 WHERE tname = 'calendar' OR tname = 'sections'"},
                {"ALTER TABLE EVENT_BALL ADD COLUMN view_order INTEGER DEFAULT 0 NOT NULL"},
                {"DROP TABLE IF EXISTS CALENDAR_TENNIS_TOURNAMENT",
                        Table.schema(Tables.ScoreboardCalendarTennisTournament.class), Table.schema(Tables.ScoreboardCalendarTennisRound.class),
                        Table.schema(Tables.ScoreboardTennisMatch.class)},
                {"ALTER TABLE STATS ADD COLUMN opinionPostMenu TEXT DEFAULT NULL"},
                {"ALTER TABLE STATS ADD COLUMN opinionChats TEXT DEFAULT NULL"},
                {"ALTER TABLE NEW ADD COLUMN live TEXT DEFAULT NULL"},
                {"DROP TABLE IF EXISTS LIVES", "DROP TABLE IF EXISTS LIVES_COMPETITIONS",
                        "DROP TABLE IF EXISTS LIVES_SPORTS", "DROP TABLE IF EXISTS LIVES_URLS", "DROP TABLE IF EXISTS DETAIL_LIVES",
                        "DROP TABLE IF EXISTS DETAIL_LIVES_COMMENTS", Table.schema(Tables.Lives.class), Table.schema(Tables.LivesSports.class),
                        Table.schema(Tables.LivesCompetitions.class), Table.schema(Tables.LiveUrls.class), Table.schema(Tables.DetailLives.class),
                        Table.schema(Tables.DetailLivesComments.class)},
                {"DROP TABLE IF EXISTS ADVERTS", Table.schema(Tables.Adverts.class)},
                {"DROP TABLE IF EXISTS DETAIL_LIVES_GOALS", Table.schema(Tables.DetailLivesGoals.class)},
                {"ALTER TABLE SECTION ADD COLUMN is_webview TEXT DEFAULT 0"},
                {"ALTER TABLE NEW ADD COLUMN mediaHiRes  TEXT DEFAULT NULL"},
                {"DROP TABLE IF EXISTS TROPHIES",
                        "ALTER TABLE SCOREBOARD_URL ADD COLUMN url_trophy TEXT DEFAULT NULL", Table.schema(Tables.Trophies.class)},
                {"ALTER TABLE NEW ADD COLUMN trophy_name  TEXT DEFAULT NULL"},
                {"ALTER TABLE NEW DROP COLUMN trophy_name",
                        "ALTER TABLE SCOREBOARD_URL ADD COLUMN trophy_name TEXT DEFAULT NULL"},

                {"ALTER TABLE SECTION ADD COLUMN video_list TEXT DEFAULT NULL",
                        "ALTER TABLE SECTION ADD COLUMN blog_list TEXT DEFAULT NULL",
                        "ALTER TABLE SECTION ADD COLUMN viewer_type TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN is_from_video_list INTEGER DEFAULT 0",
                        "ALTER TABLE NEW ADD COLUMN mediaPortadaTitle TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN mediaPortadaDescription TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN mediaPortadaContent TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN mediaPortadaThumbnail TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN mediaPortadillaTitle TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN mediaPortadillaDescription TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN mediaPortadillaContent TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN mediaPortadillaThumbnail TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN mediaNoticiaTitle TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN mediaNoticiaContent TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN mediaNoticiaThumbnail TEXT DEFAULT NULL",
                        "ALTER TABLE EVENT_BALL ADD COLUMN local_flag TEXT DEFAULT NULL",
                        "ALTER TABLE EVENT_BALL ADD COLUMN visitor_flag TEXT DEFAULT NULL",
                        "ALTER TABLE EVENT_BALL_TEAM ADD COLUMN local_flag TEXT DEFAULT NULL",
                        "ALTER TABLE EVENT_BALL_TEAM ADD COLUMN visitor_flag TEXT DEFAULT NULL",
                        "DROP TABLE IF EXISTS VIDEONEWS",
                        Table.schema(Tables.VideoNews.class)},

                {"DROP TABLE IF EXISTS MARCATV",
                        "DROP TABLE IF EXISTS SCOREBOARD_RANK",
                        "ALTER TABLE VIDEONEWS ADD COLUMN enlace TEXT DEFAULT NULL",
                        "ALTER TABLE SCOREBOARD_URL ADD COLUMN ranking_name TEXT DEFAULT NULL",
                        Table.schema(Tables.MarcaTV.class),
                        Table.schema(Tables.ScoreboardRank.class)

                },
                {"ALTER TABLE SECTION ADD COLUMN enable_kappta INTEGER DEFAULT NULL",
                        "ALTER TABLE SECTION ADD COLUMN is_contest INTEGER DEFAULT NULL",
                        "ALTER TABLE SECTION ADD COLUMN icon TEXT DEFAULT NULL"},

                {"ALTER TABLE SECTION DROP COLUMN enable_kappta",
                        "ALTER TABLE SECTION DROP COLUMN is_contest",
                        "ALTER TABLE SECTION ADD COLUMN enable_kappta INTEGER DEFAULT 1",
                        "ALTER TABLE SECTION ADD COLUMN is_contest INTEGER DEFAULT 0"},

                {"ALTER TABLE SECTION DROP COLUMN enable_kappta",
                        "ALTER TABLE SECTION DROP COLUMN is_contest"},

                {"ALTER TABLE NEW ADD COLUMN portadaTitle TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN portadaEntradilla TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN portadaCintillo TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN portadillaTitle TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN portadillaEntradilla TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN portadillaCintillo TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN noticiaTitle TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN noticiaEntradilla TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN noticiaCintillo TEXT DEFAULT NULL",
                        "ALTER TABLE NEW ADD COLUMN tieneComentarios TEXT DEFAULT NULL"},
                {"ALTER TABLE CALENDAR_CYCLING_RACE ADD COLUMN comp TEXT DEFAULT NULL"},
                {"ALTER TABLE NEW ADD COLUMN isSuperCronica INTEGER DEFAULT 0"},
                {"ALTER TABLE NEW ADD COLUMN hasIcon TEXT DEFAULT NULL"},
                {"ALTER TABLE DETAIL_LIVES ADD COLUMN path_directo TEXT DEFAULT NULL"},
                {
                        "ALTER TABLE EVENT_BALL ADD COLUMN bet_quote_local TEXT DEFAULT NULL",
                        "ALTER TABLE EVENT_BALL ADD COLUMN bet_quote_equal TEXT DEFAULT NULL",
                        "ALTER TABLE EVENT_BALL ADD COLUMN bet_quote_visitant TEXT DEFAULT NULL",
                        "ALTER TABLE EVENT_BALL ADD COLUMN bet_link TEXT DEFAULT NULL"
                },
                {
                        "ALTER TABLE EVENT_BALL_TEAM ADD COLUMN bet_quote_local TEXT DEFAULT NULL",
                        "ALTER TABLE EVENT_BALL_TEAM ADD COLUMN bet_quote_equal TEXT DEFAULT NULL",
                        "ALTER TABLE EVENT_BALL_TEAM ADD COLUMN bet_quote_visitant TEXT DEFAULT NULL",
                        "ALTER TABLE EVENT_BALL_TEAM ADD COLUMN bet_link TEXT DEFAULT NULL"
                }
        };
    }
}
