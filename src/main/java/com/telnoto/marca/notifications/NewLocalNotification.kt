/*
 * Builds and posts a news notification from an attached payload. The first notify picks a target
 * activity and its extras, then fills a shared NotificationCompat builder with content and delete
 * PendingIntents keyed by an id parsed from the payload. Without an image it posts a big-text
 * notification directly; with one it hands the builder to loadImage, which tries a synchronous
 * fetch and falls back to an asynchronous Picasso Target. Each posting path goes through the
 * second notify, which creates the channel on Android O and later and posts under a fixed tag.
 */
package com.telnoto.marca.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.IOException

object NewLocalNotification {
    /**
     * Tag and id together identify a posted notification, so a later post with the same id
     * replaces the earlier one.
     */
    private const val NOTIFICATION_TAG = "Marca"
    /**
     * The builder and the channel created in notify use this same id, so notifications land in
     * that channel on Android O and later.
     */
    private const val CHANNEL_ID = "marca_news"
    private const val CHANNEL_NAME = "Marca"

    @JvmStatic
    fun notify(
        context: Context,
        attachments: AttachedDataNotification?,
        type: String?,
        eventIdApi: String?
    ) {
        // A null payload posts nothing.
        if (attachments != null) {

            val title = attachments.message
            val channelMessage = context.getString(R.string.app_name)
            val bigTitle = context.getString(R.string.app_name)
            val message = attachments.message
            val bigText = attachments.message
            val seeInAppFinal = context.getString(R.string.notification_ver_en_app_text)


            val moreIntent: Intent
            // A non-empty url opens the detail screen with CMS extras; a null or empty url opens
            // the main container with no extras.
            if (!attachments.url.isNullOrEmpty()) {
                moreIntent = Intent(context, CMSSingleDetailActivity::class.java)

                // For example, id "123" gives "notificaciones/123", while a null or empty id gives
                // just "notificaciones".
                moreIntent.putExtra(
                    "arg_from",
                    "notificaciones" + if (!attachments.id.isNullOrEmpty()) "/" + attachments.id else ""
                )
                moreIntent.putExtra("arg_url_cms_item", attachments.url)

                // An explicit event id wins; only when it is null or empty is one parsed from the
                // url.
                var idApiSportEvent: String? = eventIdApi
                if (idApiSportEvent == null || idApiSportEvent.length == 0) {
                    idApiSportEvent = Utils.getIdAPISportEvent(attachments.url)
                }

                // A found event id marks the item "directo"; otherwise type "2" gives "cronica"
                // and any other type, null included, gives "noticia".
                if (idApiSportEvent != null && idApiSportEvent.length != 0) {
                    moreIntent.putExtra("arg_tipo_cms_item", "directo")
                    moreIntent.putExtra("arg_sport_event_id_api", idApiSportEvent)
                } else {
                    moreIntent.putExtra(
                        "arg_tipo_cms_item",
                        if ("2" == type) "cronica" else "noticia"
                    )
                }
            } else {
                moreIntent = Intent(context, MainContainerActivity::class.java)
            }
            // The new-task and clear-task flags are set only when the url opens neither internally
            // nor externally in the web.
            if (!com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebInternally(
                    context,
                    attachments.url
                ) && !com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebExternally(
                    context,
                    attachments.url
                )
            ) {
                moreIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            val builder: NotificationCompat.Builder =
                NotificationCompat.Builder(context, CHANNEL_ID)
            // The id is parsed from the payload; a null id, or a value parseInt rejects such as
            // "abc", leaves 0, while "123" gives 123. This one value is the notification id and
            // the request code of both PendingIntents, so payloads sharing an id share them and
            // FLAG_UPDATE_CURRENT refreshes their extras.
            var idNotification = 0
            try {
                idNotification = if (attachments.id != null) Integer.parseInt(attachments.id) else 0
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Default sound, vibration and lights are cleared before the notification sound is set
            // explicitly.
            builder.setDefaults(0)
            builder.setSmallIcon(R.drawable.ic_stat_icon)
            // The collapsed title is the app name and the message is the text; the message is also
            // the ticker.
            builder.setContentTitle(channelMessage)
            builder.setContentText(message)
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            builder.setTicker(title)
            builder.setChannelId(CHANNEL_ID)
            builder.setDeleteIntent(
                createOnDismissedIntent(
                    context,
                    idNotification,
                    attachments.url
                )
            )
            // From Android S a mutability flag is required, so FLAG_IMMUTABLE is added there;
            // older versions get FLAG_UPDATE_CURRENT alone.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context, idNotification, moreIntent,
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            builder.setAutoCancel(true)

            // With an image, loadImage builds and posts; without one the text style is posted
            // here, with the see-in-app string as summary.
            if (!TextUtils.isEmpty(attachments.imagen)) {
                loadImage(
                    context,
                    attachments,
                    bigTitle,
                    bigText,
                    idNotification,
                    builder,
                    seeInAppFinal
                )
            } else {
                builder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(bigText).setBigContentTitle(bigTitle).setSummaryText(seeInAppFinal)
                )
                val notification = builder.build()
                notify(context, notification, idNotification)
            }
        }
    }

    private fun loadImage(
        context: Context,
        attachments: AttachedDataNotification,
        bigTitle: String?,
        bigText: String?,
        idNotification: Int,
        builder: NotificationCompat.Builder,
        seeInAppFinal: String?
    ) {
        // Only this path posts when an image is set. After an IOException the text style is posted.
        try {
            // A null bitmap falls back to the text style; a loaded bitmap uses the picture style
            // with the message as summary.
            val notificationImage: Bitmap? =
                UEImageLoader.getImage(context, attachments.imagen, 300, 0)
            if (notificationImage != null) {
                builder.setStyle(
                    NotificationCompat.BigPictureStyle().bigPicture(notificationImage)
                        .setBigContentTitle(bigTitle)
                        .setSummaryText(bigText)
                )
            } else {
                builder.setStyle(
                    NotificationCompat.BigTextStyle().bigText(bigText)
                        .setBigContentTitle(bigTitle).setSummaryText(seeInAppFinal)
                )
            }
            val notification = builder.build()
            notify(context, notification, idNotification)
        } catch (e: IOException) {
            e.printStackTrace()
            builder.setStyle(
                NotificationCompat.BigTextStyle().bigText(bigText)
                    .setBigContentTitle(bigTitle).setSummaryText(seeInAppFinal)
            )
            notify(context, builder.build(), idNotification)
        } catch (e: IllegalStateException) {
            // Synchronous loading is not allowed here, so load the image asynchronously instead
            UEImageLoader.loadImage(
                attachments.imagen, 300, 0,
                object : Target {
                    // Runs later on success and posts the same builder with the picture style.
                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                        builder.setStyle(
                            NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                                .setBigContentTitle(bigTitle)
                                .setSummaryText(bigText)
                        )
                        val notification = builder.build()
                        notify(context, notification, idNotification)
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable) {
                    }

                    // On failure the text style is posted, with the message as summary rather than
                    // the see-in-app string.
                    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable) {
                        builder.setStyle(
                            NotificationCompat.BigTextStyle().bigText(bigText)
                                .setBigContentTitle(bigTitle).setSummaryText(bigText)
                        )
                        val notification = builder.build()
                        notify(context, notification, idNotification)
                    }
                })
        }
    }


    /**
     * Shared by every posting path; does nothing when the notification service is unavailable.
     */
    @Suppress("deprecation")
    fun notify(
        context: Context,
        notification: Notification,
        id: Int
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (manager != null) {
            // The channel is created with high importance on each call; creating an existing
            // channel again does not duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH
                )
                manager.createNotificationChannel(notificationChannel)
            }
            // A RuntimeException from posting is printed and dropped, so the caller never sees it.
            try {
                manager.notify(NOTIFICATION_TAG, id, notification)
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Builds the broadcast fired when the user dismisses the notification, carrying the
     * notification url to NotificationDismissedReceiver.
     */
    private fun createOnDismissedIntent(
        context: Context,
        notificationId: Int,
        urlNotification: String?
    ): PendingIntent {
        val intent = Intent(context, NotificationDismissedReceiver::class.java)
        intent.putExtra("com.telnoto.marca.notifications.urlNoticiacion", urlNotification)
        // Uses the application context and the notification id as request code, with the same
        // version-dependent flags as the content intent.
        return PendingIntent
            .getBroadcast(
                context.applicationContext,
                notificationId,
                intent,
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
    }

}
