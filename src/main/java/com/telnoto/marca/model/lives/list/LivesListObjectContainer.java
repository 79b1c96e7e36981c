/*
 * Turns the rows of a query cursor into LivesListObject instances and collects them, in cursor
 * order, in a mutable list. createFromCursor is the builder shown here; it closes any non-null
 * cursor it is given once it has read it.
 */
package com.telnoto.marca.model.lives.list;

import android.database.Cursor;

import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Tables;

import java.util.ArrayList;

public class LivesListObjectContainer {

    private ArrayList<LivesListObject> mListObjects;

    public LivesListObjectContainer() {
        mListObjects = new ArrayList<LivesListObject>();
    }

    /**
     * Returns the held list itself, not a copy, so adds or removals by the caller change this
     * container.
     */
    public ArrayList<LivesListObject> getmListObjects() {
        return mListObjects;
    }

    public void setmListObjects(ArrayList<LivesListObject> mListObjects) {
        this.mListObjects = mListObjects;
    }

    /**
     * A null cursor yields an empty container, and a cursor with zero rows is closed and also
     * yields an empty one. Any non-null cursor is closed here once read, so the caller must not
     * reuse it. With three rows, moveToFirst lands on row one and the do-while reads rows one to
     * three until moveToNext returns false, giving three objects.
     */
    public static LivesListObjectContainer createFromCursor(Cursor cursor) {
        LivesListObjectContainer container = new LivesListObjectContainer();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                String competitionId = DBManager.getStringWithNull(cursor, Tables.Lives.COMPETICION_ID);
                String url = DBManager.getStringWithNull(cursor, Tables.Lives.ENLACE);
                String eventId = DBManager.getStringWithNull(cursor, Tables.Lives.EVENTO_ID);
                String name = DBManager.getStringWithNull(cursor, Tables.Lives.EVENTO_NOMBRE);
                String result = DBManager.getStringWithNull(cursor, Tables.Lives.RESULTADO);
                String competitionName = DBManager.getStringWithNull(cursor, Tables.LivesCompetitions.COMPETICION_NOMBRE);
                String sportId = DBManager.getStringWithNull(cursor, Tables.LivesCompetitions.DEPORTE_ID);
                String sportName = DBManager.getStringWithNull(cursor, Tables.LivesSports.DEPORTE_NOMBRE);
                String sportType = DBManager.getStringWithNull(cursor, Tables.LivesSports.DEPORTE_TIPO);
                // REAL_ID is a literal column name rather than a Tables constant, so the query
                // feeding this cursor must expose a column under exactly that name.
                String id = DBManager.getStringWithNull(cursor, "REAL_ID");

                LivesListObject live = new LivesListObject(competitionId, url, eventId, name, result, 
                		competitionName, sportId, sportName, sportType, id);
                container.getmListObjects().add(live);
            } while (cursor.moveToNext());

            cursor.close();
        }
        else if (cursor != null) {
            cursor.close();
        }

        return container;
    }
}
