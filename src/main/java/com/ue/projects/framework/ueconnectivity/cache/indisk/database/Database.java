/*
 * Persists string entries in a SQLite table through one shared helper, opening the database before
 * each public read or write and closing it afterwards. putString stores a row holding the value, a
 * modification time, the insertion time and a recycle flag, replacing any row it conflicts with,
 * and then purges stale and surplus rows. getString and getLastTimeModified look a row up by
 * id_item and return null or 0 when it is absent. The schema comes from DatabaseConfiguration when
 * the file is first created, and an upgrade drops every table in DatabaseConstants and rebuilds
 * it.
 */
package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database {
    private static String TAG= Database.class.getSimpleName();

    // Database fields

    private SQLiteDatabase db;
    private DBOpenHelper DBHelper;

    //timeout = 10 days 24*60*60*1000*10
    private static final int MAX_TIME_IN_CACHE = 24*60*60*1000*10;
    /**
     * Cap on rows flagged recycle = 1; rows with recycle = 0 are never counted against it and
     * leave only by age.
     */
    private static final int MAX_REGISTROS=20;

    // Only one instance class of this Database
    private static Database INSTANCE = null;

    /**
     * Creates the shared instance on the first call; later calls return it and ignore their
     * context argument.
     */
    public static Database getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new Database(context);
        }
        return INSTANCE;
    }

    public Database(Context context) {
        DBHelper = new DBOpenHelper(context, "persistentcache.db", null, 1);
    }

    /**
     * If the writable handle cannot be opened, a readable one is used instead and foreign keys are
     * not switched on.
     */
    private void open(){
        try{
            db = DBHelper.getWritableDatabase();
            //Enable foreign keys
            db.execSQL("PRAGMA foreign_keys=ON;");
        }catch(SQLiteException e){
            db=DBHelper.getReadableDatabase();
        }
    }

    private void close(){
        db.close();
    }

    public void putString(String id, String data, long last_modification_time, boolean recycle){
        open();
        put(id,data,last_modification_time, recycle);
        close();
    }

    private void put(String id_item, String value, long last_time_modified, boolean recycle){
        open();
        ContentValues content = new ContentValues();
        content.put("id_item", id_item);
        content.put("value", value);
        content.put("lasttimemodificatiion", last_time_modified);
        content.put("insertiontime", System.currentTimeMillis());
        content.put("recycle", recycle ? 1:0);
        try {
            // CONFLICT_REPLACE removes a row that clashes on a constraint and inserts the new one
            // instead of failing, so rewriting an entry also refreshes its insertion time. The
            // purge sits inside the try so its SQL errors are logged as well.
            db.insertWithOnConflict("cachetable", null, content, SQLiteDatabase.CONFLICT_REPLACE);
            purgeIfNeeded();
        } catch (SQLiteException e){
            Log.d(TAG, "["+TAG+"][cache database]: SQLite Error");
            e.printStackTrace();
        }
        close();
    }

    public long getLastTimeModified(String id_item){
        open();
        // 0 is returned when no row matches id_item.
        long last_time_modified_to_return = 0;
        // String.valueOf leaves a non-null id unchanged, while a null id becomes the text "null"
        // and so matches only a row stored under that text.
        Cursor cursor = db.query("cachetable",
                new String[] {"lasttimemodificatiion"},
                "id_item=?", new String[] {String.valueOf(id_item)}, null, null, null);
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            last_time_modified_to_return = cursor.getLong(0);
        }
        cursor.close();
        close();

        return last_time_modified_to_return;
    }

    public String getString(String id_item) {
        open();
        // null is returned when no row matches id_item.
        String string_to_return=null;
        Cursor cursor = db.query("cachetable", new String[] {"value" },
                "id_item=?", new String[] {String.valueOf(id_item)}, null, null, null);

        if(cursor.getCount()>0){
            cursor.moveToFirst();
            string_to_return=cursor.getString(0);
        }
        cursor.close();
        close();
        return string_to_return;
    }

    // Removes expired entries, then the oldest recyclable entry once the limit is reached
    private void purgeIfNeeded(){
        // Expiry by age: with now = 1,000,000,000 ms, every row inserted before 136,000,000 is
        // removed.
        db.delete("cachetable", "insertiontime < ?",
                new String[] {String.valueOf(System.currentTimeMillis() - MAX_TIME_IN_CACHE)});
        // Recyclable ids sorted by insertiontime ascending, so the first row is the oldest. At 20
        // or more, only that one row is deleted per write; 20 rows become 19.
        Cursor cursor= db.query("cachetable", new String[] { "id_item"}, "recycle = 1", null, null, null, "insertiontime");
        if(cursor.getCount()>=MAX_REGISTROS){
            cursor.moveToFirst();
            String id_item=cursor.getString(0);
            db.delete("cachetable", "id_item = ?", new String[] {String.valueOf(id_item)});
        }
        cursor.close();
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {

        public DBOpenHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        // Method is called during creation of the database
        @Override
        public void onCreate(SQLiteDatabase database) {
            // set of the SQL request to create the database
            for (String create : DatabaseConfiguration.creates) {
                database.execSQL(create);
            }

        }

        // Method is called during an upgrade of the database, e.g. if you
        // increase the database version
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion,
                              int newVersion) {

            //Drop tables
            for (String table : DatabaseConstants.tables) {
                // Nothing is migrated: every listed table is dropped, and onCreate then recreates
                // the schema empty.
                database.execSQL("DROP TABLE IF EXISTS " + table);
            }

            onCreate(database);
        }

    }

}
