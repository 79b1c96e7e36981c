/*
 * Shows one day of sports results and inserts ad slots into the event list, hides some finished
 * events, limits pinning and sends analytics. newInstance stores the date, preset, tournament URL,
 * menu item and autoload flag in the arguments, and sets the tournaments, sticky listener and
 * result listener directly on the fragment. onCreate then reads the menu item and the remote
 * config to set the pin limit and whether pins show for this date. Ad items and their positions
 * both come from UEDFPHelper, looked up by the menu item's id and ad model. getHuecosPositions
 * shifts each position by the ads placed before it. Any ad unit that the sticky manager reports as
 * sticky is hidden in the list instead of being loaded.
 */
package com.telnoto.marca.fragments.agenda

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.telnoto.marca.R
import com.telnoto.marca.activities.ShowSnackBarInterface
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.fragments.dialogs.TutorialDialogFragment
import com.telnoto.marca.interfaces.ScrollToTopListener
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.IStickyManager
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.ConnectionUtils
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.fragments.UECalendarFragment
import com.ue.projects.framework.ueeventosdeportivos.fragments.agenda.UEResultsAgendaFragment
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.ueregistro.UERegistroManager
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class MCResultsCalendarFragment : UEResultsAgendaFragment<UEAdItem>(), ScrollToTopListener {

    /**
     * Read from the arguments in onCreate. It supplies the ad id, ad model, URL and analytics
     * tags. When it is null, no tutorial or full-screen ad is requested.
     */
    private var mMenuItem: MenuItem? = null
    private var mStickyListener: StickyListener? = null
    /**
     * Stays -1 when there is no config. Otherwise it is pinMaxNum, or 0 when that is missing.
     * maxEventPinnedExceeded treats any value below 1 as no limit.
     */
    private var mMaxEventToPin: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is retained across configuration changes only when this config flag is on.
        // Only then do the fields set outside the arguments carry over.
        if(UEMaster.isConfigEnabled(context,"saveTooLargeExc")) retainInstance=true
        arguments?.let {
            mMenuItem = it.getParcelable("arg_menu_item")
        }

        // With a null config, mMaxEventToPin keeps -1 and showPin is left at whatever value the
        // superclass gives it.
        val config = UEMaster.getMaster(context).getmConfig()
        if (config != null) {
            val eventConfig =
                config.mySectionConfig?.eventsConfig
            mMaxEventToPin = eventConfig?.pinMaxNum ?: 0
            // Midnight today in the device's default time zone. It is the start point for counting
            // days ahead.
            val dateNoTime = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY,0)
                set(Calendar.MINUTE,0)
                set(Calendar.SECOND,0)
                set(Calendar.MILLISECOND,0)
            }
            // Pins stay available unless mDate is later than today's midnight and at least
            // pinMaxDays whole days ahead. For example, with pinMaxDays 7, a date 10 days ahead
            // gives 10 >= 7, so showPin is false. With pinMaxDays missing (0), every later date
            // hides pins. A null mDate is measured as now.
            showPin = (dateNoTime.timeInMillis <
                    (mDate?.timeInMillis ?: Date().time) &&
                    (TimeUnit.MILLISECONDS.toDays(
                        (mDate?.timeInMillis ?: Date().time) - dateNoTime.timeInMillis)
                            >= (eventConfig?.pinMaxDays ?: 0))).not()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tutorial needs both an attached activity and a menu item. requireActivity would
        // throw without the first.
        if (activity != null && mMenuItem != null) {
            TutorialDialogFragment.showTutorial(
                requireActivity(),
                mMenuItem!!,
                TutorialDialogFragment.TutorialType.RESULTS
            )
        }
    }

    override fun getUrlFlags(): String = "https://cdn.example/assets/sports/flags/png/144x144/%s.png"

    /**
     * Events of these six sport types whose state id is "5" are always hidden. A null event, a
     * null state or any other combination is left to the superclass.
     */
    override fun hasToShowEvent(ed: EventoDeportivo?): Boolean {
        if (ed != null && ed.estado != null &&
            (ed.tipoDeporte == 4631 && ed.estado?.id.equals("5") ||
                    ed.tipoDeporte == 4637 && ed.estado?.id.equals("5") ||
                    ed.tipoDeporte == 4638 && ed.estado?.id.equals(
                        "5"
                    ) ||
                    ed.tipoDeporte == 4633 && ed.estado?.id.equals(
                        "5"
                    ) ||
                    ed.tipoDeporte == 4632 && ed.estado?.id.equals(
                        "5"
                    ) ||
                    ed.tipoDeporte == 4634 && ed.estado?.id.equals(
                        "5"
                    ))
        ) {
            return false
        }
        return super.hasToShowEvent(ed)
    }

    /**
     * Ads are neither reloaded on visibility changes nor by reloadAds. Only reloadHueco triggers a
     * reload, one slot at a time.
     */
    override fun reloadAdsWhenVisibilityChanges(): Boolean = false
    override fun reloadAds() = Unit

    override fun getHuecosList(): List<UEAdItem> =
        AdHelper.updateDFPHuecosListGamId(
            context,
            UEDFPHelper.getInstance()
                .getAdsListByModel(
                    mMenuItem?.id,
                    mMenuItem?.adModel,
                    mMenuItem?.urlWeb
                )
        )

    // Maps the configured ad positions to list positions; only the first ad past the end of the list is kept.
    override fun getHuecosPositions(): Array<Int?> {
        val arrayPosition = UEDFPHelper.getInstance()
            .getAdsPositionsByModel(
                mMenuItem?.id,
                mMenuItem?.adModel
            )
        if (arrayPosition != null) {
            val arrayLenght = arrayPosition.size
            // Real row count for the current events, as computed by the superclass helper. It is
            // used as the list-end limit.
            val mListLenght = getRealPositionByTournamentsAndEvents(
                    mEvents?.size ?: 0
                )
            // placedAdsCount counts the ads already placed. Each earlier ad pushes later rows down by one,
            // so it is added to every later position and to the list-end limit.
            var placedAdsCount = 0
            // Holds the first position found past the end of the list. -1 means none has been seen
            // yet, so that first one is kept and every later one is set to -1.
            var valueBeforeFillingList = -1
            for (i in 0 until arrayLenght) {
                // Entries equal to -1 are skipped and do not advance placedAdsCount.
                if (arrayPosition[i] == null || arrayPosition[i] != -1) {
                    // Positions of 0 or below, other than -1, are not converted or shifted. A slot
                    // at 0 stays at the top.
                    if (arrayPosition[i]!! > 0) {
                        arrayPosition[i] =
                            placedAdsCount + getRealPositionByTournamentsAndEvents(
                                arrayPosition[i]!!
                            )
                    }
                    // The limit is the last real index once placedAdsCount ads are inserted. For example,
                    // with 10 real rows and 2 earlier ads, any position above 11 lies past the
                    // end.
                    if (arrayPosition[i]!! > (mListLenght + placedAdsCount - 1)) {
                        // For example, with 10 real rows, an ad mapped to 30 after two earlier ads
                        // is over the limit of 11. If it is the first such ad, it stays at 30. A
                        // later one mapped to 35 becomes -1.
                        if (valueBeforeFillingList == -1) {
                            valueBeforeFillingList = arrayPosition[i]!!
                        } else {
                            arrayPosition[i] = -1
                        }
                    }
                    // The counter also advances for an ad just set to -1, so later limits still
                    // grow by one.
                    placedAdsCount++
                }
            }
        }
        return arrayPosition!!
    }

    override fun getHuecosClass(): Class<UEAdItem> = UEAdItem::class.java

    /**
     * Each slot gets a fresh inflated view. A sticky unit gets a hidden view and is never sized.
     */
    override fun getHuecoView(positionInList: Int, hueco: UEAdItem?, parent: ViewGroup?): View {
        val view = View.inflate(context, R.layout.dfp_roba_list_item, null)
        if (mStickyListener?.stickyManager?.isAdUnitSticky(hueco) == true) {
            view.visibility = View.GONE
        } else {
            AdHelper.getInstance().setMaxSize(hueco, view)
        }
        return view
    }

    /**
     * The same sticky check applies before loading. The listener is empty, so load success or
     * failure is not acted on here.
     */
    override fun startLoadHueco(viewHueco: View?, item: UEAdItem?) {
        if (mStickyListener?.stickyManager?.isAdUnitSticky(item) == true) {
            viewHueco?.visibility = View.GONE
        } else {
            AdHelper.getInstance().startLoadDefaultHuecoList(
                viewHueco,
                item,
                mAdapter,
                false,
                object : OnBannerViewListener {
                    override fun onBannerViewAdLoaded() {}
                    override fun onBannerViewAdFailedToLoad(errorCode: Int) {}
                }
            )
        }
    }

    /**
     * A view without a banner is ignored.
     */
    override fun pauseHueco(view: View) {
        view.findViewById<UEBannerView>(R.id.bannerview)?.pause()
    }

    override fun resumeHueco(view: View) {
        view.findViewById<UEBannerView>(R.id.bannerview)?.resume()
    }

    /**
     * A null item is never preloaded. hasToRefresh below uses the same default.
     */
    override fun hasToPreload(hueco: UEAdItem?): Boolean = hueco?.isPreload ?: false

    override fun reloadHueco(
        huecoView: ViewGroup?,
        huecoItem: UEAdItem?
    ) {
        Log.d(
            "AUTORELOAD_ADS",
            "reloadHueco: ${huecoItem?.id}"
                    + " p=" + huecoItem?.params?.get("p")
        )
        // The rfrsh flag is added only once. If params is null, containsKey yields null rather
        // than false, so nothing is added and the load still runs.
        huecoItem?.let {
            if (it.params?.containsKey("rfrsh") == false) {
                it.addParams(Bundle().apply { putString("rfrsh", "1") })
            }
        }
        startLoadHueco(huecoView, huecoItem)
    }

    override fun isHuecoLoaded(
        huecoView: View?,
        hueco: UEAdItem?
    ): Boolean {
        Log.d(
            "AUTORELOAD_ADS",
            "isHuecoLoaded: ${hueco?.id} p=${hueco?.params?.get("p")}"
        )
        // Reports not loaded when the parent calendar is in the background, the view is null or it
        // has no banner, even if an ad did load.
        if (!isBackground() && huecoView != null && huecoView.findViewById<View>(R.id.bannerview) != null) {
            val bannerView = huecoView.findViewById<UEBannerView>(R.id.bannerview)
            return bannerView.isLoaded
        }
        return false
    }

    override fun hasToRefresh(huecoItem: UEAdItem?): Boolean = huecoItem?.isRefresh ?: false

    /**
     * Sends a page view only when analytics tags and a context exist. The tags are copied and
     * "calendario" is inserted as the second tag. The navigation origin is validated before
     * sending and cleared afterwards in every case.
     */
    override fun sendAnalytics() {
        Utils.getAnaliticaTags(mMenuItem)?.let { analiticaTags ->
            context?.let { context ->
                val tags = ArrayList(analiticaTags.toList())
                val calendarTag = "calendario"
                tags.add(1, calendarTag)
                val urlToTrack = Analitica.getGalrerelUrlToTrack(mMenuItem)
                val adsStatus = StatsTracker.getAdsStatus(context)
                StatsTracker.validateAddNavOrigen(mMenuItem, adsStatus, "navigation bar")
                Analitica.sendAnalyticPageView(
                    context,
                    tags.toTypedArray(),
                    null,
                    null,
                    null,
                    null,
                    "clasificados",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    urlToTrack,
                    adsStatus
                )
            }
        }
        StatsTracker.clearNavBarOrigen(mMenuItem)
    }

    /**
     * Each filter sends its own action name. The sport and competition filters also send their
     * normalized selection.
     */
    override fun sendAnalyticsFilterLives() = StatsTracker.trackFilterCalendarResults(
        context, "filtro-directo", null
    )
    override fun sendAnalyticsFilterSports(sports: List<String?>) =
        StatsTracker.trackFilterCalendarResults(
            context, "filtro-deportes", prepareAnalyticsFilter(sports)
        )

    override fun sendAnalyticsFilterCompetitions(competitions: List<String?>) =
        StatsTracker.trackFilterCalendarResults(
            context, "filtro-competiciones", prepareAnalyticsFilter(competitions)
        )

    private fun prepareAnalyticsFilter(filter: List<String?>): String =
        filter.map { Utils.cleanText(it, true) }
            .sorted()
            .joinToString("|")
            .ifBlank { "todos" }

    /**
     * Full-screen ads are requested first. The sticky manager is set up once, before the list ads
     * load, with the fixed positions passed before loadSticky. With no listener or manager, this
     * step is skipped.
     */
    override fun startLoadHuecos() {
        showFullScreenAds()

        if (mStickyListener?.stickyManager?.isStickyInitialized() == false) {
            mStickyListener?.stickyManager?.setFixedPosition(mListHuecos)
            mStickyListener?.stickyManager?.loadSticky()
        }
        super.startLoadHuecos()
    }

    /**
     * Full-screen ads are requested again each time the event list is refreshed.
     */
    override fun updateCMSList(result: List<EventoDeportivo>?) {
        showFullScreenAds()
        super.updateCMSList(result)
    }

    /**
     * A missing or empty web URL is replaced by a fixed fallback. When the request finishes, the
     * callback clears isFirstTime.
     */
    private fun showFullScreenAds() {
        if (activity != null && mMenuItem != null) {
            AdHelper.getInstance()
                .requestFullScreenAds(
                    activity,
                    mMenuItem?.id,
                    mMenuItem?.adModel,
                    if (mMenuItem?.urlWeb.isNullOrEmpty()) "http://www.sportsnews.example" else mMenuItem?.urlWeb
                ) {
                    isFirstTime = false
                }
        }
    }

    override fun scrollToTop() {
        mRecyclerView?.scrollToPosition(0)
    }

    /**
     * Pins show only when showPin is exactly true. A null or false showPin hides them for every
     * event.
     */
    override fun checkEventPinIsVisible(event: EventoDeportivo): Boolean {
        return if (showPin == true) {
            super.checkEventPinIsVisible(event)
        } else {
            false
        }
    }

    /**
     * True only when a limit of at least 1 has been reached. For example, with a limit of 3, a
     * count of 2 gives false and a count of 3 gives true and shows the warning dialog. A limit of
     * 0 or -1 never triggers.
     */
    override fun maxEventPinnedExceeded(count: Int): Boolean {
        return (1 <= mMaxEventToPin && mMaxEventToPin <= count).also { result ->
            if (result) {
                view?.let {
                    Utils.showDialog(
                        it.context,
                        R.string.warning, R.string.execeeded_max_event_pinned
                    )
                }
            }
        }
    }

    /**
     * Any parent that is not a UECalendarFragment, including none, counts as foreground.
     */
    private fun isBackground(): Boolean =
        if (parentFragment is UECalendarFragment) {
            (parentFragment as UECalendarFragment).isBackground
        } else false


    /**
     * Supplies the shared sticky manager. When the listener or manager is null, the sticky checks
     * fail and every ad loads in the list.
     */
    interface StickyListener {
        val stickyManager: IStickyManager?
    }

    companion object {
        /**
         * Creates a new instance of this fragment for the given menu item, date and tournaments.
         *
         * @return A new instance of fragment MCResultsCalendarFragment.
         */
        fun newInstance(
            menuItem: MenuItem?,
            date: Calendar,
            tournaments: List<Tournament>?,
            urlTournament: String?,
            stickyListener: StickyListener?,
            autoload: Boolean,
            onResultListener: UECalendarFragment.OnResultsListener
        ): MCResultsCalendarFragment {
            // These argument keys are read back by this class and by its superclass.
            val args = Bundle()
            args.putLong("ARG_DATE", date.timeInMillis)
            args.putString("ARG_PRESET", menuItem?.preset)
            args.putString("ARG_TOURNAMENTS_URL", urlTournament)
            args.putParcelable("arg_menu_item", menuItem)
            args.putBoolean("ARG_AUTOLOAD_ITEM", autoload)

            val fragment = MCResultsCalendarFragment()
            fragment.arguments = args
            // These fields are set directly on the new instance rather than placed in the
            // arguments.
            fragment.mEventTournaments = tournaments
            fragment.mStickyListener = stickyListener
            fragment.mOnResultListener = onResultListener
            return fragment
        }
    }

    /**
     * apply returns the superclass result unchanged. True counts as pinned and is tracked as saved
     * content, while false counts as unpinned. The snackbar shows only for a logged-in user whose
     * activity implements ShowSnackBarInterface.
     */
    override fun onPinClickListener(event: EventoDeportivo): Boolean =
        super.onPinClickListener(event).apply {
            if (this) StatsTracker.trackSaveContent(
                context,
                "evento",
                "mi marca",
                event.name,
                event.sportName
            )
            if (UERegistroManager.getInstance().isUsuarioLogado(context) && activity is ShowSnackBarInterface) (activity as ShowSnackBarInterface)
                .onShowSnackBar(getString(if (this) R.string.pinned_event else R.string.unpinned_event), true)
        }

    override fun isInternetAvailable(): Boolean = ConnectionUtils.isNetworkAvailable(context)
}
