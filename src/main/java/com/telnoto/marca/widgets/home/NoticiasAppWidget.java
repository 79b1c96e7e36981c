/*
 * Home-screen widget provider that shows a news list fed by NoticiasWidgetService, a refresh
 * button and a logo, and turns their taps into actions. Every broadcast enters through onReceive.
 * Update and refresh broadcasts run the private onUpdate, which finds every placed instance and
 * rebuilds its RemoteViews, while click broadcasts start an activity. A refresh is skipped when
 * less than 10 seconds have passed since the timestamp it carries. The last update time is also
 * stored in default shared preferences, so a connectivity change can schedule the next update
 * through AlarmUtils relative to it.
 */
package com.telnoto.marca.widgets.home;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

import com.telnoto.marca.R;
import com.telnoto.marca.activities.CMSSingleDetailActivity;
import com.telnoto.marca.activities.MainContainerActivity;
import com.ue.projects.framework.uecoreeditorial.utils.ConnectionUtils;

public class NoticiasAppWidget extends AppWidgetProvider {


    public static final String ACTION_AUTO_UPDATE = "com.telnoto.marca.AUTO_UPDATE";
    public static final String EXTRA_ITEM = "com.telnoto.marca.EXTRA_ITEM";
    public static final String WIDGET_ITEM_CLICK = "com.telnoto.marca.WIDGET_ITEM_CLICK";
    public static final String WIDGET_MARCA_CLICK = "com.telnoto.marca.WIDGET_MARCA_CLICK";
    public static final String ANDROID_NET_CONN_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String CREATION_TIME_KEY_MARCA = "CREATION_TIME_KEY_MARCA";
    public static final String UPDATING_TIME_MARCA = "UPDATING_TIME_MARCA";
    private long currenTime;
    /**
     * Last update time in milliseconds. onReceive sets it from the intent extra or to 0, onUpdate
     * sets it when it renders, and onConnectionChange reloads it from preferences.
     */
    private long creationTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
            case ACTION_AUTO_UPDATE:
                // Only a refresh broadcast that carries UPDATING_TIME_MARCA keeps its timestamp. A
                // system update, or one without extras, starts from 0, and current time minus 0
                // always exceeds 10,000, so it always renders.
                if (intent.getExtras() != null && intent.getExtras().containsKey(UPDATING_TIME_MARCA) && !intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
                    creationTime = intent.getExtras().getLong(UPDATING_TIME_MARCA, 0);
                else
                    creationTime = 0;
                onUpdate(context);
                break;

            case WIDGET_ITEM_CLICK:
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // The tapped list row supplies the item as a string under EXTRA_ITEM through a
                    // fill-in intent that is merged into the template built in setListItemClick. A
                    // missing or empty value opens nothing.
                    String cmsItemParcel = extras.getString(EXTRA_ITEM);
                    if (!TextUtils.isEmpty(cmsItemParcel)) {
                        Intent nIntent = new Intent(context, CMSSingleDetailActivity.class);
                        // NEW_TASK is required to start an activity from a receiver's non-activity
                        // context, and CLEAR_TASK makes the detail screen the only activity in its
                        // task.
                        nIntent.putExtra("arg_url_cms_item", cmsItemParcel).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        nIntent.putExtra("arg_from", "widget");
                        context.startActivity(nIntent);
                    }
                }
                break;

