package com.telnoto.marca.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.provider.CalendarContract;
import android.util.Log;

import com.telnoto.marca.model.Constants;

/**
 * Every CalendarContract reference below is guarded by an SDK_INT check, so this annotation only
 * covers lint.
 */
@TargetApi(14)
public final class CalendarHelper {

    static Uri CONTENT_URI_CALENDAR_EVENTS;
    private static Uri CONTENT_URI_CALENDARS;

    static {
        // Chooses the events and calendars provider URIs once per process: the legacy authority
        // below Froyo, com.android.calendar up to API 13, and CalendarContract from 14 on.
        if (VERSION.SDK_INT < VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (VERSION.SDK_INT < VERSION_CODES.FROYO) {
                CONTENT_URI_CALENDAR_EVENTS = Uri.parse("content://calendar/events");
                CONTENT_URI_CALENDARS = Uri.parse("content://calendar/calendars");
            } else {
                CONTENT_URI_CALENDAR_EVENTS = Uri.parse("content://com.android.calendar/events");
                CONTENT_URI_CALENDARS = Uri.parse("content://com.android.calendar/calendars");
            }
        } else {
            CONTENT_URI_CALENDAR_EVENTS = CalendarContract.Events.CONTENT_URI;
            CONTENT_URI_CALENDARS = CalendarContract.Calendars.CONTENT_URI;
        }
        Log.v(CalendarHelper.class.getSimpleName(), "Content uri for api " + VERSION.SDK_INT + ": " + CONTENT_URI_CALENDAR_EVENTS);
    }

    /**
     * Event column names, resolved per API level. TIMEZONE is null below 14 and CALENDAR_ID is
     * null from 14 on, so each may only be used on the levels where it is set.
     */
    final static class Event { //from CalendarContract >= ICE_CREAM_SANDWICH

        static String CALENDAR_ID; //Event.CALENDAR_ID before ICE_CREAM_SANDWICH
        static String TITLE;
        static String ALL_DAY;
        static String DTSTART;
        static String DTEND;
        static String DESCRIPTION;
        static String HAS_ALARM;
        static String TIMEZONE;

        static {
            if (VERSION.SDK_INT < VERSION_CODES.ICE_CREAM_SANDWICH) {
                CALENDAR_ID = "calendar_id";
                TITLE = "title";
                ALL_DAY = "allDay";
                DTSTART = "dtstart";
                DTEND = "dtend";
                DESCRIPTION = "description";
                HAS_ALARM = "hasAlarm";
                TIMEZONE = null;
            } else {
                CALENDAR_ID = null;
                TITLE = CalendarContract.Events.TITLE;
                ALL_DAY = CalendarContract.Events.ALL_DAY;
                DTSTART = CalendarContract.Events.DTSTART;
                DTEND = CalendarContract.Events.DTEND;
                DESCRIPTION = CalendarContract.Events.DESCRIPTION;
                HAS_ALARM = CalendarContract.Events.HAS_ALARM;
                TIMEZONE = CalendarContract.Events.EVENT_TIMEZONE;
            }
        }

    }

    public static final class Calendar {

        public static String ID; //Calendar._ID before ICE_CREAM_SANDWICH
        public static String NAME; //Calendar._NAME before ICE_CREAM_SANDWICH

        static {
            if (VERSION.SDK_INT < VERSION_CODES.ICE_CREAM_SANDWICH) {
                ID = "_id";
                NAME = "name";
            } else {
                // Events._ID is the shared BaseColumns value "_id", so it also names the id column
                // of the calendars table.
                ID = CalendarContract.Events._ID;
                NAME = CalendarContract.Calendars.NAME;
            }
        }
    }

