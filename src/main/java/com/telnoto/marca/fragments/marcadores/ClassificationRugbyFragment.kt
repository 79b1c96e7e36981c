/*
 * Shows a rugby league table in a fragment, loading the team rows by one of two routes and then
 * binding them to a rugby-specific adapter. The REST route asks for a single classification DTO
 * and flattens its groups into one team list. The Volley route first fetches and parses the
 * competition groups, then fetches the table from the URL those groups carry. Both routes fill
 * mListTeamRugby and hasGroups and then call populate(), which sets the header columns and then
 * creates or refreshes the adapter.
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
import com.telnoto.marca.fragments.marcadores.adapter.ClassificationRugbyAdapter
import com.telnoto.marca.parserstasks.ParseCompClassRugbyTask
import com.telnoto.marca.parserstasks.ParseCompetitionGroupTask
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoRugbyVista
import com.ue.projects.framework.uemenu.datatypes.MenuItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassificationRugbyFragment : ClassificationFragment() {

    /**
     * Set true when the source has more than one group (list.size 2 gives true, 1 gives false),
     * and passed to the adapter as showGroup.
     */
    var hasGroups: Boolean = false
    /**
     * Teams from every group in one flat list, in source order; null until a load succeeds.
     */
    var mListTeamRugby: ArrayList<EquipoRugbyVista>? = null

    private var lbHeaderGameWon: TextView? = null
    private var lbHeaderGameLost: TextView? = null
    private var lbHeaderDrawn: TextView? = null
    private var lbHeaderGoalsScored: TextView? = null
    private var lbHeaderGoalsConceded: TextView? = null
    private var lbHeaderBonus: TextView? = null

    private var lbLegendGoalsFavour: TextView? = null
    private var lbLegendGoalsAgainst: TextView? = null
    private var lbLegendGameTied: TextView? = null

    /**
     * Filled only by the Volley route, and its urlClasificacion feeds the second request there.
     */
    var mCompetitionGroups: CompeticionGrupos? = null

    override fun getLayoutToLoad(): Int = R.layout.fragment_clasificacion_rugby

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inherited view may be null, so each lookup uses a safe call and a null view leaves
        // every label null.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        lbHeaderGameWon = view?.findViewById(R.id.clasificacion_header_ganados)
        lbHeaderGameLost = view?.findViewById(R.id.clasificacion_header_perdidos)
        lbHeaderDrawn = view?.findViewById(R.id.clasificacion_header_empatados)
        lbHeaderGoalsScored = view?.findViewById(R.id.clasificacion_header_puntos_favor)
        lbHeaderGoalsConceded = view?.findViewById(R.id.clasificacion_header_puntos_contra)
        lbHeaderBonus = view?.findViewById(R.id.clasificacion_header_bonus)

        lbLegendGoalsFavour = view?.findViewById(R.id.classification_legend_gf)
        lbLegendGoalsAgainst = view?.findViewById(R.id.classification_legend_gc)
        lbLegendGameTied = view?.findViewById(R.id.classification_legend_pe)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuses data kept in the fields when both the groups and the teams are present. The REST
        // route never sets mCompetitionGroups, so data loaded that way is fetched again here.
        if (mCompetitionGroups != null && !mListTeamRugby.isNullOrEmpty())
            populate()
        else
            launchGetCompetitionData()
    }

    private fun configureAdapter() {
        context?.let {
            // The hidden column list comes from headerColumnsToHide(), which populate() runs just
            // before this, so the adapter sees the columns for the current first team.
            mAdapter = ClassificationRugbyAdapter(
                context = it,
                listener = stickyManager,
                columnsToHide = hiddenColumns.orEmpty(),
                showGroup = hasGroups,
                teams = mListTeamRugby.orEmpty(),
                holes = holesList.orEmpty(),
                currentUserHole = holePositions
            )
            mRecyclerView?.adapter = mAdapter
        }
    }

    override fun populate() {
        // Binds only while active and with at least one team. Groups are needed unless the data
        // came from the API, because the REST route leaves mCompetitionGroups null.
        if (mIsActive && !mListTeamRugby.isNullOrEmpty() && (mCompetitionGroups != null || isFromAPI)) {
            headerColumnsToHide()
            when (mAdapter) {
                null -> configureAdapter()
                else -> updateList()
            }
            // Analytics and checkHuecos() run only when the fragment is visible to the user, but
            // the content view is shown either way.
            if (userVisibleHint) {
                analiticaStart()
                checkHuecos()
            }
            showContentView()
            loaded = true
        }
    }

    override fun updateList() {
        (mAdapter as? ClassificationRugbyAdapter)?.let {
            it.updateList(teams = mListTeamRugby.orEmpty(),
                          holes = holesList.orEmpty(),
                          currentUserHole = holePositions)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun loadCompetitionData() {
        showProgressView()
        ApiUtils.baseService?.getClassification(mMenuItem?.urlJSONAPI)?.enqueue(object : Callback<ClassificationDTO> {
            override fun onResponse(
                call: Call<ClassificationDTO>,
                response: Response<ClassificationDTO>
            ) {
                // The outer let yields null when the body is null, and also when items is null or
                // empty, because the inner chain then gives null. Either case falls through to the
                // error branch below.
                response.body()?.let { dto ->
                    dto.items?.takeIf { it.isNotEmpty() }?.let { list ->
                        mListTeamRugby = arrayListOf()
                        hasGroups = list.size > 1
                        list.forEach {
                            // Each group's rows are mapped with the menu item's position colours
                            // and added in order, so two groups of 6 give 12 rows.
                            mListTeamRugby?.addAll(it.parseToListRugby(mMenuItem?.positionColors))
                        }

                        if (!mListTeamRugby.isNullOrEmpty()) {
                            populate()
                        } else {
                            showErrorView()
                        }
                        refreshContainer?.isRefreshing = false
                    }
                } ?: run {
                    showErrorView()
                    refreshContainer?.isRefreshing = false
                }
            }

            // A network failure leaves the old list in place and shows the error view.
            override fun onFailure(call: Call<ClassificationDTO>, t: Throwable) {
                Log.d("Error API", "Error,,,,,,,")
                showErrorView()
                refreshContainer?.isRefreshing = false
            }
        })
    }

    override fun loadDeprecatedCompetitionData() {
        context?.let {
            val queue = VolleyConnection.getInstance(it)
            queue.createGetRequest(mMenuItem?.urlJSON.orEmpty(), true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    // Parsing starts only while the fragment is still attached, and the result is
                    // checked for attachment again after the parse.
                    if (isAdded)
                        ParseCompetitionGroupTask(object : ParseCompetitionGroupTask.OnParseCompetitionGroupsListener {
                            override fun onFinish(result: CompeticionGrupos?) {
                                if (isAdded) {
                                    if (result != null) {
                                        mCompetitionGroups = result
                                        // The second request can only start once groups exist,
                                        // since its URL comes from them.
                                        launchGetJornadaDataDeprecated()
                                    } else {
                                        showErrorView()
                                    }
                                    refreshContainer?.isRefreshing = false
                                }
                            }
                        }).executeOnExecutor(json)
                }

                // A failed first request stops the chain before any table is asked for.
                override fun onError(error: VolleyError) {
                    showErrorView()
                }
            })
        }
    }

    private fun launchGetJornadaDataDeprecated() {
        context?.let {
            val queue = VolleyConnection.getInstance(it)
            queue.createGetRequest(mCompetitionGroups?.urlClasificacion.orEmpty(), true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    // context is checked here, just before it is passed with !! to the task.
                    if (isAdded && context != null) {
                        ParseCompClassRugbyTask(mCompetitionGroups, json, object : ParseCompClassRugbyTask.ParseTaskListener {
                            override fun onFinish(result: List<EquipoRugbyVista>?) {
                                if (result != null) {
                                    // The parsed rows replace the list as a whole. hasGroups
                                    // counts the groups, with a null list counted as 0.
                                    mListTeamRugby = result as ArrayList<EquipoRugbyVista>
                                    hasGroups = (mCompetitionGroups?.grupos?.size ?: 0) > 1
                                    populate()
                                } else {
                                    showErrorView()
                                }
                                refreshContainer?.isRefreshing = false
                            }
                        }).executeOnExecutor(context!!)
                    }
                }

                // This error branch, like the first request's, leaves refreshContainer untouched.
                override fun onError(error: VolleyError) {
                    showErrorView()
                }

            })
        }
    }

    /**
     * Header visibility is judged from the first team only, on the assumption that every row fills
     * the same columns.
     */
    private fun headerColumnsToHide() {
        if (!mListTeamRugby.isNullOrEmpty()) {
            val firstTeam = mListTeamRugby?.get(0)
            // Resets hiddenColumns before the header checks run, so columns from an earlier table
            // do not carry over.
            hiddenColumns = mutableListOf()
            //header points bonus
            hideShowHeaderMultipleColumn(
                lbHeaderBonus,
                arrayOf(firstTeam?.puntosTotales, firstTeam?.ganados, firstTeam?.empatados)
            )
            hideShowHeaderColumn(lbHeaderGameWon, firstTeam?.ganados)
            hideShowHeaderColumn(lbHeaderGameLost, firstTeam?.perdidos)
            hideShowHeaderColumn(lbHeaderDrawn, firstTeam?.empatados)
            hideShowHeaderColumn(lbHeaderGoalsScored, firstTeam?.puntosFavor)
            hideShowHeaderColumn(lbHeaderGoalsConceded, firstTeam?.puntosContra)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): ClassificationRugbyFragment {
            val classification = ClassificationRugbyFragment()
            val bundle = Bundle()
            bundle.putParcelable("arg_menu_item", menuItem)
            bundle.putBoolean("arg_auto_load", autoload)
            classification.arguments = bundle
            return classification
        }
    }
}
