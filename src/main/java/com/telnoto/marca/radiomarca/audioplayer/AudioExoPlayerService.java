/*
 * Runs audio stream playback in a foreground Android service built on ExoPlayer, with a media
 * notification whose buttons send intents back to the service. onStartCommand routes start, stop,
 * toggle and seek actions; startMediaPlayer rebuilds the player and sets the shared AudioManagerRM
 * state to LOADING, and the first STATE_READY seen while LOADING runs onPrepared, which starts or
 * holds playback, registers the connectivity receiver, asks for audio focus and listens for calls.
 * Calls, network loss and permanent focus loss pause playback and set the shared interrupted flag,
 * which a call going idle or the network returning uses to resume. Every change is pushed to the
 * UI through BaseActivityWithRadioPlayer broadcasts and a rebuilt notification.
 */
package com.telnoto.marca.radiomarca.audioplayer;

import android.app.ActivityManager;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;
import com.telnoto.marca.R;
import com.telnoto.marca.activities.BaseActivityWithRadioPlayer;
import com.telnoto.marca.activities.MainContainerActivity;
import com.telnoto.marca.receivers.PhoneStateServiceReceiver;
import com.ue.projects.framework.uecoreeditorial.utils.ConnectionUtils;

import java.util.Locale;
import java.util.Timer;

/**
 * Acts as its own audio focus listener and player listener, so callbacks from AudioManager and
 * ExoPlayer all read and change this instance's player and stream fields.
 */