            case WIDGET_MARCA_CLICK:
                Intent intent1 = new Intent(context, MainContainerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                break;
            case ANDROID_NET_CONN_CONNECTIVITY_CHANGE:
                onConnectionChange(context);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        //Only update if more than 10 seconds passed since the last update
        currenTime = System.currentTimeMillis();
        // Example: the last render was at T and a refresh tap comes at T+4000 ms; 4000 > 10000 is
        // false, so nothing is rebuilt.
        boolean updateOK = currenTime - creationTime > 10000;

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (updateOK) {
            creationTime = System.currentTimeMillis();
            if (defaultSharedPreferences != null) {
                // Persisted because onConnectionChange runs in a later broadcast and reads the
                // time back from preferences to measure how long ago the update was.
                defaultSharedPreferences.edit().putLong(CREATION_TIME_KEY_MARCA, creationTime).apply();
            }
            for (int appWidgetId : appWidgetIds) {
                Intent intent1 = new Intent(context, NoticiasWidgetService.class);
                intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                // Turning the intent into a URI and using it as data makes each widget's service
                // intent distinct, since Intent equality ignores extras. Without it, instances
                // could end up sharing one adapter.
                intent1.setData(Uri.parse(intent1.toUri(Intent.URI_INTENT_SCHEME)));

                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.noticias_app_widget);
                views.setRemoteAdapter(R.id.widget_list_view, intent1);
                String updateDate = String.format(context.getString(R.string.widget_last_update_text), AlarmUtils.getCurrentTime("dd/MM/yyyy HH:mm"));
                views.setTextViewText(R.id.widget_app_update_text, updateDate);
                views.setEmptyView(R.id.widget_list_view, R.id.widget_empty_view);
                setListItemClick(context, appWidgetId, intent1, views);
                setRefreshClick(context, views);
                setToMainActivityClick(context, views);

                // Tells the collection's RemoteViewsFactory to reload its data for this widget's
                // list, alongside applying the new views.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list_view);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
            super.onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    private void setToMainActivityClick(Context context, RemoteViews views) {
        Intent buttonClickIntent = new Intent(context, NoticiasAppWidget.class);
        buttonClickIntent.setAction(WIDGET_MARCA_CLICK);
        buttonClickIntent.setPackage(context.getPackageName());
        PendingIntent buttonClickPendingIntent = PendingIntent
                .getBroadcast(context, 0, buttonClickIntent, Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? 0 : PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_app_logo, buttonClickPendingIntent);
    }

    private void setRefreshClick(Context context, RemoteViews views) {
        Intent buttonClickIntent = new Intent(context, NoticiasAppWidget.class);
        // Carries the creationTime that onUpdate has just set, so a tap within 10 seconds of the
        // last render is ignored.
        buttonClickIntent.putExtra(UPDATING_TIME_MARCA, creationTime);
        buttonClickIntent.setAction(ACTION_AUTO_UPDATE);
        buttonClickIntent.setPackage(context.getPackageName());
        // FLAG_UPDATE_CURRENT replaces the stored extra on each rebuild, so the button always
        // holds the latest render time.
        int pendingIntentFlags = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent buttonClickPendingIntent = PendingIntent
                .getBroadcast(context, 0, buttonClickIntent, pendingIntentFlags);
        views.setOnClickPendingIntent(R.id.widget_refresh_view, buttonClickPendingIntent);
    }

    private void setListItemClick(Context context, int appWidgetId, Intent intent, RemoteViews rv) {
        Intent toastIntent = new Intent(context, NoticiasAppWidget.class);
        toastIntent.setAction(NoticiasAppWidget.WIDGET_ITEM_CLICK);
        toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        intent.setPackage(context.getPackageName());
        /** Set the pending intent template; it must be mutable so the items' fill-in extras reach it */
        int pendingIntentFlags = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0, toastIntent, pendingIntentFlags);
        rv.setPendingIntentTemplate(R.id.widget_list_view, toastPendingIntent);
    }

    private void onUpdate(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        // Built from the runtime class name, so getAppWidgetIds returns the ids of every placed
        // instance of this provider.
        ComponentName cn = new ComponentName(context.getPackageName(), getClass().getName());
        int[] widgetIds = mgr.getAppWidgetIds(cn);
        onUpdate(context, mgr, widgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
        // Clears any scheduled update before scheduling a new one when the first instance is
        // added.
        AlarmUtils.clearUpdate(context);
        AlarmUtils.scheduleUpdate(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        AlarmUtils.clearUpdate(context);
        // Resetting to 0 makes the next connectivity change see more than an hour elapsed, so it
        // schedules the 11-second delay.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(CREATION_TIME_KEY_MARCA, 0).apply();
    }

    private void onConnectionChange(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (ConnectionUtils.Companion.isNetworkAvailable(context)) {
            // Example: the last update was 20 minutes ago, so elapsed is 1,200,000 ms, under
            // 3,600,000, and the delay becomes 2,400,000 ms. This keeps roughly hourly spacing.
            long delayMillis = 3600000;
            currenTime = System.currentTimeMillis();
            creationTime = defaultSharedPreferences.getLong(CREATION_TIME_KEY_MARCA, 0);
            long elapsedFromLastUpdateTime = currenTime - creationTime;
            if (elapsedFromLastUpdateTime > delayMillis) {
                // Used when more than an hour has passed or no time is stored; 11,000 ms is just
                // above onUpdate's 10,000 ms window.
                delayMillis = 11000;
            } else {
                delayMillis = delayMillis - elapsedFromLastUpdateTime;
            }
            AlarmUtils.clearUpdate(context);
            AlarmUtils.scheduleUpdate(context, delayMillis);
        } else {
            // While offline, the pending update is cleared and none is scheduled until a later
            // connectivity change finds the network available.
            AlarmUtils.clearUpdate(context);
        }
    }
}
