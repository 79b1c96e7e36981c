/*
 * Turns each incoming GCM data message into a system notification whose tap opens a live or news
 * detail screen. onHandleIntent passes only regular messages with extras to sendNotification, then
 * releases the receiver's wake lock. sendNotification builds a MarcaNotification from the extras
 * and uses NotificacionesCache to drop push ids already seen. It also groups repeated updates of
 * one item under a single notification id with a running count, and posts the result with a
 * PendingIntent. getClase and checkUrl pick the target activity and URL extra from the type,
 * rewriting live URLs to a directo.xml address, and GcmDispatcherService reads back the extra keys
 * and type codes declared here.
 */
package com.telnoto.marca.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.model.notifications.Aps;
import com.telnoto.marca.model.notifications.MarcaNotification;
import com.telnoto.marca.ui.lives.LiveDetailActivity;
import com.telnoto.marca.ui.news.NewsDetailNotificationActivity;
import com.telnoto.marca.utils.NotificacionesCache;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GcmIntentService extends IntentService {

  /**
   * Bundle keys shared with GcmDispatcherService for the message, type and id extras placed on the
   * tap intent.
   */
  public static final String NOTIFICATION_TYPE = "_key_notification_type";
  public static final String NOTIFICATION_MESSAGE = "_key_notification_message";
  public static final String NOTIFICATION_ID = "_key_notification_id";

  private static final String TAG = "GcmIntentService";

  /**
   * Type codes compared against tipoNotif; getClase and checkUrl compare against the literal "2"
   * instead of this constant.
   */
  public static final String NOTIFICATION_LIVE_TYPE = "2";

  public static final String NOTIFICATION_NEWS_TYPE = "1";

  NotificationCompat.Builder builder;

  /**
   * The no-argument constructor lets the platform instantiate the IntentService; the name labels
   * its worker thread.
   */
  public GcmIntentService() {
    super("GcmIntentService");
  }

  public GcmIntentService(String name) {
    super(name);
  }

  /**
   * Runs on the IntentService worker thread, so the blocking URL lookup and image download in
   * sendNotification stay off the main thread.
   */
  @Override
  protected void onHandleIntent(Intent intent) {
    Bundle extras = intent.getExtras();
    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    // The getMessageType() intent parameter must be the intent you received
    // in your BroadcastReceiver.
    String messageType = gcm.getMessageType(intent);
    if (!extras.isEmpty()) { // has effect of unparcelling Bundle
      /*
       * Filter messages based on message type: only regular messages
       * produce a notification, any other type is ignored.
       */
      if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        sendNotification(extras, this);
      }
    }

    // Release the wake lock provided by the WakefulBroadcastReceiver.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }

  private static final String MESSAGE_KEY = "message";

  /**
   * Returns without notifying when mensaje is empty or cannot be read, or when the push id is
   * already cached. Blocks on the live URL lookup and the image download before posting.
   */
  public void sendNotification(Bundle extras, Context mContext) {
    MarcaNotification notif = null;
    Aps aps = new Aps();
    NotificacionesCache cacheNotificaciones = NotificacionesCache.getInstance(mContext);
    if (extras != null) {
      try {
        // The message is URL-decoded as UTF-8; if decoding throws, the catch below falls back to
        // the raw string.
        if (!TextUtils.isEmpty(extras.getString("mensaje"))) {
          aps.setAlert(URLDecoder.decode(extras.getString("mensaje"), "UTF-8"));
        } else {
          return;
        }

      } catch (Exception e) {
        Log.e("MARCA_DEBUG", "No se ha podido decodificar el mensaje a la primera");
        try {
          if (!TextUtils.isEmpty(extras.getString("mensaje"))) {
            aps.setAlert(extras.getString("mensaje"));
          }

        } catch (Exception e2) {
          e2.printStackTrace();
          return;
        }
      }
      String idNotificacionPush = "";
      // A missing push id defaults to "1", so all such messages share that id in the duplicate
      // check below.
      if (TextUtils.isEmpty(extras.getString("idNotificacionPush"))) {
        idNotificacionPush = "1";
      } else {
        idNotificacionPush = extras.getString("idNotificacionPush");
      }

      // Only a push id not yet cached builds notif; a repeated id leaves notif null and nothing is
      // posted. The id is stored after building so the same message is shown once.
      if (!cacheNotificaciones.containIdNotificacion(idNotificacionPush)) {
        notif = new MarcaNotification();
        notif.setAps(aps);
        notif.setIdNotificacionPush(idNotificacionPush);
        notif.setTipoNotif(TextUtils.isEmpty(extras.getString("tipoNotif")) ? "1" : extras.getString("tipoNotif"));
        // Short keys win: u over otrosDatosJson for the item URL and, below, i over img for the
        // picture; when both keys are absent the value is an empty string.
        if (extras.getString("otrosDatosJson") == null && extras.getString("u") == null) {
          notif.setOtrosDatosJson("");
        } else {
          notif.setOtrosDatosJson(TextUtils.isEmpty(extras.getString("u")) ? extras.getString("otrosDatosJson")
            : extras.getString("u"));
        }
        if (extras.getString("i") == null && extras.getString("img") == null) {
          notif.setImg("");
        } else {
          notif.setImg(TextUtils.isEmpty(extras.getString("i")) ? extras.getString("img") : extras.getString("i"));
        }
        cacheNotificaciones.putIdNotification(idNotificacionPush);
      }
    }
    if (notif != null) {
      NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
      // Auto-cancel removes the notification when it is tapped; lights, sound and vibration are
      // set explicitly on the builder.
      NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.ic_stat_icon)
        .setAutoCancel(true).setLights(0xFFBA2022, 1000, 10000).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .setVibrate(new long[]{200, 200, 200, 200});

      // Looks up the notification id already assigned to this item URL; -1 means none has been
      // assigned.
      Integer numIdResumenNotif = cacheNotificaciones.containIdResumenNotificacion(notif.getOtrosDatosJson());
      builder.setContentTitle(mContext.getString(R.string.app_name)).setContentText(notif.getAps().getAlert());
      // News items (type 1) and the first update of an item take their own id from the push id,
      // which must be a decimal integer for parseInt, and it is remembered for the URL. Example:
      // push 57 for a live URL stores URL→57; a later live push for the same URL posts under 57
      // again, replacing the earlier notification.
      if (numIdResumenNotif == -1 || notif.getTipoNotif().equals("1")) {
        numIdResumenNotif = Integer.parseInt(notif.getIdNotificacionPush());
        cacheNotificaciones.putIdResumenNotification(notif.getOtrosDatosJson(), numIdResumenNotif);

        builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(mContext.getString(R.string.app_name))
          .bigText(notif.getAps().getAlert()).setSummaryText(mContext.getString(R.string.watch_more_text)));
      } else {
        // Later updates increment the stored count for the id; the summary shows the count
        // followed by one_more_event_text when it is 1, or more_events_text when it is above 1.
        cacheNotificaciones.putNumNotifications(numIdResumenNotif.toString());
        int numeroNotif = cacheNotificaciones.getNumNotificacions(numIdResumenNotif.toString());
        String textoEventos = mContext.getString(R.string.one_more_event_text);
        if (numeroNotif > 1) {
          textoEventos = mContext.getString(R.string.more_events_text);
        }

        builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(mContext.getString(R.string.app_name))
          .bigText(notif.getAps().getAlert())
          .setSummaryText(numeroNotif + textoEventos));

      }
      // When an image URL is given and the 630x354 bitmap loads, BigPictureStyle replaces the text
      // style set above; on IOException or a null bitmap the text style stays.
      if (!TextUtils.isEmpty(notif.getImg())) {
        Bitmap bitmap = null;
        try {
          bitmap = Utils.getBitmapSizedFromUrl(notif.getImg(), 630, 354);
        } catch (IOException e) {
          e.printStackTrace();
        }

        if (bitmap != null) {
          builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(mContext.getString(R.string.app_name))
            .setSummaryText(notif.getAps().getAlert()));
        }
      }
      Bundle data = new Bundle();
      @SuppressWarnings("rawtypes")
      Class clase = getClase(notif);
      Intent intentLive = new Intent(mContext, clase);
      long time = System.currentTimeMillis();
      // A unique action per notification stops Intent.filterEquals from treating tap intents as
      // equal, so each PendingIntent keeps its own extras.
      intentLive.setAction(Long.toString(time));
      intentLive.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


      data.putString(NOTIFICATION_MESSAGE, notif.getAps().getAlert());
      data.putString(NOTIFICATION_TYPE, notif.getTipoNotif());
      // The id extra is the grouped notification id, which can differ from this message's push id.
      data.putString(NOTIFICATION_ID, numIdResumenNotif.toString());
      data.putBoolean("_key_from_notification_key", true);
      data.putInt("_key_live_type_item", 1);
      data.putString("_key_url_item", checkUrl(notif));
      data.putBoolean("from_notification", true);
      // The global flag is set when the notification is posted, before any tap.
      MarcaApplication.FROM_NOTIFICATION = true;
      intentLive.putExtras(data);
      // Request code and notify id are both numIdResumenNotif, so a later update for the same item
      // replaces the visible notification and, through FLAG_UPDATE_CURRENT, the extras of a
      // matching PendingIntent.
      PendingIntent contentIntent = PendingIntent.getActivity(mContext, numIdResumenNotif, intentLive, PendingIntent.FLAG_UPDATE_CURRENT);
      builder.setContentIntent(contentIntent);
      mNotificationManager.notify(numIdResumenNotif, builder.build());
    }
  }

  /**
   * Type "2" opens LiveDetailActivity; every other type, including the default "1", opens
   * NewsDetailNotificationActivity.
   */
  @SuppressWarnings("rawtypes")
  private Class getClase(MarcaNotification notif) {
    Class retorno = null;
    if (notif.getTipoNotif().equals("2")) {
      retorno = LiveDetailActivity.class;
    } else {
      retorno = NewsDetailNotificationActivity.class;
    }
    return retorno;
  }

  /**
   * Non-live types return the item URL unchanged. Live URLs go through the same rewrite
   * GcmDispatcherService applies: lookup, trailing slash, last segment replaced by directo.xml,
   * www replaced by estaticos.
   */
  private String checkUrl(MarcaNotification notif) {
    String retorno = "";
    if (!notif.getTipoNotif().equals("2")) {
      Log.d("ESTATICOS", "Noticia estaticos");
      retorno = notif.getOtrosDatosJson();
    } else {
      String urlFinal = notif.getOtrosDatosJson();
      try {
        // On IOException the unresolved URL from otrosDatosJson is kept.
        urlFinal = Utils.getUrlFromLocationHeader(notif.getOtrosDatosJson());
      } catch (IOException e) {
        e.printStackTrace();
      }

      if (!urlFinal.endsWith(".xml")) {
        if (!urlFinal.endsWith(".html")) {
          if (!urlFinal.endsWith("/")) {
            urlFinal = urlFinal + "/";
          }
        }
      }
      Pattern ps = Pattern.compile("/(.+/)*(.*)");
      Matcher ms = ps.matcher(urlFinal);
      // Example: a resolved URL ending in /a/b.html yields /a/directo.xml before the www
      // substitution.
      if (ms.find()) {
        String urlLivefinal = "";
        if (!"".equals(ms.group(2))) {
          urlLivefinal = urlFinal.replace(ms.group(2), "directo.xml");
        } else {
          urlLivefinal = urlFinal + "directo.xml";
        }
        urlLivefinal = urlLivefinal.replace("www", "estaticos");
        retorno = urlLivefinal;
        Log.d("ESTATICOS", "Directo estaticos");
      }
    }
    return retorno;
  }
}
