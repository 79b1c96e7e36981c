/*
 * Runs the radio stream as a background service. Intents reaching onStartCommand pick an action
 * that starts, pauses, resumes, seeks or stops a MediaPlayer. Each change is written to the shared
 * AudioManagerRM state, sent to the UI through BaseActivityWithRadioPlayer, and followed by a
 * rebuilt foreground notification. The stream is prepared asynchronously; when the shared state is
 * still LOADING, the prepared callback registers the network and call listeners and requests audio
 * focus. Unknown and server-died player errors schedule retries on the main looper after 1, 5, 30
 * and then 60 seconds, while calls, unplugging, network loss and focus loss mark the shared state
 * as paused or interrupted.
 */
package com.telnoto.marca.radiomarca.audioplayer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.telnoto.marca.R
import com.telnoto.marca.activities.BaseActivityWithRadioPlayer
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.receivers.PhoneStateServiceReceiver
import com.ue.projects.framework.uecoreeditorial.utils.ConnectionUtils

import java.util.Locale
import java.util.Timer

/**
 * The service is its own audio focus listener, so the same instance is passed to requestAudioFocus
 * in onPrepared and to abandonAudioFocus in onDestroy.
 */
class AudioPlayerService : Service(), AudioManager.OnAudioFocusChangeListener {

    companion object {
        /**
         * Lives in the companion, so it is readable without a service instance; onCreate sets it
         * and onDestroy clears it, and startMediaPlayer uses it to decide whether the current
         * player must be released and replaced.
         */
        var isRunning = false

        private const val TAG = "AudioService"
        /**
         * Every startForeground call uses this one ID, so each refresh replaces the same
         * notification instead of adding another.
         */
        private const val MY_NOTIFICATION_ID = 3000
        private const val CHANNEL_ID = "radio_marca_player_service"

        const val PLAYER_URL = "arg_player_url"
        const val PLAYER_SECTION = "arg_player_section"
        const val PLAYER_TITLE = "arg_player_title"
        const val PLAYER_TEXT = "arg_player_text"
        /**
         * Int extra of the updateplayer action giving the seek position in milliseconds; a missing
         * extra reads as -1, which means no seek.
         */
        const val UPDATE_CURRENT_KEY = "updatecurrentkey"

        /**
         * Retry delays in seconds; onPlayerError steps through them in this order and then keeps
         * LAST_RECONNECTION for every later error.
         */
        private const val FIRST_RECONNECTION = 1
        private const val SECOND_RECONNECTION = 5
        private const val THIRD_RECONNECTION = 30
        private const val LAST_RECONNECTION = 60
    }

    // ==========================================
    // Dependencias y Estado
    // ==========================================
    private var mediaPlayer: MediaPlayer? = null
    private var timer: Timer? = null
    /**
     * Set by the network receiver when no player exists; onPrepared reads it once, records PAUSED
     * instead of PLAYING, and resets it.
     */
    private var prepareNotStarted = false
    private var mPhoneStateServiceReceiver: PhoneStateServiceReceiver? = null
    private var section: String? = null
    /**
     * -1 means no retry has been scheduled yet; only a start that is not a reconnection puts it
     * back to -1, so a successful prepare alone does not restart the sequence.
     */
    private var nextReconnectionTime = -1
    /**
     * Holds the pending retry; it is cleared before every new schedule and on every manual start,
     * so at most one retry waits at a time.
     */
    private var tryReconnect: Handler? = null
    private var title: String? = null
    private var text: String? = null
    /**
     * These three are filled by setIntents and overwritten by every updateNotification, and
     * getNotification reads whatever they hold at build time.
     */
    private var pendingIntent: PendingIntent? = null
    private var playPausePendingIntent: PendingIntent? = null
    private var stopPendingIntent: PendingIntent? = null
    private var url: String? = null

    /**
     * Kept after registration because onDestroy needs the same manager to remove the telephony
     * callback or the legacy listener.
     */
    private var mgr: TelephonyManager? = null
    private var telephonyCallback: TelephonyCallback? = null

    // ==========================================
    // Ciclo de vida del Servicio
    // ==========================================
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Swiping the app's task away stops the service, and onDestroy then releases the player.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    /**
     * The player is created before any receiver is registered, so their first callbacks already
     * find a non-null mediaPlayer.
     */
    override fun onCreate() {
        super.onCreate()
        initMediaPlayer()
        isRunning = true
        initNoisyReceiver()
        initPhoneState()
    }

