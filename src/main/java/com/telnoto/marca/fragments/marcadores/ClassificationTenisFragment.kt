/*
 * Shows two tennis rankings in a tabbed list, one per tab, on top of the shared classification
 * screen of its superclass. Loading runs in two stages: an index JSON is fetched and flattened
 * into a string map, and then both ranking URLs taken from it are requested at once. Each response
 * is parsed in the background into one shared map, and only when both lists are in it does
 * onFinishGetData store them and populate build an adapter for the selected tab. Each tab has its
 * own huecos pending flag: the superclass flag for the first tab and mStartLoadHuecosPending2 for
 * the second.
 */
package com.telnoto.marca.fragments.marcadores

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.fragments.marcadores.adapter.RankingTenisAdapter
import com.telnoto.marca.parserstasks.ParseClassificationTennisTask
import com.telnoto.marca.widgets.home.segmentedButtons.SegmentedGroup
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyJSONObjectConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis
import com.ue.projects.framework.uemenu.datatypes.MenuItem

import org.json.JSONObject

import java.util.HashMap

class ClassificationTenisFragment : ClassificationFragment(), RadioGroup.OnCheckedChangeListener {
    /**
     * Both lists stay null until a load has stored both, so onViewCreated can tell whether to
     * fetch again or just repopulate.
     */
    private var mFemeninoItems: List<JugadorTenis>? = null
    private var mMasculinoItems : List<JugadorTenis>? = null
    /**
     * The index map from JSON key to ranking URL; while it is null, loadDeprecatedCompetitionData
     * fetches it before anything else.
     */
    private var mRanks: Map<String, String>? = null
    /**
     * Holds the checked tab id; null counts as the first tab until the user changes tabs.
     */
    private var mSegmentedSelected: Int? = null
    /**
     * Huecos pending flag for the second tab; it starts true so the first visit to that tab loads
     * them.
     */
    private var mStartLoadHuecosPending2 = true

