/*
 * Draws the widget's RemoteViews in one of four states and starts or stops MarcaWidgetService as
 * widgets come and go. onUpdate shows the loading state and restarts the service. onDisabled stops
 * it, and so does onDeleted when no instance is left. performUpdate and notifyChange rebuild the
 * views from the service's getState and getCurrentNew. setState switches which layout is visible
 * and sets its click intent, linkButtons wires the retry and settings buttons, and pushUpdate
 * sends the views either to the given ids or to every instance.
 */
package com.telnoto.marca.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RemoteViews;

import com.telnoto.marca.R;
import com.telnoto.marca.global.Global;
import com.telnoto.marca.rss.NewsDetailActivity;
import com.telnoto.marca.scoreboard.ScoreBoardDetailActivity;

public class MarcaWidgetProvider extends AppWidgetProvider {

	/**
	 * Set in onUpdate; hasInstances, linkButtons and pushUpdate read it to find every placed
	 * instance.
	 */
	public static ComponentName THIS_APPWIDGET;

	/**
	 * Lazily created shared instance, apart from the ones the system creates per broadcast;
	 * newsPendingIntent lives on it between service updates.
	 */
	private static MarcaWidgetProvider sInstance;

	private PendingIntent newsPendingIntent;

	static synchronized MarcaWidgetProvider getInstance() {
		if (sInstance == null) {
			sInstance = new MarcaWidgetProvider();
		}
		return sInstance;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Para obligar a una actualización del servicio al recibir una
		// actualización de configuración
		Intent stopIntent = new Intent(context, MarcaWidgetService.class);
		context.stopService(stopIntent);

		// Set before defaultAppWidget, whose linkButtons and pushUpdate read it.
		THIS_APPWIDGET = new ComponentName(context, MarcaWidgetProvider.class);
		// Shows the loading layout at once, before the service has any data.
		defaultAppWidget(context, appWidgetIds);

		Intent svc = new Intent(context, MarcaWidgetService.class);
		svc.setAction("com.telnoto.marca.widget.MarcaWidgetService.retry_connection_action");
		context.startService(svc);

	}

	@Override
	public void onDisabled(Context context) {
		Intent svc = new Intent(context, MarcaWidgetService.class);
		context.stopService(svc);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		int[] remaining = AppWidgetManager.getInstance(context).getAppWidgetIds(
				new ComponentName(context, MarcaWidgetProvider.class));
		if (remaining == null || remaining.length == 0) {
			Intent svc = new Intent(context, MarcaWidgetService.class);
			context.stopService(svc);
		}
	}