    /**
     * Builds a fresh player with its three listeners; it runs in onCreate and again inside
     * startMediaPlayer, where it replaces the released previous instance.
     */
    private fun initMediaPlayer() {
        mediaPlayer = MediaPlayer().apply {
            // Playback begins as soon as preparation ends; the one-time setup in onPrepared runs
            // only while the shared state is still LOADING, which startMediaPlayer set before
            // preparing.
            setOnPreparedListener { mp ->
                mp.start()
                updateNotification()
                if (AudioManagerRM.getInstance().getCurrentState() == AudioState.LOADING) {
                    onPrepared()
                }
            }

            // A finished stream takes the same path as the stop action, ending the service, and
            // then reports not playing.
            setOnCompletionListener {
                Log.d(TAG, "onCompletion")
                handleStopForeground(AudioState.STOPPED)
                sendUpdatePlayerBroadcast(false)
            }

            // Only unknown and server-died errors start a retry; other codes are logged and
            // consumed. Returning true also keeps the completion listener from firing, so an error
            // does not stop the service.
            setOnErrorListener { _, what, extra ->
                Log.e(TAG, "Error en la reproducción: what=$what, extra=$extra")
                when (what) {
                    MediaPlayer.MEDIA_ERROR_UNKNOWN -> onPlayerError()
                    MediaPlayer.MEDIA_ERROR_SERVER_DIED -> onPlayerError()
                }
                true // Retornar true indica que el error fue manejado
            }
        }
    }

    /**
     * Runs once per prepared stream: it fixes the shared state, prepares the notification intents,
     * registers the network receiver, takes audio focus and, below API 31, attaches the legacy
     * call listener.
     */
    private fun onPrepared() {
        Log.d(TAG, "onPrepared")

        if (!prepareNotStarted) {
            AudioManagerRM.getInstance().setCurrentState(AudioState.PLAYING)
        } else {
            AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED)
            prepareNotStarted = false
        }

        setIntents()

