/*
 * Shows an American-football standings table, filling a list of team rows from one of two sources.
 * One source is a Retrofit call that returns every group in a single response. The other is a
 * two-step Volley chain: it first parses the competition groups, then requests the classification
 * URL those groups name. Both paths store the teams in mListTeamNFL, set hasGroups and end in
 * populate(). populate hides the header columns that the first team lacks, then builds or
 * refreshes the ClassificationNFLAdapter and shows the content. onViewCreated reuses data already
 * held and loads otherwise.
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
import com.telnoto.marca.fragments.marcadores.adapter.ClassificationNFLAdapter
import com.telnoto.marca.parserstasks.ParseCompClassNFLTask
import com.telnoto.marca.parserstasks.ParseCompetitionGroupTask
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoNFLVista
import com.ue.projects.framework.uemenu.datatypes.MenuItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassificationNFLFragment : ClassificationFragment() {

    /**
     * These header labels are bound in onCreateView and later handed to the column-hiding helpers,
     * based on the first team's values.
     */
    private var lbHeaderGameWon: TextView? = null
    private var lbHeaderGameLost: TextView? = null
    private var lbHeaderPct: TextView? = null
    private var lbHeaderGoalsScored: TextView? = null
    private var lbHeaderGoalsConceded: TextView? = null
    private var lbLegendGoalsFavour: TextView? = null
    private var lbLegendGoalsAgainst: TextView? = null
    private var lbLegendGameTied: TextView? = null
    /**
     * Each successful load replaces this list with a new one, so rows from an earlier load are
     * never mixed with a later one.
     */
    internal var mListTeamNFL: ArrayList<EquipoNFLVista>? = null
    /**
     * Passed to the adapter; it is true only when the standings span more than one group.
     */
    internal var hasGroups = false
    /**
     * Only the Volley path assigns this; populate accepts it being null only when isFromAPI is
     * true.
     */
    internal var mCompetitionGroups: CompeticionGrupos? = null

    override fun getLayoutToLoad(): Int = R.layout.fragment_clasificacion_nfl

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // super may return null, so every lookup uses a safe call, and a missing view leaves its
        // field null.
        lbHeaderGameWon = view?.findViewById(R.id.clasificacion_header_ganados)
        lbHeaderGameLost = view?.findViewById(R.id.clasificacion_header_perdidos)
        lbHeaderPct = view?.findViewById(R.id.clasificacion_header_victorias)
        lbHeaderGoalsScored = view?.findViewById(R.id.clasificacion_header_puntos_favor)
        lbHeaderGoalsConceded = view?.findViewById(R.id.clasificacion_header_puntos_contra)
        lbLegendGoalsFavour = view?.findViewById(R.id.classification_legend_gf)
        lbLegendGoalsAgainst = view?.findViewById(R.id.classification_legend_gc)
        lbLegendGameTied = view?.findViewById(R.id.classification_legend_pe)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The API path never assigns mCompetitionGroups, so data loaded that way is fetched again
        // whenever the view is recreated.
        if (mCompetitionGroups == null || mListTeamNFL == null || mListTeamNFL!!.isEmpty()) {
            launchGetCompetitionData()
        } else {
            populate()
        }
    }

    private fun configureAdapter() {
        context?.let {
            // Null collections become empty lists so the adapter always gets a list; holePositions
            // is passed as it is.
            mAdapter = ClassificationNFLAdapter(
                    it, stickyManager, hiddenColumns ?: emptyList(), hasGroups,
                    mListTeamNFL ?: emptyList(), holesList ?: emptyList(), holePositions)
            mRecyclerView?.adapter = mAdapter
        }
    }

    override fun populate() {
        // Nothing happens unless the fragment is active, there is at least one team, and either
        // groups were parsed or the data came from the API.
        if (mIsActive && mListTeamNFL != null && mListTeamNFL!!.isNotEmpty() && (mCompetitionGroups != null || isFromAPI)) {
            headerColumnsToHide()

            // The first populate creates the adapter; later calls only swap its data.
            if (mAdapter == null) {
                configureAdapter()
            } else {
                updateList()
            }

            // Analytics and checkHuecos run only when userVisibleHint is true; content is shown
            // either way.
            if (userVisibleHint) {
                analiticaStart()
                checkHuecos()
            }

            showContentView()

            loaded = true
        }
    }

    override fun updateList() {
        // Any other adapter type is left untouched and not notified.
        if (mAdapter is ClassificationNFLAdapter) {
            val adapterNFL = mAdapter as ClassificationNFLAdapter
            adapterNFL.updateList(mListTeamNFL ?: emptyList(), holesList ?: emptyList(), holePositions)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun loadCompetitionData() {
        showProgressView()

        val service = ApiUtils.baseService
        val call = service?.getClassification(mMenuItem?.urlJSONAPI)
        call?.enqueue(object : Callback<ClassificationDTO> {
            override fun onResponse(call: Call<ClassificationDTO>, response: Response<ClassificationDTO>) {
                response.body()?.let { classificationDTO ->
                    classificationDTO.items?.takeIf { it.isNotEmpty() }?.let {
                        mListTeamNFL = ArrayList()

                        // For example, two items give true and a single item gives false.
                        hasGroups = classificationDTO.items!!.size > 1

                        // Each item's teams are appended in response order, each parsed with the
                        // menu item's positionColors.
                        for (data in classificationDTO.items!!) {
                            mListTeamNFL?.addAll(data.parseToListNFL(mMenuItem?.positionColors))
                        }
                        // Items can be present yet parse to no teams; that case shows the error
                        // view instead of an empty table.
                        if (!mListTeamNFL.isNullOrEmpty())
                            populate()
                        else
                            showErrorView()

                        refreshContainer?.isRefreshing = false
                    }
                }
            }

            override fun onFailure(call: Call<ClassificationDTO>, t: Throwable) {
                Log.d("Error API", "Error,,,,,,,")
                showErrorView()
                refreshContainer?.isRefreshing = false
            }
        })
    }

    override fun loadDeprecatedCompetitionData() {
        context?.let {
            VolleyConnection.getInstance(it).createGetRequest(mMenuItem?.urlJSON ?: "", true, object : VolleyConnectionListener {
                override fun onSuccess(response: String) {
                    // The response can arrive after the fragment is detached; in that case parsing
                    // is skipped entirely.
                    if (isAdded) {
                        val task = ParseCompetitionGroupTask(object : ParseCompetitionGroupTask.OnParseCompetitionGroupsListener {
                            override fun onFinish(groups: CompeticionGrupos?) {
                                if (isAdded) {
                                    if (groups != null) {
                                        mCompetitionGroups = groups
                                        // The second request needs urlClasificacion from the
                                        // parsed groups, so it can start only after this parse
                                        // finishes.
                                        launchGetJornadaDataDeprecated()
                                    } else {
                                        showErrorView()
                                    }
                                    refreshContainer?.isRefreshing = false
                                }
                            }
                        })

                        task.executeOnExecutor(response)
                    }
                }

                // Unlike the success path, this error path does not reset the refresh indicator.
                override fun onError(error: VolleyError) {
                    showErrorView()
                }
            })
        }
    }

    internal fun launchGetJornadaDataDeprecated() {
        context?.let {
            // A null classification URL becomes an empty string instead of aborting the request.
            VolleyConnection.getInstance(it).createGetRequest(mCompetitionGroups?.urlClasificacion
                    ?: "", true, object : VolleyConnectionListener {
                override fun onSuccess(response: String) {
                    if (isAdded && context != null) {
                        val task = ParseCompClassNFLTask(mCompetitionGroups, response, object : ParseCompClassNFLTask.ParseTaskListener {
                            override fun onFinish(listTeams: List<EquipoNFLVista?>?) {
                                if (listTeams != null) {
                                    mListTeamNFL = listTeams as ArrayList<EquipoNFLVista>?
                                    hasGroups = mCompetitionGroups?.grupos?.size ?: 0 > 1
                                    populate()
                                } else {
                                    showErrorView()
                                }
                                refreshContainer?.isRefreshing = false
                            }
                        })

                        task.executeOnExecutor(context)
                    }
                }

                override fun onError(error: VolleyError) {
                    showErrorView()
                }
            })
        }
    }

    private fun headerColumnsToHide() {
        mListTeamNFL?.let {
            // An empty list returns early and leaves the previous hiddenColumns as they were.
            if (it.isEmpty()) return@let
            val teamNFL: EquipoNFLVista? = mListTeamNFL?.get(0)
            // hiddenColumns is replaced before the helpers run, so it reflects only the current
            // first team.
            hiddenColumns = ArrayList()

            // The percentage header depends on two values, games won and games played, so it is
            // checked against both together.
            hideShowHeaderMultipleColumn(lbHeaderPct, arrayOf(teamNFL?.ganados, teamNFL?.jugados))
            hideShowHeaderColumn(lbHeaderGameWon, teamNFL?.ganados)
            hideShowHeaderColumn(lbHeaderGameLost, teamNFL?.perdidos)
            hideShowHeaderColumn(lbHeaderGoalsScored, teamNFL?.puntosFavor)
            hideShowHeaderColumn(lbHeaderGoalsConceded, teamNFL?.puntosContra)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): ClassificationNFLFragment {
            val args = Bundle()

            args.putParcelable("arg_menu_item", menuItem)
            args.putBoolean("arg_auto_load", autoload)

            val fragment = ClassificationNFLFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
