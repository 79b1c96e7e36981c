/*
 * Loads a basketball standings table and shows it in a RecyclerView, through either a Retrofit
 * call that returns a ClassificationDTO or a two-step Volley path. On the Volley path, the first
 * request's JSON is parsed into competition groups on a background task, and the groups'
 * classification URL then drives a second request parsed by
 * ParseCompetitionClassificationBasketTask. Both paths store the team list and the hasGroups flag
 * in fields, then call populate(), which builds the adapter once and afterwards only swaps its
 * data.
 */
package com.telnoto.marca.fragments.marcadores

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.ClassificationDTO
import com.telnoto.marca.fragments.marcadores.adapter.ClassificationBasketAdapter
import com.telnoto.marca.parser.resultados.ResultadosParser
import com.telnoto.marca.parserstasks.ParseCompetitionClassificationBasketTask
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoBaloncestoVista
import com.ue.projects.framework.uemenu.datatypes.MenuItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassificationBasketFragment : ClassificationFragment() {

    /**
     * Set only by the Volley path, so it stays null when data arrives through the API path.
     */
    private var mCompetitionGroups: CompeticionGrupos? = null
    private var mListTeamBasketVO: MutableList<EquipoBaloncestoVista>? = null
    /**
     * True when more than one group was returned; it is read only when the adapter is first built,
     * so a later change does not reach an existing adapter.
     */
    private var hasGroups = false

    companion object {

        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoLoad: Boolean): ClassificationBasketFragment {
            // The menu item and auto-load flag travel as fragment arguments, so a fragment
            // recreated by the system still has them.
            val args = Bundle().apply {
                putParcelable("arg_menu_item", menuItem)
                putBoolean("arg_auto_load", autoLoad)
            }
            return ClassificationBasketFragment().apply { arguments = args }
        }
    }

    /**
     * ciclo de vida **************************************************************************
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fields outlive a destroyed view, so a rebuilt view can reuse loaded data; after an API
        // load mCompetitionGroups is still null, so that case always reloads.
        if (mCompetitionGroups == null || mListTeamBasketVO == null || mListTeamBasketVO!!.isEmpty()) {
            launchGetCompetitionData()
        } else {
            populate()
        }
    }

    /**
     * metodos ********************************************************************************
     */

    override fun populate() {
        if (!mIsActive) {
            return
        }

        // An empty or missing team list leaves the current view unchanged, without an error view.
        if (mListTeamBasketVO == null || mListTeamBasketVO!!.isEmpty()) {
            return
        }

        // The API path never sets the groups, so isFromAPI lets it through while the Volley path
        // must have groups.
        if (mCompetitionGroups == null && !isFromAPI) {
            return
        }

        // The first populate creates and attaches the adapter; later calls only push new data into
        // it.
        if (mAdapter == null) {
            configureAdapter()
        } else {
            updateList()
        }

        // Analytics and hole checks run only for the visible page, not for off-screen fragments
        // that load early.
        if (userVisibleHint) {
            analiticaStart()
            checkHuecos()
        }

        showContentView()
        // Marks the data as shown once the guards above have passed.
        loaded = true
    }

    private fun configureAdapter() {
        // Without a context no adapter is made, mAdapter stays null, and the next populate tries
        // again.
        context?.let {
            mAdapter = ClassificationBasketAdapter(
                    it,
                    stickyManager,
                    hasGroups,
                    Utils.isDarkTheme(it),
                    mListTeamBasketVO ?: emptyList(),
                    holesList ?: emptyList(),
                    holePositions)

            mRecyclerView?.adapter = mAdapter
        }
    }

    override fun updateList() {
        (mAdapter as? ClassificationBasketAdapter)?.let { it ->
            it.updateList(
                    mListTeamBasketVO ?: emptyList(),
                    holesList ?: emptyList(),
                    holePositions
            )
            // The whole list is replaced, so the adapter is told that all rows changed.
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun loadCompetitionData() {
        // If getBaseService() returns null, no request is made and neither the error view nor the
        // refresh indicator changes.
        ApiUtils.getBaseService()?.getClassification(mMenuItem?.urlJSONAPI)?.enqueue(object : Callback<ClassificationDTO> {
            override fun onResponse(call: Call<ClassificationDTO>, response: Response<ClassificationDTO>) {
                response.body()?.let { dto ->
                    if (dto.items?.isNotEmpty() == true) {

                        // A new list replaces the old one, so a refresh never appends to stale
                        // rows.
                        mListTeamBasketVO = ArrayList()

                        // For example, three groups give hasGroups true and one group gives false.
                        hasGroups = dto.items.size > 1
                        // Teams from each group are added in group order into one flat list.
                        dto.items.forEach { competitionGroupDTO ->
                           mListTeamBasketVO?.addAll(competitionGroupDTO.parseToListBasketTeams(mMenuItem?.positionColors))
                        }

                        // Groups that parse to no teams at all are treated as an error.
                        if (mListTeamBasketVO.isNullOrEmpty()) {
                            showErrorView()
                        } else if (mIsActive) {
                            populate()
                        }

                        // The refresh spinner is stopped on each outcome of the response, success
                        // or not.
                        refreshContainer?.isRefreshing = false
                    } else {
                        showErrorView()
                        refreshContainer?.isRefreshing = false
                    }
                } ?: run {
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

    /**
     * servicios externos **********************************************************************
     */

    override fun loadDeprecatedCompetitionData() {
        // With no context the deprecated load does nothing, and no progress view is shown.
        context?.let { ctx ->
            showProgressView()

            VolleyConnection.getInstance(ctx).createGetRequest(mMenuItem?.urlJSON
                    ?: "", true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    // The JSON is parsed off the main thread, and onFinish delivers the result
                    // back to the fragment.
                    val generalAsyncTask = GeneralAsyncTask(object : GeneralAsyncTask.OnTaskListener<CompeticionGrupos> {

                        override fun doInBackground(vararg data: String): CompeticionGrupos? {
                            return ResultadosParser.getInstance(ResultadosParser.TypeService.JSON)
                                    .parseCompeticionGrupos(json)
                        }

                        override fun onFinish(result: CompeticionGrupos?) {
                            // Cleared first, so a failed parse does not leave groups from an
                            // earlier load.
                            mCompetitionGroups = null
                            // The fragment may have been removed while parsing ran, so the UI is
                            // touched only if it is still added.
                            if (isAdded) {
                                if (result != null) {
                                    mCompetitionGroups = result
                                    // The second request needs the group data just stored, so it
                                    // starts only after this parse succeeds.
                                    launchGetJornadaDataDeprecated()
                                } else {
                                    showErrorView()
                                }
                                refreshContainer?.isRefreshing = false
                            }
                        }
                    })
                    generalAsyncTask.execute(json)
                }

                override fun onError(error: VolleyError) {
                    showErrorView()
                }
            })
        }
    }

    /**
     * When no groups are stored, the request is made with an empty URL.
     */
    private fun launchGetJornadaDataDeprecated() = context?.let {
        VolleyConnection.getInstance(it).createGetRequest(
                mCompetitionGroups?.urlClasificacion
                        ?: "",
                true,
                object : VolleyConnectionListener {
                    override fun onSuccess(json: String) {
                        // The response can arrive after the fragment has been detached, so parsing
                        // starts only while it is still attached.
                        if (isAdded && context != null) {
                            val asyncTask = ParseCompetitionClassificationBasketTask(mCompetitionGroups, json, object : ParseCompetitionClassificationBasketTask.ParseTaskListener {
                                override fun onFinish(result: List<EquipoBaloncestoVista>?) {
                                    result?.let {
                                        mListTeamBasketVO = result as ArrayList<EquipoBaloncestoVista>?
                                        hasGroups = (mCompetitionGroups?.grupos?.size ?: 0) > 1

                                        if (mIsActive) {
                                            populate()
                                        }
                                    } ?: run {
                                        showErrorView()
                                    }

                                    refreshContainer?.isRefreshing = false
                                }
                            })
                            asyncTask.executeOnExecutor(context!!)
                        }
                    }

                    override fun onError(error: VolleyError) {
                        showErrorView()
                    }
                })
    }

    override fun getLayoutToLoad(): Int {
        // Layout inflated by the parent class for this fragment.
        return R.layout.fragment_clasificacion_baloncesto
    }
}
