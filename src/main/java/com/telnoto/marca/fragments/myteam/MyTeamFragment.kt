/*
 * Shows the user's chosen football team, with a news tab and a results tab, or a team picker when
 * no team is stored. The chosen team is kept as Gson JSON in the default shared preferences and
 * read back in onCreate. Picking a team in SelectTeamFragment calls onEquipoSelected, which saves
 * it and rebuilds the news tab. The team view and the picker share one layout and are swapped by
 * visibility, with isEditTeams recording which one is showing. Tab changes, edit mode and
 * visibility each send a page view and may request a full-screen ad through analiticaStart.
 */
package com.telnoto.marca.fragments.myteam

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.telnoto.marca.R
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.fragments.MenuItemFragment
import com.telnoto.marca.interfaces.ScrollToTopListener
import com.telnoto.marca.parserstasks.ParseDataTask
import com.telnoto.marca.utils.DidomiUtils
import com.telnoto.marca.views.FlagImageView
import com.telnoto.marca.widgets.home.segmentedButtons.SegmentedGroup
import com.squareup.picasso.Picasso
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.CompetitionType
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import kotlin.jvm.JvmStatic

/**
 * Hosts the picker and both tab fragments as child fragments. The attaching context must implement
 * OnMyTeamInteractionListener.
 */