public class AudioExoPlayerService extends Service
        implements AudioManager.OnAudioFocusChangeListener, AudioRendererEventListener, Player.Listener {

    /**
     * Int extra of the updateplayer action holding a seek position in milliseconds; a missing
     * extra reads as -1 and means no seek.
     */
    public static final String UPDATE_CURRENT_KEY = "updatecurrentkey";
    private static final String CHANNEL_ID = "MarcaExoPlayer";
    private static final String I_FILTER_CONNECTIVITY = "android.net.conn.CONNECTIVITY_CHANGE";
    private static final String I_FILTER_PHONE_STATE = "android.intent.action.PHONE_STATE";
    public static final String TAG = "AudioExoPlayer";
    /**
     * Together with title and url, remembers the last requested stream so completion, a toggle
     * from STOPPED or a returning network can restart it without a new intent.
     */
    private String text;
    private ExoPlayer mExoPlayer;
    private String title;
    private String url;
    private Timer timer = null;
    /**
     * Set only in setIntents, which runs from onPrepared; before the first onPrepared,
     * notifications are built with null intents.
     */
    private PendingIntent pendingIntent;
    private PendingIntent pCancelIntent;
    private PendingIntent pPlayIntent;
    private TelephonyManager mgr;
    /**
     * Taken from the toggle intent; getNotification replaces null with "notificacion".
     */
    private String section = null;

    /**
     * When true, the next onPrepared leaves the stream paused instead of playing and then clears
     * the flag; only the connectivity receiver sets it.
     */
    private boolean prepareNotStarted = false;
    private PhoneStateServiceReceiver mPhoneStateServiceReceiver;

    /**
     * Ringing and off-hook both pause, recording in the interrupted flag that audio was playing;
     * off-hook keeps a flag already set by ringing. Idle resumes only when that flag is set, so a
     * call never starts audio the user had
     * paused. On API 31+ this is driven by PhoneStateServiceReceiver with an empty number.
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                boolean isPlaying = mExoPlayer != null && mExoPlayer.getPlayWhenReady();
                AudioManagerRM.getInstance().setInterrupted(isPlaying);
                if (isPlaying) {
                    pause();
                    AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED);
                }

            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (mExoPlayer != null && AudioManagerRM.getInstance().isInterrupted()) {
                    play();
                    AudioManagerRM.getInstance().setCurrentState(AudioState.PLAYING);
                    AudioManagerRM.getInstance().setInterrupted(false);
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                boolean isPlaying = mExoPlayer != null && mExoPlayer.getPlayWhenReady();
                if (isPlaying) {
                    AudioManagerRM.getInstance().setInterrupted(true);
                    pause();
                    AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED);
                }
            }
            // Runs for every call state, so the UI and the notification icon always follow the
            // current playWhenReady after a call event.
            if (mExoPlayer != null) {
                sendUpdatePlayerBroadcast(mExoPlayer.getPlayWhenReady());
                initForegroundService();
            }
            super.onCallStateChanged(state, incomingNumber);
        }

    };

    /**
     * On network return an interrupted session resumes: a paused player plays again, or a released
     * one is rebuilt and plays once ready; with no interruption and no player, the stream is
     * rebuilt but held paused. On network loss an audible player is paused and marked interrupted.
     * An interrupted session whose player is already set to play only has its flag cleared.
     */
    private final BroadcastReceiver connectivityChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isPlaying;
            if (ConnectionUtils.Companion.isNetworkAvailable(context)) {
                if (AudioManagerRM.getInstance().isInterrupted()) {
                    AudioManagerRM.getInstance().setInterrupted(false);
                    if (mExoPlayer != null && !mExoPlayer.getPlayWhenReady()) {
                        play();
                    } else if (mExoPlayer == null) {
                        startMediaPlayer(url, title, text);
                    }
                } else if (mExoPlayer == null) {
                    // Must be set before the player is built, because onPrepared reads it when
                    // STATE_READY arrives and then resets it.
                    prepareNotStarted = true;
                    startMediaPlayer(url, title, text);
                    AudioManagerRM.getInstance().setCurrentState(AudioState.LOADING);
                }
            } else {
                isPlaying = mExoPlayer != null && mExoPlayer.getPlayWhenReady();
                if (isPlaying) {
                    AudioManagerRM.getInstance().setInterrupted(true);
                    pause();
                    AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED);
                }
            }
            if (mExoPlayer != null) {
                sendUpdatePlayerBroadcast(mExoPlayer.getPlayWhenReady());
                initForegroundService();
            }
        }
    };

    /**
     * Matches by fully qualified class name among the services ActivityManager reports; returns
     * false when the manager is unavailable.
     */
    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (AudioExoPlayerService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so no binder is offered.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes foreground at once with a notification showing the play icon, since the player does
        // not exist yet and the pending intents are still null.
        initForegroundService();
        initPhoneState();
    }

    /**
     * Called again after each state change; reusing id 3000 replaces the existing notification, so
     * the play/pause icon tracks the player. The play icon shows whenever the player is null or
     * not set to play. The media playback type is passed only on API 30 and up, and any failure is
     * swallowed, logging only when a background start is refused on API 31+.
     */
    private void initForegroundService() {
        try {
            ServiceCompat.startForeground(
                    this,
                    3000,
                    getNotification(!(mExoPlayer != null && mExoPlayer.getPlayWhenReady())),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                            : 0
            );
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= 31 && e instanceof ForegroundServiceStartNotAllowedException) {
                Log.e(TAG, "initForegroundService: ForegroundServiceStartNotAllowedException");
            }
        }
    }

    /**
     * On API 31+ call states arrive through PhoneStateServiceReceiver and are forwarded to
     * phoneStateListener with an empty number; below 31 the listener is attached to
     * TelephonyManager in onPrepared instead.
     */
    private void initPhoneState() {
        if (Build.VERSION.SDK_INT >= 31) {
            mPhoneStateServiceReceiver = new PhoneStateServiceReceiver();
            mPhoneStateServiceReceiver.setCallback(new PhoneStateServiceReceiver.CustomTelephonyCallback(state -> {
                phoneStateListener.onCallStateChanged(state, "");
                return null;
            }));
            registerNoExportedReceiver(mPhoneStateServiceReceiver, I_FILTER_PHONE_STATE);
        }
    }

    /**
     * A null receiver is ignored. On API 33+ the receiver is registered as not exported, so only
     * the system or this app can deliver to it.
     */
    private void registerNoExportedReceiver(BroadcastReceiver receiver, String intentFilterAction) {
        if (receiver != null) {
            IntentFilter filter = new IntentFilter(intentFilterAction);
            if (Build.VERSION.SDK_INT >= 33) {
                ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The connectivity receiver is registered only once playback was ready, so it is
        // unregistered in its own try. All other unregistration and cleanup share one try, and
        // any exception is dropped. Below 31 the call listener is detached with LISTEN_NONE.
        try {
            unregisterReceiver(connectivityChangeReceiver);
        } catch (Exception ignored) {
        }
        try {
            if (mPhoneStateServiceReceiver != null) {
                unregisterReceiver(mPhoneStateServiceReceiver);
            } else if (Build.VERSION.SDK_INT < 31) {
                if (mgr != null) {
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
            AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
            }
            // Releases the player, publishes the STOPPED state to the UI and drops the
            // notification.
            handleStopForeground();
        } catch (Exception ignored) {
        }
    }

    /**
     * Dispatches on the intent action; null intents, null actions and unknown actions do nothing.
     * START_STICKY lets the system recreate the service with a null intent, which then only runs
     * onCreate.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "com.ue.projects.radiomarca.action.startforeground":
                    handleStartForegroundAction(intent);
                    break;
                case "com.ue.projects.radiomarca.action.stopforeground":
                    handleStopForeground();
                    break;
                case "com.ue.projects.radiomarca.action.switchplaypausestate":
                    handleSwitchPlayPauseAction(intent);
                    break;
                case "com.ue.projects.radiomarca.action.updateplayer":
                    handleUpdatePlayerAction(intent);
                    break;
            }
        }
        return START_STICKY;
    }

    /**
     * Extras may be missing; a null URL leaves a player built but not prepared, so the state stays
     * LOADING.
     */
    private void handleStartForegroundAction(Intent intent) {
        String url = intent.getStringExtra(ARGUMENTS.PLAYER_URL);
        String title = intent.getStringExtra(ARGUMENTS.PLAYER_TITLE);
        String text = intent.getStringExtra(ARGUMENTS.PLAYER_TEXT);

        startMediaPlayer(
                url,
                title,
                text
        );
    }

    /**
     * Sets STOPPED before releasing the player and again afterwards, so listeners of the shared
     * state see STOPPED on both sides of the release. Title and text become empty strings so the
     * final broadcast carries no nulls. stopForeground(true) also removes the notification.
     */
    private void handleStopForeground() {
        AudioManagerRM.getInstance().setCurrentState(AudioState.STOPPED);
        if (mExoPlayer != null) {
            mExoPlayer.stop();
            mExoPlayer.release();
            mExoPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        AudioManagerRM.getInstance().setCurrentState(AudioState.STOPPED);
        if (title == null) {
            title = "";
        }
        if (text == null) {
            text = "";
        }
        stopForeground(true);
        sendUpdatePlayerBroadcast(false);
        stopSelf();
    }

    /**
     * Works only while the network is available; offline the toggle is ignored with no broadcast.
     * With a player: if set to play it pauses, otherwise STOPPED restarts the last stream, PAUSED
     * resumes, and LOADING is left alone. Without a player, STOPPED starts the last stream and any
     * other state stops the service with an error message.
     */
    private void handleSwitchPlayPauseAction(Intent intent) {
        Log.d(TAG, "handleSwitchPlayPauseAction() called with: intent = [" + intent + "]");
        section = intent.getStringExtra(ARGUMENTS.PLAYER_SECTION);
        if (ConnectionUtils.Companion.isNetworkAvailable(getApplicationContext())) {
            if (mExoPlayer != null) {
                initForegroundService();
                if (mExoPlayer.getPlayWhenReady()) {
                    Log.d(TAG, "handleSwitchPlayPauseAction() setPlayWhenReady(false)");
                    pause();
                    AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED);
                } else {
                    AudioState state = AudioManagerRM.getInstance().getCurrentState();
                    if (state == AudioState.STOPPED) {
                        startMediaPlayer(
                                url,
                                title,
                                text
                        );
                    } else if (state == AudioState.PAUSED) {
                        play();
                        AudioManagerRM.getInstance().setCurrentState(AudioState.PLAYING);
                    }
                }
                // After a restart this reports the new player, which is not yet set to play, so
                // the UI shows paused until onPrepared broadcasts again.
                sendUpdatePlayerBroadcast(mExoPlayer.getPlayWhenReady());
            } else {
                if (AudioManagerRM.getInstance().getCurrentState() == AudioState.STOPPED) { // para poder iniciar al pinchar en mini reproductor
                    startMediaPlayer(
                            url,
                            title,
                            text
                    );
                } else {
                    handleStopForeground();
                    sendSnackbarBroadcast(getString(R.string.player_error_unknown));
                }
            }
        }
    }

    /**
     * Seeks only when the extra is present, for example 30000 seeks to 30 s, but always broadcasts
     * the current status, so the action also works as a status request.
     */
    private void handleUpdatePlayerAction(Intent intent) {
        if (mExoPlayer != null) {
            if (intent.getIntExtra(UPDATE_CURRENT_KEY, -1) != -1) {
                mExoPlayer.seekTo(intent.getIntExtra(UPDATE_CURRENT_KEY, -1));
            }
            sendUpdatePlayerBroadcast(mExoPlayer.getPlayWhenReady());
        }
    }

    /**
     * Only a permanent focus loss is handled; transient losses and ducking are ignored and
     * regaining focus does not resume. The interrupted flag lets a later call going idle or the
     * network returning resume playback.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if ((mExoPlayer != null) && mExoPlayer.getPlayWhenReady()) {
                pause();
                AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED);
                AudioManagerRM.getInstance().setInterrupted(true);
                initForegroundService();
            }
        }
    }

    /**
     * Reached from onPlaybackStateChanged on STATE_READY while the state is LOADING. It moves the
     * state to PLAYING or PAUSED, so later READY transitions, such as after rebuffering, do not
     * run it again.
     */
    public void onPrepared() {
        Log.d(TAG, "onPrepared");
        if (!prepareNotStarted) {
            play();
            AudioManagerRM.getInstance().setCurrentState(AudioState.PLAYING);
        } else {
            AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED);
            prepareNotStarted = false;
        }
        // Pending intents must exist before the notification is rebuilt, or its buttons would
        // carry null intents.
        setIntents();
        initForegroundService();
        registerNoExportedReceiver(connectivityChangeReceiver, I_FILTER_CONNECTIVITY);
        AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Missing phone-state permission throws SecurityException here; playback continues without
        // call handling.
        try {
            mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (mgr != null && Build.VERSION.SDK_INT < 31) {
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        sendUpdatePlayerBroadcast(mExoPlayer != null && mExoPlayer.getPlayWhenReady());
    }

    /**
     * On STATE_ENDED the same URL is rebuilt, so an ended stream reconnects and, going through
     * LOADING and onPrepared, plays again.
     */
    public void onCompletion() {
        Log.d(TAG, "onCompletion");
        startMediaPlayer(
                url,
                title,
                text
        );
    }

    /**
     * Always releases the current player first, then stores the arguments even when null. The
     * state is set to LOADING and broadcast as not playing before the new player exists, so the UI
     * shows loading at once. A null URL builds a player without preparing it. setMediaSource with
     * true resets the position to the start. The listed runtime exceptions are only printed, which
     * can leave a player built but not prepared.
     */
    private void startMediaPlayer(String url, String title, String text) {
        Log.d(TAG, "startMediaPlayer: " + url);

        if (mExoPlayer != null) {
            mExoPlayer.stop();
            mExoPlayer.release();
            mExoPlayer = null;
        }

        try {
            this.title = title;
            this.text = text;
            this.url = url;

            AudioManagerRM.getInstance().setCurrentState(AudioState.LOADING);
            sendUpdatePlayerBroadcast(false);

            if (mExoPlayer != null) {
                mExoPlayer.removeListener(this);
            }
            mExoPlayer = new ExoPlayer.Builder(this).build();
            mExoPlayer.addListener(this);

            if (this.url != null) {
                MediaSource mediaSource = buildMediaSource(Uri.parse(this.url));
                mExoPlayer.setMediaSource(mediaSource, true);
                mExoPlayer.prepare();
            }
        } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Util.inferContentType looks at the URI, so a path ending in .m3u8 gives HLS, .mpd gives DASH
     * and .ism gives SmoothStreaming. Everything else, RTSP included, falls back to a progressive
     * source with the default extractors.
     */
    private MediaSource buildMediaSource(Uri uri) {
        String userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();


        int type = Util.inferContentType(uri);
        DataSource.Factory dataSourceFactory = buildDataSourceFactory(userAgent);

        MediaSource mediaSource;
        switch (type) {
            case C.CONTENT_TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
                break;
            case C.CONTENT_TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
                break;
            case C.CONTENT_TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                        .createMediaSource(mediaItem);
                break;
            case C.CONTENT_TYPE_SS:
                mediaSource = new SsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
                break;
            default:
            case C.CONTENT_TYPE_RTSP:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                        .createMediaSource(mediaItem);
                break;
        }


        return mediaSource;
    }

    /**
     * Network reads go through the base factory's DefaultDataSource, which sends the app-name user
     * agent and, with the true argument, allows redirects between http and https.
     */
    private DataSource.Factory buildDataSourceFactory(String userAgent) {
        return new DefaultDataSource.Factory(getApplicationContext(), () -> {
            return new DefaultDataSource(getApplicationContext(), userAgent, true);
        });
    }

    /**
     * Builds three pending intents: open the main activity in a fresh task, toggle play/pause, and
     * stop. They share request code 0 but differ in target or action, so they do not replace one
     * another. API 31+ requires a mutability flag, hence FLAG_IMMUTABLE there.
     */
    private void setIntents() {
        Intent notificationIntent = new Intent(this, MainContainerActivity.class);
        notificationIntent.setAction("com.ue.projects.radiomarca.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int pendingFlags = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? 0 : PendingIntent.FLAG_IMMUTABLE;
        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, pendingFlags);

        Intent buttonIntent = new Intent(this, AudioExoPlayerService.class);
        buttonIntent.setAction("com.ue.projects.radiomarca.action.switchplaypausestate");
        pPlayIntent = PendingIntent.getService(this, 0, buttonIntent, pendingFlags);

        Intent cancelButtonIntent = new Intent(this, AudioExoPlayerService.class);
        cancelButtonIntent.setAction("com.ue.projects.radiomarca.action.stopforeground");
        pCancelIntent = PendingIntent.getService(this, 0, cancelButtonIntent, pendingFlags);
    }

    /**
     * The argument picks the button icon, not the player state: true shows play, for a paused
     * player. Titles and intents come from fields, so setIntents and startMediaPlayer must have
     * run for a complete notification.
     */
    private Notification getNotification(boolean shouldShowPlayIcon) {

        // Notification channels exist only from API 26; older builders ignore the id.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createNotificationChannel() : "";

        NotificationCompat.Builder builderMarca = new NotificationCompat.Builder(this, channelId);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_big);

        if (section == null) {
            section = "notificacion";
        }
        // Huawei devices on Android 5.x get a custom RemoteViews layout instead of MediaStyle
        boolean useCustomLayout = (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) && Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("huawei");

        int noteIcon;
        if (shouldShowPlayIcon) {
            noteIcon = R.drawable.ic_notification_play;
        } else {
            noteIcon = R.drawable.ic_notification_pause;
        }

        // The MediaStyle compact view shows action 0, the play/pause toggle; the second action has
        // no icon and opens the app, and the third stops the service.
        if (!useCustomLayout) {
            builderMarca
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setTicker(getString(R.string.ticker))
                    .setSmallIcon(R.drawable.ic_stat_ic_action04)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(bm)
                    .addAction(new NotificationCompat.Action.Builder(noteIcon, "", pPlayIntent).build())
                    .addAction(new NotificationCompat.Action.Builder(0, "", pendingIntent).build())
                    .addAction(new NotificationCompat.Action.Builder(R.drawable.ic_notification_remove, "", pCancelIntent).build())
                    .build();
        } else {
            // The custom layout wires only the toggle and close buttons; tapping the body uses the
            // same open-app intent as the MediaStyle variant.
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_radiomarca);
            contentView.setTextViewText(R.id.title_not, title);
            contentView.setTextViewText(R.id.text_not, text);
            contentView.setViewVisibility(R.id.play_not, View.VISIBLE);
            contentView.setOnClickPendingIntent(R.id.play_not, pPlayIntent);
            contentView.setOnClickPendingIntent(R.id.close_not, pCancelIntent);
            contentView.setImageViewResource(R.id.play_not, noteIcon);
            builderMarca
                    .setTicker(getString(R.string.ticker))
                    .setSmallIcon(R.drawable.ic_stat_ic_action04)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContent(contentView)
                    .build();
        }
        return builderMarca.build();
    }

    /**
     * The state is sent as its enum ordinal, with a null state treated as STOPPED. Position and
     * duration are sent in milliseconds cast to int, or -1 for both when there is no player.
     */
    private void sendUpdatePlayerBroadcast(boolean isPlaying) {
        Log.d(TAG, "sendUpdatePlayerBroadcast() called with: playing = [" + isPlaying + "]");

        int currentState = (AudioManagerRM.getInstance().getCurrentState() != null ? AudioManagerRM.getInstance().getCurrentState() : AudioState.STOPPED).ordinal();
        int currentPosition = -1;
        int totalDuration = -1;
        if (mExoPlayer != null) {
            currentPosition = (int) mExoPlayer.getCurrentPosition();
            totalDuration = (int) mExoPlayer.getDuration();
        }

        BaseActivityWithRadioPlayer.sendUpdatePlayerSignal(
                getApplicationContext(),
                isPlaying,
                title,
                url,
                text,
                currentState,
                currentPosition,
                totalDuration
        );
    }

    /**
     * Delivers a user-visible message through the same activity helper used for player updates.
     */
    private void sendSnackbarBroadcast(String strMsg) {
        BaseActivityWithRadioPlayer.sendSnackbarMessage(
                getApplicationContext(),
                strMsg
        );
    }

    @Override
    public void onAudioEnabled(@NonNull DecoderCounters counters) {

    }

    @Override
    public void onAudioDecoderInitialized(@NonNull String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onAudioInputFormatChanged(@NonNull Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {

    }

    @Override
    public void onAudioDisabled(@NonNull DecoderCounters counters) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    /**
     * READY matters only while LOADING, which starts onPrepared once per load; ENDED restarts the
     * stream; BUFFERING and IDLE are ignored.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.d(TAG, "onPlaybackStateChanged - playbackState: " + playbackState);
        if (playbackState == Player.STATE_READY) {
            if (AudioManagerRM.getInstance().getCurrentState() == AudioState.LOADING) {
                onPrepared();
            }
        } else if (playbackState == Player.STATE_ENDED) {
            onCompletion();
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    /**
     * Any playback error stops the service and shows one generic message; there is no retry.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Log.d(TAG, "onPlayerError: " + error.getMessage());
        handleStopForeground();
        sendSnackbarBroadcast(getString(R.string.player_error_unknown));
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Changes only playWhenReady; callers set the AudioManagerRM state themselves. Both play and
     * pause do nothing without a player.
     */
    private void play() {
        if (this.mExoPlayer != null) {
            Log.d(TAG, "play()");
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    private void pause() {
        if (this.mExoPlayer != null) {
            Log.d(TAG, "pause()");
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Runs for every notification on API 26+; creating an existing channel id keeps that channel,
     * so all notifications share CHANNEL_ID.
     */
    private String createNotificationChannel() {
        String channelName = "radio_marca_service";
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        if (manager != null) {
            manager.createNotificationChannel(chan);
        }
        return CHANNEL_ID;
    }


    /**
     * Extra keys read from the start and toggle intents; the section key is read only by the
     * toggle action.
     */
    public interface ARGUMENTS {
        String PLAYER_URL = "arg_player_url";
        String PLAYER_TITLE = "arg_player_title";
        String PLAYER_TEXT = "arg_player_text";
        String PLAYER_SECTION = "arg_player_section";
    }

}
