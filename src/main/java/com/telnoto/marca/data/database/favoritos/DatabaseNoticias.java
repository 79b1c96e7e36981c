/*
 * Keeps the user's saved news in a local SQLite table and, when a user is logged in, mirrors each
 * change to the user-news API. Row methods go through db(), which opens the helper's database on
 * demand, so an instance keeps working after close(). The static helpers used by screens create
 * their own instance, change rows, close it in finally and only then make API calls. Those calls
 * report back through done() or are dropped through ignore(). sync() and merge() reconcile the
 * local and remote lists in both directions.
 */
package com.telnoto.marca.data.database.favoritos;

import static com.telnoto.marca.data.database.favoritos.DatabaseNoticiasConstants.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import com.telnoto.marca.data.services.ApiUtils;
import com.telnoto.marca.data.services.UserNewsService;
import com.telnoto.marca.datatypes.UserNewsItem;
import com.telnoto.marca.datatypes.UserNewsRequest;
import com.telnoto.marca.datatypes.UserNewsResponse;
import com.telnoto.marca.datatypes.favoritos.FavoritosItem;
import com.telnoto.marca.interfaces.OnFavInteractionListener;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.ueconnectivity.UECookiesManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.ueregistro.UERegistroManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saved news: a local SQLite table, kept in step with the user-news API when the user is logged in.
 */
public class DatabaseNoticias {

    /**
     * Name of the login cookie whose value cookie() reads and sends with each user-news API call.
     */
    private static final String COOKIE = "REGMARCA";

    private final Context mContext;
    private final Helper mHelper;
    /**
     * Null until open() runs and again after close(); it is read only through db() and isOpen().
     */
    private SQLiteDatabase mDb;

    public DatabaseNoticias(Context context) {
        mContext = context.getApplicationContext();
        mHelper = new Helper(mContext);
    }

    /**
     * Calling this while the database is already open keeps the existing handle.
     */
    public void open() {
        if (!isOpen()) mDb = mHelper.getWritableDatabase();
    }

    /**
     * Closing the helper closes its database, and clearing mDb makes isOpen() false so the next
     * db() reopens it.
     */
    public void close() {
        mHelper.close();
        mDb = null;
    }

    public boolean isOpen() {
        return mDb != null && mDb.isOpen();
    }

    /**
     * Opens lazily, so callers need not call open() first, and an instance stays usable after
     * close().
     */
    private SQLiteDatabase db() {
        open();
        return mDb;
    }

    // ---- Row operations ----

