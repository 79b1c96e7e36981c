/*
 * Runs a multi-step onboarding wizard in which the user picks favourite sports, then competitions,
 * then teams, and can optionally configure push notifications. The StateProgressBar holds the
 * current step, and the step's type is worked out by comparing the current state's description
 * text with string resources. Picks for the visible step live in itemsSelected; on advancing they
 * are copied into stepItemsSelectedMap under the step type, and initItemSelected reads them back
 * when a step is reloaded. Each step fetches its items through Retrofit callbacks and draws them
 * as titled grids using the inner adapter, which changes itemsSelected and the main team directly.
 * On finishing, all saved picks are turned into one preferences request, and the host activity is
 * then moved to STEP3.
 */
package com.telnoto.marca.fragments.onboarding

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.telnoto.marca.R
import com.telnoto.marca.activities.OnBoardingActivity
import com.telnoto.marca.activities.OnboardingStep
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.data.services.UserPreferencesUtils
import com.telnoto.marca.datatypes.OnBoardingCompetitionDto
import com.telnoto.marca.datatypes.OnBoardingSportDto
import com.telnoto.marca.datatypes.OnBoardingInterface
import com.telnoto.marca.datatypes.OnBoardingTeamDto
import com.telnoto.marca.datatypes.OnboardingItem
import com.telnoto.marca.datatypes.UserListPrefsRequestDto
import com.telnoto.marca.datatypes.UserPrefItemRequestDto
import com.telnoto.marca.datatypes.UserPreferencesResponse
import com.telnoto.marca.fragments.ajustes.ConfigNotificationFragment
import com.telnoto.marca.fragments.ajustes.Origen
import com.telnoto.marca.notifications.PrivateServer
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.customMCStyle
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.views.CustomSwitch
import com.telnoto.marca.views.FlagImageView
import com.telnoto.marca.views.stateprogressbar.StateProgressBar
import com.ue.projects.framework.ueconnectivity.UECookiesManager
import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Everything is wired in onCreateView, which configures the progress bar before loading the first
 * step, because step detection depends on the bar's descriptions.
 */
class OnBoardingPersonalizaMiMARCA : Fragment() {

    companion object {
        const val TAG = "OnBoardingPersMiMARCA"

        /**
         * The step types are the keys of stepItemsSelectedMap and the keys sent in each
         * UserPrefItemRequestDto. KEY_MAP_NOTIFICATIONS is never stored by
         * saveCurrentStepSelectedItems and is skipped by generateUserPreferences.
         */
        const val KEY_MAP_SPORT = 1
        const val KEY_MAP_COMPETITION = 2
        const val KEY_MAP_TEAMS = 3
        const val KEY_MAP_NOTIFICATIONS = 4
        /**
         * Caps each sport's competitions in the non-search list: a sport that returns 15
         * competitions shows only its first 9.
         */
        const val LIMIT_SUGGESTED_ITEMS = 9
        /**
         * Compared against the ids picked on the sports step to choose the football analytics
         * value.
         */
        const val FOOTBALL_ID = "19"
    }

    /**
     * Set in onCreateView; its countryCode decides how many steps the wizard has and which step
     * labels it uses.
     */
    private var edition: Edition? = null
    private var titleTv: TextView? = null
    private var btnCancel: TextView? = null
    private var gridOnboardingTitleTv: TextView? = null
    private var subtitleTv: TextView? = null
    private var btnShowMore: Button? = null
    /**
     * Kept across visits to the sports step, so the extra sports grid stays open once the user has
     * expanded it.
     */
    private var showMoreClicked: Boolean = false
    private var viewDividerActionBtns: View? = null
    private var btnNext: Button? = null
    private var btnSearch: TextView? = null
    private var gridOnboarding: RecyclerView? = null
    private var gridsContainerLayout: LinearLayout? = null
    private var progressView: ProgressBar? = null
    /**
     * Items of the step being shown. Each step load replaces it, and a search can insert items at
     * its front. It is null after a failed teams or competitions call.
     */
    private var mOnBoardingItems: MutableList<OnboardingItem>? = null

    private var snackbar: Snackbar? = null

    private var containerMessage: View? = null
    /**
     * Ids picked on the current step. The adapter, the search dialog callback and the analytics
     * code all read this one list, and saveCurrentStepSelectedItems clears it after copying.
     */
    private val itemsSelected = ArrayList<String>()
    private val favoriteTeamsSelected = ArrayList<OnboardingItem>()
    /**
     * Maps a step type to a copy of the ids picked on that step. nextState fills it;
     * initItemSelected and the teams and competitions screens read it.
     */
    private val stepItemsSelectedMap = HashMap<Int, ArrayList<String>>()

    // Analytics
    private var analyticFootballValue: String? = null
    /**
     * Set whenever a step screen loads and read by both the funnel event and the exit event, so
     * each event reports the last step shown.
     */
    private var analyticCurrentStep: String? = null

    // Notification Step
    private var notificationsFrameLayout: FrameLayout? = null
    private var notificationContainerDiv: View? = null
    private var notificationContainer: View? = null
    private var notificationSwitch: CustomSwitch? = null

    private var stateProgressBar: StateProgressBar? = null
    private var btnCloseInfo: ImageView? = null

