/*
 * Shows a popup with a play/pause button and the current programme's title and presenter. The
 * popup slides down over a fading background. Clicks go through onClick to switchPlayPause, to
 * switchRadioMarcaMenu, or to the open-app and "no thanks" actions of a companion-app prompt.
 * Opening the popup finishes in the container's animation listener, which flips isOpened and then
 * fetches and parses the current programme JSON over Volley. Playback state comes back through the
 * static updatePlayer, which syncs AudioManagerRM, toggles the spinner and icon and sends
 * analytics, while animatingRadioMenu stops overlapping animations and a shared-preferences
 * timestamp decides when the prompt may reappear.
 */
package com.telnoto.marca.radiomarca.audioplayer

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.activities.BaseActivityWithRadioPlayer
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.interfaces.ImageListener
import com.telnoto.marca.parserstasks.ParseProgramRadioMarcaTask
import com.telnoto.marca.radiomarca.datatypes.ProgramaRadioMarca
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueanalitica.gfk.UEGfkManager
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.ConnectionUtils
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Acts as its own click listener, so every clickable child is routed through the single onClick
 * dispatcher below.
 */
class AudioPlayerView : RelativeLayout, View.OnClickListener {

    /**
     * Set once in inflateViews and used for preferences, network checks and reaching the hosting
     * activity.
     */
    private var playerContext: Context? = null
    /**
     * Flipped only when the container's slide animation ends, so it reflects the finished state
     * rather than the one being animated towards.
     */
    var isOpened: Boolean = false
        private set
    var title: TextView? = null
    var presenterName: TextView? = null
    var play: ImageView? = null
    var radioMarcaMainButton: ImageView? = null

    /**
     * Shown by showLoading and hidden by hideLoading; the play button is unclickable while it is
     * visible.
     */
    private var mProgressLoading: View? = null
    /**
     * Neither this nor mPresenterImageView is assigned inside this class; while
     * mPresenterImageView is null, the presenter photo load in executeRadioMarcaAsync is skipped.
     */
    var mProgramVideoContainer: View? = null
    var mPresenterImageView: ImageView? = null
    var mProgramaRadioMarca: ProgramaRadioMarca? = null
    private var mRadioMarcaContainer: View? = null
    private var mRadioMarcaBackgroundView: View? = null
    private var mRadioMarcaOpenAppContainer: View? = null
    var radioMarcaBackButton: ImageView? = null

    //Animation
    private var mRadioMarcaBackgroundShow: Boolean = false
    /**
     * True from the start of a slide until either animation's end callback clears it;
     * switchRadioMarcaMenu ignores calls while it is set.
     */
    private var animatingRadioMenu: Boolean = false
    /**
     * Holds the container bounds captured at the start of a slide, applied with layout() when the
     * slide ends.
     */
    private val animParams = AnimParams()
    /**
     * Makes "Audio:Complete" go out once per stop; re-armed when updatePlayer sees LOADING.
     */
    private var stopTracked: Boolean = false

    /**
     * Playback position and length in milliseconds, advanced by updateTimeTask and reset to 0 by
     * every updatePlayer call.
     */
    protected var current: Int = 0
    protected var duration: Int = 0
    protected var updateTime: Int = 1000                    // verify update seek bar time
    protected var seekBarHandler: Handler? = null           // Handler to update the seek bar
    /**
     * Preference key whose long value is the epoch time in milliseconds after which the open-app
     * prompt may show again.
     */
    private val TIME_MILLIS_TO_SHOW_AGAIN_RADIO_MARCA_OPEN =
        "TIME_MILLIS_TO_SHOW_AGAIN_RADIO_MARCA_OPEN"
    private val RADIO_MARCA_PACKAGE = "com.telnoto.radiomarca"

    /**
     * All three constructors forward to the matching RelativeLayout constructor and then inflate
     * the same layout.
     */
    constructor(context: Context) : super(context) {
        inflateViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflateViews(context)
    }

