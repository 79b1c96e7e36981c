/*
 * Shows an NHL standings table, filling the team rows from either of two loaders. One is a
 * Retrofit call to the menu item's JSON API. The other is a Volley chain that first parses
 * competition groups and then requests the standings URL those groups carry. Both loaders write
 * the team list and the group flag into fields and then call populate. populate hides header
 * columns, creates or refreshes the adapter and shows the content. onViewCreated reuses data
 * already held in those fields instead of reloading.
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
import com.telnoto.marca.fragments.marcadores.adapter.ClassificationNHLAdapter
import com.telnoto.marca.parserstasks.ParseCompClassNHLTask
import com.telnoto.marca.parserstasks.ParseCompetitionGroupTask
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoNHLVista
import com.ue.projects.framework.uemenu.datatypes.MenuItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassificationNHLFragment : ClassificationFragment() {
    /**
     * Only the Volley path assigns this, so after an API load it stays null.
     */
    private var mCompetitionGroups: CompeticionGrupos? = null
    private var mListTeamNHL: ArrayList<EquipoNHLVista>? = null

    private var lbHeaderPlayed: TextView? = null
    private var lbHeaderGameWon: TextView? = null
    private var lbHeaderGameLost: TextView? = null
    private var lbHeaderGoalsScored: TextView? = null
    private var lbHeaderGoalsConceded: TextView? = null
    /**
     * True when the loaded data has more than one group, for example two API items. It reaches the
     * adapter only when the adapter is created.
     */
    private var hasGroups: Boolean = false
    private var lbLegendGoalsFavour: TextView? = null
    private var lbLegendGoalsAgainst: TextView? = null
    private var lbLegendGameTied: TextView? = null

    companion object {
        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean) : ClassificationNHLFragment = ClassificationNHLFragment().apply {
            arguments = Bundle().apply {
                putParcelable("arg_menu_item", menuItem)
                putBoolean("arg_auto_load", autoload)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater,container,savedInstanceState)

        // Obtenemos referencias através del view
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Comprobamos si tenemos ya los datos de la competicion
        if (mCompetitionGroups != null && !mListTeamNHL.isNullOrEmpty()){
            populate()
        }
        // Si no ejecutamos la llamada para obtener los datos de la competicion
        else launchGetCompetitionData()
    }


    override fun getLayoutToLoad(): Int = R.layout.fragment_clasificacion_nhl

    /**
     * Does nothing while the fragment has no context. The hidden columns and group flag are fixed
     * at construction, and later data goes through updateList instead.
     */
    private fun configureAdapter() {
        context?.let { context ->
            mAdapter = ClassificationNHLAdapter(context, stickyManager, hiddenColumns.orEmpty(), hasGroups, mListTeamNHL.orEmpty(), holesList.orEmpty(), holePositions)
            mRecyclerView?.adapter = mAdapter
        }
    }

    override fun populate() {
        if (mIsActive) {
            val listTeamNHL = mListTeamNHL

            // isFromAPI stands in for the missing groups when the rows came from the API loader.
            if (!listTeamNHL.isNullOrEmpty() && (mCompetitionGroups != null || isFromAPI)) {
                // This runs before the adapter is built or refreshed, so hiddenColumns reflects
                // the current first team when it is passed on.
                headerColumnsToHide()
                if (null == mAdapter) configureAdapter() else updateList()
                // Analytics and checkHuecos run only while the fragment is visible to the user,
                // but the content is shown either way.
                if(userVisibleHint){
                    analiticaStart()

                    checkHuecos()
                }

                showContentView()
                loaded = true
            }
        }
    }

    /**
     * Nothing happens if the adapter is not a ClassificationNHLAdapter. notifyDataSetChanged runs
     * only when the cast succeeds and updateList returns non-null.
     */
    override fun updateList() {
        (mAdapter as? ClassificationNHLAdapter)?.updateList(mListTeamNHL.orEmpty(), holesList.orEmpty(), holePositions)
                ?.also {  mAdapter?.notifyDataSetChanged() }
    }

    override fun loadCompetitionData() {
        showProgressView()
        // If the base service is null, no request is enqueued and the progress view stays shown.
        ApiUtils.getBaseService()?.getClassification(mMenuItem?.getUrlJSONAPI())?.enqueue(object : Callback<ClassificationDTO> {
            override fun onResponse(call: Call<ClassificationDTO?>, response: Response<ClassificationDTO?>) {

                response.body()?.let {

                    if (it.items.isNullOrEmpty().not()) {

                        mListTeamNHL = arrayListOf()
                        // One item gives false and two or more give true.
                        hasGroups = it.items?.size?.let { size -> size > 1 } == true
                        // The list is rebuilt from scratch, appending each item's rows in order
                        // and coloured with the menu's positionColors.
                        it.items?.forEach {item ->
                            mListTeamNHL?.apply { addAll(item.parseToListNHL(mMenuItem?.positionColors)) }
                        }
                        // Items that exist but all parse to no teams still end in the error view.
                        if (!mListTeamNHL.isNullOrEmpty()) populate() else showErrorView()
                    } else showErrorView()
                } ?: showErrorView()
                // Clears the pull-to-refresh indicator after success and after every error branch
                // alike.
                refreshContainer?.isRefreshing = false
            }

            override fun onFailure(call: Call<ClassificationDTO?>, t: Throwable) {
                Log.d("Error API", "Error,,,,,,,")
                showErrorView()
                refreshContainer?.isRefreshing = false
            }
        })
    }


    /**
     * A null JSON URL becomes an empty string request. Each callback checks isAdded so a detached
     * fragment is not updated.
     */
    override fun loadDeprecatedCompetitionData() {
        context?.let { context ->
            VolleyConnection.getInstance(context)?.createGetRequest(mMenuItem?.getUrlJSON()
                    ?: "", true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    if (isAdded) {

                        ParseCompetitionGroupTask(object: ParseCompetitionGroupTask.OnParseCompetitionGroupsListener {
                            override fun onFinish(result: CompeticionGrupos?) {
                                if (isAdded) {
                                    result?.let {
                                        mCompetitionGroups = it
                                        // The standings request is chained only after the groups
                                        // parse succeeds, because its URL comes from
                                        // mCompetitionGroups.
                                        launchGetJornadaDataDeprecated()
                                    } ?: showErrorView()
                                    refreshContainer?.isRefreshing = false
                                }
                            }
                        })
                                .executeOnExecutor(json)
                    }
                }

                override fun onError(error: VolleyError) { showErrorView() }

            })
        }
    }

    private fun launchGetJornadaDataDeprecated() {
        context?.let { ctx ->
            VolleyConnection.getInstance(ctx)?.createGetRequest(mCompetitionGroups?.urlClasificacion
                    ?: "", true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    if (isAdded && context != null) {
                        // The parser receives the groups together with the standings JSON.
                        ParseCompClassNHLTask(mCompetitionGroups, json, object : ParseCompClassNHLTask.ParseTaskListener {
                            override fun onFinish(listTeamNHL: List<EquipoNHLVista?>?) {
                                listTeamNHL?.apply {
                                    mListTeamNHL = this as ArrayList<EquipoNHLVista>
                                    // A null group list counts as zero, giving false.
                                    hasGroups = (mCompetitionGroups?.grupos?.size ?: 0) > 1
                                    populate()
                                } ?: showErrorView()
                                refreshContainer?.isRefreshing = false
                            }
                        }).executeOnExecutor(context)
                    }
                }

                override fun onError(error: VolleyError) { showErrorView() }

            })
        }
    }

    /**
     * The first team alone decides which columns are hidden. hiddenColumns is replaced by a new
     * list on every call, so entries from earlier loads do not pile up.
     */
    private fun headerColumnsToHide() {
        if (!mListTeamNHL.isNullOrEmpty()) {

            val team = mListTeamNHL?.get(0)
            hiddenColumns = arrayListOf()

            // Each header label is passed to hideShowHeaderColumn along with the first team's
            // matching value.
            hideShowHeaderColumn(lbHeaderPlayed, team?.jugados)
            hideShowHeaderColumn(lbHeaderGameWon, team?.ganados)
            hideShowHeaderColumn(lbHeaderGameLost, team?.perdidos)
            hideShowHeaderColumn(lbHeaderGoalsScored, team?.golesFavor)
            hideShowHeaderColumn(lbHeaderGoalsConceded, team?.golesContra)
        }
    }
}
