/*
 * Lets the user view and edit the teams, competitions and sports held in one list of user
 * preferences, where type "3", "2" and "1" pick each group. loadData fetches the list, and it is
 * then changed in memory through the edit dialog, the adapter's favorite callbacks and the
 * ordering fragment. showData draws it into three adapters after each change. Two flags gate the
 * final step: only when the list has loaded and something was edited does back send the list to
 * the server and set a result code; otherwise back just finishes.
 */
package com.telnoto.marca.activities.mysection

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.data.repository.user.preferences.UserPreferencesListener
import com.telnoto.marca.data.services.UserPreferencesUtils
import com.telnoto.marca.datatypes.OnboardingItem
import com.telnoto.marca.datatypes.UserPreferenceItem
import com.telnoto.marca.fragments.mysection.EditMySectionDialogFragment
import com.telnoto.marca.fragments.mysection.FragmentMySection
import com.telnoto.marca.fragments.mysection.OrderFavoritesFragment
import com.telnoto.marca.fragments.mysection.adapter.ConfigMySectionAdapter
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.createSnackbar
import com.telnoto.marca.utils.setStatusBarColor
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica
import com.ue.projects.framework.uecoreeditorial.UEMainActivity
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper
import com.ue.projects.framework.uecoreeditorial.utils.Utils

/**
 * [UEMainActivity] class that manages the edition of my section interests
 *
 */