    /**
     * Id of the team marked as main. The first team picked becomes the main team, and
     * generateUserPreferences sends it with the main flag and priority 1.
     */
    private var mMainTeamId: String? = null
    /**
     * Adapter position of the main team's row, kept so the old row can be redrawn when the main
     * team changes.
     */
    private var mainTeamSelectedPosition: Int? = null
    /**
     * Lets the padding setup in onViewCreated run only once for each fragment instance, even if
     * its view is created again.
     */
    private var insetsListenerAttached = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_onboarding_personaliza_mi_marca, container, false)
        gridOnboardingTitleTv = view.findViewById(R.id.onboarding_grid__title)
        gridOnboarding = view.findViewById(R.id.onboarding_personalize__rg__editions)
        gridsContainerLayout = view.findViewById(R.id.data_container_layout)
        progressView = view.findViewById(R.id.onboarding_personalize__pb__loading)
        stateProgressBar = view.findViewById(R.id.onboarding_state_progress_bar)
        titleTv = view.findViewById(R.id.onboarding_personalize__lb__title)
        subtitleTv = view.findViewById(R.id.onboarding_personalize__lb__subtitle)
        btnNext = view.findViewById(R.id.onboarding_personaliza_mi_marca__btn__next)
        btnShowMore = view.findViewById(R.id.onboarding_personalize__lb__info_show_more)
        viewDividerActionBtns = view.findViewById(R.id.onboarding_personalize__view__divider_btn__layout)
        btnSearch = view.findViewById(R.id.onboarding_personalize__lb__search)
        notificationContainer = view.findViewById(R.id.onboarding__notification_container)
        notificationContainerDiv = view.findViewById(R.id.onboarding__notification_container_divider)
        notificationSwitch = view.findViewById(R.id.onboarding_notification_switch)
        notificationsFrameLayout = view.findViewById(R.id.layout_notifications_container)
        btnCancel = view.findViewById(R.id.onboarding_personalize__btn__cancel)
        containerMessage = view.findViewById(R.id.onboarding_personalize__container__info)
        btnCloseInfo = view.findViewById(R.id.onboarding_personalize_info__btn__close)

        // Sets the Next/End label before any step has loaded.
        updateNextButton()
        btnNext?.setOnClickListener { nextState() }

        btnCloseInfo?.setOnClickListener { containerMessage?.visibility = View.GONE }

        btnCancel?.setOnClickListener {
            (context as? Activity)?.let {
                // For "en" editions no sports segment text is put into the exit description; other
                // editions insert the sports_segment string.
                val text = if (UEMaster.getMaster(context).edition.countryCode == "en") {
                    ""
                } else {
                    ContextCompat.getString(it, R.string.sports_segment)
                }
                Utils.showDialog(
                    it,
                    ContextCompat.getString(it, R.string.onboarding_message_exit),
                    it.getString(R.string.onboarding_message_exit_desc, text),
                    ContextCompat.getString(view.context, R.string.onboarding_message_exit_yes),
                    {
                        // The exit event is sent first so it reports the step the user left.
                        // finishOnboarding(true) still saves and sends the picks, but it skips the
                        // funnel status event.
                        sendAnalyticExitEvent()
                        finishOnboarding(true)
                    },
                    ContextCompat.getString(view.context, R.string.onboarding_message_exit_cancel),
                    {},
                    true,
                    R.style.OnboardingAlertDialogStyle
                )
            }
        }

        // The on-screen back arrow and the system back button both go through onBack.
        view.findViewById<View>(R.id.onboarding_personaliza__btn_back)?.setOnClickListener { onBack() }

        // The persistent flag is written as soon as the view is created, whether or not the user
        // completes the wizard.
        PersistentData.setBool(context, "nnBoardingShown2", true)
        // Must be set before setNavigationStepsView, which reads its countryCode.
        edition = UEMaster.getMaster(context).edition

        // The bar's maximum state and descriptions must exist before loadStepContent, because the
        // is*Selection checks read the current state description.
        setNavigationStepsView()
        loadStepContent(context)
        // Routes system back presses to onBack for as long as the activity lives.
        addOnBackListener()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // configExtraPadding gets the title container and the main container, and the flag keeps
        // it from being attached twice.
        if (!insetsListenerAttached) {
            com.ue.projects.framework.uecoreeditorial.utils.Utils.configExtraPadding(
                view.findViewById<View>(R.id.onboarding_personaliza__container__title),
                view.findViewById<View>(R.id.container)
            )
            insetsListenerAttached = true
        }
    }

    private fun setNavigationStepsView() {
        // Step count by edition: es has four steps, mx three, us and en two, and any other code
        // falls back to four.
        val stateNumberSize: StateProgressBar.StateNumber = when (edition?.countryCode) {
            "es" -> StateProgressBar.StateNumber.FOUR
            "mx" -> StateProgressBar.StateNumber.THREE
            "us", "en" -> StateProgressBar.StateNumber.TWO
            else -> StateProgressBar.StateNumber.FOUR
        }

        // The description arrays must hold the same text as the *_step strings, because
        // getCurrentStepType and the is*Selection checks match on that text.
        val descriptionData = when (edition?.countryCode) {
            "es" -> resources.getStringArray(R.array.onboarding_es_steps_four)
            "mx" -> resources.getStringArray(R.array.onboarding_mx_steps_three)
            "us", "en" -> resources.getStringArray(R.array.onboarding_us_steps_two)
            else -> resources.getStringArray(R.array.onboarding_es_steps_four)
        }

        stateProgressBar?.setMaxStateNumber(stateNumberSize)

        // On us and en editions the bar is hidden, but it still tracks the current step and the
        // last step.
        if (edition?.countryCode == "us" || edition?.countryCode == "en") {
            stateProgressBar?.visibility = View.GONE
        }

        stateProgressBar?.setStateDescriptionData(descriptionData)
        stateProgressBar?.setStateDescriptionTypeface(R.font.barlow_medium)
        stateProgressBar?.setStateNumberTypeface(R.font.barlow_semi_bold)
    }

    private fun loadStepContent(context: Context?) {
        // Without a context nothing is reset or loaded.
        if (context == null) return
        // Every step starts from the same base state: the progress spinner is shown and the
        // subtitle, notification views, info box, search button and extra grids are hidden. Each
        // step screen then turns on only what it needs.
        progressView?.visibility = View.VISIBLE
        gridOnboarding?.visibility = View.VISIBLE
        gridOnboardingTitleTv?.visibility = View.GONE
        subtitleTv?.visibility = View.GONE
        notificationContainer?.visibility = View.GONE
        notificationContainerDiv?.visibility = View.GONE
        notificationsFrameLayout?.visibility = View.GONE
        containerMessage?.visibility = View.GONE

        btnCancel?.visibility = View.VISIBLE
        // Removes the grids the previous step added; without this, sections from earlier steps
        // would stack up under the new ones.
        gridsContainerLayout?.removeAllViews()
        gridsContainerLayout?.visibility = View.GONE
        btnSearch?.visibility = View.GONE

        updateNextButton()

        stateProgressBar?.currentStateNumber?.let { currentState ->
            if (stepItemsSelectedMap.containsKey(currentState) && stepItemsSelectedMap[currentState]?.isNotEmpty() == true) {
                updateNextButton()
            }
        }

        when {
            isSportSelection() -> {
                loadScreenFavoriteSports(context)
                setFavoriteSportsAnalyticValues()
            }

            isCompetitionSelection() -> {
                loadScreenFavoriteCompetitions(context)
                setFavoriteCompetitionsAnalyticValues()
            }

            isTeamsSelection() -> {
                loadScreenFavoriteTeams()
                setFavoriteTeamsAnalyticValues()
            }

            isNotificationSelection() -> {
                loadScreenFavoriteNotifications()
                setNotificationAnalyticValues()
            }
        }

        // Sent on every step load, including loads caused by going back.
        sendAnalyticStatusEvent()

    }

    private fun loadScreenFavoriteNotifications() {
        // Makes no network call, so the spinner is hidden here and the grid is swapped for the
        // notification switch.
        btnShowMore?.visibility = View.GONE
        viewDividerActionBtns?.visibility = View.VISIBLE
        titleTv?.visibility = View.GONE
        subtitleTv?.visibility = View.GONE
        btnCancel?.visibility = View.GONE
        updateNextButton()
        gridOnboarding?.visibility = View.GONE
        notificationContainer?.visibility = View.VISIBLE
        notificationContainerDiv?.visibility = View.VISIBLE
        progressView?.visibility = View.GONE


        // The listener is set before the switch state is checked. Turning the switch on always
        // passes true, so the permission check runs again even when the config fragment is already
        // attached.
        notificationSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                notificationsFrameLayout?.visibility = View.VISIBLE
                loadNotificationFragmentConfiguration(true)
            } else {
                notificationsFrameLayout?.visibility = View.GONE
            }
        }

        // On return to this step with the switch already on, the config fragment is shown again.
        // It asks for permissions only if it has to be created.
        if (notificationSwitch?.isChecked == true) {
            notificationsFrameLayout?.visibility = View.VISIBLE
            loadNotificationFragmentConfiguration(false)
        }
    }

    private fun loadScreenFavoriteTeams() {
        favoriteTeamsSelected.clear()
        btnShowMore?.visibility = View.GONE
        viewDividerActionBtns?.visibility = View.VISIBLE
        // Passing 3 gives the teams search label and makes the search load teams.
        addSearchView(3)
        titleTv?.visibility = View.VISIBLE
        titleTv?.setText(R.string.onboarding_personaliza_equipos)

        callToLoadTeams { list ->
            if (!isAdded) return@callToLoadTeams
            progressView?.visibility = View.GONE
            mOnBoardingItems = list?.toMutableList()
            // Rebuilds the followed teams from the ids saved for the teams step, so on return the
            // "following" section shows the earlier picks before initItemSelected restores
            // itemsSelected.
            val teamsSelected =
                mOnBoardingItems?.filter { stepItemsSelectedMap[KEY_MAP_TEAMS]?.contains(it.id) == true }
                    ?: emptyList()

            initItemSelected()
            showTeams(teamsSelected)
        }
    }

    /**
     * Draws the teams as sections: followed teams first, then teams whose sectionID matches a
     * saved competition id, then all other teams, each group split by section in order of first
     * appearance. Example: followed [A], saved competitions [c1], teams A(c1), B(c1), C(c2) give
     * following [A], c1 [A, B], c2 [C]. A team can appear in two sections. The first non-empty
     * section fills the main grid and its title; later ones are added as inflated grids.
     */
    private fun showTeams(teamsSelected: List<OnboardingItem>) {
        var isFirst = true
        gridsContainerLayout?.removeAllViews()

        if (teamsSelected.isNotEmpty()) {
            loadSectionAdapter(teamsSelected, isFirst, getString(R.string.following), context)
            isFirst = false
        }
        // Team sectionIDs are matched against the ids saved for the competitions step.
        val favoriteCompetitionsIds: List<String> =
            stepItemsSelectedMap[KEY_MAP_COMPETITION] ?: emptyList()
        val allTeams = mOnBoardingItems ?: emptyList()

        val favTeams = allTeams.filter { favoriteCompetitionsIds.contains(it.sectionID) }
        val countryTeams = allTeams.filterNot { favoriteCompetitionsIds.contains(it.sectionID) }

        val groupedFavoriteTeams = favTeams.groupBy { it.section }
        groupedFavoriteTeams.forEach { (lastSection, itemsSection) ->
            if (itemsSection.isNotEmpty()) {
                loadSectionAdapter(itemsSection, isFirst, lastSection, context)
                isFirst = false
            }
        }

        val groupedTeamsByCountry = countryTeams.groupBy { it.section }
        groupedTeamsByCountry.forEach { (lastSection, itemsSection) ->
            if (itemsSection.isNotEmpty()) {
                loadSectionAdapter(itemsSection, isFirst, lastSection, context)
                isFirst = false
            }
        }
    }

    private fun loadScreenFavoriteCompetitions(context: Context?) {
        // The competitions step loads the capped list (isForSearch false); only the search button
        // loads every competition.
        btnShowMore?.visibility = View.GONE
        viewDividerActionBtns?.visibility = View.VISIBLE
        titleTv?.visibility = View.VISIBLE
        titleTv?.setText(R.string.onboarding_personaliza_competiciones)
        addSearchView(2)
        gridsContainerLayout?.visibility = View.VISIBLE

        callToLoadCompetitions({ list ->
            if (!isAdded) return@callToLoadCompetitions
            mOnBoardingItems = list?.toMutableList()
            showScreenCompetitions(context)
        }, false)
    }

    private fun showScreenCompetitions(context: Context?, isRefresh: Boolean = false) {

        // With no items, the extra grids are cleared and nothing more is drawn.
        if (mOnBoardingItems.isNullOrEmpty()) {
            gridsContainerLayout?.removeAllViews()
            return
        }
        // A refresh after a search keeps itemsSelected as the dialog left it and clears only the
        // extra grids. A first load resets itemsSelected from the saved map instead.
        if (!isRefresh) {
            initItemSelected()
        } else {
            gridsContainerLayout?.removeAllViews()
        }
        // Despite the variable name, this list holds the ids saved for the sports step; they are
        // matched against each competition's sectionID, so competitions of the chosen sports come
        // first.
        val favoriteCompetitionsIds: List<String> =
            stepItemsSelectedMap[KEY_MAP_SPORT] ?: emptyList()
        val allCompetitions = mOnBoardingItems ?: emptyList()

        val favCompetitions =
            allCompetitions.filter { favoriteCompetitionsIds.contains(it.sectionID) }
        val countryCompetitions =
            allCompetitions.filterNot { favoriteCompetitionsIds.contains(it.sectionID) }


        var isFirst = true

        val groupedFavoriteCompetition = favCompetitions.groupBy { it.section }
        groupedFavoriteCompetition.forEach { (lastSection, itemsSection) ->
            if (itemsSection.isNotEmpty()) {
                loadSectionAdapter(itemsSection, isFirst, lastSection, context)
                isFirst = false
            }
        }

        val groupedCompetitionCountry = countryCompetitions.groupBy { it.section }
        groupedCompetitionCountry.forEach { (lastSection, itemsSection) ->
            if (itemsSection.isNotEmpty()) {
                loadSectionAdapter(itemsSection, isFirst, lastSection, context)
                isFirst = false
            }
        }

    }

    /**
     * typeKey 2 selects the competitions label and loader; any other value selects teams.
     */
    private fun addSearchView(typeKey: Int) {

        btnSearch?.visibility = View.VISIBLE
        btnSearch?.text = getString(
            if (typeKey == KEY_MAP_COMPETITION) {
                R.string.onboarding_search_competitions
            } else {
                R.string.onboarding_search_teams
            }
        )

        // Each tap fetches the full list again, and the dialog opens only after the response
        // arrives.
        btnSearch?.setOnClickListener {

            if (typeKey == KEY_MAP_COMPETITION) {
                callToLoadCompetitions({ showSearchDialog(it, typeKey) }, true)
            } else {
                callToLoadTeams { showSearchDialog(it, typeKey) }
            }
        }

    }

    private fun showSearchDialog(
        listItems: List<OnboardingItem>?,
        typeKey: Int,
    ) {
        // The dialog is shown only when an activity exists and the fetched list is not empty. A
        // failed fetch passes null, so it ends in the service-unavailable snackbar.
        if (activity?.supportFragmentManager != null && !listItems.isNullOrEmpty()) {
            // The dialog gets the fragment's own itemsSelected list object along with the callback
            // that redraws the step.
            val dialogFragment = SearchOnBoardingDialogFragment(
                listItems, itemsSelected, typeKey
            ) { listSelected ->
                if (isTeamsSelection()) {

                    // If the search leaves exactly one team picked, that team becomes the main
                    // team.
                    if (itemsSelected.size == 1) {
                        mMainTeamId = itemsSelected[0]
                    }
                    // Picked teams missing from mOnBoardingItems must be added first, because
                    // getOnboardingItemsSelected only finds ids that are present there.
                    validateItemSelectedIsAdded(listSelected)
                    showTeams(getOnboardingItemsSelected())
                } else refreshItemsSelected(listItems)

                updateNextButton()
            }

            dialogFragment.show(requireActivity().supportFragmentManager, "SearchCompDFragment")
        } else showSnackBarMessage(getString(R.string.service_unavailable))
    }

    private fun validateItemSelectedIsAdded(
        listSelected: List<OnboardingItem>,
    ) {
        // The ids are collected once before the loop. If mOnBoardingItems is null, idsItems is
        // null, the comparison with false fails, and nothing is added.
        val idsItems = mOnBoardingItems?.mapNotNull { it.id }

        listSelected.forEach { element ->
            if (idsItems?.contains(element.id) == false) mOnBoardingItems?.add(0, element)
        }
    }

    private fun refreshItemsSelected(listItems: List<OnboardingItem>?) {
        // Finds picked ids that the current list lacks, takes those items from the full search
        // list in its order, puts them at the front, and redraws in refresh mode so the new picks
        // keep their selection.
        val idsItems = mOnBoardingItems?.mapNotNull { it.id }
        val newItems = itemsSelected.filterNot { it in (idsItems ?: emptyList()) }
        val newData = listItems?.filter { newItems.contains(it.id) } ?: emptyList()
        mOnBoardingItems?.addAll(0, newData)
        showScreenCompetitions(context, true)
    }

    private fun showSnackBarMessage(msg: String) {
        // The previous snackbar is dismissed so messages replace each other instead of queuing;
        // nothing is shown once the view is gone.
        snackbar?.dismiss()
        view?.let {
            snackbar = Snackbar.make(
                it, msg, Snackbar.LENGTH_SHORT
            )
            snackbar?.customMCStyle()
            snackbar?.show()
        }
    }

    // Searches get every competition; otherwise only the first suggested ones of each sport
    private fun callToLoadCompetitions(result: (List<OnboardingItem>?) -> Unit, isForSearch: Boolean) {
        progressView?.visibility = View.VISIBLE
        val service = ApiUtils.getUserNewsService(context)
        // An empty sport list is sent, and the response maps each sport to its competitions, which
        // are joined together in the map's iteration order.
        service?.getCompetitionsBySports(ArrayList())?.enqueue(object :
            Callback<Map<String, List<OnBoardingCompetitionDto>>> {

            override fun onFailure(
                call: Call<Map<String, List<OnBoardingCompetitionDto>>>, t: Throwable,
            ) {
                progressView?.visibility = View.GONE
                // Failure passes null to the caller. This method does no isAdded check, so callers
                // must do it.
                result.invoke(null)
            }

            override fun onResponse(
                call: Call<Map<String, List<OnBoardingCompetitionDto>>>,
                response: Response<Map<String, List<OnBoardingCompetitionDto>>>,
            ) {
                progressView?.visibility = View.GONE
                val list = mutableListOf<OnBoardingInterface>()

                response.body()?.forEach { entry ->
                    list.addAll(if (isForSearch) entry.value else entry.value.take(LIMIT_SUGGESTED_ITEMS))
                }
                // Parsing turns the flattened DTO list into OnboardingItem entries for the grids
                // and the search dialog.
                result.invoke(OnboardingItem.parseToOnBoardingListItem(context, list))
            }
        })
    }

    private fun callToLoadTeams(result: (List<OnboardingItem>?) -> Unit) {
        progressView?.visibility = View.VISIBLE
        ApiUtils.getUserNewsService(context)?.getTeams(ArrayList())?.enqueue(object :
            Callback<List<OnBoardingTeamDto>> {
            override fun onResponse(
                call: Call<List<OnBoardingTeamDto>>,
                response: Response<List<OnBoardingTeamDto>>,
            ) {
                progressView?.visibility = View.GONE
                // A missing body is treated as an empty team list; only a failed call passes null.
                val list = response.body() ?: arrayListOf()
                result(OnboardingItem.parseToOnBoardingListItem(context, list))
            }

            override fun onFailure(call: Call<List<OnBoardingTeamDto>>, t: Throwable) {
                progressView?.visibility = View.GONE
                result(null)
            }
        })
    }

    private fun loadScreenFavoriteSports(context: Context?) {

        titleTv?.visibility = View.VISIBLE
        titleTv?.setText(R.string.onboarding_personaliza_deportes)
        subtitleTv?.setText(R.string.onboarding_personaliza_subtitle_sport_fav)
        subtitleTv?.visibility = View.VISIBLE
        btnShowMore?.visibility = View.GONE
        // On return to this step the extra grid and divider stay visible if the user had already
        // tapped show more.
        viewDividerActionBtns?.visibility = if (showMoreClicked) View.VISIBLE else View.GONE
        gridsContainerLayout?.visibility = if (!showMoreClicked) View.GONE else View.VISIBLE

        btnShowMore?.setOnClickListener {
            btnShowMore?.visibility = View.GONE
            viewDividerActionBtns?.visibility = View.VISIBLE
            gridsContainerLayout?.visibility = View.VISIBLE
            showMoreClicked = true
        }

        val service = ApiUtils.getUserNewsService(context)
        service?.getSports()?.enqueue(object : Callback<List<OnBoardingSportDto>> {
            override fun onResponse(
                call: Call<List<OnBoardingSportDto>>, response: Response<List<OnBoardingSportDto>>,
            ) {
                progressView?.visibility = View.GONE
                response.body()?.let { list ->
                    if (list.isEmpty() || !isAdded) return
                    mOnBoardingItems = OnboardingItem.parseToOnBoardingListItem(context, list).toMutableList()
                    // Must run before btnShowMore is made visible below, because initItemSelected
                    // hides that button.
                    initItemSelected()

                    // Items with a priority fill the main grid in ascending order, and items
                    // without one go to the "more sports" grid. Example: priorities 3, 1, null, 2
                    // give a main grid of 1, 2, 3 and one extra item.
                    val orderedItems =
                        mOnBoardingItems?.filter { it.priority != null }?.sortedBy { it.priority }
                    val numberItems = orderedItems?.size ?: 0
                    val adapter: OnBoardingPersonalizaAdapter
                    val adapterAdditional: OnBoardingPersonalizaAdapter
                    // If no item has a priority, every item goes into the main grid and no extra
                    // grid is added.
                    if (numberItems > 0) {
                        adapter = OnBoardingPersonalizaAdapter(orderedItems, false)
                        gridOnboarding?.adapter = adapter

                        val additionalItems =
                            mOnBoardingItems?.filter { it.priority == null }

                        if (!additionalItems.isNullOrEmpty()) {
                            btnShowMore?.visibility = View.VISIBLE
                        }

                        adapterAdditional = OnBoardingPersonalizaAdapter(additionalItems, false)
                        val view = LayoutInflater.from(context)
                            .inflate(R.layout.merge_layout_onboarding_personaliza_grid, null, false)
                        view.findViewById<RecyclerView>(R.id.onboarding_grid__editions)?.adapter =
                            adapterAdditional
                        view.findViewById<TextView>(R.id.onboarding_grid__title)?.text =
                            getString(R.string.onboarding_mas_deportes)
                        gridsContainerLayout?.addView(view)
                    } else {
                        adapter = OnBoardingPersonalizaAdapter(mOnBoardingItems, false)
                        gridOnboarding?.adapter = adapter
                    }
                }
            }

            override fun onFailure(call: Call<List<OnBoardingSportDto>>, t: Throwable) {
                progressView?.visibility = View.GONE
            }
        })
    }

    private fun removeAllNotificationAndFinish() {
        // Unsubscribes the config fragment's active topics before finishing. If that fragment is
        // absent, it finishes at once; either way it finishes without an exit flag.
        val fragment: Fragment? =
            activity?.supportFragmentManager?.findFragmentByTag("ConfNotFragment")

        if (fragment is ConfigNotificationFragment) {
            removeNotificationServices(fragment.getActiveTopicsIds() ?: emptyList()) {
                finishOnboarding(false)
            }
        } else {
            finishOnboarding(false)
        }
    }

    private fun removeNotificationServices(services: List<String>, onComplete: () -> Unit) {
        // onComplete runs on success, on error and for an empty list, so a failed unsubscribe
        // never blocks finishing. Only a success clears the fragment's stored topic ids.
        activity?.let {
            if (services.isNotEmpty()) {
                PrivateServer.addServiceSubscription(
                    it, false, services, object : PrivateServer.PrivateServerCallBack {
                        override fun onSuccess() {
                            val fragment: Fragment? =
                                activity?.supportFragmentManager?.findFragmentByTag("ConfNotFragment")
                            if (fragment is ConfigNotificationFragment) {
                                fragment.setActiveTopicsIds(arrayListOf())
                            }
                            onComplete()
                        }

                        override fun onError() {
                            onComplete()
                        }
                    })
            } else {
                onComplete()
            }
        }
    }

    private fun loadNotificationFragmentConfiguration(isNeededAskPermissions: Boolean) {
        // The config fragment is added to the activity's fragment manager under the
        // "ConfNotFragment" tag, and other methods find it by that tag. commitAllowingStateLoss
        // lets the transaction go through even after the state has been saved.
        activity?.supportFragmentManager?.let { manager ->
            if (manager.findFragmentByTag("ConfNotFragment") == null) {
                // Adding the fragment always triggers the permission check. If it already exists,
                // the check runs only when isNeededAskPermissions is true. Both paths require the
                // host to be an OnBoardingActivity.
                manager.beginTransaction()
                    .replace(
                        R.id.layout_notifications_container,
                        ConfigNotificationFragment.newInstance(Origen.ONBOARDING),
                        "ConfNotFragment"
                    )
                    .commitAllowingStateLoss()

                (activity as OnBoardingActivity).checkNotificationPermissions()
            } else {
                if (isNeededAskPermissions) {
                    (activity as OnBoardingActivity).checkNotificationPermissions()
                }
            }
        }
    }

    /**
     * Resets itemsSelected to the saved list for the current step type, or leaves it empty if
     * nothing is saved, and hides the show-more button.
     */
    fun initItemSelected() {
        itemsSelected.clear()
        // Selections are saved and read back under the step type from `getCurrentStepType()`.
        if (stepItemsSelectedMap.containsKey(getCurrentStepType())) {
            stateProgressBar?.let { bar ->
                itemsSelected.addAll(stepItemsSelectedMap[getCurrentStepType()] ?: ArrayList())
            }
        }
        btnShowMore?.visibility = View.GONE
    }

    private fun loadSectionAdapter(
        itemsSection: List<OnboardingItem>, isFirst: Boolean, lastSection: String?, context: Context?,
    ) {

        // A section is flagged as the main favourite section only when its title equals the
        // "following" string; this lets taps there switch the main team.
        val adapter = OnBoardingPersonalizaAdapter(itemsSection, getString(R.string.following) == lastSection)

        // The first section uses the main grid and its title view; every later section gets a
        // freshly inflated grid appended to the container.
        if (isFirst) {
            gridOnboardingTitleTv?.visibility = View.VISIBLE
            gridOnboardingTitleTv?.text = lastSection
            gridOnboarding?.adapter = adapter
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.merge_layout_onboarding_personaliza_grid, null, false)
            view.findViewById<RecyclerView>(R.id.onboarding_grid__editions)?.adapter = adapter
            view.findViewById<TextView>(R.id.onboarding_grid__title)?.text = lastSection
            gridsContainerLayout?.visibility = View.VISIBLE
            gridsContainerLayout?.addView(view)
        }
    }

    private fun updateNextButton() {
        // Shows End on the last state and Next on every other state.
        btnNext?.setText(
            if (stateProgressBar?.maxStateNumber == stateProgressBar?.currentStateNumber)
                R.string.end
            else
                R.string.next
        )
    }

    private fun nextState() {
        // Existing picks have to be saved on the last step as well; finishOnboarding does that
        // itself.
        if (stateProgressBar?.currentStateNumber == stateProgressBar?.maxStateNumber) {
            // On the notifications step with the switch off, active subscriptions are removed
            // before finishing. Without the notification fragment it finishes directly.
            if (isNotificationSelection() && notificationSwitch?.isChecked == false) {
                removeAllNotificationAndFinish()
            } else {
                analyticCurrentStep = "onboarding_completado"
                finishOnboarding()
            }
        } else {
            // Analytics must run before saving, because saving clears itemsSelected. Both must run
            // before nextStep, while getCurrentStepType still reports the step being left.
            saveAnalyticsValues()
            saveCurrentStepSelectedItems()
            stateProgressBar?.nextStep()
            loadStepContent(context)
        }
    }

    private fun finishOnboarding(isExit: Boolean = false) {
        // Saves the picks of the step being shown so they are included in the request.
        saveCurrentStepSelectedItems()
        sendUserPreferences(isExit) {
            (activity as? OnBoardingActivity)?.onActivityNextStep(OnboardingStep.STEP3)
        }
    }

    private fun sendUserPreferences(isExit: Boolean, onComplete: (() -> Unit)? = null) {
        progressView?.visibility = View.VISIBLE
        val preferences = generateUserPreferences()
        // With nothing picked, no request is sent and onComplete runs immediately.
        if (preferences != null) {
            ApiUtils.getUserNewsService(context)
                ?.setUsersPreferences(UECookiesManager.get().getCookieStr(context, "REGMARCA"), preferences)
                ?.enqueue(object : Callback<UserPreferencesResponse> {
                    override fun onResponse(
                        call: Call<UserPreferencesResponse>,
                        response: Response<UserPreferencesResponse>,
                    ) {
                        // Retrofit calls onResponse for any HTTP status; the preferences are
                        // stored locally only when the body has them.
                        context?.let { ctx ->
                            if (response.body()
                                    ?.preferences != null
                            ) UserPreferencesUtils.saveLocalUserPreferences(
                                ctx,
                                response.body()?.preferences!!
                            )
                        }

                        if (!isExit) sendAnalyticStatusEvent()
                        onComplete?.invoke()
                        progressView?.visibility = View.GONE
                    }

                    override fun onFailure(
                        call: Call<UserPreferencesResponse>,
                        t: Throwable,
                    ) {
                        // A failure still runs onComplete, so the wizard moves on even if the
                        // preferences were not saved.
                        onComplete?.invoke()
                        progressView?.visibility = View.GONE
                    }
                })
        } else {
            onComplete?.invoke()
        }
    }

    private fun generateUserPreferences(): UserListPrefsRequestDto? {
        val prefs = arrayListOf<UserPrefItemRequestDto>()

        // Builds one request item per saved id. Example: saved {1: [19], 3: [t1, t2]} with main
        // team t2 gives (1, 19, false, 4), (3, t1, false, 2) and (3, t2, true, 1). The item order
        // follows HashMap iteration.
        stepItemsSelectedMap.forEach { (key, selectedItems) ->
            selectedItems.forEach {
                if (key != KEY_MAP_NOTIFICATIONS) {
                    val mainTeam = key == KEY_MAP_TEAMS && it == mMainTeamId
                    prefs.add(UserPrefItemRequestDto(key, it, mainTeam, getPriorityFromKeyMap(key, mainTeam)))
                }
            }
        }

        // Returns null when nothing is picked, which makes sendUserPreferences skip the call.
        return if (prefs.isNotEmpty()) {
            UserListPrefsRequestDto(prefs)
        } else null
    }

    private fun getPriorityFromKeyMap(key: Int, isMainTeam: Boolean): Int {
        // Lower numbers rank higher: main team 1, other teams 2, competitions 3, sports 4, and any
        // other key 5.
        return when (key) {
            KEY_MAP_TEAMS -> {
                if (isMainTeam) 1
                else 2
            }
            KEY_MAP_COMPETITION -> 3
            KEY_MAP_SPORT -> 4
            else -> 5
        }
    }

    private fun addOnBackListener() {
        activity?.let {
            // The callback is always enabled and tied to the activity's lifecycle, so every system
            // back press goes through onBack.
            it.onBackPressedDispatcher.addCallback(requireActivity(), object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBack()
                }
            })
        }
    }

    private fun onBack() {
        when {
            isNotificationSelection() -> {
                val fragment =
                    activity?.supportFragmentManager?.findFragmentByTag("ConfNotFragment")
                if (fragment is ConfigNotificationFragment) {
                    // On the notifications step the child fragment handles back first. The step
                    // changes only when it declines, or directly if it is not attached.
                    if (!fragment.delegateBackPressed()) {
                        previousStep()
                    }
                } else {
                    previousStep()
                }
            }

            else -> {
                // Outside the notifications step, back moves one step back. On the first step it
                // opens the same exit dialog as the cancel button.
                if (!previousStep()) btnCancel?.callOnClick()
            }
        }
    }

    fun previousStep(): Boolean {
        // States start at 1, so state 3 goes back to 2 and returns true, while state 1 gives 0 and
        // returns false. A missing bar also gives 0.
        val previousState = stateProgressBar?.currentStateNumber?.minus(1) ?: 0
        return if (previousState > 0) {
            goToPreviousState(previousState)
            true
        } else {
            false
        }
    }

    private fun goToPreviousState(stateNumber: Int) {
        // Sets the animation duration to zero so the bar jumps straight to the earlier state, then
        // restores it after the content loads. Going back does not save the current step's picks.
        val animTime = stateProgressBar?.animationDuration ?: 0
        stateProgressBar?.animationDuration = 0
        stateProgressBar?.setStep(stateNumber)
        loadStepContent(context)
        stateProgressBar?.animationDuration = animTime
    }

    private fun saveCurrentStepSelectedItems() {
        val currentStepKey: Int = getCurrentStepType()
        val list = ArrayList<String>()
        // Stores a copy, so clearing itemsSelected does not empty the saved entry. On the
        // notifications step nothing is stored and itemsSelected is left as it is.
        list.addAll(itemsSelected)
        if (currentStepKey != KEY_MAP_NOTIFICATIONS) {
            stepItemsSelectedMap[currentStepKey] = list
            itemsSelected.clear()
        }
    }

    private fun getCurrentStepType(): Int {
        // getString needs an attached context, so without one this returns 0, which matches no
        // step type.
        if (context == null) return 0

        // Any description that is not sports, competitions or teams maps to notifications,
        // including an unknown description.
        return when (stateProgressBar?.currentStateDescription) {
            getString(R.string.onboarding_personaliza_deportes_step) -> KEY_MAP_SPORT
            getString(R.string.onboarding_personaliza_competiciones_step) -> KEY_MAP_COMPETITION
            getString(R.string.onboarding_personaliza_equipos_step) -> KEY_MAP_TEAMS
            else -> KEY_MAP_NOTIFICATIONS
        }
    }

    private fun currentStateDescriptionOrEmpty(): String {
        // States are numbered from 1 and the description array from 0, so state 2 reads index 1.
        // With no description data this returns the empty fallback.
        return stateProgressBar?.stateDescriptionData
            ?.get(stateProgressBar!!.currentStateNumber - 1) ?: ""
    }

    //region Checks onboarding steps

    private fun isNotificationSelection(): Boolean {
        // Each step check compares the current description with its step string, so the checks
        // follow whichever description array setNavigationStepsView loaded.
        return currentStateDescriptionOrEmpty() == getString(R.string.onboarding_personaliza_notificaciones_step)
    }

    private fun isTeamsSelection(): Boolean {
        return currentStateDescriptionOrEmpty() == getString(R.string.onboarding_personaliza_equipos_step)
    }

    private fun isCompetitionSelection(): Boolean {
        return currentStateDescriptionOrEmpty() == getString(R.string.onboarding_personaliza_competiciones_step)
    }

    private fun isSportSelection(): Boolean {
        return currentStateDescriptionOrEmpty() == getString(R.string.onboarding_personaliza_deportes_step)
    }

    //endregion

    private fun getOnboardingItemsSelected(): List<OnboardingItem> {
        // Keeps the order in which ids were picked and skips ids missing from mOnBoardingItems.
        val itemsSelectedAux = mutableListOf<OnboardingItem>()
        itemsSelected.forEach {
            mOnBoardingItems?.find { item -> item.id == it }?.let { onboardingItemFound ->
                itemsSelectedAux.add(onboardingItemFound)
            }
        }

        return itemsSelectedAux
    }

    private fun cleanStepSelectedMap() {
        // Removes saved picks for every key from the current state number through 5. Example: on
        // state 2 the entries under keys 2 to 5 are dropped. The state number is compared directly
        // with the step-type keys.
        var auxStepState = stateProgressBar?.currentStateNumber ?: 1

        while (auxStepState < 6) {
            if (stepItemsSelectedMap.containsKey(auxStepState)) stepItemsSelectedMap.remove(auxStepState)
            auxStepState++
        }
    }

    fun updateStyleNotifications(active: Boolean) {
        // Public hook: while active, the Next button and the notification switch container are
        // hidden.
        btnNext?.visibility = if (active) View.GONE else View.VISIBLE
        notificationContainer?.visibility = if (active) View.GONE else View.VISIBLE
    }

    //region Analytics methods
    private fun setFavoriteSportsAnalyticValues() {
        // Reset each time the sports screen loads and set again by saveAnalyticsValues when
        // leaving it.
        analyticFootballValue = null
        analyticCurrentStep = "onboarding_deportes_fav"
    }

    private fun setFavoriteCompetitionsAnalyticValues() {
        analyticCurrentStep = "onboarding_competiciones_fav"
    }

    private fun setFavoriteTeamsAnalyticValues() {
        analyticCurrentStep = "onboarding_equipos_futbol"
    }

    private fun setNotificationAnalyticValues() {
        analyticCurrentStep = "onboarding_notificaciones_push"
    }

    private fun saveAnalyticsValues() {
        // Runs only when leaving the sports step; whether FOOTBALL_ID is among the picks decides
        // the value sent with all later funnel events.
        if (getCurrentStepType() == KEY_MAP_SPORT) {
            analyticFootballValue =
                if (itemsSelected.contains(FOOTBALL_ID)) "deporte favorito_futbol"
                else "deporte favorito_no futbol"
        }
    }

    private fun sendAnalyticStatusEvent() {
        // Reports the step last loaded and the football value, which can be null before the sports
        // step is left.
        StatsTracker.trackOnboardingFunnelEvent(context, analyticCurrentStep, analyticFootballValue)
    }

    private fun sendAnalyticExitEvent() {
        // Reports the step the user exited from with a fixed funnel label.
        StatsTracker.trackOnboardingExitEvent(context, analyticCurrentStep, "funnel onboarding")
    }

    //endregion

    inner class OnBoardingPersonalizaAdapter(
        val items: List<OnboardingItem>?,
        private val isMainFavoriteSection: Boolean = false,
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The adapter reads and changes the fragment's itemsSelected and mMainTeamId directly, so
         * every grid on screen shares one selection state. A null items list counts as zero rows.
         */
        override fun getItemCount() = items?.size ?: 0

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int,
        ): RecyclerView.ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.ed_agenda_filter_item, parent, false
                )
            )
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val imgFlag: FlagImageView = v.findViewById(R.id.edition_flag)
            val lbNameEdition: TextView = v.findViewById(R.id.edition_name)
            val switchImg: AppCompatImageView = v.findViewById(R.id.edition_switch)
            val layoutBg: CardView = v.findViewById(R.id.layout_card_edition)
        }

        private fun multipleSelectedItems(): Boolean {
            // True once two or more items are picked.
            return itemsSelected.size > 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            (holder as ViewHolder).let { viewHolder ->
                val item = items?.get(position)
                // Binding shows an item as picked only if its id is in itemsSelected. On the teams
                // step the main team gets its own icon.
                viewHolder.lbNameEdition.text = item?.name ?: ""
                viewHolder.imgFlag.loadImage(item?.image, null, false, item?.itemType)
                val idItem = item?.id
                if (itemsSelected.contains(idItem)) {
                    if (isTeamsSelection()) {
                        viewHolder.switchImg.setImageResource(
                            if (idItem == mMainTeamId) R.drawable.ic_selected_main_team_item
                            else R.drawable.ic_selected_item
                        )
                    }
                    viewHolder.switchImg.visibility = View.VISIBLE
                    viewHolder.layoutBg.setBackgroundResource(R.drawable.ed_bg_filter_item_selected)
                    viewHolder.layoutBg.elevation = 6f
                } else {
                    viewHolder.switchImg.visibility = View.GONE
                    viewHolder.layoutBg.setBackgroundResource(R.drawable.ed_bg_filter_item_unselected)
                    viewHolder.layoutBg.elevation = 0f
                }

                // The listener captures this bind's position and holder, so later row moves depend
                // on adapters being rebuilt, as showTeams does.
                viewHolder.itemView.setOnClickListener {
                    if (!itemsSelected.contains(idItem)) {
                        // Utils.hasReachedLimit gets the step type and the current count; at the
                        // limit a dialog naming the step description is shown instead of adding.
                        if (!Utils.hasReachedLimit(context, getCurrentStepType(), itemsSelected.size)) {
                            idItem?.let { id -> itemsSelected.add(id) }
                            if (isTeamsSelection()) {

                                // The first team picked becomes the main team, and both the old
                                // and the new main rows are redrawn so their icons swap. Picking a
                                // second team shows the info box.
                                if (itemsSelected.size == 1) {
                                    mMainTeamId = idItem
                                    mainTeamSelectedPosition?.let { notifyItemChanged(it) }
                                    notifyItemChanged(position)
                                    mainTeamSelectedPosition = position
                                }
                                else if (itemsSelected.size == 2) containerMessage?.visibility = View.VISIBLE

                                // Rebuilds every section so the "following" section takes in the
                                // new pick.
                                showTeams(getOnboardingItemsSelected())
                            }
                            viewHolder.switchImg.visibility = View.VISIBLE
                            viewHolder.layoutBg.setBackgroundResource(R.drawable.ed_bg_filter_item_selected)
                            viewHolder.layoutBg.elevation = 6f
                        } else {
                            Utils.showDialog(
                                viewHolder.itemView.context,
                                getString(
                                    R.string.limit_preferences_message_title,
                                    stateProgressBar?.currentStateDescription
                                ),
                                getString(R.string.limit_preferences_message_desc),
                                null,
                                null,
                                getString(R.string.accept),
                                null,
                                true
                            )
                        }
                    } else {
                        // In the following section, tapping a picked team makes it the main team
                        // instead of removing it when two or more are picked, or when it is the
                        // only pick and not already main. Example: A (main) and B picked, tapping
                        // B makes B main. If A is the only pick, tapping it removes it.
                        if (isMainFavoriteSection && (multipleSelectedItems() || singleSelectedNotFavorite(
                                idItem
                            ))
                        ) {
                            changeFavoriteTeam(idItem, position)
                        } else removeIdItem(idItem)

                        // Runs after any tap on a picked item, whether the item was removed or
                        // made the main team.
                        cleanStepSelectedMap()
                        viewHolder.switchImg.visibility = View.GONE
                        viewHolder.layoutBg.setBackgroundResource(R.drawable.ed_bg_filter_item_unselected)
                        viewHolder.layoutBg.elevation = 0f

                        // On the teams step every section is rebuilt, which redraws the rows from
                        // the shared selection.
                        if (isTeamsSelection()) showTeams(getOnboardingItemsSelected())
                    }
                    // The label is refreshed after every tap, whether or not the selection
                    // changed.
                    updateNextButton()
                }
            }
        }

        /**
         * True when exactly one item is picked and the tapped id is not the main team.
         */
        private fun singleSelectedNotFavorite(idItem: String?) = itemsSelected.size == 1 && idItem != mMainTeamId


        private fun changeFavoriteTeam(idItem: String?, position: Int) {
            // Redraws the previous main row and the new one so only one shows the main icon.
            mMainTeamId = idItem
            mainTeamSelectedPosition?.let { notifyItemChanged(it) }
            notifyItemChanged(position)
            mainTeamSelectedPosition = position
        }

        private fun removeIdItem(idItem: String?) {
            if (itemsSelected.contains(idItem)) itemsSelected.remove(idItem)

            // Removing the main team clears the main team; a new one is set only when a pick makes
            // the selection exactly one item, or through the following section.
            if (idItem == mMainTeamId) {
                removeFavorite()
            }
        }

        private fun removeFavorite() {
            // Clears both the main team id and its row position, so no row is redrawn as the
            // former main team.
            mMainTeamId = ""
            mainTeamSelectedPosition = null
        }
    }
}
