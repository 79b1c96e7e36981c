/*
 * Shows a table-tennis classification list on top of ClassificationFragment. When the view is
 * created it either redraws data the instance already holds or starts a fetch through
 * launchGetCompetitionData. There are two fetch paths. The API path gets one ClassificationDTO and
 * flattens its items into mListTeamTableTennis. The older Volley path runs two steps: it parses
 * the competition groups first, then fetches and parses the classification from the URL those
 * groups carry. Both paths end in populate(), which decides from the first team which header
 * columns to hide, then creates the adapter once or refreshes it on later loads.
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
import com.telnoto.marca.fragments.marcadores.adapter.ClassificationTableTennisAdapter
import com.telnoto.marca.parserstasks.ParseCompClassTennisTableTask
import com.telnoto.marca.parserstasks.ParseCompetitionGroupTask
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTableTennisVista
import com.ue.projects.framework.uemenu.datatypes.MenuItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassificationTennisTableFragment : ClassificationFragment() {
    /**
     * Filled only by the older path. populate() needs it, or isFromAPI, before it draws anything.
     */
    var mCompetitionGroups: CompeticionGrupos? = null
    /**
     * True when the data has more than one group or item. The adapter receives it at construction.
     */
    var hasGroups: Boolean = false

    /**
     * Referencias a objetos UI
     */
    private var lbHeaderPlayed: TextView? = null
    private var lbHeaderGameWon: TextView? = null
    private var lbHeaderGameLost: TextView? = null
    private var lbHeaderGoalsScored: TextView? = null
    private var lbHeaderGoalsConceded: TextView? = null
    private var lbLegendGoalsFavour: TextView? = null
    private var lbLegendGoalsAgainst: TextView? = null
    private var lbLegendGameTied: TextView? = null

    /**
     * Datos influyentes en la vista
     */
    var mListTeamTableTennis: ArrayList<EquipoTableTennisVista>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The parent inflates the layout returned by getLayoutToLoad(), so the header and legend
        // ids looked up below must exist in that layout.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        lbHeaderPlayed = view?.findViewById(R.id.clasificacion_header_jugados)
        lbHeaderGameWon = view?.findViewById(R.id.clasificacion_header_ganados)
        lbHeaderGameLost = view?.findViewById(R.id.clasificacion_header_perdidos)
        lbHeaderGoalsScored = view?.findViewById(R.id.clasificacion_header_puntos_favor)
        lbHeaderGoalsConceded = view?.findViewById(R.id.clasificacion_header_puntos_contra)
        lbLegendGoalsFavour = view?.findViewById(R.id.classification_legend_gf)
        lbLegendGoalsAgainst = view?.findViewById(R.id.classification_legend_gc)
        lbLegendGameTied = view?.findViewById(R.id.classification_legend_pe)

        return view
    }

    override fun getLayoutToLoad(): Int = R.layout.fragment_clasificacion_tenis_mesa

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data that is still held, for example after the view is recreated, is redrawn without a
        // new request. A missing or empty list triggers a full reload.
        if (mCompetitionGroups == null || mListTeamTableTennis == null || mListTeamTableTennis?.isEmpty() == true) {
            launchGetCompetitionData()
        } else {
            populate()
        }
    }

    private fun configureAdapter() {
        context?.let {
            // Null lists fall back to empty ones, so the adapter never receives null.
            // hiddenColumns has to be filled by headerColumnsToHide() before this call.
            mAdapter = ClassificationTableTennisAdapter(it, stickyManager, hiddenColumns
                    ?: listOf(), hasGroups, mListTeamTableTennis ?: listOf(), holesList
                    ?: listOf(), holePositions)
            mRecyclerView?.adapter = mAdapter
        }

    }

    override fun populate() {
        if (mIsActive) {
            // Needs a non-empty list plus either parsed groups from the older path or the
            // isFromAPI flag. Otherwise the call does nothing and the current view stays.
            if (mListTeamTableTennis != null && mListTeamTableTennis?.isNotEmpty() == true && (mCompetitionGroups != null || isFromAPI)) {
                // Runs before the adapter is created or refreshed, because it rebuilds the
                // hiddenColumns list that the adapter is built with.
                headerColumnsToHide()
                if (mAdapter == null) {
                    configureAdapter()
                } else {
                    updateList()
                }

                // Analytics and ad slots only start when the fragment is the visible page.
                if (userVisibleHint) {
                    analiticaStart()
                    checkHuecos()
                }
                showContentView()
                loaded = true
            }
        }
    }

    override fun updateList() {
        // Only a table-tennis adapter is refreshed. Any other adapter type is left untouched.
        if (mAdapter is ClassificationTableTennisAdapter) {
            (mAdapter as ClassificationTableTennisAdapter).updateList(mListTeamTableTennis
                    ?: listOf(), holesList ?: listOf(), holePositions)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun loadCompetitionData() {
        showProgressView()
        val call = ApiUtils.getBaseService()?.getClassification(mMenuItem?.urlJSONAPI)
        call?.enqueue(object : Callback<ClassificationDTO> {
            override fun onResponse(call: Call<ClassificationDTO>, response: Response<ClassificationDTO>) {
                val dto = response.body()
                // A null body, null items or empty items all lead to the error view.
                if (dto != null && dto.items != null && dto.items?.isNotEmpty() == true) {
                    mListTeamTableTennis = arrayListOf()
                    // Each DTO item is one group. For example, three items set hasGroups to true
                    // and their rows are joined in order.
                    hasGroups = dto.items.size > 1
                    dto.items.forEach { data ->
                        mListTeamTableTennis?.addAll(data.parseToListTableTennis(mMenuItem?.positionColors))
                    }
                    // Items can parse to no rows at all. That case also shows the error view
                    // instead of an empty table.
                    if (mListTeamTableTennis != null && mListTeamTableTennis?.isNotEmpty() == true) {
                        populate()
                    } else {
                        showErrorView()
                    }
                    refreshContainer?.isRefreshing = false
                } else {
                    showErrorView()
                    refreshContainer?.isRefreshing = false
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
            VolleyConnection.getInstance(it).createGetRequest(mMenuItem?.urlJSON
                    ?: "", true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    // isAdded is checked again after each asynchronous step, because the fragment
                    // may have been detached while the request or parse was running.
                    if (isAdded) {
                        ParseCompetitionGroupTask(object : ParseCompetitionGroupTask.OnParseCompetitionGroupsListener {
                            override fun onFinish(result: CompeticionGrupos?) {
                                if (isAdded) {
                                    if (result != null) {
                                        mCompetitionGroups = result
                                        // The second step of the older path. It needs
                                        // mCompetitionGroups to be set first, because it reads
                                        // urlClasificacion from it.
                                        launchGetJornadaDataDeprecated()
                                    } else {
                                        showErrorView()
                                    }
                                    refreshContainer?.isRefreshing = false
                                }
                            }
                        }).executeOnExecutor(json)
                    }
                }

                override fun onError(error: VolleyError) {
                    showErrorView()
                }
            })
        }
    }

    fun launchGetJornadaDataDeprecated() {
        context?.let {
            VolleyConnection.getInstance(it).createGetRequest(mCompetitionGroups?.urlClasificacion
                    ?: "", true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    if (isAdded && context != null) {
                        ParseCompClassTennisTableTask(mCompetitionGroups, json,
                                object : ParseCompClassTennisTableTask.ParseTaskListener {
                                    override fun onFinish(result: List<EquipoTableTennisVista>?) {
                                        if (result != null) {
                                            // The parse result is cast to ArrayList so it can be
                                            // stored in the mutable field.
                                            mListTeamTableTennis = result as ArrayList<EquipoTableTennisVista>
                                            // Groups are counted here instead of DTO items. With
                                            // zero or one group, or with no groups parsed, the
                                            // value is false.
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

                override fun onError(error: VolleyError) {
                    showErrorView()
                }
            })
        }
    }

    private fun headerColumnsToHide() {
        var teamPlayedMatch: EquipoTableTennisVista?

        if (mListTeamTableTennis != null && mListTeamTableTennis?.isNotEmpty() == true) {
            // Column visibility is decided from the first team alone. A stat that the first row
            // lacks hides that column for every row.
            teamPlayedMatch = mListTeamTableTennis?.get(0)

            // The list is reset before each header is checked, so columns hidden on an earlier
            // load do not carry over.
            hiddenColumns = arrayListOf()
            hideShowHeaderColumn(lbHeaderPlayed, teamPlayedMatch?.jugados)
            hideShowHeaderColumn(lbHeaderGameWon, teamPlayedMatch?.ganados)
            hideShowHeaderColumn(lbHeaderGameLost, teamPlayedMatch?.perdidos)
            hideShowHeaderColumn(lbHeaderGoalsScored, teamPlayedMatch?.puntosFavor)
            hideShowHeaderColumn(lbHeaderGoalsConceded, teamPlayedMatch?.puntosContra)
        }
    }

    companion object {
        /**
         * Método que crea una instancia de [ClassificationTennisTableFragment] para cargar una lista de equipos de clasificación.
         */
        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): ClassificationTennisTableFragment {
            // These argument keys must match the ones the parent reads back.
            val args = Bundle()
            args.putParcelable("arg_menu_item", menuItem)
            args.putBoolean("arg_auto_load", autoload)
            val fragment = ClassificationTennisTableFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