class ConfigMySectionActivity : UEMainActivity(),
    ConfigMySectionAdapter.ConfigMySectionListener {

    private var btnBack: ImageView? = null
    /**
     * Shown while preferences load or while the back handler saves them, and hidden again when
     * either call answers.
     */
    var viewLoading: View? = null
    private var rvMyTeams: RecyclerView? = null
    private var rvMyCompetitions: RecyclerView? = null
    private var rvMySports: RecyclerView? = null
    private var btnEditTeams: TextView? = null
    private var btnEditCompetitions: TextView? = null
    private var btnEditSport: TextView? = null
    private var mAdapterTeams: ConfigMySectionAdapter? = null
    private var mAdapterCompetitions: ConfigMySectionAdapter? = null
    private var mAdapterSports: ConfigMySectionAdapter? = null
    /**
     * Set by showData once a list exists; the back handler saves only when this is true.
     */
    private var dataLoaded = false
    /**
     * Set by every edit path: opening the edit dialog (even if it is then dismissed), favorite
     * changes and a changed result from the ordering fragment. It is never reset, so a later
     * reload through refreshData still counts as edited.
     */
    private var dataEdited = false
    /**
     * Null until the first successful load. It is the in-memory copy that every edit mutates and
     * that back sends to the server.
     */
    private var userPreferences: MutableList<UserPreferenceItem>? = null
    private var btnSort: TextView? = null
    private var favoriteTeamContainer: LinearLayout? = null
    private var emptyMessageSports: TextView? = null
    private var emptyMessageTeams: TextView? = null
    private var emptyMessageCompetitions: TextView? = null
    private var emptyMessageOthers: TextView? = null
    private var containerSport: View? = null
    /**
     * Guards the padding call so it runs at most once per activity instance.
     */
    private  var insetsListenerAttachedDetail = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        btnBack = findViewById(R.id.a_bar__img__back_btn)
        viewLoading = findViewById(R.id.config_my_section__view__progress)
        rvMyTeams = findViewById(R.id.config_my_section__rw__teams)
        rvMyCompetitions = findViewById(R.id.config_my_section__rw__competition)
        rvMySports = findViewById(R.id.config_my_section__rw__sports)
        btnEditTeams = findViewById(R.id.config_my_section__lb__edit_teams)
        btnEditCompetitions = findViewById(R.id.config_my_section__lb__edit_competition)
        btnEditSport = findViewById(R.id.config_my_section__lb__edit_sports)
        btnSort = findViewById(R.id.ue_sort_my_favorite_txt)
        favoriteTeamContainer = findViewById(R.id.config_my_section__container_favorite_team)
        emptyMessageSports = findViewById(R.id.config_my_section__lb__sports_empty_message)
        emptyMessageTeams = findViewById(R.id.config_my_section__lb__teams_empty_message)
        emptyMessageCompetitions =
            findViewById(R.id.config_my_section__lb__competition_empty_message)
        emptyMessageOthers = findViewById(R.id.config_my_section__lb__others_empty_message)
        // The "others" section is hidden whatever the data; no code here shows it again.
        findViewById<View>(R.id.config_my_section__container_others).visibility = View.GONE
        if (!insetsListenerAttachedDetail) {
            Utils.configExtraPadding(
                findViewById<View>(R.id.config_my_section__container__toolbar),
                null
            )
            insetsListenerAttachedDetail = true
        }

        // This is only a starting state; showData later shows the button only when more than one
        // item is selected.
        btnSort?.visibility = View.VISIBLE

        containerSport = findViewById(R.id.config_my_section__container_sports)

        setStatusBarColor(ContextCompat.getColor(this, R.color.transparent))
        btnBack?.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // Handles both the system back gesture and btnBack, which forwards to this dispatcher.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Example: if the load failed, dataLoaded stays false, so even after edits back
                // just finishes and the stored list is not overwritten.
                if (dataLoaded && dataEdited) {
                    viewLoading?.visibility = View.VISIBLE
                    UserPreferencesUtils.saveUserPreferencesService(
                        this@ConfigMySectionActivity,
                        userPreferences ?: emptyList(),
                        object : UserPreferencesListener {
                            override fun onReady(userPreferenceItems: List<UserPreferenceItem>) {
                                viewLoading?.visibility = View.GONE
                                // Only a successful save sets this result code. The error path and
                                // the unedited path finish with the default result.
                                setResult(FragmentMySection.RESULT_CODE_CONFIG_MY_SECTION)
                                finish()
                            }

                            override fun onError() {
                                Toast.makeText(
                                    this@ConfigMySectionActivity,
                                    "Error al guardar",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // On failure the activity still closes, after a short message and
                                // without a result code.
                                finish()
                            }
                        })
                } else {
                    finish()
                }
            }
        })
        // The numbers passed to editSection are the type codes: 3 teams, 2 competitions, 1 sports.
        btnEditTeams?.setOnClickListener {
            StatsTracker.trackMiMarcaEdit(this, "guardar edicion_equipos")
            editSection(3)
        }
        btnEditCompetitions?.setOnClickListener {
            StatsTracker.trackMiMarcaEdit(this, "guardar edicion_competiticiones")
            editSection(2)
        }
        btnEditSport?.setOnClickListener {
            StatsTracker.trackMiMarcaEdit(this, "guardar edicion_deportes")
            editSection(1)
        }
        btnSort?.setOnClickListener {
            val orderFavoritesFragment = OrderFavoritesFragment()
            // The result listener below reloads the list from local storage. Favorite changes live
            // only in memory, so they must be written locally here first or that reload would drop
            // them.
            if (dataEdited) {
                userPreferences?.let {
                    UserPreferencesUtils.saveLocalUserPreferences(this, it)
                }
            }
            supportFragmentManager.beginTransaction().setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            ).replace(android.R.id.content, orderFavoritesFragment).addToBackStack(null).commit()
        }

        // The sports section is hidden when the language is "en" or "us"; the lookup runs twice.
        containerSport?.visibility =
            if (LanguageHelper.getLanguage(this) == "en" || LanguageHelper.getLanguage(this) == "us")
                View.GONE
            else
                View.VISIBLE

        loadData()
        // When the ordering fragment returns dataChanged = true, the list is replaced by the
        // locally stored copy and redrawn.
        supportFragmentManager.setFragmentResultListener("favoritesUpdated", this) { _, bundle ->
            if (bundle.getBoolean("dataChanged")) {
                dataEdited = true
                userPreferences =
                    UserPreferencesUtils.getLocalUserPreferences(this).toMutableList()
                showData()
            }
        }
    }

    override fun getMainLayout(): Int {
        return R.layout.activity_config_my_section
    }

    /**
     * Opens the edit dialog for one type, preselecting the ids already stored for it, and on
     * confirmation replaces every entry of that type with the dialog's selection.
     */
    private fun editSection(keyType: Int) {
        dataEdited = true
        val listToEdit = ArrayList<String>()
        val preSelectedFree = userPreferences?.filter { it.type == "$keyType" }
        listToEdit.addAll(preSelectedFree?.mapNotNull { it.id }?.toList() ?: emptyList())
        val preSelectedFavoriteId =
            if (keyType == 3) userPreferences?.firstOrNull { it.favorite == true }?.id else null
        EditMySectionDialogFragment(listToEdit,
            keyType,
            preSelectedFavoriteId,
            object : EditMySectionDialogFragment.EditMySectionListener {
                override fun onDataUpdate(dataSet: List<OnboardingItem>, favoriteId: String?) {
                    // Entries of other types are captured before the clear below, so they survive
                    // unchanged.
                    val listToFilter = userPreferences?.filter { it.type != "$keyType" }
                    dataSet.forEach { item ->
                        val originalItem =
                            userPreferences?.firstOrNull { it.id == item.id }?.priority
                        // The maximum is taken from the list before it is cleared, with null
                        // priorities counted as 0. Items already stored keep their priority.
                        // Example: with stored priorities 1, 2 and 5, every new item gets 6; with
                        // an empty list it gets 1.
                        val newPriority = userPreferences?.maxByOrNull {
                            it.priority ?: 0
                        }?.priority ?: 0
                        item.priority = originalItem ?: (newPriority + 1)
                    }
                    // The list is cleared and refilled in place rather than replaced, so its
                    // reference stays the same for later edits.
                    userPreferences?.clear()
                    userPreferences?.addAll(listToFilter ?: ArrayList())
                    userPreferences?.addAll(
                        OnboardingItem.parseToUserPrefList(
                            dataSet, keyType, favoriteId
                        )
                    )
                    // Stored only locally; the server is updated when back is pressed.
                    userPreferences?.let {
                        UserPreferencesUtils.saveLocalUserPreferences(
                            this@ConfigMySectionActivity,
                            it
                        )
                    }
                    showData()
                }
            }).show(supportFragmentManager, "EditMySectionFragment")
    }

    override fun onPause() {
        // Analytics tracking stops before the framework pause runs.
        UEAnalitica.stopTracking()
        super.onPause()
    }

    /**
     * Replaces the in-memory list on success. On error it only hides the spinner, so a list that
     * was never loaded stays null.
     */
    private fun loadData() {
        viewLoading?.visibility = View.VISIBLE
        UserPreferencesUtils.getUserPreferences(this@ConfigMySectionActivity,
            object : UserPreferencesListener {
                override fun onReady(userPreferenceItems: List<UserPreferenceItem>) {
                    userPreferences = userPreferenceItems.toMutableList()
                    viewLoading?.visibility = View.GONE
                    showData()
                }

                override fun onError() {
                    viewLoading?.visibility = View.GONE
                }
            })
    }

    private fun showData() {
        // Once this has run with a list, back may send userPreferences to the server. Before that, a save is
        // skipped, so an unloaded list never overwrites the stored one.
        if (userPreferences != null) dataLoaded = true
        // These type codes match the ones editSection passes in.
        val selectedTeams = userPreferences?.filter { it.type == "3" }
        val selectedCompetitions = userPreferences?.filter { it.type == "2" }
        val selectedSports = userPreferences?.filter { it.type == "1" }
        // The sort button appears only when all three groups together hold at least two items.
        // Example: 0 or 1 item hides it, and 2 items show it.
        btnSort?.visibility = if (listOfNotNull(
                selectedTeams, selectedCompetitions, selectedSports
            ).flatten().isEmpty()
        ) View.GONE else if (listOfNotNull(
                selectedTeams, selectedCompetitions, selectedSports
            ).flatten().size > 1
        ) View.VISIBLE else View.GONE
        selectedTeams?.let {
            // A new adapter is built on each call, sorted by priority with null priorities first.
            // Only the teams adapter gets the extra true flag.
            mAdapterTeams = ConfigMySectionAdapter(it.sortedBy { it.priority }, this, true)
            rvMyTeams?.adapter = mAdapterTeams
            val havingFavorite = it.filter { item -> item.favorite == true }
            // The favorite-team prompt appears when teams exist but none is marked favorite, and
            // it is hidden when there are no teams.
            favoriteTeamContainer?.visibility =
                if (it.isNotEmpty() && havingFavorite.isEmpty()) View.VISIBLE else View.GONE
            emptyMessageTeams?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        selectedCompetitions?.let {
            mAdapterCompetitions = ConfigMySectionAdapter(it.sortedBy { it.priority }, this)
            rvMyCompetitions?.adapter = mAdapterCompetitions
            emptyMessageCompetitions?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        selectedSports?.let {
            mAdapterSports = ConfigMySectionAdapter(it.sortedBy { it.priority }, this)
            rvMySports?.adapter = mAdapterSports

            emptyMessageSports?.visibility = if (it.isNotEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun refreshData() {
        // Fetches the list again, replacing in-memory edits; dataEdited keeps its value.
        loadData()
    }

    override fun getAnalyticId(): String = "editor-marca"

    override fun onFavSelectedChange(item: UserPreferenceItem?) {
        dataEdited = true
        // The current favorite is cleared first so at most one item stays marked.
        userPreferences?.firstOrNull { it.favorite == true }?.favorite = false
        userPreferences?.firstOrNull { it.id == item?.id }?.favorite = true
        favoriteTeamContainer?.visibility = View.GONE
        // Animations are removed so the rebind below does not flash each row. Every row of the
        // adapter rebinds.
        rvMyTeams?.itemAnimator = null
        // All rows are rebound because both the old and the new favorite rows change.
        mAdapterTeams?.notifyItemRangeChanged(0, mAdapterTeams?.itemCount ?: 0)
        findViewById<View>(android.R.id.content)?.let { view ->
            view.createSnackbar(getString(R.string.added_to_favorite_snackbar))?.show()
        }
    }

    override fun onFavRemoved(item: UserPreferenceItem?) {
        dataEdited = true
        // Clears whichever item is the favorite, whatever item is passed in.
        userPreferences?.firstOrNull { it.favorite == true }?.favorite = false
        // With no favorite left, the prompt is shown again; showData would hide it if the team
        // list were empty.
        favoriteTeamContainer?.visibility = View.VISIBLE
        rvMyTeams?.itemAnimator = null
        mAdapterTeams?.notifyItemRangeChanged(0, mAdapterTeams?.itemCount ?: 0)
        findViewById<View>(android.R.id.content)?.let { view ->
            view.createSnackbar(getString(R.string.removed__favorite_snackbar))?.show()
        }
    }

    companion object
}
