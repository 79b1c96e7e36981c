/*
 * Shows football results for one match day of a competition, reading from a Retrofit API when
 * isFromAPI is true and from a Volley JSON feed otherwise. When no competition data is held,
 * onViewCreated calls launchGetCompetitionData; loadCompetitionData and
 * loadDeprecatedCompetitionData fill mCompetitionEvents and then chain into the matching match-day
 * load. Each match-day load replaces mMatchDayVistas, and populate() then builds or refreshes the
 * ResultFootballAdapter and the header. The header arrows change mMatchDayId and reload through
 * launchSelectedMatchDayData. mMatchDayId is kept in the saved-state bundle, but
 * mCompetitionEvents and the list are not.
 */
package com.telnoto.marca.fragments.marcadores

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.ResultsCompetitionEventDTO
import com.telnoto.marca.datatypes.ResultsTeamDTO
import com.telnoto.marca.fragments.marcadores.adapter.ResultFootballAdapter
import com.telnoto.marca.parserstasks.ParseCompEventsTask
import com.telnoto.marca.parserstasks.ParseEventsViewTask
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.LogUtils
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecoreeditorial.MatchDayNameReplacement
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EncuentroVista
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own OnMatchDayListener: the adapter gets this fragment and calls back into
 * onItemFootballClick and the event-list hooks.
 */
class ResultsFootballFragment : ClassificationFragment(), OnMatchDayListener {

    private var mHeaderTextView: TextView? = null
    private var mHeader: FrameLayout? = null
    private var mPreviousJourney: ImageView? = null
    private var mNextJourney: ImageView? = null
    /**
     * Placeholder in mMenuItem.urlJSON that launchMatchDay replaces with mMatchDayId, so a
     * template ending in "/[id-jornada]" becomes ".../5" for match day 5.
     */
    private val KEY_REPLACE_ID_MATCH_DAY = "[id-jornada]"

    protected
    /**
     * Rows handed to the adapter. Each successful load replaces the whole list, and populate()
     * does nothing while it is empty.
     */
    var mMatchDayVistas: List<EncuentroVista> = ArrayList()

    /**
     * Bundle key under which onSaveInstanceState stores mMatchDayId and onCreate reads it back.
     */
    private val KEY_MATCH_DAY_ID = "key_jornada_id"
    var mCompetitionEvents: CompeticionEventos? = null
    /**
     * In the deprecated path, 0 means "the current match day", which selects urlActual or the
     * "jornada_actual" URL. The value is also set from currentEvent or from the parsed jornada id.
     */
    var mMatchDayId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundleArguments = arguments
        if (bundleArguments != null) {
            // Arguments use the keys written by newInstance. mIsActive is only overwritten while
            // false, so a fragment that is already active stays active; populate() needs it to be
            // true.
            this.mMenuItem = bundleArguments.getParcelable("arg_menu_item")
            if (!this.mIsActive) {
                this.mIsActive = bundleArguments.getBoolean("arg_auto_load")
            }
        }

        // The restored day is used by the next match-day load. In the API path,
        // loadCompetitionData sets it again from currentEvent.
        if (savedInstanceState != null) {
            this.mMatchDayId = savedInstanceState.getInt(KEY_MATCH_DAY_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The header views are only looked up when the base class inflated a view, so they may
        // stay null; every later use goes through ?. calls.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            this.mHeaderTextView = view.findViewById(R.id.resultado_header_jornada_nombre)
            this.mHeader = view.findViewById(R.id.resultado_header)
            this.mPreviousJourney = view.findViewById(R.id.resultado_header_jornada_anterior)
            this.mNextJourney = view.findViewById(R.id.resultado_header_jornada_siguiente)
        }

        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Competition data still held from an earlier view of this same instance is redrawn
        // without a network call; otherwise the whole chain starts again.
        if (this.mCompetitionEvents == null) {
            launchGetCompetitionData()
        } else {
            populate()
        }

        mPreviousJourney?.setOnClickListener {
            // The decrement stops at 0. updateTextHeader hides this arrow on match day 1.
            if (this.mMatchDayId > 0) this.mMatchDayId--
            launchSelectedMatchDayData()
        }

        mNextJourney?.setOnClickListener {
            // No upper bound is checked here; updateTextHeader hides this arrow once mMatchDayId
            // equals numTotalEventos.
            this.mMatchDayId++
            Log.d("asdasd", "asdasdasdad $mMatchDayId")
            launchSelectedMatchDayData()
        }
    }


