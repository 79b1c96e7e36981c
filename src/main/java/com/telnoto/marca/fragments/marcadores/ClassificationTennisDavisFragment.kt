/*
 * Shows a Davis Cup tennis classification table on top of the shared ClassificationFragment. Team
 * rows come from one of two paths. The Retrofit API path fetches a ClassificationDTO. The Volley
 * path first loads the competition groups, then requests the classification URL those groups
 * carry, and background tasks parse each response. Both paths fill mListTeamTennisDavis and
 * hasGroups before calling populate. populate hides header columns based on the first team,
 * creates or refreshes the adapter, and shows the content.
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
import com.telnoto.marca.fragments.marcadores.adapter.ClassificationTennisDavisAdapter
import com.telnoto.marca.parserstasks.ParseCompetitionClassificationTennisDavisTask
import com.telnoto.marca.parserstasks.ParseCompetitionGroupTask
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTennisDavisVista
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassificationTennisDavisFragment : ClassificationFragment() {
    /**
     * Team rows the adapter displays; each successful load replaces the whole list rather than
     * appending to it.
     */
    private var mListTeamTennisDavis: ArrayList<EquipoTennisDavisVista>? = null
    /**
     * Set only by the Volley path. Its urlClasificacion drives the second request and its grupos
     * count decides hasGroups.
     */
    private var mCompetitionGroups: CompeticionGrupos? = null
    /**
     * True when the data holds more than one group. It is read only when the adapter is built,
     * because updateList does not pass it, so an existing adapter keeps the value it was created
     * with.
     */
    private var hasGroups: Boolean = false

    //Headers
    private var lbHeaderPlayed: TextView? = null
    private var lbHeaderGameWon: TextView? = null
    private var lbHeaderGameLost: TextView? = null
    private var lbHeaderSetsWon: TextView? = null
    private var lbHeaderSetsLost: TextView? = null

    //Legends
    private var lbLegendGoalsFavour: TextView? = null
    private var lbLegendGoalsAgainst: TextView? = null
    private var lbLegendGameTied: TextView? = null

    override fun getLayoutToLoad(): Int {
        return R.layout.fragment_clasificacion_tenis_davis
    }

    /**
     * The header labels are looked up in the view the base class inflates from getLayoutToLoad.
     * Safe calls leave them null when no view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        // Headers
        lbHeaderPlayed = v?.findViewById(R.id.clasificacion_header_jugados)
        lbHeaderGameWon = v?.findViewById(R.id.clasificacion_header_ganados)
        lbHeaderGameLost = v?.findViewById(R.id.clasificacion_header_perdidos)
        lbHeaderSetsWon = v?.findViewById(R.id.clasificacion_header_sets_ganados)
        lbHeaderSetsLost = v?.findViewById(R.id.clasificacion_header_sets_perdidos)

        //Legends
        lbLegendGoalsFavour = v?.findViewById(R.id.classification_legend_gf)
        lbLegendGoalsAgainst = v?.findViewById(R.id.classification_legend_gc)
        lbLegendGameTied = v?.findViewById(R.id.classification_legend_pe)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Having both the groups and a non-empty list means an earlier Volley load finished, so
        // the view can be rebuilt without refetching. The API path never sets mCompetitionGroups,
        // so after an API load this check fails and data is fetched again.
        if (mCompetitionGroups != null && mListTeamTennisDavis != null && !mListTeamTennisDavis.isNullOrEmpty()) {
            populate()
        } else {
            launchGetCompetitionData()
        }
    }

    /**
     * Nothing happens while the fragment has no context. Null lists are replaced by empty ones so
     * the adapter never receives null.
     */
    private fun configureAdapter() {
        context?.let {
            mAdapter = ClassificationTennisDavisAdapter(
                it,
                stickyManager,
                hiddenColumns ?: mutableListOf(),
                hasGroups,
                mListTeamTennisDavis ?: mutableListOf(),
                holesList ?: mutableListOf(),
                holePositions
            )
            mRecyclerView?.adapter = mAdapter
        }
    }
    override fun populate() {
        // Rows are drawn only when the fragment is active, the list is non-empty, and either the
        // groups were loaded (Volley) or the data came from the API. For example, an API load with
        // 3 teams and isFromAPI true passes this check, while an empty list leaves the screen
        // unchanged.
        if (mIsActive && mListTeamTennisDavis != null && !mListTeamTennisDavis.isNullOrEmpty() &&
            (mCompetitionGroups != null || isFromAPI)
        ) {
            headerColumnsToHide()
            if (mAdapter == null) {
                configureAdapter()
            } else {
                updateList()
            }
            // Analytics and the hole check run only while the fragment is visible to the user. The
            // content itself is shown either way.
            if (userVisibleHint) {
                analiticaStart()
                checkHuecos()
            }
            showContentView()
            loaded = true
        }
    }

    override fun updateList() {
        // Only the tennis adapter is refreshed in place; any other adapter type is left untouched.
        // notifyDataSetChanged redraws every row, because the old and new lists are not compared.
        if (mAdapter is ClassificationTennisDavisAdapter) {
            (mAdapter as ClassificationTennisDavisAdapter).updateList(
                mListTeamTennisDavis ?: mutableListOf(),
                holesList ?: mutableListOf(),
                holePositions
            )
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The call is enqueued asynchronously. If the service or the call is null, nothing is sent and
     * the progress view stays up.
     */
    override fun loadCompetitionData() {
        showProgressView()
        val mAPIService = ApiUtils.getBaseService()
        val responseCall = mAPIService?.getClassification(mMenuItem?.urlJSONAPI)
        responseCall?.enqueue(object : Callback<ClassificationDTO?> {
            override fun onResponse(
                call: Call<ClassificationDTO?>,
                response: Response<ClassificationDTO?>
            ) {
                val responseAPI = response.body()
                if (responseAPI != null && !responseAPI.items.isNullOrEmpty()) {
                    mListTeamTennisDavis = arrayListOf()
                    // Example: a response with two items gives hasGroups true, and the teams of
                    // both items are concatenated into one list in response order.
                    hasGroups = responseAPI.items.size > 1
                    for (data in responseAPI.items) {
                        mListTeamTennisDavis?.addAll(data.parseToListTennisDavis(mMenuItem?.positionColors))
                    }
                    // Items that parse to no teams at all are treated like an empty response and
                    // show the error view.
                    if (!mListTeamTennisDavis.isNullOrEmpty()) {
                        populate()
                    } else {
                        showErrorView()
                    }
                } else {
                    showErrorView()
                }
                // Pull-to-refresh is stopped after every response, whatever its outcome.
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
     * Volley path, step one: download the groups JSON and parse it off the main thread, then chain
     * to launchGetJornadaDataDeprecated. A missing URL is requested as an empty string.
     */
    override fun loadDeprecatedCompetitionData() {
        context?.let {
            VolleyConnection.getInstance(it).createGetRequest(
                mMenuItem?.urlJSON ?: "",
                true,
                object : VolleyConnectionListener {
                    override fun onSuccess(jsonData: String) {
                        // The response can arrive after the fragment has been detached, so both
                        // this callback and the parse callback check isAdded before touching views
                        // or state.
                        if (!isAdded) return
                        val task = ParseCompetitionGroupTask(object :
                            ParseCompetitionGroupTask.OnParseCompetitionGroupsListener {
                            override fun onFinish(competeData: CompeticionGrupos?) {
                                if (isAdded) {
                                    // A null parse result shows the error view, and the
                                    // classification request is never made.
                                    competeData?.let {
                                        mCompetitionGroups = competeData
                                        launchGetJornadaDataDeprecated()
                                    } ?: showErrorView()
                                    refreshContainer?.isRefreshing = false
                                }
                            }

                        })
                        task.executeOnExecutor(jsonData)
                    }

                    override fun onError(error: VolleyError) {
                        showErrorView()
                    }
                })
        }
    }

    /**
     * Volley path, step two. It depends on mCompetitionGroups from step one, both for the URL and
     * for the parse task that receives the groups.
     */
    fun launchGetJornadaDataDeprecated() {
        context?.let {
            VolleyConnection.getInstance(it).createGetRequest(
                mCompetitionGroups?.urlClasificacion ?: "",
                true,
                object : VolleyConnectionListener {
                    override fun onSuccess(jsonData: String) {
                        if (isAdded && context != null) {
                            val task = ParseCompetitionClassificationTennisDavisTask(mCompetitionGroups, jsonData, object : ParseCompetitionClassificationTennisDavisTask.OnParseCCDavisTaskListener {
                                override fun onFinish(
                                    equiposVista: List<EquipoTennisDavisVista>?
                                ) {
                                    if (equiposVista != null) {
                                        // The cast requires the parse task to hand back an
                                        // ArrayList.
                                        mListTeamTennisDavis = equiposVista as ArrayList<EquipoTennisDavisVista>
                                        // Example: null grupos or a single group gives false,
                                        // while two groups give true.
                                        hasGroups = (mCompetitionGroups?.grupos?.size?:0) > 1
                                        populate()
                                    } else {
                                        showErrorView()
                                    }
                                    refreshContainer?.isRefreshing = false
                                }
                            })
                            // context was checked non-null in the condition just above this call.
                            task.executeOnExecutor(
                                context!!
                            )
                        }
                    }

                    override fun onError(error: VolleyError) {
                        showErrorView()
                    }
                })
        }
    }

    /**
     * The first team alone decides column visibility for the whole table. hiddenColumns is reset
     * first, so each call to hideShowHeaderColumn starts from an empty list and receives one
     * header together with that team's value for it.
     */
    private fun headerColumnsToHide() {
        if (!mListTeamTennisDavis.isNullOrEmpty()) {
            val equipoVista: EquipoTennisDavisVista? = mListTeamTennisDavis?.get(0)
            hiddenColumns = mutableListOf()
            hideShowHeaderColumn(
                lbHeaderPlayed,
                equipoVista?.jugados
            )
            hideShowHeaderColumn(
                lbHeaderGameWon,
                equipoVista?.ganados
            )
            hideShowHeaderColumn(
                lbHeaderGameLost,
                equipoVista?.perdidos
            )
            hideShowHeaderColumn(
                lbHeaderSetsWon,
                equipoVista?.setsGanados
            )
            hideShowHeaderColumn(
                lbHeaderSetsLost,
                equipoVista?.setsPerdidos
            )
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment ClassificationTennisDavisFragment.
         */
        @JvmStatic
        fun newInstance(
            menuItem: MenuItem?,
            autoload: Boolean
        ): ClassificationTennisDavisFragment {
            // The menu item and autoload flag go into the fragment arguments, which Android keeps
            // when it recreates the fragment.
            val fragment = ClassificationTennisDavisFragment()
            val args = Bundle()
            args.putParcelable("arg_menu_item", menuItem)
            args.putBoolean("arg_auto_load", autoload)
            fragment.arguments = args
            return fragment
        }
    }
}