	private void defaultAppWidget(Context context, int[] appWidgetIds) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.news_widget_ly);
		// 1 = loading
		setState(null, 1, updateViews);
		linkButtons(context, updateViews);
		pushUpdate(context, appWidgetIds, updateViews);
	}

	private void linkButtons(Context context, RemoteViews views) {
		// Create an intent to call the service
		ComponentName serviceName = new ComponentName(context,
				MarcaWidgetService.class);
		Intent reloadIntent = new Intent(context, MarcaWidgetService.class);
		reloadIntent
				.setAction("com.telnoto.marca.widget.MarcaWidgetService.retry_connection_action");
		PendingIntent reloadPendingIntent = PendingIntent.getService(context,
				0 /* no requestCode */, reloadIntent, 0 /* no flags */);
		reloadIntent.setComponent(serviceName);

		// Attach an on-click listener to the retry button
		views.setOnClickPendingIntent(R.id.widgetRetryConnectionButton,
				reloadPendingIntent);

		// The settings button is wired only while instances exist; its intent carries every
		// instance id, so MarcaWidgetConfigure replies with the id list.
		if (hasInstances(context)) {
			AppWidgetManager aWidgetManager = AppWidgetManager
					.getInstance(context);
			Intent settingsIntent = new Intent(context,
					MarcaWidgetConfigure.class);
			settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
					aWidgetManager.getAppWidgetIds(THIS_APPWIDGET));
			PendingIntent settingsPendingIntent = PendingIntent.getActivity(
					context, 0, settingsIntent, 0);
			views.setOnClickPendingIntent(R.id.widgetSettingsButton,
					settingsPendingIntent);
		}

	}

	private void pushUpdate(Context context, int[] appWidgetIds,
			RemoteViews views) {
		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		// Null ids, as notifyChange passes, update every instance of this provider.
		if (appWidgetIds != null) {
			gm.updateAppWidget(appWidgetIds, views);
		} else {
			gm.updateAppWidget(THIS_APPWIDGET, views);
		}
	}

	/**
	 * Handle a change notification coming over from
	 * {@link MarcaWidgetService}
	 */

	void performUpdate(MarcaWidgetService service, int[] appWidgetIds) {
		RemoteViews updateViews = new RemoteViews(service.getPackageName(),
				R.layout.news_widget_ly);
		setState(service, service.getState(), updateViews);
		linkButtons(service, updateViews);
		pushUpdate(service, appWidgetIds, updateViews);
	}

	void notifyChange(MarcaWidgetService service, String what) {
		// With no placed widget, the views are not rebuilt at all.
		if (hasInstances(service)) {
			performUpdate(service, null);
		}
	}

	/**
	 * Check against {@link AppWidgetManager} if there are any instances of this
	 * widget.
	 */
	private boolean hasInstances(Context context) {
		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		int[] mAppWidgetIds = gm.getAppWidgetIds(THIS_APPWIDGET);
		return (mAppWidgetIds.length > 0);
	}

	/**
	 * Update the view items based on the current widget state
	 * 
	 * @param context
	 *            The widget service
	 * @param state
	 *            The state 0 = Not connected, 1 = Connecting, 2 = Loaded, 3 =
	 *            Scoreboard Loaded
	 * @param views
	 *            The RemoteViews to update
	 */
	private void setState(MarcaWidgetService context, int state,
			RemoteViews views) {
		// Each state sets all four layouts, so exactly one is visible; any other value leaves the
		// views unchanged. context is read only in states 2 and 3, which is why defaultAppWidget
		// can pass null for state 1.
		switch (state) {
		case 0:
			views.setViewVisibility(R.id.marcaWidgetLY, View.GONE);
			views.setViewVisibility(R.id.marcaWidgetProgressLY, View.GONE);
			views.setViewVisibility(R.id.marcaWidgetScoreBoardLY, View.GONE);
			views.setViewVisibility(R.id.marcaWidgetNoConnectionLY,
					View.VISIBLE);
			break;
		case 1:
			views.setViewVisibility(R.id.marcaWidgetLY, View.GONE);
			views.setViewVisibility(R.id.marcaWidgetNoConnectionLY, View.GONE);
			views.setViewVisibility(R.id.marcaWidgetProgressLY, View.VISIBLE);
			views.setViewVisibility(R.id.marcaWidgetScoreBoardLY, View.GONE);
			break;
		case 2:
			views.setViewVisibility(R.id.marcaWidgetLY, View.VISIBLE);
			views.setViewVisibility(R.id.marcaWidgetProgressLY, View.GONE);
			views.setViewVisibility(R.id.marcaWidgetNoConnectionLY, View.GONE);
			views.setViewVisibility(R.id.marcaWidgetScoreBoardLY, View.GONE);
			Bundle currentNew = context.getCurrentNew();

			if (currentNew != null) {
				views.setTextViewText(R.id.widgetTitleTextView,
						formatHTMLString(currentNew.getString("title"))
								.toUpperCase());

                // With request code 0 and no flags, getActivity would return the earlier
                // PendingIntent, whose extras hold the old news, because matching ignores extras;
                // cancelling it first makes the new bundle take effect.
                if(newsPendingIntent != null) {
                    newsPendingIntent.cancel();
                }

				Intent intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("data_news", currentNew);
				newsPendingIntent = PendingIntent.getActivity(context, 0,
						intent, 0);
				views.setOnClickPendingIntent(R.id.marcaWidgetLY,
						newsPendingIntent);
			}
			break;
		case 3:
			views.setViewVisibility(R.id.marcaWidgetLY, View.GONE);
			views.setViewVisibility(R.id.marcaWidgetProgressLY, View.GONE);
			views.setViewVisibility(R.id.marcaWidgetNoConnectionLY, View.GONE);
			views.setViewVisibility(R.id.marcaWidgetScoreBoardLY, View.VISIBLE);

            // Any news intent is cancelled before the scoreboard state sets its own intent in the
            // same field.
            if(newsPendingIntent != null) {
                newsPendingIntent.cancel();
            }

			Bundle scoreBoard = context.getCurrentNew();
			if (scoreBoard != null) {
				views.setTextViewText(R.id.localText,
						scoreBoard.getString("equipolocal"));
				views.setTextViewText(R.id.localScoreText,
						scoreBoard.getString("resultadolocal"));
				views.setTextViewText(R.id.visitText,
						scoreBoard.getString("equipovisitante"));
				views.setTextViewText(R.id.visitScoreText,
						scoreBoard.getString("resultadovisitante"));
				views.setTextViewText(R.id.stateText,
						scoreBoard.getString("estado"));

				String localResIdStr = scoreBoard.getString("id_equipolocal");
				String visitResIdStr = scoreBoard
						.getString("id_equipovisitante");

				// 0 is passed as the image resource when a team id is missing or has no entry in
				// Global.getTeamFlags.
				int localResId = 0;
				int visitResId = 0;

				if (localResIdStr != null) {
					Integer localFlag = (Integer) Global.getTeamFlags().get(localResIdStr);
					if (localFlag != null) {
						localResId = localFlag;
					}
				}

				if (visitResIdStr != null) {
					Integer visitFlag = (Integer) Global.getTeamFlags().get(visitResIdStr);
					if (visitFlag != null) {
						visitResId = visitFlag;
					}
				}

				views.setImageViewResource(R.id.localImg, localResId);
				views.setImageViewResource(R.id.visitImg, visitResId);

				Intent intent = new Intent(context,
						ScoreBoardDetailActivity.class);

				// Round, phase, season and competition from the service are written into the
				// bundle that getCurrentNew returned, before it goes to ScoreBoardDetailActivity.
				scoreBoard.putString("jornada", context.jornada);
				scoreBoard.putString("fase", context.fase);

				scoreBoard.putString("temporada", context.temporada);
				scoreBoard.putString("competicion", context.competicion);

				intent.putExtra("data_Scoreboard", scoreBoard);
				newsPendingIntent = PendingIntent.getActivity(context, 0,
						intent, 0);
				views.setOnClickPendingIntent(R.id.marcaWidgetScoreBoardLY,
						newsPendingIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Converts HTML to plain text, for example "<b>A &amp; B</b>" becomes "A & B". Null gives an
	 * empty string.
	 */
	private String formatHTMLString(String htmlString) {

		if (htmlString == null) {
			return "";
		} else {
			Spanned texto = Html.fromHtml(htmlString);
			// A literal "&QUOT;" left in the text is turned into a double quote.
			return texto.toString().replace("&QUOT;", "\"");
		}
	}
}