    public boolean insertFav(CMSItem item, String json) {
        // A null item or an empty id saves nothing and returns false.
        if (item == null || TextUtils.isEmpty(item.getId())) return false;
        ContentValues v = new ContentValues();
        v.put(FAVORITOS_KEY_ID, item.getId());
        v.put(FAVORITOS_KEY_SECCION, item.getSectionName());
        v.put(FAVORITOS_KEY_CINTILLO, item.getCintillo());
        v.put(FAVORITOS_KEY_TITULAR, item.getTitulo());
        // Only the first signature is stored, as author name and location; with no signatures both
        // are left null.
        FirmaItem firma = item.getFirmas() != null && !item.getFirmas().isEmpty() ? item.getFirmas().get(0) : null;
        v.put(FAVORITOS_KEY_AUTOR, firma != null ? firma.getName() : null);
        v.put(FAVORITOS_KEY_AUTOR_LOC, firma != null ? firma.getLocation() : null);
        v.put(FAVORITOS_KEY_FECHA, item.getPublishedAt());
        Multimedia thumb = item.getThumbnail();
        // When there is no thumbnail, the first multimedia entry in the map's iteration order is
        // used instead.
        if (thumb == null && item.getMultimedia() != null && !item.getMultimedia().isEmpty()) {
            thumb = item.getMultimedia().values().iterator().next();
        }
        v.put(FAVORITOS_KEY_MULTIMEDIA_URL, thumb != null ? thumb.getUrl() : null);
        // The video flag is stored as 1 or 0, and the video id is stored only when the chosen
        // media is a video.
        v.put(FAVORITOS_KEY_TIENE_VIDEO, thumb instanceof MultimediaVideo ? 1 : 0);
        v.put(FAVORITOS_KEY_KALTURA_ID, thumb instanceof MultimediaVideo ? thumb.getId() : null);
        v.put(FAVORITOS_KEY_TIPO_ELEMENTO, item.getType());
        v.put(FAVORITOS_KEY_ITEM_URL, item.getLink());
        v.put(FAVORITOS_KEY_ITEM_JSON, json);
        // Every insert resets the downloaded flag to 0, including one that replaces an existing
        // row.
        v.put(FAVORITOS_KEY_DOWNLOADED, 0);
        // CONFLICT_REPLACE overwrites a row with the same key instead of failing; -1 means the
        // insert did not happen.
        return db().insertWithOnConflict(FAVORITOS_TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public void deleteFav(String id) {
        db().delete(FAVORITOS_TABLE, FAVORITOS_KEY_ID + " = ?", new String[]{id});
    }

    public void deleteAll() {
        db().delete(FAVORITOS_TABLE, null, null);
    }

    public boolean existsFav(String id) {
        // A null id returns false without running a query.
        if (id == null) return false;
        try (Cursor c = db().query(FAVORITOS_TABLE, new String[]{FAVORITOS_KEY_ID}, FAVORITOS_KEY_ID + " = ?",
                new String[]{id}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    public int countFavs() {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + FAVORITOS_TABLE, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * When no saved row has this id, the update touches nothing.
     */
    public void updateFavDownloaded(String id, boolean downloaded) {
        ContentValues v = new ContentValues();
        v.put(FAVORITOS_KEY_DOWNLOADED, downloaded ? 1 : 0);
        db().update(FAVORITOS_TABLE, v, FAVORITOS_KEY_ID + " = ?", new String[]{id});
    }

    public void updateFavJson(String id, String json) {
        ContentValues v = new ContentValues();
        v.put(FAVORITOS_KEY_ITEM_JSON, json);
        db().update(FAVORITOS_TABLE, v, FAVORITOS_KEY_ID + " = ?", new String[]{id});
    }

    public String getFavJsonData(String id) {
        try (Cursor c = db().query(FAVORITOS_TABLE, new String[]{FAVORITOS_KEY_ITEM_JSON}, FAVORITOS_KEY_ID + " = ?",
                new String[]{id}, null, null, null)) {
            // Returns an empty string, never null, both when the row is absent and when its JSON
            // column is NULL.
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        }
    }

    /**
     * The stored item: parsed from its saved JSON when there is one, else built from the row.
     */
    public CMSItem getFavItem(String id, String rules, String rulesAtomos, boolean useAtomos, boolean useAtomosAds) {
        try (Cursor c = db().query(FAVORITOS_TABLE, null, FAVORITOS_KEY_ID + " = ?", new String[]{id}, null, null, null)) {
            // Null when no row has this id.
            if (!c.moveToFirst()) return null;
            String json = c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_ITEM_JSON));
            // Empty or NULL JSON, or JSON the parser can't turn into an item, falls back to the
            // row's columns. Rows saved by merge() have no JSON, so they always come back as
            // FavoritosItem.
            if (!TextUtils.isEmpty(json)) {
                CMSItem item = UECMSParser.getInstance(UECMSParser.TypeService.JSON, useAtomos, useAtomosAds)
                        .parseItem(json, true, false, false, rules, rulesAtomos);
                if (item != null) return item;
            }
            return fromCursor(c);
        }
    }

    /**
     * Builds the item from the row's columns alone; downloaded is true only when the column holds
     * exactly 1. The cursor must include every column, so callers query with a null projection.
     */
    private static FavoritosItem fromCursor(Cursor c) {
        return new FavoritosItem(
                c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_ID)),
                c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_SECCION)),
                c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_CINTILLO)),
                c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_TITULAR)),
                c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_FECHA)),
                c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_AUTOR)),
                c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_AUTOR_LOC)),
                c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_MULTIMEDIA_URL)),
                c.getInt(c.getColumnIndexOrThrow(FAVORITOS_KEY_TIENE_VIDEO)),
                c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_TIPO_ELEMENTO)),
                c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_ITEM_URL)),
                c.getString(c.getColumnIndexOrThrow(FAVORITOS_KEY_KALTURA_ID)),
                c.getInt(c.getColumnIndexOrThrow(FAVORITOS_KEY_DOWNLOADED)) == 1);
    }

    // ---- Static helpers used by the screens ----

    /** Newest first. */
    public static CMSList getFavList(DatabaseNoticias bd) {
        ArrayList<CMSItem> items = new ArrayList<>();
        // Rows come back by rowid descending, the most recently inserted first; the cursor is
        // closed before the list is wrapped.
        try (Cursor c = bd.db().query(FAVORITOS_TABLE, null, null, null, null, null, "rowid DESC")) {
            while (c.moveToNext()) items.add(fromCursor(c));
        }
        return new CMSList(new ArrayList<>(items), null, null);
    }

    public static ArrayList<String> getFavListIds(DatabaseNoticias bd) {
        ArrayList<String> ids = new ArrayList<>();
        // A null database yields an empty list rather than an exception.
        if (bd == null) return ids;
        try (Cursor c = bd.db().query(FAVORITOS_TABLE, new String[]{FAVORITOS_KEY_ID}, null, null, null, null, "rowid DESC")) {
            while (c.moveToNext()) ids.add(c.getString(0));
        }
        return ids;
    }

    /** first: whether the stored ids differ from the given ones; second: the stored ids when they differ. */
    public static Pair<Boolean, ArrayList<String>> areFavsModified(DatabaseNoticias bd, ArrayList<String> known) {
        ArrayList<String> ids = getFavListIds(bd);
        // The lists are compared as sets, so order and duplicates are ignored: stored [a, b]
        // against known [b, a] gives (false, null). A null known list always counts as modified.
        boolean modified = known == null || !new HashSet<>(ids).equals(new HashSet<>(known));
        return new Pair<>(modified, modified ? ids : null);
    }

    public static boolean checkFavorito(DatabaseNoticias bd, CMSItem item) {
        // Only the item's id is checked; its other fields may differ from the saved row.
        return item != null && bd.existsFav(item.getId());
    }

    /**
     * Removes the item when saved (result FAV_NOT_ADDED) or saves it (FAV_ADDED); the full table
     * (MAX_FAV_DATABASE_RECORDS) is an error. Logged-in users get the change sent to the API.
     */
    public static void toggle_fav(Context context, DatabaseNoticias bd, CMSItem item, String json,
                                  OnFavInteractionListener.OnResult listener) {
        // A missing item or database reports an error and changes nothing.
        if (item == null || bd == null) {
            if (listener != null) listener.onError();
            return;
        }
        // A null service means no user is logged in, so only the local table changes.
        UserNewsService service = loggedService(context);
        if (bd.existsFav(item.getId())) {
            bd.deleteFav(item.getId());
            // The API call is fire-and-forget: the local deletion stands and the listener reports
            // success whatever the API answers.
            if (service != null) service.deleteUserNews(cookie(context), item.getId()).enqueue(ignore());
            if (listener != null) listener.onSuccess(OnFavInteractionListener.OnResult.FAV_NOT_ADDED);
        } else if (bd.countFavs() >= MAX_FAV_DATABASE_RECORDS || !bd.insertFav(item, json)) {
            if (listener != null) listener.onError();
        } else {
            // Items without a link are saved only locally, because the request is built from the
            // link.
            if (service != null && item.getLink() != null) {
                service.addUserNews(cookie(context), new UserNewsRequest(item.getId(), item.getLink())).enqueue(ignore());
            }
            if (listener != null) listener.onSuccess(OnFavInteractionListener.OnResult.FAV_ADDED);
        }
    }

    /**
     * The local rows are deleted first in every case. The listener must not be null, since it is
     * called without a check.
     */
    public static void deleteFavoritosList(Context context, ArrayList<CMSItem> items, AsyncLoadInterface listener) {
        DatabaseNoticias bd = new DatabaseNoticias(context);
        try {
            for (CMSItem item : items) if (item != null) bd.deleteFav(item.getId());
        } finally {
            bd.close();
        }
        UserNewsService service = loggedService(context);
        if (service == null) {
            listener.onSuccess();
            return;
        }
        // One-element arrays let the callbacks below change the count and the failure flag from
        // inside lambdas.
        int[] pending = {0};
        boolean[] failed = {false};
        List<CMSItem> remote = new ArrayList<>();
        // Items with a null id are left out of the API calls; if none remain, the listener
        // succeeds at once.
        for (CMSItem item : items) if (item != null && item.getId() != null) remote.add(item);
        if (remote.isEmpty()) {
            listener.onSuccess();
            return;
        }
        pending[0] = remote.size();
        for (CMSItem item : remote) {
            service.deleteUserNews(cookie(context), item.getId()).enqueue(done(ok -> {
                failed[0] |= !ok;
                // The listener fires once, after the last response arrives. For example, three
                // deletes with one failure call onError after the third callback, in whatever
                // order the responses come.
                if (--pending[0] == 0) {
                    if (failed[0]) listener.onError();
                    else listener.onSuccess();
                }
            }));
        }
    }

    /**
     * Empties the local table first. A logged-in user then gets one API call that clears the
     * remote list, and its outcome decides between onSuccess and onError.
     */
    public static void deleteAllFavorites(Context context, AsyncLoadInterface listener) {
        DatabaseNoticias bd = new DatabaseNoticias(context);
        try {
            bd.deleteAll();
        } finally {
            bd.close();
        }
        UserNewsService service = loggedService(context);
        if (service == null) listener.onSuccess();
        else service.deleteAllUserNews(cookie(context)).enqueue(done(ok -> {
            if (ok) listener.onSuccess();
            else listener.onError();
        }));
    }

    /** Drops the local list and fetches the user's list again from the API. */
    public static void clearAndSync(Context context) {
        DatabaseNoticias bd = new DatabaseNoticias(context);
        try {
            bd.deleteAll();
        } finally {
            bd.close();
        }
        // With the local table empty, merge() inserts every remote item and sends nothing back,
        // since every remaining id is a remote one.
        sync(context, null);
    }

    /**
     * Saves locally the API's news that are missing here and sends the local ones the API lacks.
     */
    public static void sync(Context context, SyncCallback callback) {
        // callback may be null; when it is set, onSyncFinished is called once on each path,
        // including failed requests and unsuccessful responses.
        UserNewsService service = loggedService(context);
        if (service == null) {
            if (callback != null) callback.onSyncFinished();
            return;
        }
        service.getUserNews(cookie(context)).enqueue(new Callback<UserNewsResponse>() {
            @Override
            public void onResponse(Call<UserNewsResponse> call, Response<UserNewsResponse> response) {
                UserNewsResponse body = response.body();
                // A failed or empty response skips the merge and leaves the local table as it was.
                if (response.isSuccessful() && body != null) merge(context, service, body.getNews());
                if (callback != null) callback.onSyncFinished();
            }

            @Override
            public void onFailure(Call<UserNewsResponse> call, Throwable t) {
                if (callback != null) callback.onSyncFinished();
            }
        });
    }

    /**
     * Works in two passes: remote items absent locally are inserted from the API data, then local
     * rows whose id the API didn't list are sent to it. With remote {a, b} and local {b, c}, a is
     * inserted and c is sent.
     */
    private static void merge(Context context, UserNewsService service, List<UserNewsItem> news) {
        DatabaseNoticias bd = new DatabaseNoticias(context);
        try {
            Set<String> remoteIds = new HashSet<>();
            if (news != null) {
                for (UserNewsItem n : news) {
                    // Null entries and entries without an id are skipped and do not count as
                    // remote.
                    if (n == null || n.getId() == null) continue;
                    remoteIds.add(n.getId());
                    // An existing local row is kept as it is and is not overwritten with the API's
                    // version.
                    if (!bd.existsFav(n.getId())) bd.insertFav(toCMSItem(n), null);
                }
            }
            // The cursor also sees rows inserted in the first pass, but their ids are in
            // remoteIds, so they are not sent back.
            try (Cursor c = bd.db().query(FAVORITOS_TABLE, new String[]{FAVORITOS_KEY_ID, FAVORITOS_KEY_ITEM_URL},
                    null, null, null, null, null)) {
                while (c.moveToNext()) {
                    // Rows without a stored URL can't be sent and stay local only.
                    if (!remoteIds.contains(c.getString(0)) && !c.isNull(1)) {
                        service.addUserNews(cookie(context), new UserNewsRequest(c.getString(0), c.getString(1))).enqueue(ignore());
                    }
                }
            }
        } finally {
            bd.close();
        }
    }

    /**
     * Fields the API doesn't supply (section, date, author location, media URL and video id) are
     * left null, and the video flag is 0.
     */
    private static CMSItem toCMSItem(UserNewsItem n) {
        FavoritosItem item = new FavoritosItem(n.getId(), null, n.getCintillo(), n.getTitulo(), null,
                n.getFirmas() != null && !n.getFirmas().isEmpty() && n.getFirmas().get(0) != null ? n.getFirmas().get(0).getName() : null,
                null, null, 0, n.getType(), n.getUrl(), null, false);
        item.setLink(n.getUrl());
        if (n.getMultimedia() != null) {
            Multimedia m = n.getMultimedia().parseToCmsMultimedia();
            java.util.LinkedHashMap<String, Multimedia> map = new java.util.LinkedHashMap<>();
            // The media is keyed by its id, or by "0" when it has none, and the thumbnail key uses
            // the same value so both point at this one entry.
            map.put(m.getId() != null ? m.getId() : "0", m);
            item.setMultimedia(map);
            item.setThumbnailKey(m.getId() != null ? m.getId() : "0");
        }
        return item;
    }

    /**
     * Returns a service only for a non-null context with a logged-in user; callers treat null as
     * local-only.
     */
    private static UserNewsService loggedService(Context context) {
        return context != null && UERegistroManager.getInstance().isUsuarioLogado(context) ? ApiUtils.getUserNewsService(context) : null;
    }

    private static String cookie(Context context) {
        return UECookiesManager.get().getCookieStr(context, COOKIE);
    }

    private interface Done {
        void on(boolean ok);
    }

    /**
     * Collapses Retrofit's two outcomes into one flag: a 2xx response gives true, while a non-2xx
     * response or a network failure gives false.
     */
    private static Callback<ResponseBody> done(Done done) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                done.on(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                done.on(false);
            }
        };
    }

    /**
     * Used for calls whose outcome nothing acts on.
     */
    private static Callback<ResponseBody> ignore() {
        return done(ok -> {
        });
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DatabaseNoticiasConfiguration.DATABASE_NAME, null, DatabaseNoticiasConfiguration.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs each create statement, in array order, on a new database.
            for (String sql : DatabaseNoticiasConfiguration.creates) db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // DB_UPGRADES[0] holds name/SQL pairs; upgrade i (1-based) takes version i to i + 1.
            String[] upgrades = DB_UPGRADES[0];
            // For example, upgrading from version 1 to 3 with four entries runs entries 1 and 3.
            // The loop stops at the first step that has no entry in the array.
            for (int v = oldVersion; v < newVersion && 2 * v - 1 < upgrades.length; v++) {
                db.execSQL(upgrades[2 * v - 1]);
            }
        }
    }
}