    companion object {
        private const val KEY_MASCULINO = "key_clasificacion_atp"
        private const val KEY_FEMENINO = "key_clasificacion_wta"

        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): ClassificationTenisFragment {
            return ClassificationTenisFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg_menu_item", menuItem)
                    putBoolean("arg_auto_load", autoload)
                }
            }
        }
    }

    private fun isFirstTab(): Boolean {
        return ((mSegmentedSelected == null) || (mSegmentedSelected == R.id.fragment_segmented_tab1))
    }

    private var mSegmented: SegmentedGroup? = null
    private var mMasculinoBtn: RadioButton? = null
    private var mFemeninoBtn: RadioButton? = null

    override fun getLayoutToLoad(): Int {
        return R.layout.fragment_segmented_recyclerview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStartLoadHuecosPending2 = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        mSegmented = rootView?.findViewById(R.id.fragment_segmented)
        // The first tab is checked before the listener is attached, so this initial check does not
        // run onCheckedChanged.
        mSegmented?.check(R.id.fragment_segmented_tab1)
        mSegmented?.setOnCheckedChangeListener(this)

        mMasculinoBtn = rootView?.findViewById(R.id.fragment_segmented_tab1)
        mFemeninoBtn = rootView?.findViewById(R.id.fragment_segmented_tab2)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mMasculinoBtn?.text = getString(R.string.clasificacion_atp)
        mFemeninoBtn?.text = getString(R.string.clasificacion_wta)

        // Both lists are needed because one adapter is built per tab from either of them.
        if (mMasculinoItems == null || mFemeninoItems == null) {
            launchGetCompetitionData()
        } else {
            populate()
        }
    }

    /**
     * With holes and an adapter ready, it clears the visible tab's flag and loads once; without
     * them it marks the visible tab pending for a later call. For example, on the second tab with
     * flag2 true, the first call loads and sets it false, so a repeat call does nothing.
     */
    override fun startLoadHuecos() {
        if (holesList!= null && mAdapter != null) {
            if (isHuecosPending() && isFirstTab()) {
                setHuecosPending(false)
                mAdapter?.startLoadHuecos()
            } else if (mStartLoadHuecosPending2 && !isFirstTab()) {
                mStartLoadHuecosPending2 = false
                mAdapter?.startLoadHuecos()
            }
        } else {
            if (isFirstTab()) setHuecosPending(true) else mStartLoadHuecosPending2 = true
        }

        if (stickyManager != null) {
            stickyManager?.loadSticky()
        }
    }

    override fun isHuecosPending(): Boolean {
         // The && terms bind before ||, so each flag only counts on its own tab: on the second tab
         // a true superclass flag with flag2 false returns false.
         return super.isHuecosPending() && isFirstTab() || (mStartLoadHuecosPending2 && !isFirstTab())
    }

    /**
     * Does nothing here; this fragment's rankings are requested in loadDeprecatedCompetitionData.
     */
    override fun loadCompetitionData() {}

    /**
     * A new adapter is built on each call from the selected tab's list, with null lists and holes
     * passed as empty; when no context is attached, nothing happens.
     */
    private fun configureAdapter() {
        context?.let { context ->
            val items = if (mSegmentedSelected != null && mSegmentedSelected == R.id.fragment_segmented_tab2) {
                mFemeninoItems ?: emptyList()
            } else {
                mMasculinoItems ?: emptyList()
            }
            mAdapter = RankingTenisAdapter(context, stickyManager, items, holesList ?: emptyList(), holePositions)
            mRecyclerView?.adapter = mAdapter
        }
    }

    /**
     * Keeps the current adapter and swaps its data, but only when that adapter is a
     * RankingTenisAdapter.
     */
    override fun updateList() {
        val items = if (mSegmentedSelected != null && mSegmentedSelected == R.id.fragment_segmented_tab2) {
            mFemeninoItems ?: emptyList()
        } else {
            mMasculinoItems ?: emptyList()
        }
        (mAdapter as? RankingTenisAdapter)?.let { adapter ->
            adapter.updateList(
                items,
                holesList ?: emptyList(),
                holePositions,
            )
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // This sets the superclass (first tab) flag and the second tab's flag.
        setHuecosPending(true)
        mStartLoadHuecosPending2 = true
        // Stored before configureAdapter, which reads it to pick the list.
        mSegmentedSelected = checkedId
        configureAdapter()
        // Analytics and the huecos check run only while visible and once at least one list has
        // loaded.
        if (userVisibleHint && (mMasculinoItems != null || mFemeninoItems != null)) {
            analiticaStart()
            checkHuecos()
        }
    }

    /**
     * Fetches the index, stores it as mRanks and restarts loading; a failed fetch leaves mRanks
     * null.
     */
    private fun getRankings() {
        context?.let {
            VolleyConnection.getInstance(it).createJSONObjectGetRequest(
                mMenuItem?.urlJSON ?: "",
                true,
                null,
                object : VolleyJSONObjectConnectionListener {
                    override fun onSuccess(json: JSONObject) {
                        val keys = json.keys()
                        val rankings = HashMap<String, String>()

                        // Each top-level value is kept as a string through optString, so only
                        // string-like entries give usable URLs.
                        keys.forEach { key ->
                             rankings[key] = json.optString(key)
                        }

                        mRanks = rankings

                        // Loading starts again, now with mRanks set.
                        launchGetCompetitionData()
                    }

                    // An index failure shows the error view.
                    override fun onError(error: VolleyError) {
                        showErrorView()
                    }
                }
            )
        }
    }

    /**
     * Both flags are reset so the new data reloads huecos on either tab, and the progress view
     * stays until the data or an error view replaces it.
     */
    public override fun loadDeprecatedCompetitionData() {
        setHuecosPending(true)
        mStartLoadHuecosPending2 = true
        showProgressView()

        val ranks = mRanks
        if (ranks == null) {
            getRankings()
            return
        }

        // A missing key falls back to the built-in URL, while a key present with a null value
        // gives an empty string through orEmpty and ends in the error view below.
        val jsonMasculino = if (ranks.containsKey("atp")) {
            ranks["atp"].orEmpty()
        } else {
            "https://scores.example/marcador/tenis/atp/clasificaciones_completa.json"
        }

        val jsonFemenino = if (ranks.containsKey("wta")) {
            ranks["wta"].orEmpty()
        } else {
            "https://scores.example/marcador/tenis/wta/clasificaciones_completa.json"
        }

        context?.let { c ->
            val clasificaciones = HashMap<String, List<JugadorTenis>>()

            if (jsonMasculino.isNotEmpty() && jsonFemenino.isNotEmpty()) {
                clasificaciones.remove(KEY_MASCULINO)
                clasificaciones.remove(KEY_FEMENINO)
                // One request per ranking; the data is shown once both have been parsed
                VolleyConnection.getInstance(requireContext()).createGetRequest(
                    jsonMasculino,
                    true,
                    object : VolleyConnectionListener {
                        override fun onSuccess(json: String) {
                            ParseClassificationTennisTask(object :
                                ParseClassificationTennisTask.OnClassificationTennisTask {
                                override fun onFinish(list: List<JugadorTenis?>?) {
                                    if (context != null) {
                                        // A null result is stored as an empty list so the key
                                        // still marks this ranking as done.
                                        clasificaciones[KEY_MASCULINO] = (list ?: emptyList()) as List<JugadorTenis>

                                        if (clasificaciones.containsKey(KEY_FEMENINO)) {
                                            onFinishGetData(clasificaciones)
                                        }
                                    }
                                }
                            }).executeOnExecutor(json)
                        }

                        override fun onError(error: VolleyError) {
                            // Either request failing shows the error view, and the other result
                            // then waits in the map without being shown.
                            showErrorView()
                        }
                    }
                )

                VolleyConnection.getInstance(requireContext()).createGetRequest(
                    jsonFemenino,
                    true,
                    object : VolleyConnectionListener {
                        override fun onSuccess(json: String) {
                            // The women's response is parsed only while the fragment is attached.
                            if (isAdded) {
                                ParseClassificationTennisTask(object :
                                    ParseClassificationTennisTask.OnClassificationTennisTask {
                                    override fun onFinish(list: List<JugadorTenis?>?) {
                                        if (context != null) {
                                            clasificaciones[KEY_FEMENINO] = (list ?: emptyList()) as List<JugadorTenis>

                                            if (clasificaciones.containsKey(KEY_MASCULINO)) {
                                                onFinishGetData(clasificaciones)
                                            }
                                        }
                                    }
                                }).executeOnExecutor(json)
                            }
                        }

                        override fun onError(error: VolleyError) {
                            showErrorView()
                        }
                    }
                )
            } else {
                showErrorView()
            }
        }
    }

    internal fun onFinishGetData(clasificaciones: HashMap<String, List<JugadorTenis>>) {
        // Data is stored only when both rankings are present and the fragment is attached;
        // otherwise the call changes nothing.
        if (clasificaciones.containsKey(KEY_MASCULINO) && clasificaciones.containsKey(KEY_FEMENINO) && isAdded) {
            if (clasificaciones.containsKey(KEY_MASCULINO)) {
                mMasculinoItems = null
                mMasculinoItems = clasificaciones[KEY_MASCULINO]
            }

            if (clasificaciones.containsKey(KEY_FEMENINO)) {
                mFemeninoItems = null
                mFemeninoItems = clasificaciones[KEY_FEMENINO]
            }

            populate()

            if (refreshContainer != null) {
                // Stops the pull-to-refresh spinner once new data is shown.
                refreshContainer?.isRefreshing = false
            }
        }
    }

    override fun populate() {
        // Nothing is built while the fragment is inactive, and loaded stays unchanged.
        if (mIsActive) {
            configureAdapter()
            // Analytics and huecos start only when visible and both lists exist, while the content
            // view is shown in any case.
            if (userVisibleHint && mMasculinoItems != null && mFemeninoItems != null) {
                analiticaStart()
                checkHuecos()
            }
            showContentView()

            loaded = true
        }
    }
}