    /**
     * Asynchronously inserts the given events in Calendar.
     * @param event an event to insert.
     * @param context the context to get the ContentResolver from.
     * @param callback the listener to receive insert events.
     * @throws NullPointerException if event or context are null.
     */
    public static void addToCalendar(EventParams event, Context context, final OnInsertListener callback) {
        // Null arguments fail here on the caller's thread instead of inside the background task.
        if (event == null || context == null) {
            throw new NullPointerException();
        }
        // A new task is created for each call because an AsyncTask instance can only be executed
        // once.
        AsyncTaskImpl task = new AsyncTaskImpl(context, callback);
        task.execute(event);
    }

    /**
     * Lista todas los calendarios disponibles.
     * @param context contexto de la aplicación.
     * @return el cursor con todos los calendarios disponibles.
     */
    public static Cursor listCalendars(Context context) {
        // The caller owns the returned cursor and must close it. ContentResolver.query may return
        // null.
        String[] proj = new String[] {CalendarHelper.Calendar.ID, CalendarHelper.Calendar.NAME};
        Cursor cursor = context.getContentResolver().query(CalendarHelper.CONTENT_URI_CALENDARS,
                proj, null, null, null);
        return cursor;
    }

    /**
     * Clase interesada en recibir los eventos de insercion
     * en el calendario del teléfono.
     * También permite bloquear la insercion del evento al usuario.
     */
    public static abstract class OnInsertListener {
        /**
         * Evento disparado cuando el sistema no ha podido insertar un evento nuevo en el calendario.
         * @param event evento que causo el fallo.
         */
        public abstract void onInsertFailed(EventParams event);
        /**
         * Evento disparado cuando el evento se ha insertado correctamente.
         * @param eventId identificador del evento insertado.
         * @param event evento insertado.
         */
        public abstract void onInsertSuccessful(long eventId, EventParams event);

        /**
         * Gives opportunity to perform preparations before inserting the event.
         * This method is invoked in a background thread, so it is the right place
         * to ask user if this event has to be stored and will block background processing
         * until it returns a result.
         * @param event
         *              the event to be inserted.
         * @return
         *         <code>true</code> if the event has to be inserted in the calendar,
         *         the insertion is skipped otherwise.
         */
        public boolean checkBeforeInsert(EventParams event) {
            return true;
        }

        /**
         * This is a handy callback to wrap up things after an event has been inserted in calendar.
         * Typical uses are show a Toast to confirm the operation.
         * @param eventId
         *          ID of the event inserted.
         * @param insertedEvent
         *          the event has been inserted
         */
        public void onPostInsert(final long eventId, EventParams insertedEvent) {
        };

        /**
         * This is a handy callback to wrap up things after an event could not be inserted in calendar.
         * @param insertedEvent
         *          the event that failed to be inserted
         */
        public void onPostInsertWhenFailed(EventParams insertedEvent) {
        };
    }

    /**
     * Parametros para insertar los eventos.
     */
    public static class EventParams {
        /**
         * Titulo del evento.
         */
        public String title;
        /**
         * Descripcion del evento.
         */
        public String desc;
        /**
         * Inicio del evento.
         */
        public long startTime;
        /**
         * Fin del evento.
         */
        public long endTime;
        /**
         * Identificador del calendario al que quiere añadir el evento.
         */
        public long calId;
        /**
         * Si el evento será todo el día o no.
         */
        public boolean allDay;
        /**
         * Si el evento tendra un alarma o no.
         */
        public boolean hasAlarm;

