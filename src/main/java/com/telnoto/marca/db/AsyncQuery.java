/*
 * Runs one of a fixed set of database updates or a stats lookup, chosen by an int code, with its
 * arguments unpacked from a Bundle. The constructor reads every possible argument from the Bundle
 * up front. doInBackground dispatches on the code to DBManager, and onPostExecute hands the code,
 * a success flag and the same Bundle back to the listener. Results travel by being added to that
 * Bundle, so the listener gets the caller's Bundle or, when none was given, a new empty one.
 */
package com.telnoto.marca.db;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Stats;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.utils.AsyncTask;

/**
 * Runs a database query in the background and reports the result.
 */
public class AsyncQuery extends AsyncTask<Void, Void, Boolean> {

    //QUERY TYPES
    public static final int UPDATE_CHILD_ORDER = 1;
    public static final int UPDATE_GROUP_ORDER = 2;
    public static final int SET_CHILD_FAVORITE = 3;
    public static final int SET_GROUP_FAVORITE = 4;
    /**
     * Stats lookups read section_id from the Bundle and, when a row is found, answer under
     * key_stats_object.
     */
    public static final int GET_STATS_PARAMS = 6;

    //INTENT EXTRAS and BUNDLE EXTRAS
    public static final String KEY_QUERY_TYPE = "key_query_type";
    public static final String KEY_CHILD_ID = "child_id";
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_FAVORITE = "favorite";
    public static final String KEY_FAVORITE_TYPE = "favorite_type";
    public static final String KEY_TAB_FOR_SECTION_REORDER = "tab_for_section_reorder";
    public static final String KEY_ORDER_TO = "order_to";
    public static final String KEY_ORDER_FROM = "order_from";
    public static final String KEY_PAGE_ID = "page_id";
    public static final String KEY_GROUP_POSITION = "key_group_position";
    public static final String KEY_TO_RELOAD = "to_reload";
    // -- END OF INTENT EXTRAS
    private final DBManager db;
    private final int query;
    /**
     * May be null, in which case the result is dropped.
     */
    private final AsyncQueryResponse mQueryResponse;
    /**
     * Never null after construction. GET_STATS_PARAMS writes its result into it, which changes the
     * Bundle the caller passed in.
     */
    private final Bundle params;
    private String child_id;
    private String group_id;
    private boolean favorite;
    private int fav_type;
    private MarcaActivity.MainTab tab;
    private int orderTo;
    private int orderFrom;
    private String sectionId;

    public AsyncQuery(Context context, AsyncQueryResponse queryResponse, int query, Bundle params) {
        this.db = DBManager.getInstance(context);
        this.mQueryResponse = queryResponse;
        this.query = query;
        // Missing keys give null strings, false, and 0 for ints, except the favorite type, which
        // defaults to -1. With a null Bundle every field keeps its Java default, so the favorite
        // type is 0 there, not -1.
        if (params != null) {
            this.params = params;
            child_id = params.getString(KEY_CHILD_ID);
            group_id = params.getString(KEY_GROUP_ID);
            favorite = params.getBoolean(KEY_FAVORITE);
            fav_type = params.getInt(KEY_FAVORITE_TYPE, -1);
            tab = (MarcaActivity.MainTab) params.getSerializable(KEY_TAB_FOR_SECTION_REORDER);
            orderTo = params.getInt(KEY_ORDER_TO);
            orderFrom = params.getInt(KEY_ORDER_FROM);
            // Read by a literal key that has no constant here; only GET_STATS_PARAMS uses it.
            sectionId = params.getString("section_id");
        } else {
            this.params = new Bundle();
        }
    }

    @Override
    protected Boolean doInBackground(Void... nothing) {
        switch (query) {
            case UPDATE_CHILD_ORDER:
                // Child reorders pass the group as the second id, while group reorders pass the
                // group id first and null second.
                db.reorderSections(child_id, group_id, tab, orderFrom, orderTo);
                break;
            case UPDATE_GROUP_ORDER:
                db.reorderSections(group_id, null, tab, orderFrom, orderTo);
                break;
            case SET_CHILD_FAVORITE:
                // Same pattern as the reorders: a child favorite carries its group id, and a group
                // favorite passes null in that place.
                db.setFavorite(child_id, fav_type, favorite, group_id);
                break;
            case SET_GROUP_FAVORITE:
                db.setFavorite(group_id, fav_type, favorite, null);
                break;
            case GET_STATS_PARAMS:
                if (sectionId != null) {
                    Cursor cursor = db.getStats(sectionId);
                    // A stats object is added only when the cursor has at least one row. Otherwise
                    // the Bundle comes back without it, and the result is still true.
                    if ((cursor != null) && cursor.moveToFirst() && cursor.getCount() > 0) {
                        params.putSerializable("key_stats_object", new Stats(cursor));
                    }
                    if (cursor != null) {
                        // The cursor is closed whether or not a row was read.
                        cursor.close();
                    }
                }
                break;
            default:
                // An unknown code skips the database and reports false. Every handled code reports
                // true, even when the stats lookup found nothing or section_id was absent.
                return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The query code is passed along so one listener can tell several queries apart.
        if (mQueryResponse != null) {
            this.mQueryResponse.onQueryResult(query, result, params);
        }
    }

    public interface AsyncQueryResponse {
        public void onQueryResult(int query, boolean result, Bundle params);
    }
}
