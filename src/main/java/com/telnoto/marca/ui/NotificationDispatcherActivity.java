/*
 * Handles a tap on a notification: it opens the matching screen and clears that notification from
 * NotificacionesCache. Intents flagged with "_key_from_notification_key" are routed by type. If
 * the app is in the foreground, a dialog asks first and, on accept, processNotification runs with
 * flags 0. Otherwise processNotification runs at once with FLAG_ACTIVITY_NEW_TASK. Other intents
 * with extras only clear the cache entry. A relaunch from recent history goes to SplashActivity
 * instead, and onNewIntent repeats only the notification branch.
 */
package com.telnoto.marca.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.comscore.instrumentation.InstrumentedFragmentActivity;
import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.SplashActivity;
import com.telnoto.marca.common.AcceptFragmentDialog;
import com.telnoto.marca.ui.lives.LiveDetailActivity;
import com.telnoto.marca.ui.news.NewsDetailNotificationActivity;
import com.telnoto.marca.utils.NotificacionesCache;

/**
 * Actividad utilizada cuando se pulsa sobre una notificacion.
 */
public class NotificationDispatcherActivity extends InstrumentedFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // A launch from recents would carry the old extras again, so they are ignored and the app
        // restarts from SplashActivity.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else if (extras != null) {
            if (getIntent().getExtras().getBoolean("_key_from_notification_key")) {

                String type = extras.getString("_key_notification_type");
                //comprobamos si esta en primer plano o no, en caso afirmativo mostramos un dialogo
                if(MarcaApplication.mIsInForegroundMode){
                    // In the foreground the activity is not finished here; the dialog's buttons
                    // finish it.
                    showFromNotificationsDialog(getIntent().getExtras(), type);
                }else{
                    processNotification(extras, type, Intent.FLAG_ACTIVITY_NEW_TASK,false);
                    finish();
                }
            } else {
                String urlItem = extras.getString("_key_url_item");
                if (urlItem == null) {
                    // Missing ids become empty strings before the cache is cleared.
                    urlItem = "";
                }
                String notIdUnique = extras.getString("_key_notification_id");
                if (notIdUnique == null) {
                    notIdUnique = "";
                }
                NotificacionesCache.getInstance(getApplicationContext()).clearNotificationsCache(urlItem, notIdUnique);
                finish();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();

        if(extras != null){
            if (extras.getBoolean("_key_from_notification_key")) {

                String type = extras.getString("_key_notification_type");
                //comprobamos si esta en primer plano o no, en caso afirmativo mostramos un dialogo
                if(MarcaApplication.mIsInForegroundMode){
                    showFromNotificationsDialog(extras, type);
                }else{
                    processNotification(extras, type, Intent.FLAG_ACTIVITY_NEW_TASK,false);
                    finish();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a dialog that cannot be cancelled, with the notification message, or the default text
     * when the message is null or empty. Accept stores the last Omniture page in the extras and
     * processes the notification with flags 0; cancel only dismisses and closes.
     */
    protected void showFromNotificationsDialog(final Bundle extras, final String type) {
        String notificationMessage = null;
        if (extras != null) {
            notificationMessage = extras.getString("_key_notification_message");
        }

        final AcceptFragmentDialog changelog = new AcceptFragmentDialog();
        changelog.setDialogTitle(getString(R.string.settings_notification_dialog_title));
        if (TextUtils.isEmpty(notificationMessage)) {
            changelog.setDialogText(getString(R.string.settings_notification_dialog_msg));
        } else {
            changelog.setDialogText(notificationMessage);
        }
        changelog.setCancelable(false);
        changelog.setButtonListener(new AcceptFragmentDialog.AcceptDialogInterface() {

            @Override
            public void onDialogCancel() {
                changelog.dismiss();
                finish();
            }

            @Override
            public void onDialogAccept() {
                if(extras!=null){
                    extras.putString("last_omni_page",MarcaApplication.mLastOmniturePage);
                }
                processNotification(extras,type,0,true);
                finish();
            }
        });


        // Only one dialog is kept under this tag: if one already exists, it is removed before the
        // new one is shown.
        if (getApplicationContext() != null && getSupportFragmentManager().findFragmentByTag("marcadialog_notification") == null) {
            changelog.show(getSupportFragmentManager(), "marcadialog_notification");
        } else {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("marcadialog_notification")).commit();
            changelog.show(getSupportFragmentManager(), "marcadialog_notification");
        }


    }

    //metodo que separa las notificaciones y las limpia de la cache tambien
    void processNotification(Bundle extras, String type, int flags,boolean fromCurrentPage) {

        // Each id defaults to empty when its key is absent; a key present with a null value passes
        // null through, and TextUtils.isEmpty still treats that as empty.
        String urlItem = "";
        if(extras.containsKey("_key_url_item")){
            urlItem = extras.getString("_key_url_item");
        }
        String notIdUnique = "";
        if(extras.containsKey("_key_notification_id")){
            notIdUnique = extras.getString("_key_notification_id");
        }

        NotificacionesCache.getInstance(getApplicationContext()).clearNotificationsCache(urlItem, notIdUnique);
        // Type "2" with a non-empty urlItem opens LiveDetailActivity, and type "1" opens
        // NewsDetailNotificationActivity, both with all extras forwarded. An empty urlItem, or any
        // other type including null, falls back to a start screen.
        if("2".equals(type)){
            if (TextUtils.isEmpty(urlItem)) {
                // Only FLAG_ACTIVITY_CLEAR_TOP selects MarcaActivity; the callers in this class
                // pass FLAG_ACTIVITY_NEW_TASK or 0, which lead to SplashActivity.
                if (flags == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
                    startActivity((new Intent(this, MarcaActivity.class)).addFlags(flags));
                } else {
                    startActivity((new Intent(this, SplashActivity.class)).addFlags(flags));
                }
            } else {
                // Only the live branch adds key_from_notif=true to the forwarded extras.
                extras.putBoolean("key_from_notif", true);
                startActivity((new Intent(this, LiveDetailActivity.class)).putExtras(extras));
            }

        }else if("1".equals(type)){
            if (TextUtils.isEmpty(urlItem)) {
                if (flags == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
                    startActivity((new Intent(this, MarcaActivity.class)).addFlags(flags));
                } else {
                    startActivity((new Intent(this, SplashActivity.class)).addFlags(flags));
                }
            } else {
                startActivity((new Intent(this, NewsDetailNotificationActivity.class)).putExtras(extras));
            }

        }else{
            if (flags == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
                startActivity((new Intent(this, MarcaActivity.class)).addFlags(flags));
            } else {
                startActivity((new Intent(this, SplashActivity.class)).addFlags(flags));
            }
        }

        // The dispatcher always closes after routing; the callers' own finish() calls repeat this.
        finish();
    }
}