    /**
     * Binds the children of the popup layout and wires them to onClick. The open-app button's
     * label changes when the companion package is already installed.
     */
    fun inflateViews(context: Context) {
        playerContext = context

        // Passing this as root attaches the layout to this view, so v is this view and the lookups
        // below search the inflated popup.
        val v = RelativeLayout.inflate(context, R.layout.radio_marca_popup_layout, this)

        play = v.findViewById<View>(R.id.radio_marca_button_play) as ImageView?
        play?.setOnClickListener(this)

        title = v.findViewById<View>(R.id.radio_marca_playing_title) as TextView?
        presenterName = v.findViewById<View>(R.id.radio_marca_playing_presenter_name) as TextView?

        mRadioMarcaBackgroundView = v.findViewById(R.id.radio_container_background_view)
        mRadioMarcaBackgroundView?.setOnClickListener(this)
        mRadioMarcaContainer = v.findViewById(R.id.radio_container)

        mProgressLoading = v.findViewById(R.id.loading)

        val openRadioMarcaButton = v.findViewById<Button>(R.id.radio_marca_open_app_button)
        val noThanksRadioMarcaButton = v.findViewById<View>(R.id.radio_marca_no_thanks_button)
        mRadioMarcaOpenAppContainer = v.findViewById(R.id.radio_marca_open_app_layout)

        // Decides the prompt's visibility from the stored timestamp before the prompt's buttons
        // are wired.
        updateRadioMarcaAppContainerVisibility()

        // The no-thanks listener is attached only when the open-app button exists.
        if (openRadioMarcaButton != null) {
            // Change the button text when the app is already installed
            if (Utils.isInstalledApp(context, RADIO_MARCA_PACKAGE)) {
                openRadioMarcaButton.setText(R.string.abrir_radio_marca)
            }
            openRadioMarcaButton.setOnClickListener(this)
            noThanksRadioMarcaButton?.setOnClickListener(this)
        }

        radioMarcaBackButton = v.findViewById<View>(R.id.radio_marca_popup_back_button) as ImageView?
        radioMarcaBackButton?.setOnClickListener(this)

        // The action-bar button lives outside this view, so the lookup climbs the ancestors; it
        // yields null before the view is attached, and updatePlayer retries later.
        radioMarcaMainButton = findImageViewInParents(this, R.id.actionbar_radio_marca)

        // The view starts visible and is set GONE 1200 ms later; switchRadioMarcaMenu makes it
        // VISIBLE again when opening.
        postDelayed({
            this@AudioPlayerView.visibility = View.GONE
        }, 1200)
    }