        // From API 33 a context-registered receiver must declare whether it is exported, hence the
        // two registerReceiver forms here and in the other receivers.
        val connectivityFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectivityChangeReceiver, connectivityFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(connectivityChangeReceiver, connectivityFilter)
        }

        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

        // A SecurityException from the telephony service is only printed, so a missing phone
        // permission does not stop the stream from playing.
        try {
            mgr = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                @Suppress("DEPRECATION")
                mgr?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

        sendUpdatePlayerBroadcast(true)
    }

    /**
     * From API 31 two sources are set up, a PHONE_STATE broadcast receiver and a
     * TelephonyCallback, and both feed onCallStateChange.
     */
    private fun initPhoneState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPhoneStateServiceReceiver = PhoneStateServiceReceiver()
            mPhoneStateServiceReceiver?.setCallback(PhoneStateServiceReceiver.CustomTelephonyCallback { state ->
                onCallStateChange(state)
            })

            val phoneFilter = IntentFilter("android.intent.action.PHONE_STATE")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mPhoneStateServiceReceiver!!, phoneFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(mPhoneStateServiceReceiver, phoneFilter)
            }

            // Declared inside the API 31 branch, so TelephonyCallback is only instantiated where
            // it exists.
            @RequiresApi(Build.VERSION_CODES.S)
            class PhoneCallStateCallback : TelephonyCallback(), TelephonyCallback.CallStateListener {
                override fun onCallStateChanged(state: Int) {
                    onCallStateChange(state)
                }
            }

            try {
                mgr = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                val callback = PhoneCallStateCallback()
                // The application's main executor delivers call changes on the main thread, the
                // same thread the receivers and player callbacks use; the callback is stored so
                // onDestroy can unregister it.
                mgr?.registerTelephonyCallback(this.applicationContext.mainExecutor, callback)
                telephonyCallback = callback
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        } else {
            @Suppress("DEPRECATION")
            mgr?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    // ==========================================
    // Flujo Principal (onStartCommand)
    // ==========================================
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each action string selects one handler and unknown actions are ignored; both
        // changeforeground and stopforeground end the service and differ only in the state they
        // record.
        when {
            intent?.action != null -> {
                when (intent.action) {
                    "com.ue.projects.radiomarca.action.stopforeground" -> handleStopForeground(AudioState.STOPPED)
                    "com.ue.projects.radiomarca.action.startforeground" -> handleStartForegroundAction(intent)
                    "com.ue.projects.radiomarca.action.updateplayer" -> handleUpdatePlayerAction(intent)
                    "com.ue.projects.radiomarca.action.switchplaypausestate" -> handleSwitchPlayPauseAction(intent)
                    "com.ue.projects.radiomarca.action.changeforeground" -> handleStopForeground(AudioState.CHANGING)
                }
            }
        }

        // A null intent, which a START_STICKY restart delivers, or an intent without an action
        // only re-posts the notification.
        if (intent?.action == null) {
            updateNotification()
        }
        return START_STICKY
    }

    // ==========================================
    // Controladores de Acciones
    // ==========================================

    private fun handleStartForegroundAction(intent: Intent) {
        // The section is kept for the notification; the start is not a reconnection, so any
        // pending retry is dropped and the delay sequence starts again at 1 second.
        section = intent.getStringExtra(PLAYER_SECTION)
        startMediaPlayer(
            intent.getStringExtra(PLAYER_URL),
            intent.getStringExtra(PLAYER_TITLE),
            intent.getStringExtra(PLAYER_TEXT),
            isReconnection = false
        )
    }

    /**
     * The new state is stored before the broadcast so listeners read STOPPED or CHANGING; null
     * title and text become empty strings, and stopSelf leads to onDestroy, which releases the
     * player.
     */
    private fun handleStopForeground(audioState: AudioState) {
        timer?.cancel()
        timer = null
        AudioManagerRM.getInstance().setCurrentState(audioState)
        if (title == null) title = ""
        if (text == null) text = ""
        sendUpdatePlayerBroadcast(false)
        stopSelf()
    }

    private fun handleUpdatePlayerAction(intent: Intent) {
        if (mediaPlayer != null) {
            // The extra is read twice; both reads use -1 as the default, and only a value other
            // than -1 causes a seek.
            if (intent.getIntExtra(UPDATE_CURRENT_KEY, -1) != -1) {
                mediaPlayer?.seekTo(intent.getIntExtra(UPDATE_CURRENT_KEY, -1))
            }
            sendUpdatePlayerBroadcast(mediaPlayer?.isPlaying ?: false)
        }
    }

    /**
     * Without a network connection this does nothing, not even a notification refresh. Playing
     * pauses. Otherwise STOPPED restarts the stored url, PAUSED resumes, and LOADING or any other
     * state is left alone.
     */
    private fun handleSwitchPlayPauseAction(intent: Intent) {
        Log.d(TAG, "handleSwitchPlayPauseAction() called with: intent = [$intent]")
        section = intent.getStringExtra(PLAYER_SECTION)
        if (ConnectionUtils.isNetworkAvailable(applicationContext)) {
            if (mediaPlayer != null) {
                if (mediaPlayer?.isPlaying == true) {
                    Log.d(TAG, "handleSwitchPlayPauseAction() setPlayWhenReady(false)")
                    mediaPlayer?.pause()
                    AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED)
                } else {
                    when (AudioManagerRM.getInstance().getCurrentState()) {
                        AudioState.STOPPED -> startMediaPlayer(url, title, text, isReconnection = false)
                        AudioState.PAUSED -> {
                            mediaPlayer?.start()
                            AudioManagerRM.getInstance().setCurrentState(AudioState.PLAYING)
                        }
                        else -> Unit
                    }
                }
                sendUpdatePlayerBroadcast(mediaPlayer?.isPlaying ?: false)
            } else {
                if (AudioManagerRM.getInstance().getCurrentState() == AudioState.STOPPED) {
                    startMediaPlayer(url, title, text, isReconnection = false)
                } else {
                    handleStopForeground(AudioState.STOPPED)
                    sendSnackbarBroadcast(getString(R.string.player_error_unknown))
                }
            }
            updateNotification()
        }
    }

    // ==========================================
    // Lógica de Reconexión y Control de MediaPlayer
    // ==========================================

    private fun startMediaPlayer(intentUrl: String?, intentTitle: String?, intentText: String?, isReconnection: Boolean = false) {
        if (!isReconnection) {
            Log.d(TAG, "startMediaPlayer: $intentUrl")
            nextReconnectionTime = -1
            tryReconnect?.removeCallbacksAndMessages(null)
            tryReconnect = null
        } else {
            Log.d(TAG, "startMediaPlayer: $intentUrl")
            Log.d(TAG, "reconnecting after $nextReconnectionTime seconds")
        }

        // isRunning is true from onCreate onward, so in normal use every start stops, releases and
        // recreates the player before setting a new data source.
        if (isRunning) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            initMediaPlayer()
        }

        title = intentTitle
        text = intentText
        url = intentUrl

        // LOADING is set only after prepareAsync, so the prepared listener sees it and runs
        // onPrepared. If setDataSource or prepareAsync throws on a first attempt, the method
        // retries once immediately as a reconnection; if that also throws, the service stops.
        try {
            mediaPlayer?.setDataSource(intentUrl)
            mediaPlayer?.prepareAsync()
            AudioManagerRM.getInstance().setCurrentState(AudioState.LOADING)
            sendUpdatePlayerBroadcast(false)
        } catch (e: Exception) {
            Log.e(TAG, "Error configurando la fuente del audio", e)
            if (!isReconnection) {
                startMediaPlayer(intentUrl, intentTitle, intentText, true)
            } else {
                stopSelf()
            }
        }
    }

    /**
     * Example: with nextReconnectionTime at -1 the first error waits 1 second, the next 5, then
     * 30, and every later one 60, until a manual start resets it to -1.
     */
    private fun onPlayerError() {
        // The service is not stopped here, so the delayed retry below still has it and its player.
        AudioManagerRM.getInstance().setCurrentState(AudioState.STOPPED)
        sendUpdatePlayerBroadcast(false)

        tryReconnect?.removeCallbacksAndMessages(null)
        tryReconnect = null

        // Progresión de los tiempos de reconexión (segundos)
        nextReconnectionTime = when (nextReconnectionTime) {
            -1 -> FIRST_RECONNECTION
            FIRST_RECONNECTION -> SECOND_RECONNECTION
            SECOND_RECONNECTION -> THIRD_RECONNECTION
            else -> LAST_RECONNECTION
        }

        // The message joins the generic error text with the retry text formatted with the chosen
        // number of seconds.
        sendSnackbarBroadcast(
            "${getString(R.string.player_error_unknown)}. ${getString(R.string.player_retrying_connect, nextReconnectionTime)}"
        )

        // The retry runs on the main looper, the thread the player callbacks also use, after
        // nextReconnectionTime × 1000 milliseconds, for example 5000 ms on the second error.
        tryReconnect = Handler(Looper.getMainLooper())
        tryReconnect?.postDelayed({
            // A retry only runs while the service lives. A stop in the meantime reaches onDestroy,
            // which clears mediaPlayer.
            if (mediaPlayer != null) {
                startMediaPlayer(url, title, text, true)
            }
        }, nextReconnectionTime * 1000L)
    }

    /**
     * isPlaying is read before anything changes. Ringing or an active call sets the interrupted
     * flag to that value and records PAUSED only if it was playing. Returning to idle restores
     * PLAYING and clears the flag only when a player exists and the flag was set.
     */
    private fun onCallStateChange(state: Int) {
        val isPlaying = mediaPlayer?.isPlaying == true

        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                if (mediaPlayer != null && AudioManagerRM.getInstance().isInterrupted()) {
                    AudioManagerRM.getInstance().setCurrentState(AudioState.PLAYING)
                    AudioManagerRM.getInstance().setInterrupted(false)
                }
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                AudioManagerRM.getInstance().setInterrupted(isPlaying)
                if (isPlaying) AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED)
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                AudioManagerRM.getInstance().setInterrupted(isPlaying)
                if (isPlaying) AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED)
            }
        }

        // The broadcast carries the playing value sampled before the change and is sent only while
        // a player exists.
        if (mediaPlayer != null) {
            sendUpdatePlayerBroadcast(isPlaying)
        }
    }

    // ==========================================
    // Receivers, Listeners y Notificaciones
    // ==========================================

    @Suppress("DEPRECATION")
    private val phoneStateListener = object : PhoneStateListener() {
        // Used only below API 31, where it forwards to the same handler as the newer callback.
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            onCallStateChange(state)
            super.onCallStateChanged(state, incomingNumber)
        }
    }

    /**
     * Fires when audio output becomes noisy, such as when headphones are unplugged. The flag
     * records whether it was playing, and only in that case is PAUSED recorded and the other
     * players updated through AudioManagerRM.
     */
    private val mNoisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isPlaying = mediaPlayer?.isPlaying == true
            AudioManagerRM.getInstance().setInterrupted(isPlaying)
            if (isPlaying) {
                AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED)
                AudioManagerRM.getInstance().updatePlayers(applicationContext)
            }
        }
    }

    /**
     * When the network returns, a pending interruption is cleared; with no interruption and no
     * player, it marks prepareNotStarted and records PLAYING. Losing the network while playing
     * sets the interrupted flag and records PAUSED.
     */
    private val connectivityChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isPlaying = mediaPlayer?.isPlaying == true
            if (ConnectionUtils.isNetworkAvailable(context)) {
                if (AudioManagerRM.getInstance().isInterrupted()) {
                    AudioManagerRM.getInstance().setInterrupted(false)
                } else if (mediaPlayer == null) {
                    prepareNotStarted = true
                    AudioManagerRM.getInstance().setCurrentState(AudioState.PLAYING)
                }
            } else {
                if (isPlaying) {
                    AudioManagerRM.getInstance().setInterrupted(true)
                    AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED)
                }
            }

            if (mediaPlayer != null) {
                sendUpdatePlayerBroadcast(isPlaying)
            }
        }
    }

    /**
     * Registered in onCreate, so the noisy receiver stays active for the whole life of the service
     * and is always unregistered in onDestroy.
     */
    private fun initNoisyReceiver() {
        val noisyIntentFilter = IntentFilter("android.media.AUDIO_BECOMING_NOISY")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mNoisyReceiver, noisyIntentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mNoisyReceiver, noisyIntentFilter)
        }
    }

    /**
     * Each refresh rebuilds the three pending intents, makes sure the channel exists and calls
     * startForeground again with the same ID. Any exception, such as the system refusing a
     * foreground start, is only logged.
     */
    private fun updateNotification() {
        val intentMain = Intent(this, MainContainerActivity::class.java)
        pendingIntent = PendingIntent.getActivity(this, 0, intentMain, getPendingExtra())

        val switchIntent = Intent(this, AudioPlayerService::class.java).apply {
            action = "com.ue.projects.radiomarca.action.switchplaypausestate"
        }
        playPausePendingIntent = PendingIntent.getService(this, 0, switchIntent, getPendingExtra())

        val stopIntent = Intent(this, AudioPlayerService::class.java).apply {
            action = "com.ue.projects.radiomarca.action.stopforeground"
        }
        stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, getPendingExtra())

        createNotificationChannel()

        try {
            startForeground(MY_NOTIFICATION_ID, getNotification(mediaPlayer?.isPlaying == true))
        } catch (e: Exception) {
            Log.e(TAG, "Error al iniciar en primer plano", e)
        }
    }

    /**
     * Below API 31 the pending intents update their extras in place; from API 31 a mutability flag
     * is required, and immutable is chosen. All use request code 0, and the two service intents
     * differ only by action.
     */
    private fun getPendingExtra(): Int {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_IMMUTABLE
        }
    }

    /**
     * The flag picks the icon, pause while playing and play otherwise. The build calls inside each
     * branch are discarded; the returned notification comes from the final build of the configured
     * builder.
     */
    private fun getNotification(playWhenReady: Boolean): Notification {
        val notiBuilder = NotificationCompat.Builder(this, CHANNEL_ID)

        if (section == null) {
            section = "notificacion"
        }

        // One manufacturer, matched by a case-insensitive substring of Build.MANUFACTURER, gets a
        // custom ongoing RemoteViews layout; all others get a MediaStyle notification.
        val isHuawei = Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("huawei")
        val icon = if (!playWhenReady) R.drawable.ic_notification_play else R.drawable.ic_notification_pause

        if (!isHuawei) {
            // The compact view shows action 0, the play and pause button; the other two actions
            // open the main screen and stop the service.
            notiBuilder
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setTicker(getString(R.string.ticker))
                .setSmallIcon(R.drawable.ic_stat_ic_action04)
                .setStyle(
                    androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0)
                )
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .addAction(NotificationCompat.Action.Builder(icon, "", playPausePendingIntent).build())
                .addAction(NotificationCompat.Action.Builder(0, "", pendingIntent).build())
                .addAction(NotificationCompat.Action.Builder(R.drawable.ic_notification_remove, "", stopPendingIntent).build())
                .build()
        } else {
            val notiView = RemoteViews(packageName, R.layout.notification_radiomarca).apply {
                setTextViewText(R.id.title_not, title)
                setTextViewText(R.id.text_not, text)
                setViewVisibility(R.id.play_not, View.VISIBLE)
                setOnClickPendingIntent(R.id.play_not, playPausePendingIntent)
                setOnClickPendingIntent(R.id.close_not, stopPendingIntent)
                setImageViewResource(R.id.play_not, icon)
            }

            notiBuilder
                .setTicker(getString(R.string.ticker))
                .setSmallIcon(R.drawable.ic_stat_ic_action04)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContent(notiView)
                .build()
        }

        return notiBuilder.build()
    }

    /**
     * Channels exist only from API 26. This runs on every refresh, and creating a channel whose ID
     * already exists keeps the user's settings for that channel.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                "radio_marca_service",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                lightColor = ContextCompat.getColor(applicationContext, R.color.marca_blue)
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            }
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * The state is sent as its ordinal, with a missing state sent as STOPPED; position and
     * duration are -1 when there is no player. Every broadcast ends by re-posting the foreground
     * notification.
     */
    private fun sendUpdatePlayerBroadcast(playWhenReady: Boolean) {
        Log.d(TAG, "sendUpdatePlayerBroadcast() called with: playing = [$playWhenReady]")
        val audioState = AudioManagerRM.getInstance().getCurrentState()
        val state = (audioState ?: AudioState.STOPPED).ordinal

        val currentPosition = mediaPlayer?.currentPosition ?: -1
        val duration = mediaPlayer?.duration ?: -1

        BaseActivityWithRadioPlayer.sendUpdatePlayerSignal(
            this.applicationContext,
            playWhenReady,
            title,
            url,
            text,
            state,
            currentPosition,
            duration
        )
        updateNotification()
    }

    private fun sendSnackbarBroadcast(snackMessage: String) {
        BaseActivityWithRadioPlayer.sendSnackbarMessage(this.applicationContext, snackMessage)
    }

    /**
     * Only a permanent focus loss is handled, and only while playing: the player pauses and the
     * state becomes PAUSED and interrupted. Transient losses are ignored.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.pause()
                    AudioManagerRM.getInstance().setCurrentState(AudioState.PAUSED).setInterrupted(true)
                }
            }
        }
    }

    /**
     * All receivers and callbacks are removed inside one try, so a failing unregister is only
     * logged and does not crash the teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        // Clearing the player makes a pending reconnection skip its run.
        mediaPlayer = null
        isRunning = false
        (getSystemService(AUDIO_SERVICE) as AudioManager).abandonAudioFocus(this)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyCallback?.let { mgr?.unregisterTelephonyCallback(it) }
            }
            unregisterReceiver(mNoisyReceiver)
            if (mPhoneStateServiceReceiver != null) {
                unregisterReceiver(mPhoneStateServiceReceiver)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                @Suppress("DEPRECATION")
                mgr?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            }
            unregisterReceiver(connectivityChangeReceiver)
        } catch (e: Exception) {
            Log.d(TAG, "Error onDestroy AudioService")
        }
    }

    /**
     * Below API 31 no flag is used and from API 31 immutable is used; updateNotification replaces
     * all three intents on its next refresh.
     */
    private fun setIntents() {
        val flag = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) 0 else PendingIntent.FLAG_IMMUTABLE

        val intentMain = Intent(this, AudioPlayerService::class.java).apply {
            action = "com.ue.projects.radiomarca.action.main"
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        pendingIntent = PendingIntent.getActivity(this, 0, intentMain, flag)

        val switchIntent = Intent(this, AudioPlayerService::class.java).apply {
            action = "com.ue.projects.radiomarca.action.switchplaypausestate"
        }
        playPausePendingIntent = PendingIntent.getService(this, 0, switchIntent, flag)

        val stopIntent = Intent(this, AudioPlayerService::class.java).apply {
            action = "com.ue.projects.radiomarca.action.stopforeground"
        }
        stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, flag)
    }
}
