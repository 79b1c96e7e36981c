/*
 * Loads a cycling classification and shows it as a list of riders. There are two ways to load it:
 * a Retrofit call that turns each returned item into riders, or a chain of two Volley requests
 * that parses the competition phases as JSON and then parses the current stage as XML to get its
 * general classification. Both paths store the riders in mListBikersVO and call populate when the
 * fragment is active. populate builds the adapter the first time and refreshes it after that. The
 * adapter also gets a classification type, which is worked out from the first rider.
 */
package com.telnoto.marca.fragments.marcadores

import android.os.Bundle
import android.util.Log
import android.view.View
import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.ClassificationDTO
import com.telnoto.marca.fragments.marcadores.adapter.ClassificationCyclingAdapter
import com.telnoto.marca.parser.directos.detalle.LivesDetailParser
import com.telnoto.marca.parser.resultados.ResultadosParser
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionFases
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationCyclingSectionViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationCyclingSectionViewHolder.Companion.TypeClassification
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassificationCyclingFragment : ClassificationFragment() {

    /**
     * Null means nothing has been loaded yet. onViewCreated uses this to decide whether to show
     * the stored riders or start a fetch.
     */
    private var mListBikersVO: ArrayList<Ciclista>? = null

    companion object {

        /**
         * Puts the menu item and the auto-load flag into the arguments bundle, so the fragment
         * framework keeps them when it recreates the fragment.
         */
        @JvmStatic fun newInstance(menuItem: MenuItem?, autoload: Boolean): ClassificationCyclingFragment {
            val args = Bundle()
            args.putParcelable("arg_menu_item", menuItem)
            args.putBoolean("arg_auto_load", autoload)

            val fragment = ClassificationCyclingFragment()
            fragment.arguments = args

            return fragment
        }

    }

    override fun getLayoutToLoad(): Int = R.layout.fragment_clasificacion_general_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If riders are still held from an earlier view of this same instance, they are shown
        // again without a new request.
        mListBikersVO?.let { populate() } ?: launchGetCompetitionData()

    }

    override fun updateList() {
        // Any other adapter type is skipped, so in that case the list is not updated.
        val classificationCyclingAdapter = if (mAdapter is ClassificationCyclingAdapter) mAdapter as ClassificationCyclingAdapter else null
        classificationCyclingAdapter?.let {
            // Null lists are passed as empty lists, so the adapter always gets non-null rider and
            // hole collections.
            val bikers = mListBikersVO ?: emptyList()
            val holes = holesList ?: emptyList()
            it.updateList(bikers, holes, holePositions)
            mAdapter?.notifyDataSetChanged()
        }

    }

    override fun populate() {
        // While inactive nothing happens, and loaded stays unchanged. The load callbacks also
        // check mIsActive before calling this.
        if(mIsActive) {
            mListBikersVO?.let {
                when(mAdapter) {
                    null -> configureAdapter()
                    else -> updateList()
                }

                // Analytics and the hole check run only when the fragment is visible to the user.
                // The list itself is built either way.
                if(userVisibleHint) {
                    analiticaStart()
                    checkHuecos()
                }
                showContentView()
            }

            // Set whenever the fragment is active, even if mListBikersVO is null and no content
            // was shown.
            loaded = true
        }
    }

    private fun configureAdapter() {
        context?.let {
            // The adapter gets the lists and the type as they are at this moment. Later data
            // reaches it through updateList.
            mAdapter = ClassificationCyclingAdapter(it, stickyManager, mMenuItem?.id ?: "",
                    isDarkTheme = Utils.isDarkTheme(it),
                    bikerList = mListBikersVO ?: emptyList(),
                    typeClassification = typeClassification,
                    holeList = holesList ?: emptyList(),
                    holePositions = holePositions)
            mRecyclerView?.adapter = mAdapter
        }
    }

    // Team standings list the team name as the rider name; entries without a time are points standings
    private val typeClassification: ClassificationCyclingSectionViewHolder.Companion.TypeClassification
        get() {
            // Only the first rider is checked. For example, with nombre "A" and team nombre "A"
            // the result is TEAM. With different names and a time that is null or "" the result is
            // POINTS. Otherwise it is TIME. A null or empty list also gives TIME.
            mListBikersVO?.let {
                if(!it.isEmpty()) {

                    val name = it[0].nombre
                    val team = it[0].team?.nombre
                    val time =  it[0].statistics?.time
                    Log.d("TAf", "name:" + name +" equuipo: "+ team +" y tiempo: "+ time )
                    return when {
                        // The null check on nombre stops a rider with no name and no team from
                        // matching as TEAM, since null would equal null.
                        it[0].nombre != null && it[0].nombre == it[0].team?.nombre -> TypeClassification.TEAM
                        it[0].statistics?.time.isNullOrEmpty() -> TypeClassification.POINTS
                        else -> TypeClassification.TIME
                    }
                }
            }

            return TypeClassification.TIME
        }

    override fun loadCompetitionData() {
        // If getBaseService returns null, no request is made and this method does nothing else.
        ApiUtils.getBaseService()?.let { mBaseService ->
            val resultsCall: Call<ClassificationDTO>? = mBaseService.getClassification(mMenuItem?.urlJSONAPI)
            resultsCall?.enqueue(object: Callback<ClassificationDTO> {
                override fun onResponse(call: Call<ClassificationDTO>, response: Response<ClassificationDTO>) {
                    val classificationData: ClassificationDTO? = response.body()
                    // A missing body shows the error view. The let below then skips all parsing.
                    if (classificationData == null) {
                        refreshContainer?.isRefreshing = false
                        showErrorView()
                    }
                    classificationData?.let {
                        it.items?.let { list ->
                            if(!list.isEmpty()) {
                                // The list is rebuilt from scratch on every response, so
                                // refreshing replaces the riders instead of adding to them. Riders
                                // from each item are appended in item order.
                                mListBikersVO = ArrayList()
                                for (data in list) {
                                    mListBikersVO?.addAll(data.parseToListBikers())
                                }

                                mListBikersVO?.let {
                                    // Items that are present but yield no riders are treated as an
                                    // error.
                                    if(!it.isEmpty()) {
                                        if(mIsActive) {
                                            populate()
                                        }
                                    } else {
                                        showErrorView()
                                    }
                                }

                                refreshContainer?.isRefreshing = false
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ClassificationDTO>, t: Throwable) {
                    Log.d("Error API", "Error,,,,,,,")
                    refreshContainer?.isRefreshing = false
                    showErrorView()
                }
            })
        }
    }

    override fun loadDeprecatedCompetitionData() {
        // The hole check is marked as pending before this request starts.
        setHuecosPending(true)
        VolleyConnection.getInstance(context).createGetRequest(mMenuItem?.urlJSON
                ?: "",
                true,
                object : VolleyConnectionListener {
                    override fun onError(error: VolleyError) {
                        refreshContainer?.isRefreshing = false
                        showErrorView()
                    }

                    override fun onSuccess(json: String) {
                        GeneralAsyncTask(object : GeneralAsyncTask.OnTaskListener<CompeticionFases> {
                            // Parsing runs off the main thread. data[0] is the JSON string passed
                            // to execute below.
                            override fun doInBackground(vararg data: String): CompeticionFases? {
                                return ResultadosParser.getInstance(ResultadosParser.TypeService.JSON).parseCompeticionFaseList(data[0])
                            }

                            override fun onFinish(result: CompeticionFases?) {
                                result?.let {
                                    // A second request is made only when the parsed phases name a
                                    // current URL. Otherwise the chain stops here.
                                    if(it.urlActual != null) {
                                        loadEtapaAsync(it)
                                    }
                                }
                            }
                        }).execute(json)
                    }
                })
    }

    /**
     * Second step of the older loading path. It fetches the stage at the phases' current URL,
     * parses it as XML and uses its general classification as the rider list.
     */
    fun loadEtapaAsync(result: CompeticionFases) {
        VolleyConnection.getInstance(context).createGetRequest(result.urlActual
                ?: "",
                true,
                object : VolleyConnectionListener {
                    override fun onError(error: VolleyError) {
                        refreshContainer?.isRefreshing = false
                        showErrorView()
                    }

                    override fun onSuccess(json: String) {
                        GeneralAsyncTask(object : GeneralAsyncTask.OnTaskListener<Etapa> {
                            override fun doInBackground(vararg data: String): Etapa? {
                                // This response is parsed as XML, unlike the phases response,
                                // which is parsed as JSON.
                                return LivesDetailParser.getInstance(LivesDetailParser.TypeService.XML).parseEtapaItem(data[0])
                            }

                            override fun onFinish(result: Etapa?) {
                                // Cleared first, so a stage that fails to parse leaves no riders
                                // from an earlier load behind.
                                mListBikersVO = null

                                // The fragment may be detached while the request and parsing run.
                                // If so, no view state is touched.
                                if (isAdded) {
                                    if (result != null) {
                                        mListBikersVO = result.clasificacionGeneral
                                        if(mIsActive) {
                                            populate()
                                        }
                                    } else {
                                        showErrorView()
                                    }

                                    // The refresh indicator stops on both success and parse
                                    // failure, but only while the fragment is still added.
                                    refreshContainer?.isRefreshing = false
                                }
                            }
                        }).execute(json)
                    }
                })
    }

}