        /**
         * Escribe el evento en el calendario seleccionado.
         */
        @SuppressWarnings("deprecation")
        long write(Context context) {
            long eventID = 0;
            ContentValues values = new ContentValues();
            ContentResolver cr = context.getContentResolver();

            // From API 14 on, the CalendarContract columns are used and the event time zone is
            // fixed to the Madrid zone. Older levels use the raw column names and set no zone.
            if (VERSION.SDK_INT >= VERSION_CODES.ICE_CREAM_SANDWICH) {
                values.put(CalendarContract.Events.CALENDAR_ID, calId);
                values.put(CalendarContract.Events.TITLE, title);
                values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
                values.put(CalendarContract.Events.DTSTART, startTime);
                values.put(CalendarContract.Events.DTEND, endTime);
                values.put(CalendarContract.Events.DESCRIPTION, desc);
                values.put(CalendarContract.Events.HAS_ALARM, hasAlarm ? 1 : 0);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, Constants.Timezone.MADRID_TZ.getID());
                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                // The inserted row URI ends in the new event id, so ".../events/57" gives 57. A
                // null URI or a non-numeric segment throws here, and AsyncTaskImpl reports that as
                // a failed insert.
                eventID = Long.parseLong(uri.getLastPathSegment());

            } else {
                values.put(Event.TITLE, title);
                values.put(Event.ALL_DAY, allDay ? 1 : 0);
                values.put(Event.DTSTART, startTime);
                values.put(Event.DTEND, endTime);
                values.put(Event.DESCRIPTION, desc);
                values.put(Event.HAS_ALARM, hasAlarm ? 1 : 0);
                values.put(Event.CALENDAR_ID, calId);
                Uri uri = cr.insert(CalendarHelper.CONTENT_URI_CALENDAR_EVENTS, values);

                eventID = Integer.parseInt(uri.getLastPathSegment());
            }

            return eventID;
        }

        /**
         * Scans the events for a row whose _id and calendar_id match the given strings, then
         * updates that row. The result is true on every path, including when an exception is
         * thrown.
         */
        public static boolean updateCalendar(Context context, String cal_Id, String eventId) {

            Cursor c = null;
            try {
                Uri CALENDAR_URI = CONTENT_URI_CALENDAR_EVENTS;
                c = context.getContentResolver().query(CALENDAR_URI, null, null, null, null);
                if (c.moveToFirst()) {
                    do {
                        String _id = c.getString(c.getColumnIndex("_id"));
                        String CalId = c.getString(c.getColumnIndex("calendar_id"));
                        if ((_id == null) && (CalId == null))
                            return true;
                        if (_id.equals(eventId) && (CalId.equals(cal_Id))) {
                            Uri uri = ContentUris.withAppendedId(CALENDAR_URI, Integer.parseInt(_id));
                            context.getContentResolver().update(uri, null, null, null);
                            break;
                        }
                    } while (c.moveToNext());
                }
            } catch (Throwable e) {
                return true;
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            return true;
        }
    }
    /**
     * Inserts one event off the main thread. Only params[0] is used, and it is kept in a field for
     * onPostExecute.
     */
    private final static class AsyncTaskImpl extends AsyncTask<EventParams, Void, Long> {

        private final Context mContext;
        private final OnInsertListener mCallback;

        private boolean mUserCanceled;

        private EventParams event;

        AsyncTaskImpl(Context context, OnInsertListener callback){
            mContext = context;
            mCallback = callback;
        }

        @Override
        protected Long doInBackground(EventParams... params) {
            Long result = null;
            event = params[0];

            // checkBeforeInsert runs on the worker thread and may block it. If it returns false,
            // none of the later callbacks fire.
            mUserCanceled = !mCallback.checkBeforeInsert(event);

            if (!mUserCanceled) {
                // Any exception from write leaves result null, which leads to the failure
                // callbacks.
                try {
                    result = event.write(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onInsertFailed and onInsertSuccessful run on the background thread. The matching
                // onPost* callbacks run on the main thread afterwards.
                if (result == null) {
                    mCallback.onInsertFailed(event);
                } else {
                    mCallback.onInsertSuccessful(result, event);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute (Long eventId) {
            // AsyncTask makes the fields set in doInBackground visible here, so a canceled insert
            // gets no post callback either.
            if (!mUserCanceled) {
                if (eventId == null) {
                    mCallback.onPostInsertWhenFailed(event);
                } else {
                    mCallback.onPostInsert(eventId, event);
                }
            }
        }
    }
}