    private fun launchSelectedMatchDayData() {
        // Only the match day is reloaded; the competition data already held in mCompetitionEvents
        // is reused.
        if (isFromAPI) launchMatchDay() else launchDeprecatedMatchDay()
    }

    /**
     * Appends "/jornada-N" to the menu item's idAnalitica just for the base tracking call. For
     * example, "futbol" on day 12 is sent as "futbol/jornada-12".
     */
    override fun analiticaStart() {
        var idAnalytics = mMenuItem?.idAnalitica
        val finalIdAnalytics = idAnalytics
        val idJornada = String.format(Locale.getDefault(), "jornada-%d", this.mMatchDayId)
        if (!TextUtils.isEmpty(idJornada)) {
            idAnalytics = "${finalIdAnalytics}/$idJornada"
            this.mMenuItem?.idAnalitica = idAnalytics
        }
        super.analiticaStart()
        // Restores the original id so repeated calls don't pile up suffixes such as
        // "/jornada-12/jornada-13".
        this.mMenuItem?.idAnalitica = finalIdAnalytics
    }

    override fun getMenuItemSelected(): MenuItem? {
        return this.mMenuItem
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Stored before super so the day is in the same bundle that onCreate reads.
        outState.putInt(KEY_MATCH_DAY_ID, this.mMatchDayId)
        super.onSaveInstanceState(outState)
    }

    override fun onRefresh() {
        // Pull-to-refresh reloads only the current match day.
        launchSelectedMatchDayData()
    }

