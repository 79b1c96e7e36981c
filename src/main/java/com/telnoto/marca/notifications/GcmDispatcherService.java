/*
 * Opens the screen that belongs to a tapped notification, using the extras its PendingIntent
 * carried. onStartCommand sorts each start: a launch replayed from the recent-apps history goes to
 * SplashActivity, an intent whose "_key_from_notification_key" flag is set goes through
 * processNotification, and any other intent only clears the matching NotificacionesCache entry.
 * processNotification clears the cache for the item's URL and id, then picks a live detail, news
 * detail, main or splash activity by notification type and by whether a URL is present. Live URLs
 * are rewritten on a background thread before the detail screen starts, and the service stops
 * itself after dispatching.
 */
package com.telnoto.marca.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.telnoto.marca.SplashActivity;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.ui.lives.LiveDetailActivity;
import com.telnoto.marca.ui.news.NewsDetailNotificationActivity;
import com.telnoto.marca.utils.NotificacionesCache;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Servicio encargado de abrir la pantalla correspondiente a una notificación pulsada.
 */
public class GcmDispatcherService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients get no binder; all the work happens through start requests
        // in onStartCommand.
        return null;
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    Bundle notification;
    int flagsIntentNotification;
		if (intent != null && intent.getExtras() != null) {
      notification = intent.getExtras();
      // Keeps only the launched-from-history bit: a nonzero value means the intent came back
      // through the recent-apps list rather than a fresh tap, so the old notification data is not
      // replayed and the splash screen opens instead.
      flagsIntentNotification = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
      if (flagsIntentNotification != 0) {
        // CLEAR_TOP removes activities above an existing SplashActivity in the task before it is
        // shown.
        Intent intentSplash = new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentSplash);
        stopSelf();
      } else if (notification != null) {
        if (notification.getBoolean("_key_from_notification_key")) {
          String typeNotification = notification.getString(GcmIntentService.NOTIFICATION_TYPE);
          // Passing NEW_TASK rather than CLEAR_TOP makes processNotification choose
          // SplashActivity, not MarcaActivity, whenever it has no URL to open.
          processNotification(notification, typeNotification, Intent.FLAG_ACTIVITY_NEW_TASK);
          stopSelf();
        } else {
          // A missing URL or id becomes an empty string, so clearNotificationsCache receives
          // non-null keys on this path.
          String live = notification.getString("_key_url_item");
          if (live == null) {
            live = "";
          }
          String idNot = notification.getString(GcmIntentService.NOTIFICATION_ID);
          if (idNot == null) {
            idNot = "";
          }
          NotificacionesCache.getInstance(getApplicationContext()).clearNotificationsCache(live, idNot);
          stopSelf();
        }
      }
		} else {
			Log.e("MARCA_DEBUG", "NO SE HA RECIBIDO NADA PAR TRATAR LA NOTIFICACION!!!");
		}

		return super.onStartCommand(intent, flags, startId);
	}

  /**
   * flagsIntentNotification only decides the fallback screen when there is no item to open:
   * CLEAR_TOP selects MarcaActivity, any other value SplashActivity. The notification Bundle is
   * changed in place before it is attached to the detail intent.
   */
  void processNotification(final Bundle notification, String typeNotification, int flagsIntentNotification) {
    // A one-element array lets the anonymous Runnable below reassign the URL, since a captured
    // local must be effectively final.
    final String[] live = {""};
    String idNot;
    if (notification.containsKey("_key_url_item")) {
      live[0] = notification.getString("_key_url_item");
    }
    if (notification.containsKey(GcmIntentService.NOTIFICATION_ID)) {
      idNot = notification.getString(GcmIntentService.NOTIFICATION_ID);
    } else {
      idNot = "";
    }
    // The cache entry is cleared before any screen opens, keyed by the raw URL, not the rewritten
    // one.
    NotificacionesCache.getInstance(getApplicationContext()).clearNotificationsCache(live[0], idNot);
    if (GcmIntentService.NOTIFICATION_LIVE_TYPE.equals(typeNotification)) {
          if (TextUtils.isEmpty(live[0])) {
            if (flagsIntentNotification == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
              Intent intentMarca = new Intent(this, MarcaActivity.class);
              intentMarca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intentMarca);
            } else {
              Intent intentSplash = new Intent(this, SplashActivity.class);
              intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intentSplash);
            }
          } else {
            final Intent intent = new Intent(this, LiveDetailActivity.class);
            // The flag is set on the shared Bundle before the thread copies it into the intent
            // extras.
            notification.putBoolean("key_from_notif", true);
            // La resolución de la URL del directo se hace fuera del hilo principal
            new Thread(new Runnable() {
              @Override
              public void run() {
                try {
                  // If the lookup throws IOException, live[0] keeps its original value and the
                  // rewrite below still runs.
                  live[0] = Utils.getUrlFromLocationHeader(live[0]);

                } catch (IOException e) {
                  e.printStackTrace();
                }

                // Adds a trailing slash unless the URL already ends in .xml, .html or /, so a bare
                // directory such as .../a becomes .../a/ and the last segment matched next is
                // empty.
                if (!live[0].endsWith(".xml")) {
                  if (!live[0].endsWith(".html")) {
                    if (!live[0].endsWith("/")) {
                      live[0] = live[0] + "/";
                    }
                  }
                }
                // find() starts at the first slash and the greedy (.+/)* runs to the last one, so
                // group 2 is the final segment. Example: for .../a/page.html group 2 is page.html,
                // which is replaced by directo.xml to give .../a/directo.xml; for .../a/ group 2
                // is empty and directo.xml is appended. Then each www becomes estaticos.
                Pattern ps = Pattern.compile("/(.+/)*(.*)");
                Matcher ms = ps.matcher(live[0]);
                if (ms.find()) {
                  String urlLivefinal = "";
                  if (!"".equals(ms.group(2))) {
                    urlLivefinal = live[0].replace(ms.group(2), "directo.xml");
                  } else {
                    urlLivefinal = live[0] + "directo.xml";
                  }
                  urlLivefinal = urlLivefinal.replace("www", "estaticos");
                  Log.i("UE", urlLivefinal);
                  notification.putString("_key_url_item", urlLivefinal);
                }
                // Reached whether or not the pattern matched; without a match the original
                // _key_url_item extra is sent unchanged.
                intent.putExtras(notification);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              }
            }).start();
          }
      } else if (GcmIntentService.NOTIFICATION_NEWS_TYPE.equals(typeNotification)) {
        // News items open NewsDetailNotificationActivity with the Bundle as received when a URL is
        // present; otherwise the same fallback as for lives applies.
        if (TextUtils.isEmpty(live[0])) {
          if (flagsIntentNotification == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            Intent intentMarca = new Intent(this, MarcaActivity.class);
            intentMarca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentMarca);
          } else {
            Intent intentSplash = new Intent(this, SplashActivity.class);
            intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentSplash);
          }
        } else {
          Intent intentNoticia = new Intent(this, NewsDetailNotificationActivity.class);
          intentNoticia.putExtras(notification);
          intentNoticia.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intentNoticia);
        }
      } else {
        // Any other or null type skips the URL check and opens only the fallback screen.
        if (flagsIntentNotification == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
          Intent intentMarca = new Intent(this, MarcaActivity.class);
          intentMarca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intentMarca);
        } else {
          Intent intentSplash = new Intent(this, SplashActivity.class);
          intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intentSplash);
        }
      }
    // Runs right after the live-URL thread is started, without waiting for it to finish.
    stopSelf();
  }

}
