/*
 * Shows a baseball classification table for one menu item, loading it either from a JSON API
 * through Retrofit or through an older two-request Volley flow. The API path flattens all item
 * blocks into one team list. The older path first fetches and parses a groups descriptor, then
 * uses that descriptor's classification URL to fetch and parse the teams. Both paths store the
 * rows in mListTeamBeisbol, set hasGroups and end in populate. populate hides header columns based
 * on the first team, then either builds the adapter or refreshes it.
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
import com.telnoto.marca.fragments.marcadores.adapter.ClassificationBeisbolAdapter
import com.telnoto.marca.parserstasks.ParseClassificationBaseballTask
import com.telnoto.marca.parserstasks.ParseCompetitionGroupTask
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoBeisbolVista
import com.ue.projects.framework.uemenu.datatypes.MenuItem

class ClassificationBeisbolFragment : ClassificationFragment() {

    /**
     * Set only by the older load path; its urlClasificacion drives the second request. While it is
     * null, populate does nothing unless isFromAPI is set.
     */
    var mCompetitionGroups: CompeticionGrupos? = null
    /**
     * True when the data has more than one group, for example two API item blocks. It reaches the
     * adapter only when configureAdapter creates it; updateList does not pass it on.
     */
    var hasGroups = false
    /**
     * Replaced with a whole new list on each load. A non-empty list lets onViewCreated render
     * again without a new request.
     */
    var mListTeamBeisbol: ArrayList<EquipoBeisbolVista>? = null

    private var lbHeaderPct: TextView? = null

    private var lbHeaderGameWon: TextView? = null

    private var lbHeaderGameLost: TextView? = null

    private var lbHeaderRunsScored: TextView? = null

    private var lbHeaderRunsAllowed: TextView? = null

    private var lbLegendGoalsFavour: TextView? = null

    private var lbLegendGoalsAgainst: TextView? = null

    private var lbLegendGameTied: TextView? = null


    override fun getLayoutToLoad(): Int {
        return R.layout.fragment_clasificacion_beisbol
    }

    /**
     * The labels are looked up on the view the base class inflates from getLayoutToLoad. Safe
     * calls are used because super may return null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        lbHeaderPct = v?.findViewById(R.id.clasificacion_header_victorias);
        lbHeaderGameWon = v?.findViewById(R.id.clasificacion_header_ganados);
        lbHeaderGameLost = v?.findViewById(R.id.clasificacion_header_perdidos);
        lbHeaderRunsScored = v?.findViewById(R.id.clasificacion_header_carreras_favor);
        lbHeaderRunsAllowed = v?.findViewById(R.id.clasificacion_header_carreras_contra);
        lbLegendGoalsFavour = v?.findViewById(R.id.classification_legend_gf);
        lbLegendGoalsAgainst = v?.findViewById(R.id.classification_legend_gc);
        lbLegendGameTied = v?.findViewById(R.id.classification_legend_pe);
        return v;
    }


    /**
     * When the fragment keeps its list across a view rebuild, it repopulates at once instead of
     * fetching again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(mListTeamBeisbol?.isNotEmpty() == true) {
            populate()
        } else {
            launchGetCompetitionData()
        }
    }

    private fun configureAdapter(){
        // Null lists are swapped for empty ones, since the adapter takes non-null lists.
        context?.let { context ->
            mAdapter = ClassificationBeisbolAdapter(context, stickyManager,
                    hiddenColumns ?: emptyList(), hasGroups, mListTeamBeisbol ?: emptyList(), holesList ?: emptyList(),
                    holePositions)
            mRecyclerView?.adapter = mAdapter;
        }
    }

    override fun populate() {
        if(!mIsActive) return;
        // Example: the API path with a filled list and mCompetitionGroups still null passes this
        // check only because isFromAPI is true.
        if(mListTeamBeisbol == null || mListTeamBeisbol?.isEmpty() == true || (mCompetitionGroups == null && !isFromAPI)) return;
        // This runs before configureAdapter because it rebuilds hiddenColumns, which the new
        // adapter reads when it is created.
        headerColumnsToHide();
        if(mAdapter == null) {
            configureAdapter();
        } else {
            updateList();
        }
        // Analytics and the hole check run only while the fragment is visible to the user.
        if(userVisibleHint) {
            analiticaStart();
            checkHuecos();
        }
        showContentView();
        loaded = true;
    }

    override fun updateList() {
        if(mAdapter is ClassificationBeisbolAdapter) {
            (mAdapter as ClassificationBeisbolAdapter).updateList(mListTeamBeisbol ?: emptyList(), holesList ?: emptyList(), holePositions);
            mAdapter?.notifyDataSetChanged();
        }
    }

    override fun loadCompetitionData() {
        showProgressView();
        // The menu item's urlJSONAPI is sent to the classification endpoint. The progress view
        // stays up until populate or an error view replaces it.
        ApiUtils.getBaseService()?.getClassification(mMenuItem?.urlJSONAPI)?.enqueue(object : retrofit2.Callback<ClassificationDTO> {
            override fun onResponse(call: retrofit2.Call<ClassificationDTO>, response: retrofit2.Response<ClassificationDTO>) {
                val classificationDTO = response.body()
                classificationDTO?.let{
                    // A response with no item blocks counts as an error, and the pull-to-refresh
                    // spinner is stopped.
                    if(it.items.isNullOrEmpty()) {
                        showErrorView();
                        refreshContainer?.isRefreshing = false;
                        return;
                    }
                    // A fresh list for each response keeps a refresh from adding rows twice.
                    mListTeamBeisbol = arrayListOf();
                    // More than one block of items means the classification is split into groups
                    hasGroups = it.items.size > 1
                    // Each block is turned into rows using the menu's position colours. Example:
                    // two groups of 8 teams give 16 rows and hasGroups is true.
                    it.items.forEach {
                        mListTeamBeisbol?.addAll(it.parseToListBeisbol(mMenuItem?.positionColors))
                    }
                    if(mListTeamBeisbol?.isNotEmpty() == true) {
                        populate();
                    } else {
                        showErrorView();
                    }
                    refreshContainer?.isRefreshing = false;
                }
            }

            // Network or conversion failures end in the error view, and the refresh spinner is
            // stopped.
            override fun onFailure(call: retrofit2.Call<ClassificationDTO>, t: Throwable) {
                Log.d("Error API", "Error,,,,,,,");
                showErrorView();
                refreshContainer?.isRefreshing = false;
            }
        })
    }

    /**
     * First step of the older flow: fetch the groups JSON from urlJSON, then parse it.
     */
    override fun loadDeprecatedCompetitionData() {
        context?.let {
            VolleyConnection.getInstance(it).createGetRequest(mMenuItem?.urlJSON ?: "", true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    // The response arrives asynchronously, so the fragment may have been detached
                    // by then. The check is repeated after parsing.
                    if(!isAdded) return;
                    ParseCompetitionGroupTask(object : ParseCompetitionGroupTask.OnParseCompetitionGroupsListener {
                        override fun onFinish(result: CompeticionGrupos?) {
                            if(!isAdded) return;
                            if (result != null) {
                                mCompetitionGroups = result
                                // The second request can only start after this, because it needs
                                // urlClasificacion from the parsed groups.
                                launchGetJornadaDataDeprecated()
                            } else {
                                showErrorView()
                            }
                            refreshContainer?.isRefreshing = false;
                        }
                    }).executeOnExecutor(json)
                }

                override fun onError(error: VolleyError) {
                    showErrorView()
                }
            })
        }
    }

    /**
     * Second step of the older flow. The classification JSON is parsed together with the groups
     * descriptor into team rows.
     */
    internal fun launchGetJornadaDataDeprecated() {
        context?.let {
            VolleyConnection.getInstance(it).createGetRequest(mCompetitionGroups?.urlClasificacion ?: "", true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    if(!isAdded || context == null) return;
                    ParseClassificationBaseballTask(mCompetitionGroups, json, object : ParseClassificationBaseballTask.ClassificationBaseballListener{
                        override fun onFinish(result: List<EquipoBeisbolVista?>?) {
                            if(result != null) {
                                // The parser's result becomes the backing list itself and is not
                                // copied.
                                mListTeamBeisbol = result as ArrayList<EquipoBeisbolVista>;
                                // The elvis operator binds tighter than the comparison. Example:
                                // null groups give 0 > 1, which is false, and three groups give
                                // true.
                                hasGroups = mCompetitionGroups?.grupos?.size ?: 0 > 1
                                populate();
                            } else {
                                showErrorView();
                            }
                            if(refreshContainer != null) {
                                refreshContainer?.isRefreshing = false;
                            }
                        }
                    }).executeOnExecutor(context);
                }

                override fun onError(error: VolleyError) {
                    showErrorView();
                }
            })
        }
    }


    /**
     * Only the first team is checked, so the column choices assume every row fills the same
     * fields.
     */
    private fun headerColumnsToHide(){
        if(mListTeamBeisbol?.isNotEmpty() != true) return;
        val team = mListTeamBeisbol?.get(0);
        // Reset so the helper calls below start from an empty list instead of adding to an earlier
        // load's columns.
        hiddenColumns = arrayListOf();
        // The percentage column depends on both games won and games played.
        hideShowHeaderMultipleColumn(lbHeaderPct, arrayOf(team?.ganados, team?.jugados));
        hideShowHeaderColumn(lbHeaderGameWon, team?.ganados);
        hideShowHeaderColumn(lbHeaderGameLost, team?.perdidos);
        hideShowHeaderColumn(lbHeaderRunsScored, team?.carrerasFavor);
        hideShowHeaderColumn(lbHeaderRunsAllowed, team?.carrerasContra);
    }

    companion object {

        /**
         * The menu item and autoload flag are stored in the fragment arguments, which Android
         * restores when it recreates the fragment.
         */
        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): ClassificationBeisbolFragment {
            val args = Bundle()
            args.putParcelable("arg_menu_item", menuItem)
            args.putBoolean("arg_auto_load", autoload)
            val fragment = ClassificationBeisbolFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