    /**
     * Opens CMSSingleDetailActivity with the match URL, date, API event id and live flag, plus the
     * menu title as the competition name. A failure to start it is caught, printed and reported to
     * StatsTracker with the cause's class name, or null when there is no cause.
     */
    override fun onItemFootballClick(url: String?, date: String?, sportEventApiId: String?, isDirect: Boolean) {
        val bundle = Bundle()
        bundle.putString("arg_url_cms_item", url)
        bundle.putBoolean("arg_is_directo", isDirect)
        bundle.putString("arg_competicion", this.mMenuItem?.titleNav)
        bundle.putString("arg_fecha", date)
        bundle.putString("arg_sport_event_id_api", sportEventApiId)
        val intent = Intent(this.context, CMSSingleDetailActivity::class.java)
        intent.putExtras(bundle)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            StatsTracker.trackExceptionError(
                context,
                if (e.cause != null) e.cause!!.javaClass.simpleName else null,
                javaClass.simpleName,
                "onPartidoFutbolClick() called with: url = [$url]"
            )
        }
    }

    /**
     * Creates the adapter only when a context exists. actionType falls back to "" when the menu
     * item or its id is null, and a null holesList becomes an empty list.
     */
    private fun configureAdapter() {
        if (context != null) {
            val actionType = this.mMenuItem?.id ?: ""

            mAdapter = ResultFootballAdapter(
                context!!, stickyManager, actionType, this,
                this.mMatchDayVistas, holesList ?: emptyList(), holePositions
            )
            this.mRecyclerView?.adapter = mAdapter
        }
    }


    /**
     * All four conditions must hold, or nothing is shown and loaded stays unchanged. Analytics and
     * checkHuecos run only when the fragment is visible to the user.
     */
    override fun populate() {
        if (context != null &&
            mIsActive &&
            mCompetitionEvents != null &&
            this.mMatchDayVistas.isNotEmpty()
        ) {

            if (mAdapter == null) {
                configureAdapter()
            } else {
                updateList()
            }
            updateTextHeader()
            if (userVisibleHint) {
                analiticaStart()
                checkHuecos()
            }
            showContentView()
            loaded = true
        }
    }

    /**
     * Builds the header label. The API path formats R.string.marcador_jornadas with mMatchDayId.
     * The deprecated path joins an optional phase prefix with the jornada text.
     */
    private fun updateTextHeader() {
        if (context != null && mCompetitionEvents != null) {
            val appendText: String
            val phaseNumber: String
            if (isFromAPI) {
                var appendString = getString(R.string.marcador_jornadas)
                appendString = String.format(appendString!!, mMatchDayId)
                appendText = appendString
            } else {
                val phaseName = mCompetitionEvents?.fase?.nombre
                if (!phaseName.isNullOrEmpty()) {
                    //Las fases con id "0" o "00" no muestran su nombre
                    phaseNumber =
                        (if (TextUtils.equals("00", mCompetitionEvents?.fase?.id) || (TextUtils.equals(
                                "0",
                                mCompetitionEvents?.fase?.id
                            ))
                        ) ""
                        else String.format(
                            "%s - ",
                            phaseName
                        ))
                } else {
                    phaseNumber = ""
                }

                val jornadaName = mCompetitionEvents?.jornada?.name
                if (!jornadaName.isNullOrEmpty()) {
                    // A jornada id such as "7" is formatted into the marcador_jornadas string;
                    // with no id, the raw jornada name is used instead.
                    val jornadaNumber =
                        if (context != null && !mCompetitionEvents?.jornada?.id.isNullOrEmpty()) {
                            val idJornadaAppendText =
                                getString(R.string.marcador_jornadas)
                            String.format(
                                idJornadaAppendText,
                                mCompetitionEvents?.jornada?.id
                            )

                        } else {
                            mCompetitionEvents?.jornada?.name
                        }

                    appendText = phaseNumber + jornadaNumber
                } else {
                    appendText = phaseNumber
                }
            }

            // Only the first space-separated word of the localized string is compared, so both API
            // and deprecated labels built from that resource match it.
            val jornadasPrefixLocalized = getString(R.string.marcador_jornadas)
            val localizedJornadasPrefix = jornadasPrefixLocalized.split(" ")
            var finalAppendText = appendText
            if (appendText.startsWith(localizedJornadasPrefix[0])) {
                if (!mCompetitionEvents?.eventos.isNullOrEmpty() &&
                    mCompetitionEvents?.eventos!!.isNotEmpty()
                ) {
                    // The id passed on is the second "_"-separated part of the first event's
                    // eventoIdApi, so "x_123_y" gives "123". MatchDayNameReplacement may then
                    // return a better name for that label.
                    val eventoIdApi: String? =
                        mCompetitionEvents?.eventos!![0]?.eventoIdApi?.split("_")?.get(1)
                    val idText: String = eventoIdApi ?: ""
                    finalAppendText = MatchDayNameReplacement.getInstance()
                        .getImprovedName(idText, appendText)
                }
            }

            this.mHeaderTextView?.text = finalAppendText


            // Arrows are hidden at the ends of the range. When numTotalEventos is null, the
            // comparison is false and the next arrow stays visible.
            mPreviousJourney?.visibility = if (this.mMatchDayId == 1) View.GONE else View.VISIBLE
            mNextJourney?.visibility =
                if (mCompetitionEvents != null && this.mMatchDayId == mCompetitionEvents?.numTotalEventos)
                    View.GONE
                else View.VISIBLE

        }
    }

    /**
     * Picks the feed URL from the competition data. With urlActual set, day 0 uses urlActual and
     * day N formats urlJornada with N. Without urlActual, urlJornada is formatted with
     * "jornada_actual" for day 0, so a template like ".../%s.json" becomes
     * ".../jornada_actual.json".
     */
    internal fun launchDeprecatedMatchDay() {
        // Cleared before each load; populate() may then run analytics again through
        // analiticaStart.
        this.tracked = false
        showProgressView()

        if (mCompetitionEvents != null) {

            var url: String? = null
            if (!mCompetitionEvents?.urlActual.isNullOrEmpty()) {
                if (this.mMatchDayId == 0) {
                    url = mCompetitionEvents?.urlActual
                    if (url == null) url = ""
                } else {
                    url = mCompetitionEvents?.urlJornada
                    if (url == null) url = ""
                    url = String.format(url, mMatchDayId)
                }

            } else {
                url = mCompetitionEvents?.urlJornada
                if (url == null) url = ""
                url = String.format(url, if (mMatchDayId == 0) "jornada_actual" else mMatchDayId.toString())
            }
            LogUtils.debug("UE", url)


            loadDeprecatedMatchDay(url)
        }
    }


    /**
     * Does nothing beyond showing progress when urlJSON is null or empty.
     */
    private fun launchMatchDay() {
        this.tracked = false

        showProgressView()
        if (!mMenuItem?.urlJSON.isNullOrEmpty()) {
            val url = mMenuItem?.urlJSON?.replace(KEY_REPLACE_ID_MATCH_DAY, mMatchDayId.toString())
            loadMatchDay(url ?: "")
        }
    }

    private fun loadMatchDay(url: String) {
        showProgressView()
        // No request is made when getBaseService() returns null.
        val call = ApiUtils.getBaseService()?.getResultsTeamMatches(url) as Call<ResultsTeamDTO?>?

        call?.enqueue(object : Callback<ResultsTeamDTO?> {

            override fun onResponse(call: Call<ResultsTeamDTO?>, response: Response<ResultsTeamDTO?>) {

                val r = response.body()
                // Success needs a body with non-empty data. The refresh spinner is stopped on both
                // branches, while onFailure only shows the error view.
                if (r != null && r.data != null && r.data!!.isNotEmpty()) {

                    mMatchDayVistas = r.parseToListMatchDaysViews()

                    if (this@ResultsFootballFragment.mMatchDayVistas.isNotEmpty()) {
                        populate()
                    } else {
                        showErrorView()
                    }
                    this@ResultsFootballFragment.refreshContainer?.isRefreshing = false
                } else {
                    showErrorView()
                    this@ResultsFootballFragment.refreshContainer?.isRefreshing = false
                }
            }

            override fun onFailure(call: Call<ResultsTeamDTO?>, t: Throwable) {
                showErrorView()
            }
        })
    }

    /**
     * Runs only while a context exists. The Volley response is parsed off the main thread by
     * ParseEventsViewTask, and the listener then replaces both the rows and mCompetitionEvents.
     */
    private fun loadDeprecatedMatchDay(url: String) {
        context?.run {
            VolleyConnection.getInstance(this).createGetRequest(
                url, true, object : VolleyConnectionListener {
                    override fun onSuccess(result: String) {
                        if (this@ResultsFootballFragment.context != null) {
                            ParseEventsViewTask(
                                this@ResultsFootballFragment.mCompetitionEvents,
                                mMenuItem?.actionType ?: "",
                                object : ParseEventsViewTask.OnParseEventTaskListener {
                                    override fun onFinish(
                                        eventViews: List<EncuentroVista>?,
                                        competitionEvents: CompeticionEventos?
                                    ) {
                                        if (eventViews != null) {
                                            this@ResultsFootballFragment.mMatchDayVistas =
                                                eventViews
                                            this@ResultsFootballFragment.mCompetitionEvents =
                                                competitionEvents
                                            if (this@ResultsFootballFragment.mCompetitionEvents != null && this@ResultsFootballFragment.mCompetitionEvents?.jornada != null) {
                                                val id =
                                                    this@ResultsFootballFragment.mCompetitionEvents?.jornada?.id
                                                // Only an all-digit jornada id updates mMatchDayId:
                                                // "07" becomes 7, while "7a" leaves it unchanged.
                                                if (!id.isNullOrEmpty() && id != null && TextUtils.isDigitsOnly(
                                                        id
                                                    )
                                                ) {

                                                    mMatchDayId = Integer.parseInt(id)
                                                }

                                            }

                                            // Parsed data is kept even when inactive; it is shown
                                            // only when populate() runs with mIsActive true.
                                            if (this@ResultsFootballFragment.mIsActive) {
                                                populate()
                                            }
                                        } else {
                                            showErrorView()
                                        }
                                        this@ResultsFootballFragment.refreshContainer?.isRefreshing = false
                                    }
                                }).executeOnExecutor(*arrayOf(result))
                        }
                    }

                    override fun onError(volleyError: VolleyError) {
                        showErrorView()
                        // The current-day URL is retried once with "1" in place of
                        // "jornada_actual". The retried URL no longer holds that token, so a
                        // second failure does not loop.
                        if (url.contains("jornada_actual")) {
                            this@ResultsFootballFragment.loadDeprecatedMatchDay(
                                url.replace(
                                    "jornada_actual",
                                    "1"
                                )
                            )
                        }
                    }
                }
            )
        }

    }

    /**
     * Only acts when the adapter is a ResultFootballAdapter. It passes the new rows and holes and
     * then redraws the whole list.
     */
    override fun updateList() {
        val adapter = this.mAdapter
        if (adapter is ResultFootballAdapter) {
            (adapter as ResultFootballAdapter).updateList(
                this.mMatchDayVistas, holesList ?: emptyList(),
                holePositions
            )
            this.mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * API path: parses the competition, takes currentEvent as the day (0 when absent), then chains
     * into launchMatchDay. An empty urlJSONAPI goes straight to the error view.
     */
    override fun loadCompetitionData() {
        if (!mMenuItem?.urlJSONAPI.isNullOrEmpty()) {
            showProgressView()
            val call = ApiUtils.getBaseService()?.getResultCompetitionEvents(mMenuItem?.urlJSONAPI ?: "")

            call?.enqueue(object : Callback<ResultsCompetitionEventDTO?> {
                override fun onResponse(
                    call: Call<ResultsCompetitionEventDTO?>,
                    response: Response<ResultsCompetitionEventDTO?>
                ) {
                    val r = response.body()
                    if (r != null) {

                        if (r.data != null) {
                            this@ResultsFootballFragment.mCompetitionEvents =
                                r.parseToCompetitionEvent()
                            if (this@ResultsFootballFragment.mCompetitionEvents != null) {
                                mMatchDayId = mCompetitionEvents?.currentEvent ?: 0
                                launchMatchDay()
                            } else {
                                showErrorView()
                            }
                            this@ResultsFootballFragment.refreshContainer?.isRefreshing = false
                        }

                    }

                }

                override fun onFailure(call: Call<ResultsCompetitionEventDTO?>, t: Throwable) {
                    showErrorView()
                }
            })

        } else {
            showErrorView()
        }
    }

    /**
     * Deprecated path: fetches mMenuItem.urlJSON, or "" when it is missing, and parses it with
     * ParseCompEventsTask before chaining into launchDeprecatedMatchDay.
     */
    override fun loadDeprecatedCompetitionData() {
        this.showProgressView()
        if (this.context != null) {
            VolleyConnection.getInstance(context!!).createGetRequest(
                this.mMenuItem?.urlJSON ?: "", true, object : VolleyConnectionListener {
                    override fun onSuccess(json: String) {
                        // isAdded is checked before parsing and again in onFinish, because the
                        // fragment can be detached while the task runs.
                        if (this@ResultsFootballFragment.isAdded) {
                            ParseCompEventsTask(object :
                                ParseCompEventsTask.ParseTaskListener {
                                override fun onFinish(result: CompeticionEventos?) {
                                    // The old competition data is dropped before the result is
                                    // checked, so a failed parse leaves mCompetitionEvents null.
                                    this@ResultsFootballFragment.mCompetitionEvents = null
                                    this@ResultsFootballFragment.refreshContainer?.isRefreshing =
                                        false
                                    if (this@ResultsFootballFragment.isAdded) {
                                        if (result != null) {
                                            this@ResultsFootballFragment.mCompetitionEvents = result
                                            launchDeprecatedMatchDay()
                                        } else {
                                            showErrorView()
                                        }
                                    }
                                }
                            }).executeOnExecutor(*arrayOf(json))
                        }
                    }

                    override fun onError(volleyError: VolleyError) {
                        showErrorView()
                    }
                })

        }

    }


    /**
     * Layout that must contain the resultado_header views looked up in onCreateView.
     */
    override fun getLayoutToLoad(): Int {
        return R.layout.fragment_resultados_futbol
    }

    override fun onEmptyEventList() {
        // Delegates explicitly to OnMatchDayListener's default rather than to any
        // ClassificationFragment version.
        super<OnMatchDayListener>.onEmptyEventList()
    }

    override fun onFilledEventList() {
        super<OnMatchDayListener>.onFilledEventList()
    }

    companion object {

        /**
         * Packs the menu item and auto-load flag under the same keys that onCreate reads.
         */
        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): ResultsFootballFragment {
            val fragment = ResultsFootballFragment()
            val args = Bundle()
            args.putParcelable("arg_menu_item", menuItem)
            args.putBoolean("arg_auto_load", autoload)
            fragment.arguments = args
            return fragment
        }
    }
}