class MyTeamFragment :
    MenuItemFragment(),
    SelectTeamFragment.OnEquiposInteractionListener,
    RadioGroup.OnCheckedChangeListener,
    ScrollToTopListener {

    private var menuOptions: Menu? = null
    private var menuItem: MenuItem? = null

    /**
     * Team currently shown, or null when none is stored. TeamsParseListener reads it to match the
     * refreshed team list.
     */
    var mMyTeam: Competidor? = null
    private var mSelectTeamFragment: Fragment? = null
    private var mMyTeamView: TextView? = null
    private var mMyTeamImageView: FlagImageView? = null
    private var mEditTeamView: FrameLayout? = null
    private var mMyTeamContentView: LinearLayout? = null
    private var mSegmented: SegmentedGroup? = null
    private var mListener: OnMyTeamInteractionListener? = null
    private var mSharedPreferences: SharedPreferences? = null
    private var mTeamNews: RadioButton? = null
    private var mTeamResult: RadioButton? = null
    /**
     * Radio id of the selected tab. It defaults to news and is saved and restored across
     * recreation.
     */
    private var mSegmentedSelected: Int = R.id.mi_equipo_noticias
    /**
     * Only set from saved state. While it is null, showMyTeam always opens the news tab.
     */
    private var mLastSegmentedSelected: Int? = null
    private var isEditTeams: Boolean = false
    /**
     * Set when a new team is chosen so the news fragment is rebuilt. goToNews clears it once the
     * new fragment exists.
     */
    private var forceReload: Boolean = false
    private var imgBtnNavigation: ImageView? = null
    private var mNewsFragment: Fragment? = null
    private var mResultsFragment: Fragment? = null
    /**
     * Set the first time the fragment becomes visible and never cleared here.
     */
    private var isActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onAttach may already have read menuItem, since attach runs before create. Reading it
        // again here gives the same value.
        if (arguments != null) {
            menuItem = arguments?.getParcelable(ARG_VIEW_ITEM)
        }

        // The saved tab goes into both fields, so showMyTeam can reopen the results tab after
        // recreation.
        if (savedInstanceState != null) {
            mLastSegmentedSelected = savedInstanceState.getInt(KEY_SEGMENTED_SELECTED)
            mSegmentedSelected = savedInstanceState.getInt(KEY_SEGMENTED_SELECTED)
        }

        context?.let {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(it)
            val jsonTeam = mSharedPreferences?.getString("_my_selected_team", "")
            val gson = Gson()
            // When nothing usable is stored and this gives null, onViewCreated shows the team
            // picker instead.
            mMyTeam = gson.fromJson(jsonTeam, Competidor::class.java)
            // Copies the team's web and JSON API URLs into the menu item, which later feed ads and
            // analytics.
            if (menuItem != null && mMyTeam != null) {
                menuItem?.urlWeb = mMyTeam?.urlWeb
                menuItem?.urlJSONAPI = mMyTeam?.jsonAPI
                // A stored team without a JSON API URL is refreshed from the team list in the
                // background.
                if (mMyTeam?.jsonAPI.isNullOrEmpty()) {
                    updateTeamData()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mi_equipo, container, false)
        mEditTeamView = view.findViewById(R.id.mi_equipo_elige_equipo)
        mMyTeamContentView = view.findViewById(R.id.mi_equipo_content)
        mMyTeamView = view.findViewById(R.id.mi_equipo_header)
        mMyTeamImageView = view.findViewById(R.id.mi_equipo_header_flag)
        imgBtnNavigation = view.findViewById(R.id.imageBotonNavigation)
        mSegmented = view.findViewById(R.id.mi_equipo_segmented)
        mSegmented?.setOnCheckedChangeListener(this)
        mTeamNews = view.findViewById(R.id.mi_equipo_noticias)
        mTeamResult = view.findViewById(R.id.mi_equipo_resultados)

        // The three extras set up an optional navigation button. Each falls back to an empty
        // string when missing.
        val imgUrl = menuItem?.extras?.getString(PARAM_BTN_URL_IMG, "")
        val idNavParent = menuItem?.extras?.getString(PARAM_BTN_ID_NAV_PARENT, "")
        val idNav = menuItem?.extras?.getString(PARAM_BTN_ID_NAV, "")

        context?.let {
            if (imgBtnNavigation != null) {
                // The image URL alone decides whether the button shows. A tap passes both nav ids
                // with !!, so they must be present whenever an image is set.
                if (!TextUtils.isEmpty(imgUrl)) {
                    imgBtnNavigation?.visibility = View.VISIBLE
                    Picasso.get().load(imgUrl).into(imgBtnNavigation)
                    imgBtnNavigation?.setOnClickListener {
                        if (activity is MainContainerActivity) {
                            (activity as MainContainerActivity?)?.navigateToMenu(idNavParent!!, idNav!!, "")
                        }
                    }
                } else {
                    imgBtnNavigation?.visibility = View.GONE
                }
                // Runs on every global layout pass and sets the width from the measured height.
                // For example, a height of 40 gives 40 × 3.5 + 8 = 148 pixels. A height of 0
                // leaves the params unchanged.
                imgBtnNavigation?.viewTreeObserver?.addOnGlobalLayoutListener {
                    val height = imgBtnNavigation?.height ?: 0
                    if (height > 0) {
                        val newWidth = (height * 3.5f + 8f).toInt()
                        val params = FrameLayout.LayoutParams(newWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                        imgBtnNavigation?.layoutParams = params
                    }
                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The root view takes focus so that it receives the back key.
        if (getView() != null) {
            getView()?.isFocusableInTouchMode = true

            getView()?.requestFocus()
            getView()?.setOnKeyListener { v, keyCode, event ->
                var handled = false
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is consumed only while the picker is open over an existing team, which
                    // returns to the team view. Otherwise the event passes on.
                    if (mMyTeam != null && isEditTeams) {
                        showOptionsMenu()
                        showMyTeam()
                        handled = true
                    }
                }
                handled
            }
        }

        // With no stored team the picker is the only option, and no cancel is possible.
        if (mMyTeam == null) {
            showEditTeams()
        } else {
            showMyTeam()
        }
    }

    /**
     * Forwards visibility only to the child of the selected tab. Nothing is forwarded when no team
     * is set or the child is not built yet.
     */
    override fun fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser()
        isActive = true
        if (mMyTeam != null) {
            when (mSegmentedSelected) {
                R.id.mi_equipo_noticias -> if (mNewsFragment != null) (mNewsFragment as UEBaseFragment).fragmentIsVisibleToUser()
                R.id.mi_equipo_resultados -> if (mResultsFragment != null) (mResultsFragment as UEBaseFragment).fragmentIsVisibleToUser()
            }
        }
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            // A context that does not implement the listener fails at once with a
            // ClassCastException that names it.
            mListener = activity as OnMyTeamInteractionListener
            if (arguments != null) {
                // onAttach runs before onCreate, so this is where menuItem is first read on a
                // fresh attach.
                if (menuItem == null) {
                    menuItem = arguments?.getParcelable(ARG_VIEW_ITEM)
                }
                mListener?.onMyTeamFragmentAttached(menuItem)
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnMiEquipoInteractionListener")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved here and read back in onCreate under the same key.
        outState.putInt(KEY_SEGMENTED_SELECTED, mSegmentedSelected)
        super.onSaveInstanceState(outState)
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_mi_equipo, menu)
        menuOptions = menu
        // Menu visibility depends on mMyTeam and isEditTeams, so it is recomputed as soon as the
        // menu exists.
        showOptionsMenu()
    }

    /**
     * Edit opens the picker and cancel returns to the team view. Both refresh the menu and send a
     * page view for the new state.
     */
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit_my_team -> {
                showEditTeams()
                showOptionsMenu()
                analiticaStart()
            }
            R.id.action_cancel_my_team -> {
                isEditTeams = false
                // Only swaps visibility back. The team and the tab fragments are left untouched.
                Utils.changeVisibility(context, mMyTeamContentView, mEditTeamView)
                showOptionsMenu()
                analiticaStart()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items still return false.
        return false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            analiticaStart()
        }
    }

    /**
     * Any checked id other than news is treated as the results tab.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        mSegmentedSelected = checkedId
        if (checkedId == R.id.mi_equipo_noticias) {
            goToNews()
        } else {
            goToCalendar()
        }
        analiticaStart()
    }

    /**
     * Persists the chosen team, which may be null, as JSON under the same key that onCreate reads.
     * It is also called by TeamsParseListener after a background refresh.
     */
    override fun onEquipoSelected(teamItem: Competidor?) {
        isEditTeams = false
        val mSharedPreferencesEdit = mSharedPreferences?.edit()
        val gson = Gson()
        mSharedPreferencesEdit?.let {
            it.putString("_my_selected_team", gson.toJson(teamItem))
            it.apply()
        }

        mMyTeam = teamItem
        if (menuItem != null && teamItem != null) {
            menuItem?.urlWeb = teamItem.urlWeb
            menuItem?.urlJSONAPI = mMyTeam?.jsonAPI
        }
        // Dropping both cached children and setting forceReload makes showMyTeam open a fresh news
        // tab for the new team.
        forceReload = true
        mNewsFragment = null
        mResultsFragment = null
        showMyTeam()
        showOptionsMenu()
    }

    /**
     * Only requests the ad once both a menu item and a team exist. A blank web URL is replaced by
     * a fixed default URL, and the callback clears isFirstTime.
     */
    private fun showFullScreenAds(adsId: String) {
        if (menuItem != null && mMyTeam != null) {
            AdHelper.getInstance().requestFullScreenAds(activity, adsId,
                "portadilla",
                if (TextUtils.isEmpty(menuItem!!.urlWeb)) "http://www.sportsdaily.example" else menuItem!!.urlWeb
            ) {
                isFirstTime = false
            }
        }
    }

    /**
     * Does nothing unless the fragment is user-visible and attached to a context.
     */
    override fun analiticaStart() {
        if (userVisibleHint && context != null) {
            val urlGalrerel = Analitica.getGalrerelUrlToTrack(menuItem)
            if (isEditTeams) {
                sendPageView(arrayOf("miequipo", "seleccion-equipo"), null, "pagecontent", urlGalrerel)
            } else {
                when (mSegmentedSelected) {
                    R.id.mi_equipo_noticias -> {
                        // The ad unit is built from the team's idPubli. For example, idPubli 12
                        // gives "portadilla_futbol_12".
                        showFullScreenAds("portadilla_futbol_${mMyTeam?.idPubli}")
                        sendPageView(
                                arrayOf("miequipo", "noticias", mMyTeam?.nombre ?: null),
                                "miequipo_noticias",
                                "home",
                                urlGalrerel
                        )
                    }
                    R.id.mi_equipo_resultados -> {
                        // The results tab uses a fixed ad unit for every team and also records a
                        // GfK impression.
                        showFullScreenAds(MY_TEAM_MATCH)

                        val analyticInterface = UECoreManager.getInstance().analyticInterface
                        analyticInterface?.trackGfkImpression("miequipo-resultados")
                        sendPageView(
                                arrayOf("miequipo", "resultados", mMyTeam?.nombre),
                                null,
                                "clasificados",
                                urlGalrerel
                        )
                    }
                }
            }
        }
    }

    private fun sendPageView(subSections: Array<String?>, tags: String?, sectionType: String, url: String?) {
        val extraParams = HashMap<String, String>()
        // Records whether ads are served, based on the consent state reported by DidomiUtils.
        extraParams["be_page_publi"] = if (DidomiUtils.haveConsentDisabled(context))
            "sin publi - consent denied" else "con publi"
        Analitica.sendAnalyticPageView(context, subSections, null,
                null, tags, null,
                sectionType, null, null,
                null, null, null, null,
                true, url, extraParams)
    }

    override fun getMenuItemSelected(): MenuItem? = menuItem

    /**
     * Creates the picker only once, from the menu item's urlJSON, and reuses it on later edits. It
     * is also called by TeamsParseListener when a refreshed list no longer contains the team.
     */
    internal fun showEditTeams() {
        isEditTeams = true

        if (null == mSelectTeamFragment) {
            mSelectTeamFragment = SelectTeamFragment.newInstance(menuItem?.urlJSON)
            val transaction = childFragmentManager.beginTransaction()
            // commitAllowingStateLoss lets this run even after state has been saved, for example
            // when it is triggered from a network callback.
            transaction.replace(R.id.mi_equipo_elige_equipo, mSelectTeamFragment!!, TAG_CONTENT)
                    .commitAllowingStateLoss()
        }
        Utils.changeVisibility(context, mEditTeamView, mMyTeamContentView)
    }

    /**
     * Chooses the tab to open. No saved tab gives news. A saved results tab gives results, unless
     * a new team forces a reload. Every other case gives news.
     */
    private fun showMyTeam() {
        if (null == mLastSegmentedSelected) {
            goToNews()
            // Checking a radio button in the group also reaches onCheckedChanged when the check
            // changes. That loads the tab again and sends analytics.
            mTeamNews?.isChecked = true
        } else if (mLastSegmentedSelected == R.id.mi_equipo_resultados && !forceReload) {
            mTeamResult?.isChecked = true
            goToCalendar()
        } else {
            // Without forceReload, only the news button is checked here, and the tab is loaded
            // through onCheckedChanged.
            if (forceReload) {
                goToNews()
            }
            mTeamNews?.isChecked = true
        }
        mMyTeamView?.text = mMyTeam?.nombre
        // The flag image URL is derived from the team id as a Spanish football competitor.
        mMyTeamImageView?.loadImage(
            com.telnoto.marca.utils.Utils.getUrlForId(mMyTeam?.id, CompetitionType.FOOTBALL_ES), null, false)
        // Ends edit mode, swaps the picker out and shows the team content.
        isEditTeams = false
        Utils.changeVisibility(context, mMyTeamContentView, mEditTeamView)
    }

    /**
     * Reuses the news fragment found by tag unless none exists or a reload is forced.
     */
    private fun goToNews() {
        mNewsFragment = childFragmentManager.findFragmentByTag(TAG_CONTENT_NEWS)
        if (mNewsFragment == null || forceReload) {
            // Category path, for example "miequipo/noticias/" followed by the team name. An empty
            // name is used when there is no team.
            val category = "miequipo/noticias/" + (mMyTeam?.nombre ?: "")
            mNewsFragment = MyTeamPortadillaListFragment.newInstance(TAG_CONTENT_NEWS,
                    menuItem?.adModel, mMyTeam,
                    getString(R.string.my_team_menu),
                    true, category,
                    "home", true) as Fragment

            forceReload = false
        }

        // Only the first child fragment is checked for a results fragment.
        val myTeamResultFragment: MyTeamResultFragment? =
            if (childFragmentManager.fragments.isNotEmpty()
                && childFragmentManager.fragments[0] is MyTeamResultFragment
            )
                childFragmentManager.fragments[0] as MyTeamResultFragment
            else
                null

        if (myTeamResultFragment != null) {
            // When the results fragment is first, the back stack is popped rather than replacing
            // the container with news.
            childFragmentManager.popBackStackImmediate()
        } else {
            replaceSegmentFragment(mNewsFragment!!)
        }
    }

    /**
     * Fetches the team list from the menu item's urlJSON and parses it off the main thread.
     * TeamsParseListener then matches the stored team and calls back into this fragment. Errors
     * are only logged.
     */
    private fun updateTeamData() {
        VolleyConnection
            .getInstance(requireContext())
            .createGetRequest(menuItem?.urlJSON ?: "",
                true, object : VolleyConnectionListener {
                    override fun onSuccess(json: String) {
                        // Empty responses and callbacks that arrive after the fragment is detached
                        // are ignored.
                        if (!TextUtils.isEmpty(json) && this@MyTeamFragment.isAdded) {
                            val parseTask = ParseDataTask(TeamsParseListener(this@MyTeamFragment, json))
                            parseTask.executeOnExecutor(json)
                        }
                    }

                    override fun onError(error: VolleyError) {
                        Log.d("Error", "Error update Teams")
                    }
                })
    }

    private fun goToCalendar() {
        // Reuses the results fragment found by its tag, or creates one from the menu item.
        mResultsFragment = childFragmentManager.findFragmentByTag(TAG_CONTENT_RESULTS)
        if (mResultsFragment == null) {
            mResultsFragment = MyTeamResultFragment.newInstance(TAG_CONTENT_RESULTS, menuItem)
        }

        // The results fragment is already on top, nothing to add
        if (childFragmentManager.fragments.isNotEmpty()
                && childFragmentManager.fragments[childFragmentManager.fragments.size - 1] is MyTeamResultFragment) {
            return
        }
        // Added on top of the container rather than replacing it, so the news fragment stays
        // underneath.
        addSegmentFragment(mResultsFragment!!)
    }

    private fun replaceSegmentFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // Every fragment placed through replace carries the news tag. goToNews later finds it by
        // that tag.
        transaction.replace(R.id.mi_equipo_container, fragment, TAG_CONTENT_NEWS)
            .commitAllowingStateLoss()
    }

    private fun addSegmentFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // Every fragment placed through add carries the results tag. goToCalendar later finds it
        // by that tag.
        transaction.add(R.id.mi_equipo_container, fragment, TAG_CONTENT_RESULTS)
            .commitAllowingStateLoss()
    }

    private fun showOptionsMenu() {
        if (menuOptions != null) {
            // The lookups are by id: the cancel action is shown only while editing, and the edit
            // action only while the team view shows. Both are hidden when no team is set.
            val editItem = menuOptions?.findItem(R.id.action_cancel_my_team)
            val cancelItem = menuOptions?.findItem(R.id.action_edit_my_team)

            if (editItem != null && cancelItem != null) {
                if (mMyTeam == null) {
                    editItem.isVisible = false
                    cancelItem.isVisible = false
                } else {
                    editItem.isVisible = isEditTeams
                    cancelItem.isVisible = !isEditTeams
                }
            }
        }
    }

    override fun scrollToTop() {
        when {
            // The scroll goes to whichever tab is currently selected.
            mSegmentedSelected == R.id.mi_equipo_resultados && mResultsFragment is ScrollToTopListener -> (mResultsFragment as ScrollToTopListener).scrollToTop()
            // Also used when the results tab is selected but its fragment is missing or is not a
            // ScrollToTopListener.
            mNewsFragment is ScrollToTopListener -> (mNewsFragment as ScrollToTopListener).scrollToTop()
        }
    }

    interface OnMyTeamInteractionListener {
        fun onMyTeamFragmentAttached(menuItem: MenuItem?)
    }

    companion object {

        const val TAG_CONTENT = "tag_content_my_team"
        const val TAG_CONTENT_NEWS = "miequipo_noticias"
        const val TAG_CONTENT_RESULTS = "miequipo_resultados"
        private const val ARG_VIEW_ITEM = "viewitem"
        private const val KEY_SEGMENTED_SELECTED = "key_segmented_selected"

        private const val MY_TEAM_MATCH = "mi_equipo_partidos"

        const val PARAM_BTN_URL_IMG = "boton_url_imagen"
        const val PARAM_BTN_ID_NAV_PARENT = "boton_id_nav_parent"
        const val PARAM_BTN_ID_NAV = "boton_id_nav"

        @JvmStatic
        fun newInstance(item: MenuItem?): MyTeamFragment {
            val fragment = MyTeamFragment()
            val args = Bundle()
            // The menu item is read back in onAttach and onCreate under this key.
            args.putParcelable(ARG_VIEW_ITEM, item)
            fragment.arguments = args
            return fragment
        }
    }
}
