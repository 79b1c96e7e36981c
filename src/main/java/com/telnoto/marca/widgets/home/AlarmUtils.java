/*
 * Wraps AlarmManager for the news widget's automatic refresh. scheduleUpdate sets an inexact
 * repeating alarm and clearUpdate cancels it. Both use the same PendingIntent from getAlarmIntent,
 * so the cancel matches what was set. The alarm broadcasts ACTION_AUTO_UPDATE to
 * NoticiasAppWidget.
 */
package com.telnoto.marca.widgets.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Schedules the hourly refresh of the news widget.
 */
public final class AlarmUtils {

    private static final long INTERVAL_MILLIS = AlarmManager.INTERVAL_HOUR;

    private AlarmUtils() {
    }

    public static String getCurrentTime(String pattern) {
        // Builds a new formatter on each call in the default locale, so no formatter state is
        // shared between calls.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static void scheduleUpdate(Context context) {
        scheduleUpdate(context, INTERVAL_MILLIS);
    }

    public static void scheduleUpdate(Context context, long delayMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // When there is no alarm service, nothing is scheduled and no error is raised.
        if (alarmManager != null) {
            // ELAPSED_REALTIME does not wake the device. The delay sets only the first run, and
            // later runs repeat every hour. Setting the alarm again with the same PendingIntent
            // replaces the earlier alarm.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis,
                    INTERVAL_MILLIS, getAlarmIntent(context));
        }
    }

    public static void clearUpdate(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(getAlarmIntent(context));
        }
    }

    /**
     * Request code 1 keeps this apart from the widget's refresh button, which sends the same
     * action with request code 0.
     */
    private static PendingIntent getAlarmIntent(Context context) {
        Intent intent = new Intent(context, NoticiasAppWidget.class);
        intent.setAction(NoticiasAppWidget.ACTION_AUTO_UPDATE);
        intent.setPackage(context.getPackageName());
        // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added there. FLAG_UPDATE_CURRENT reuses the one matching PendingIntent.
        int flags = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, 1, intent, flags);
    }
}
