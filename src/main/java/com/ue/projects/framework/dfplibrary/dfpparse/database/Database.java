/*
 * Stores ad timing rows in the SQLite table timingtable of DFP.db, each keyed by section, ad unit
 * type and position with a time gap and a last shown time. Each public static method checks the
 * context, builds a Database around the one shared open helper, opens a handle and runs a single
 * private operation on it. With a null context, writes are skipped and reads give 0. The nested
 * helper creates and upgrades the schema.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Base de datos donde se guardan los tiempos de los distintos anuncios
 */
public class Database {
    /**
     * Shared by every instance; db stays null until open() runs, so each private operation must be
     * called after open().
     */
    private final DBOpenHelper dbHelper;
    private SQLiteDatabase db;

    private static final String TAG = "Database";

    public Database(Context context) {
        dbHelper = DBOpenHelper.getInstance(context);
    }

    public static void recycleAds (Context context, long timeLastSharedClean, long yieldIntervalPeriodMaxDelay){
        if(context != null) {
            Database database = new Database(context);
            database.open();
            database.recycleAds(timeLastSharedClean, yieldIntervalPeriodMaxDelay);
        }
    }

    public static void setTimming(Context context, String idSection, String adUnitType, int position, long timeGap, long lastTime) {
        if(context != null) {
            Database database = new Database(context);
            database.open();
            database.setTimming (idSection, adUnitType, position, timeGap, lastTime);
        }
    }

    /**
     * Gives 0 both for a null context and for a slot with no stored row.
     */
    public static long getTimming(Context context, String idSection, String adUnitType, int position){
        if(context != null) {
            Database database = new Database(context);
            database.open();
            return database.getTimming (idSection, adUnitType, position);
        }
        return 0;
    }

    public static long getLastSharedTimming(Context context){
        if(context != null) {
            Database database = new Database(context);
            database.open();
            return database.getLastSharedTimming ();
        }
        return 0;
    }

    private void open() {
        try{
            db = dbHelper.getWritableDatabase();
            if(!db.isDbLockedByCurrentThread())
            {
                db.execSQL("PRAGMA foreign_keys=ON;");
            }
        }catch(SQLiteException ex){
            // Falls back to a readable handle when getting the writable one threw.
            if(db == null || !db.isDbLockedByCurrentThread())
                db = dbHelper.getReadableDatabase();
        }
    }

    private void close() {
        db.close();
    }

    private void setTimming(String idSection, String adUnitType, int position, long timeGap, long lastTime){
        ContentValues values = new ContentValues();

        values.put("id_section", idSection);
        values.put("ad_unit_type", adUnitType);
        values.put("position", position);
        values.put("time_gap", timeGap);
        values.put("last_time", lastTime);
        try {
            // CONFLICT_REPLACE makes an insert that clashes with a table constraint replace the
            // old row; SQL errors are logged and not passed to the caller.
            db.insertWithOnConflict("timingtable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (SQLiteException sle){
            Log.d(TAG, "[Database][toggle_Fav]: SQLite Error");
            sle.printStackTrace();
        }
    }

    private long getTimming (String idSection, String adUnitType, int position){
        String selection = "id_section=?";
        selection+=" AND "+"ad_unit_type=?";
        selection+=" AND "+"position=?";

        // Values are bound to the ? placeholders, with position passed as its decimal string.
        Cursor cursor = db.query("timingtable",
                new String[]{"last_time"},
                selection,
                new String[]{idSection, adUnitType, String.valueOf(position)}, null, null, null);

        long lastTime = 0;

        // Only the first matching row is read; no match leaves 0.
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            lastTime = cursor.getLong(0);
        }

        cursor.close();
        return lastTime;
    }

    private long getLastSharedTimming(){
        long lastTime = 0;
        // MAX over an empty table still returns one row holding NULL, so the count check passes.
        Cursor cursor = db.query("timingtable", new String[]{"MAX(last_time)"},null,null,null,null,null);
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            lastTime = cursor.getLong(0);
        }
        cursor.close();
        return lastTime;
    }

    private void recycleAds(long timeLastSharedClean, long yieldIntervalPeriodMaxDelay){
        String selection = "time_gap *1000 + last_time < "+timeLastSharedClean;
        // A row is deleted only when both its own gap and the max delay have run out. With
        // last_time 1000000, time_gap 30, max delay 60 and clean time 1040000, the check 1030000 <
        // 1040000 holds but 1060000 < 1040000 does not, so the row stays.
        selection+=" AND "+yieldIntervalPeriodMaxDelay*1000+ " + last_time < "+timeLastSharedClean;

        db.delete("timingtable", selection, null);
    }

    /**
     * Subclase que representa el gestor de la base de datos
     */
    private static class DBOpenHelper extends SQLiteOpenHelper {

        /**
         * Created on the first getInstance call and reused; it is built from the application
         * context so no activity is kept alive.
         */
        private static DBOpenHelper mInstance;

        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public static DBOpenHelper getInstance(Context context){
            if(mInstance==null) {
                // Version 2 of DFP.db; raising the number makes SQLiteOpenHelper call onUpgrade on
                // existing installs.
                mInstance = new DBOpenHelper(context.getApplicationContext(), "DFP.db", null, 2);
            }
            return mInstance;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            Log.d("UE","oncreate database");
            for(String create : DatabaseConfiguration.creates)
                sqLiteDatabase.execSQL(create);
        }


        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            Log.d("UE","onupgrade database");
            // Every listed table is dropped and then rebuilt, so stored timings are lost on
            // upgrade.
            for(String table : DatabaseConstants.tables)
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+table);
            onCreate(sqLiteDatabase);
        }
    }
}
