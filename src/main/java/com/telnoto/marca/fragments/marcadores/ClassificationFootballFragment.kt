/*
 * Shows a football classification table for a menu item. Teams come from one of two paths: a
 * Retrofit JSON call, or an older chain of two Volley requests that first loads the competition
 * groups and then the classification. Both paths fill mListTeamFootballVO, set hasGroups, and then
 * call populate() or showErrorView(). populate() builds ClassificationFootballAdapter on its first
 * call and only refreshes its list after that. Before drawing, header columns are checked against
 * the first team, and menu items with the tennis id get set columns in place of goal columns.
 */
package com.telnoto.marca.fragments.marcadores

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.ClassificationDTO
import com.telnoto.marca.fragments.marcadores.adapter.ClassificationFootballAdapter
import com.telnoto.marca.parserstasks.ParseCompetitionClassificationsTask
import com.telnoto.marca.parserstasks.ParseCompetitionGroupTask
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoFutbolVista
import com.ue.projects.framework.uemenu.datatypes.MenuItem

import kotlin.jvm.JvmStatic

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassificationFootballFragment : ClassificationFragment() {

    private var lbHeaderPoints: TextView? = null
    private var lbHeaderPlayed: TextView? = null
    private var lbHeaderGameWon: TextView? = null
    private var lbHeaderGameTied: TextView? = null
    private var lbHeaderGameLost: TextView? = null
    private var lbHeaderGoalsFavour: TextView? = null
    private var lbHeaderGoalsAgainst: TextView? = null

    private var lbLegendGoalsFavour: TextView? = null
    private var lbLegendGoalsAgainst: TextView? = null
    private var lbLegendGameTied: TextView? = null

    private var viewHeaderSpaceShield : View? = null

    /**
     * Team rows shown by the adapter; each load replaces this list.
     */
    var mListTeamFootballVO: ArrayList<EquipoFutbolVista>? = null

    /**
     * Set only by the older Volley path; its urlClasificacion drives the second request.
     */
    var mCompetitionGroups: CompeticionGrupos? = null

    /**
     * Passed to the adapter; true when the data holds more than one group or competition.
     */
    private var hasGroups: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The root view comes from the parent class; if it is null, every label below stays null
        // and later updates to them do nothing.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        lbHeaderPoints = view?.findViewById(R.id.clasificacion_header_puntos)
        lbHeaderPlayed = view?.findViewById(R.id.clasificacion_header_jugados)
        lbHeaderGameWon = view?.findViewById(R.id.clasificacion_header_ganados)
        lbHeaderGameTied = view?.findViewById(R.id.clasificacion_header_empatados)
        lbHeaderGameLost = view?.findViewById(R.id.clasificacion_header_perdidos)
        lbHeaderGoalsFavour = view?.findViewById(R.id.clasificacion_header_golesfavor)
        lbHeaderGoalsAgainst = view?.findViewById(R.id.clasificacion_header_golescontra)

        viewHeaderSpaceShield = view?.findViewById(R.id.clasificacion_header_space_shield)

        lbLegendGoalsFavour = view?.findViewById(R.id.classification_legend_gf)
        lbLegendGoalsAgainst = view?.findViewById(R.id.classification_legend_gc)
        lbLegendGameTied = view?.findViewById(R.id.classification_legend_pe)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With groups loaded, populate() is called when the list is null or non-empty; an empty
        // list, or missing groups, starts a new fetch instead.
        if (mCompetitionGroups != null && (mListTeamFootballVO == null || mListTeamFootballVO!!.isNotEmpty())) {
            populate()
        } else {
            launchGetCompetitionData()
        }

    }

    private fun configureAdapter() {
        context?.let {
            // Runs only while a context exists; null hiddenColumns, team list or holesList are
            // passed as empty lists so the adapter always gets a list.
            mAdapter = ClassificationFootballAdapter(
                it,
                stickyManager,
                hiddenColumns?: emptyList(),
                hasGroups,
                mListTeamFootballVO?: emptyList(),
                holesList?: emptyList(),
                holePositions
            )

            mRecyclerView?.adapter = mAdapter
        }
    }

    override fun populate() {

        if(mIsActive) {

            // Draws only for a non-empty team list on an added fragment, and only when groups
            // exist or the data came from the API.
            if (mListTeamFootballVO != null && mListTeamFootballVO!!.isNotEmpty() && (mCompetitionGroups != null || isFromAPI) && isAdded) {

                this.headerColumnsToHide()

                // The adapter is built once; later calls reuse it and only swap its data.
                if (mAdapter == null) {
                    configureAdapter()
                } else {
                    updateList()
                }

                // Analytics and the hole check run only while the fragment is marked visible to
                // the user.
                if (userVisibleHint) {
                    analiticaStart()
                    checkHuecos()
                }

                showContentView()
                loaded  = true
            }
        }
    }

    override fun updateList(){
        // Does nothing unless the adapter is the football one; notifyDataSetChanged redraws every
        // row.
        if (mAdapter is ClassificationFootballAdapter) {
            (mAdapter as ClassificationFootballAdapter)
                .updateList(
                    mListTeamFootballVO?: emptyList(),
                    holesList?: emptyList(),
                    holePositions
                )

            mAdapter?.notifyDataSetChanged()
        }
    }

     override fun loadCompetitionData() {

         showProgressView()

         // If getBaseService() returns null, no request is sent.
         ApiUtils.getBaseService()?.getClassification(this.mMenuItem?.urlJSONAPI)?.enqueue(
            object : Callback<ClassificationDTO> {
                override fun onResponse(
                    call: Call<ClassificationDTO>,
                    response: Response<ClassificationDTO>
                ) {
                    response.body()?.let { classification ->

                        if (classification.items != null && classification.items.isNotEmpty()) {
                            // A fresh list, so teams from an earlier load are not kept.
                            mListTeamFootballVO = ArrayList()

                            // For example, two items set hasGroups to true and one item sets it to
                            // false.
                            hasGroups = classification.items.size > 1

                            // Teams from every item are added in response order, coloured with the
                            // menu item's positionColors.
                            classification.items.forEach { competition->
                                mListTeamFootballVO?.addAll(
                                    competition.parseToListFootballTeams(
                                        mMenuItem?.positionColors
                                    )
                                )
                            }

                            when {
                                mListTeamFootballVO !=null && mListTeamFootballVO!!.isNotEmpty() -> {
                                    populate()
                                }
                                else -> showErrorView()
                            }
                            this@ClassificationFootballFragment.refreshContainer?.isRefreshing =
                                false
                        }
                    }
                    // Covers a null body or empty items, so it never overlaps the branch above,
                    // which only runs when items are non-empty.
                    if (response.body()?.items.isNullOrEmpty()) {
                        showErrorView()
                        this@ClassificationFootballFragment.refreshContainer?.isRefreshing = false
                    }
                }

                override fun onFailure(call: Call<ClassificationDTO>, t: Throwable) {
                    Log.d("Error API", "Error,,,,,,,")
                    showErrorView()
                    this@ClassificationFootballFragment.refreshContainer?.isRefreshing = false
                }
            }
        )
    }

    override fun loadDeprecatedCompetitionData() {

        context?.let {
        VolleyConnection.getInstance(it)
            .createGetRequest(mMenuItem?.urlJSON.orEmpty(), true, object : VolleyConnectionListener {
            override fun onSuccess(json: String) {
                // Skips parsing once the fragment is no longer attached to its activity.
                if (!isAdded) {
                    return
                }
                ParseCompetitionGroupTask(object : ParseCompetitionGroupTask.OnParseCompetitionGroupsListener {
                    override fun onFinish(competitionGroups: CompeticionGrupos?) {

                        if(!isAdded){
                            return
                        }

                        // The groups must be stored first, because launchGetJornadaDataDeprecated
                        // reads urlClasificacion from mCompetitionGroups.
                        if (competitionGroups != null) {
                            mCompetitionGroups = competitionGroups
                            launchGetJornadaDataDeprecated()
                        }else{
                            showErrorView()
                        }

                        // The spinner stops here even though the classification request started
                        // above may still be running.
                        this@ClassificationFootballFragment.refreshContainer?.isRefreshing = false
                    }
                }).executeOnExecutor(json)
            }

            override fun onError(volleyError: VolleyError) {
                showErrorView()
            }
        })
        }
    }

    fun launchGetJornadaDataDeprecated() {

        context?.let {
            VolleyConnection.getInstance(it)
            .createGetRequest(mCompetitionGroups?.urlClasificacion.orEmpty(), true, object : VolleyConnectionListener {
            override fun onSuccess(json: String) {
                // Exits early, because the parse task below needs a non-null context.
                if (!isAdded || context == null) {
                    return
                }
                ParseCompetitionClassificationsTask(mCompetitionGroups, json, object : ParseCompetitionClassificationsTask.ParseTaskListener {
                    override fun onFinish(equipoFutbolVistaList: List<EquipoFutbolVista>?) {

                        equipoFutbolVistaList?.let {
                            // The cast requires the parser to return an ArrayList; the list is
                            // stored as is.
                            mListTeamFootballVO = it as ArrayList<EquipoFutbolVista>

                            // Elvis binds tighter than the comparison, so this is (size or 0) > 1:
                            // no groups gives false, and three groups give true.
                            hasGroups = mCompetitionGroups?.grupos?.size ?:0 > 1

                            populate()

                        } ?: run {
                            showErrorView()
                        }

                        // The spinner is stopped after both success and a failed parse.
                        this@ClassificationFootballFragment.refreshContainer?.let {
                            it.isRefreshing = false
                        }
                    }
                }).executeOnExecutor(context!!)
            }

            override fun onError(volleyError: VolleyError) {
                showErrorView()
            }

            })
        }
    }

    /**
     * The first team is used as the template for which statistics exist, so every team is expected
     * to carry the same fields.
     */
    private fun headerColumnsToHide() {

        if (mListTeamFootballVO != null && mListTeamFootballVO?.isNotEmpty() == true) {
            val equipoFutbolVistaGeneric = mListTeamFootballVO?.get(0)

            // A new list on each call, so columns hidden by an earlier load are dropped before the
            // checks below refill it.
            hiddenColumns = ArrayList()

            // Each header label is passed to hideShowHeaderColumn together with the first team's
            // value for that column.
            hideShowHeaderColumn(lbHeaderPoints, equipoFutbolVistaGeneric?.puntos)
            hideShowHeaderColumn(lbHeaderPlayed, equipoFutbolVistaGeneric?.jugados)
            hideShowHeaderColumn(lbHeaderGameWon, equipoFutbolVistaGeneric?.ganados)
            hideShowHeaderColumn(lbHeaderGameTied, equipoFutbolVistaGeneric?.empates)
            hideShowHeaderColumn(lbHeaderGameLost, equipoFutbolVistaGeneric?.perdidos)
            hideShowHeaderColumn(lbHeaderGoalsFavour, equipoFutbolVistaGeneric?.golesMetidos)
            hideShowHeaderColumn(lbHeaderGoalsAgainst, equipoFutbolVistaGeneric?.golesEncajados)

            // Menu ids that begin with the tennis prefix reuse the goals columns for sets and drop
            // the tied column.
            if(this.mMenuItem?.id?.startsWith(CLASSIF_TENNIS_MENU_ID) == true){

                lbHeaderGoalsFavour?.text = "SF"
                lbHeaderGoalsAgainst?.text = "SC"
                lbHeaderGameTied?.visibility = View.GONE
                // Adds the id only once, so repeated populate() calls don't add it twice; -1 is
                // stored if the label is missing.
                if (hiddenColumns?.contains(lbHeaderGameTied?.id) == false) {
                    hiddenColumns?.add(lbHeaderGameTied?.id?:-1)
                }

                lbLegendGoalsAgainst?.visibility = View.GONE
                // The legends are relabelled too: the goals-for legend takes the classification_sc
                // text and the tied legend takes the classification_sf text.
                lbLegendGoalsFavour?.text = getString(R.string.classification_sc)

                lbLegendGameTied?.text = getString(R.string.classification_sf)
            }
        }
    }

    /**
     * The football table layout, which holds every header and legend id looked up in onCreateView.
     */
    override fun getLayoutToLoad(): Int {

        return R.layout.fragment_clasificacion_futbol
    }

    companion object {

        const val CLASSIF_TENNIS_MENU_ID = "clasificacion_tenis"

        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean) = ClassificationFootballFragment().apply {
            arguments = Bundle().apply {
                putParcelable("arg_menu_item", menuItem)
                putBoolean("arg_auto_load", autoload)
            }
        }

    }
}