    /**
     * Without a stored key, the prompt keeps its current visibility. With a key, it is hidden
     * unless now has reached the stored time. For example, a timestamp three days ahead keeps it
     * hidden for three days.
     */
    private fun updateRadioMarcaAppContainerVisibility() {
        val context = playerContext
        if (context != null) {
            val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            if (defaultSharedPreferences.contains(TIME_MILLIS_TO_SHOW_AGAIN_RADIO_MARCA_OPEN)) {
                mRadioMarcaOpenAppContainer?.visibility = View.GONE
                val timeMillis = defaultSharedPreferences.getLong(
                    TIME_MILLIS_TO_SHOW_AGAIN_RADIO_MARCA_OPEN,
                    0
                )
                if (Calendar.getInstance().timeInMillis >= timeMillis) {
                    mRadioMarcaOpenAppContainer?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Only delegates to the superclass; no callbacks or requests are cancelled here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Clears the animation guard first, so a close request goes through even while a slide is
     * still running.
     */
    fun closeRadioMarcaMenu() {
        if (this.isOpened) {
            this.animatingRadioMenu = false
            switchRadioMarcaMenu()
        }
    }

    /**
     * Toggles the popup by sliding the container and fading the background together; the final
     * state is committed in the listeners' onAnimationEnd.
     */
    fun switchRadioMarcaMenu() {
        if (!animatingRadioMenu) {
            visibility = View.VISIBLE
            animatingRadioMenu = true
            // A missing container measures as 0, which makes the slide distance 0.
            val contW = mRadioMarcaContainer?.measuredWidth ?: 0
            val contH = mRadioMarcaContainer?.measuredHeight ?: 0
            // Requires the container's layout params to be RelativeLayout.LayoutParams, since its
            // left margin becomes the saved left bound.
            val params = mRadioMarcaContainer?.layoutParams as RelativeLayout.LayoutParams
            val posMleft = params.leftMargin

            // Uses the platform's short animation duration, falling back to MENU_SLIDE_TIME (350
            // ms) if the resource cannot be read.
            val animTime = try {
                resources.getInteger(android.R.integer.config_shortAnimTime)
            } catch (e: Exception) {
                MENU_SLIDE_TIME
            }

            val position : Animation
            val backgroundAlpha : Animation

            // Closing slides the container from its place to -contH; with contH = 400 it moves 400
            // px up while the background fades from 1 to 0.
            if (this.isOpened) {
                position = TranslateAnimation(0f, 0f, 0f, (-contH).toFloat())
                backgroundAlpha = AlphaAnimation(1f, 0f)
                // Both branches save the same bounds: left margin, top 0, left margin plus width,
                // and height.
                this.animParams.init(posMleft, 0, posMleft + contW, contH)
                this.mRadioMarcaBackgroundShow = false
            } else {
                position = TranslateAnimation(0f, 0f, (-contH).toFloat(), 0f)
                backgroundAlpha = AlphaAnimation(0f, 1f)
                this.animParams.init(posMleft, 0, posMleft + contW, contH)
                this.mRadioMarcaBackgroundShow = true
                // When opening, the container and background become visible before the animation
                // starts, so the slide-in and fade-in can be seen.
                mRadioMarcaContainer?.visibility = View.VISIBLE
                mRadioMarcaBackgroundView?.visibility = View.VISIBLE
            }
            // Both animations share one duration, so their end callbacks arrive together, and
            // either of them clears animatingRadioMenu.
            position.duration = animTime.toLong()
            position.setAnimationListener(mRadioMarcaContainerAnimListener)
            backgroundAlpha.duration = animTime.toLong()
            backgroundAlpha.setAnimationListener(mRadioMarcaBackgroundAnimListener)
            mRadioMarcaContainer?.startAnimation(position)
            mRadioMarcaBackgroundView?.startAnimation(backgroundAlpha)
        }
    }

    /**
     * Hides the background only after a fade-out; INVISIBLE keeps its layout space, unlike GONE.
     */
    private val mRadioMarcaBackgroundAnimListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            this@AudioPlayerView.animatingRadioMenu = false
            if (!mRadioMarcaBackgroundShow) {
                mRadioMarcaBackgroundView?.visibility = View.INVISIBLE
            }
        }
    }

    private val mRadioMarcaContainerAnimListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {

            this@AudioPlayerView.animatingRadioMenu = false
            // The open state flips here, once per completed slide, not when the slide starts.
            this@AudioPlayerView.isOpened = !this@AudioPlayerView.isOpened

            // A finished close hides the whole view; a finished open refetches the current
            // programme every time.
            if (!this@AudioPlayerView.isOpened) {
                this@AudioPlayerView.visibility = View.GONE
                mRadioMarcaContainer?.visibility = View.INVISIBLE
            } else {
                executeRadioMarcaAsync()
            }

            // Lays the container out at the saved bounds, so it rests at (leftMargin, 0,
            // leftMargin + width, height) after the translation ends.
            mRadioMarcaContainer?.layout(
                animParams.left,
                animParams.top,
                animParams.right,
                animParams.bottom
            )

        }
    }

    /**
     * Requests the programme JSON and passes the response text to ParseProgramRadioMarcaTask. The
     * parsed programme fills the title and presenter labels and, if it has a photo, loads it into
     * mPresenterImageView.
     */
    private fun executeRadioMarcaAsync() {
        if (context != null) {

            val connection = VolleyConnection.getInstance(context)
            val url = "https://apps-cdn.example/radio/programas/programaactual.json"

            connection.createGetRequest(url, true, object : VolleyConnectionListener {

                override fun onSuccess(response: String) {
                    if (context != null) {
                        val parser = ParseProgramRadioMarcaTask(object : ParseProgramRadioMarcaTask.OnParseProgramListener {
                            override fun onFinish(program: ProgramaRadioMarca?) {
                                if (program != null) {

                                    mProgramaRadioMarca = program
                                    title?.text = program.titulo
                                    presenterName?.text = program.presentador

                                    // If the photo is empty, the video container keeps its
                                    // previous visibility. Otherwise it is shown on load success
                                    // and hidden on failure.
                                    if (!TextUtils.isEmpty(program.foto) && mPresenterImageView != null) {
                                        UEImageLoader.loadImage(context, program.foto, mPresenterImageView, object : ImageListener {
                                            override fun onSuccess() { mProgramVideoContainer?.visibility = View.VISIBLE }

                                            override fun onError() { mProgramVideoContainer?.visibility = View.GONE }
                                        })
                                    }
                                } else {
                                    // A null parse result hides the container but leaves the title
                                    // and presenter text from the previous programme.
                                    mProgramVideoContainer?.visibility = View.GONE
                                }
                            }
                        })
                        parser.execute(response)
                    }
                }

                // A failed request also hides the container; the text labels are left unchanged.
                override fun onError(error: VolleyError) {
                    mProgramVideoContainer?.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Does nothing when no network is available, and gives the user no feedback.
     */
    private fun play(url: String, name: String, date: String) {
        if (ConnectionUtils.isNetworkAvailable(playerContext)) {
            // The spinner stays up, and play stays unclickable, until updatePlayer reports a state
            // other than LOADING.
            showLoading()
            playToService(url, name, date)
        }
    }

    private fun playToService(url: String, name: String, date: String) {
        title?.text = name
        presenterName?.text = date
        // Playback is delegated only when the context is a BaseActivityWithRadioPlayer; any other
        // host gets updated labels but no playback.
        if(playerContext is BaseActivityWithRadioPlayer) {
            val baseActivityWithRadioPlayer = playerContext as BaseActivityWithRadioPlayer
            baseActivityWithRadioPlayer.playElement(url, name, date)
        }
    }

    /**
     * Requires UEMaster to be initialised and a context; otherwise a click on play has no effect.
     */
    private fun switchPlayPause() {
        if (UEMaster.isInitialized()) {
            val context = playerContext
            if (context != null) {
                // Any known state other than STOPPED counts as started, so the manager toggles it
                // and uses the programme title or a fixed fallback label.
                if (AudioManagerRM.getInstance().getCurrentState() != null && AudioManagerRM.getInstance().getCurrentState() != AudioState.STOPPED) {
                    // Player already playing, switch play/pause
                    AudioManagerRM.getInstance().switchPlayPauseState(context, mProgramaRadioMarca?.titulo ?: "Radio Marca")
                } else {
                    // Player not started, start it with selected element
                    var name: String
                    var date: String

                    // If no programme has been fetched yet, the labels fall back to the app name
                    // plus the online-origin string and the live string.
                    if (mProgramaRadioMarca == null) {
                        name = context.getString(R.string.app_name) + " " + playerContext?.getString(R.string.audio_origin_online)
                        date = context.getString(R.string.player_live)
                    } else {
                        name = mProgramaRadioMarca?.titulo ?: ""
                        date = mProgramaRadioMarca?.presentador ?: ""
                    }
                    // The stream URL comes from the master edition, with an empty string when it
                    // is null.
                    play(UEMaster.getMaster(playerContext).getEdition().urlAudio ?: "", name,  date)
                }
            }
        }
    }

    /**
     * False while loading or stopped, and when the manager has no state yet.
     */
    fun isPlayingOrPaused(): Boolean = AudioManagerRM.getInstance().getCurrentState().let { it == AudioState.PLAYING || it == AudioState.PAUSED }

    fun setText(title: String?, text: String?) {
        this.title?.text = title
        this.presenterName?.text = text
    }

    private fun hideLoading() {
        mProgressLoading?.visibility = View.GONE
        play?.isClickable = true
    }

    private fun showLoading() {
        mProgressLoading?.visibility = View.VISIBLE
        play?.isClickable = false
    }

    /**
     * Builds a new MenuItem on each access, carrying the companion package as its Android scheme
     * for Utils.openApp.
     */
    private val radioMarcaMenuItem: MenuItem
        get() {
            val menuItem = MenuItem()
            menuItem.setAndroidScheme(RADIO_MARCA_PACKAGE)
            return menuItem
        }

    /**
     * Every click passes through Utils.preventMultiClick before the branch for the clicked view's
     * id runs.
     */
    override fun onClick(v: View) {
        Utils.preventMultiClick(v)
        when (v.id) {
            R.id.radio_marca_button_play -> {
                switchPlayPause()
            }

            R.id.radio_container_background_view, R.id.radio_marca_popup_back_button -> {
                switchRadioMarcaMenu()
            }

            R.id.radio_marca_open_app_button -> {
                Utils.openApp(v.context, radioMarcaMenuItem)
            }

            // Hides the prompt and stores now plus N days, where N is read from the config
            // parameter. With "7", the stored time is now + 604,800,000 ms.
            R.id.radio_marca_no_thanks_button -> {
                mRadioMarcaOpenAppContainer?.visibility = View.GONE

                val prefs = PreferenceManager.getDefaultSharedPreferences(v.context)
                val calendar = Calendar.getInstance()
                val timeInMillis = calendar.timeInMillis

                val configExtraParam = UEMaster.getMaster(v.context).getConfigExtraParam("time_between_tooltip_to_open_in_app_radiomarca")

                // If the parameter is empty or not numeric, nothing is stored. Because
                // updateRadioMarcaAppContainerVisibility only acts when the key exists, the prompt
                // then stays hidden only until a new instance inflates the layout.
                if (!TextUtils.isEmpty(configExtraParam)) {
                    try {
                        val numberOfDays = Integer.parseInt(configExtraParam)
                        val extraMillis = TimeUnit.DAYS.toMillis(numberOfDays.toLong())
                        prefs.edit().putLong(
                            TIME_MILLIS_TO_SHOW_AGAIN_RADIO_MARCA_OPEN,
                            timeInMillis + extraMillis
                        ).apply()
                    } catch (nfe: NumberFormatException) {
                        nfe.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Adds 1000 to current on each run while PLAYING and reposts itself every updateTime ms while
     * a handler exists.
     */
    protected var updateTimeTask: Runnable = object : Runnable {
        override fun run() {
            if (AudioManagerRM.getInstance().getCurrentState() == AudioState.PLAYING) {
                current += 1000
            }
            if (seekBarHandler != null) {
                seekBarHandler?.postDelayed(this, updateTime.toLong())
            }
            // Cancels the pending repost once current reaches duration; with duration 0 it stops
            // after its first run.
            if (current >= duration) {
                seekBarHandler?.removeCallbacks(this)
            }
        }
    }

    /**
     * A mutable holder for the bounds, so the animation listeners can read what
     * switchRadioMarcaMenu recorded.
     */
    private class AnimParams {
        var left: Int = 0
        var top: Int = 0
        var right: Int = 0
        var bottom: Int = 0

        fun init(left: Int, top: Int, right: Int, bottom: Int) {
            this.left = left
            this.top = top
            this.right = right
            this.bottom = bottom
        }
    }

    companion object {

        /**
         * Fallback slide duration in milliseconds, used when the platform resource cannot be read.
         */
        private val MENU_SLIDE_TIME = 350

        /**
         * Pushes external playback state into the view and into AudioManagerRM; when player is
         * null, nothing is updated at all.
         */
        @JvmStatic
        fun updatePlayer(
            player: AudioPlayerView?,
            isPlaying: Boolean,
            audioUrl: String?,
            title: String?,
            presenterName: String?,
            audioOrigin: String?,
            currentTime: Int,
            updateProgress: Int,
            state: Int
        ) {
            // Update the metadata in the UI
            if (player != null) {
                player.title?.text = title ?: ""
                player.presenterName?.text = presenterName ?: ""

                // The stored URL is replaced only by a non-empty, different URL; null or empty
                // audioUrl keeps the previous one.
                val url = AudioManagerRM.getInstance().currentUrl ?: ""
                if (!audioUrl.isNullOrEmpty() && url != audioUrl) {
                    AudioManagerRM.getInstance().currentUrl = audioUrl
                }

                // state is an AudioState ordinal, converted back with fromOrdinal.
                val audioState = AudioState.fromOrdinal(state)

                val lastAudioState = AudioManagerRM.getInstance().getCurrentState()

                // The manager's state is written only when it changes.
                if (lastAudioState == null || lastAudioState != audioState) {
                    AudioManagerRM.getInstance().setCurrentState(AudioState.fromOrdinal(state))
                }

                val nationalName = player.context.getString(R.string.radio_marca_nacional)
                val section = player.context.getString(R.string.radio_marca_section)
                val provider = player.context.getString(R.string.radio_marca_provider)

                // LOADING shows the spinner, sends "Audio:View" and re-arms stopTracked; any other
                // state hides the spinner.
                if (audioState == AudioState.LOADING) {
                    player.showLoading()
                    Analitica.trackVideoAction(player.context, "Audio:View", Utils.cleanText(nationalName), "news-site.example", section, null,
                        provider, false, false, audioUrl, null, "https://www.news-site.example",
                        section, null, "exoplayer", "false", null)
                    player.stopTracked = false
                } else {
                    player.hideLoading()
                }

                // Retries the ancestor lookup, which fails when inflateViews ran before the view
                // was attached.
                if (player.radioMarcaMainButton == null) {
                    player.radioMarcaMainButton = findImageViewInParents(player, R.id.actionbar_radio_marca)
                }

                // Re-evaluated on each update, so a suppression period that has expired shows the
                // prompt again.
                player.updateRadioMarcaAppContainerVisibility()

                // The icon follows isPlaying, not the decoded state; while playing, trackStream is
                // called with 0.
                if (isPlaying) {
                    UEGfkManager.instance.trackStream(player.playerContext, 0, audioUrl, section, nationalName, -1, currentTime.toLong(), false, true)
                    //If the player is playing, shows the pause icon to paused the player
                    Log.d(AudioPlayerView::class.java.simpleName, "updatePlayer: pause icon set")
                    player.play?.setImageResource(R.drawable.ic_pause)
                } else {
                    // Reads the state just written above, so actionVideo is 2 when this update
                    // reports STOPPED and 1 otherwise.
                    val actionVideo = if (AudioManagerRM.getInstance().getCurrentState() == AudioState.STOPPED) 2 else 1
                    UEGfkManager.instance.trackStream(player.context, actionVideo, audioUrl, nationalName, -1, currentTime.toLong(), false, true)
                    // Sends "Audio:Complete" on the first STOPPED update after a LOADING; repeated
                    // stop updates send nothing more.
                    if (actionVideo == 2 && !player.stopTracked) {
                        player.stopTracked = true
                        Analitica.trackVideoAction(player.context, "Audio:Complete", Utils.cleanText(nationalName), "news-site.example", section, null,
                            provider, false, false, audioUrl, null, "https://www.news-site.example",
                            section, null, "exoplayer", "false", null)
                    }
                    //If the player is paused, shows the play icon to play it (this may be also the case if the player is not initialized)
                    Log.d(AudioPlayerView::class.java.simpleName, "updatePlayer: play icon set")
                    player.play?.setImageResource(R.drawable.ic_play)
                }

                // Every update resets the counters and cancels any pending updateTimeTask run,
                // dropping the handler as well.
                player.current = 0
                player.duration = 0
                if (player.seekBarHandler != null) {
                    player.seekBarHandler?.removeCallbacks(player.updateTimeTask)
                    player.seekBarHandler = null
                }
            }
        }

        // Searches the ancestors for an ImageView with the given id
        private fun findImageViewInParents(layout: ViewGroup, resource: Int): ImageView? {
            var imageView: ImageView? = null
            // Recurses upwards; the search ends with null when the parent is not a ViewGroup, for
            // example at the root or when detached.
            val parent = layout.parent
            if (parent is ViewGroup) {
                val parentLayout = parent as ViewGroup
                // findViewById on the parent searches its whole subtree, including siblings of
                // layout and this view's own children.
                val id = parentLayout.findViewById<View>(resource)
                // A match with a different type does not end the search; the next ancestor up is
                // searched instead.
                if (id is ImageView) {
                    imageView = id
                } else {
                    imageView = findImageViewInParents(parentLayout, resource)
                }
            }
            return imageView
        }
    }
}
