/*
 * Shows a cycling competition's stages as a list, loading each stage's detail only when its row is
 * first bound. launchGetPhasesData downloads the phases JSON and parses it in a background task.
 * It then fills mEtapas with numbered placeholder stages, resets the two per-stage flag lists and
 * calls populate, which builds an EtapasAdapter. On bind, the adapter turns the row's position
 * into a stage index; launchGetEtapaData then fetches and parses that stage's XML, copies it into
 * the placeholder and refreshes the list. mEtapas, petitionProgress, petitionFinished and
 * mExpandedList are shared by the fragment and its inner adapter, all indexed by the same stage
 * index.
 */
package com.telnoto.marca.fragments.marcadores

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.fragments.marcadores.adapter.ResultAdapter
import com.telnoto.marca.holders.resultados.ciclismo.OnShowMoreCyclingClickListener
import com.telnoto.marca.holders.resultados.ciclismo.ResultadoCiclismoViewHolder
import com.telnoto.marca.parser.directos.detalle.LivesDetailParser
import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionFases
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa
import com.ue.projects.framework.uemenu.datatypes.MenuItem

class ResultsCyclingFragment : ResultsFragment() {

    /**
     * Holds urlJornada, the format template for stage URLs, and is cleared at the start of every
     * phases parse result.
     */
    var mCompeticionFases: CompeticionFases? = null
    /**
     * Null until a phases load succeeds; onViewCreated uses this to choose between reloading and
     * just repopulating.
     */
    var mEtapas: ArrayList<Etapa>? = null
    /**
     * Gate for populate; no code here sets it back to false once it is true.
     */
    var mIsActive = false

    /**
     * One flag per stage, set once a detail request has been issued so rebinding the row does not
     * request again; replaced with an all-false list on every phases load.
     */
    var petitionProgress = ArrayList<Boolean>()
    /**
     * One flag per stage, set once its detail was parsed and copied in; handed to the view holder
     * on bind.
     */
    var petitionFinished = ArrayList<Boolean>()

    /**
     * Stage indices of expanded rows; nothing here clears it, so it outlives a refresh.
     */
    private val mExpandedList = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            mMenuItem = args.getParcelable("arg_menu_item")
            // Only an inactive fragment takes the auto-load argument, so a true value is never
            // reset here.
            if (!mIsActive) {
                mIsActive = args.getBoolean("arg_auto_load")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_resultados_ciclismo, container, false)

        mErrorView = view.findViewById(R.id.fragment_resultados_ciclismo_error)
        mProgressView = view.findViewById(R.id.fragment_resultados_ciclismo_progress)
        refreshContainer = view.findViewById(R.id.fragment_resultados_ciclismo_refresh_container)
        refreshContainer?.setOnRefreshListener(this)
        mRecyclerView = view.findViewById(R.id.fragment_resultados_ciclismo_container)
        // With no item animator, the notifyItemChanged calls on expand or detail arrival redraw
        // rows without a change animation.
        mRecyclerView?.itemAnimator = null

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stages kept from an earlier view are shown again without a new request.
        if (mEtapas == null) {
            launchGetPhasesData()
        } else {
            populate()
        }
    }

    /**
     * Pull-to-refresh reloads the phases, which replaces the placeholders and resets both flag
     * lists, so stage details are fetched again.
     */
    override fun onRefresh() {
        launchGetPhasesData()
    }

    override fun fragmentIsVisibleToUser() {
        mIsActive = true
        // The flag is set before super runs, so anything super calls sees the fragment as active.
        super.fragmentIsVisibleToUser()
    }

    protected fun showFullScreenAds() {
        if (activity != null && mMenuItem != null) {
            AdHelper.getInstance().requestFullScreenAds(
                activity,
                mMenuItem?.id,
                mMenuItem?.adModel,
                if (!mMenuItem?.urlWeb.isNullOrEmpty()) mMenuItem?.urlWeb else "http://www.sportsdaily.example",
                null
            )
        }
    }

    override fun populate() {
        // Returns without building the list if inactive, unloaded or detached; the phases load
        // calls it again once data arrives and mIsActive is true.
        if (mIsActive && mEtapas != null && context != null) {
            val context = requireContext()
            mResultAdapter = EtapasAdapter(context, mEtapas.orEmpty(), huecosList.orEmpty(), huecosPositions)
            mStartLoadHuecosPending = true
            val manager = LinearLayoutManager(context)
            mRecyclerView?.setLayoutManager(manager)
            mRecyclerView?.setAdapter(mResultAdapter)

            // Analytics and checkHuecos run only when the fragment is visible to the user.
            if (userVisibleHint) {
                analiticaStart()
                checkHuecos()
            }
            showContentView()
            loaded = true
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): ResultsCyclingFragment {
            return ResultsCyclingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg_menu_item", menuItem)
                    putBoolean("arg_auto_load", autoload)
                }
            }
        }
    }

    fun isTheSameItem(menuItem: MenuItem?): Boolean {
        // False when either item is null; otherwise equals decides.
        return menuItem != null && mMenuItem != null && menuItem == mMenuItem
    }

    private fun showContentView() {
        // The three show methods pass the same three views to changeVisibility, each with a
        // different one first: the refresh container here, then the error and progress views in
        // the two below.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(context, refreshContainer, mProgressView, mErrorView)
    }

    fun showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(context, mErrorView, refreshContainer, mProgressView)
    }

    private fun showProgressView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(context, mProgressView, refreshContainer, mErrorView)
    }

    protected fun onCreateViewHolderItem(viewGroup: ViewGroup?): ResultadoCiclismoViewHolder {
        return ResultadoCiclismoViewHolder.onCreate(
            viewGroup,
            com.telnoto.marca.utils.Utils.getColorFromSection(mMenuItem?.id.orEmpty())
        )
    }

    private fun launchGetPhasesData() {
        tracked = false
        mStartLoadHuecosPending = true
        showProgressView()
        // An empty URL is requested when there is no menu item.
        VolleyConnection.getInstance(context).createGetRequest(mMenuItem?.urlJSON.orEmpty(), true, object : VolleyConnectionListener {
            override fun onError(error: VolleyError) {
                showErrorView()
            }

            override fun onSuccess(json: String) {
                GeneralAsyncTask<CompeticionFases?>(object : GeneralAsyncTask.OnTaskListener<CompeticionFases?> {
                    override fun doInBackground(vararg data: String?): CompeticionFases? {
                        return ResultadosParser.getInstance(ResultadosParser.TypeService.JSON).parseCompeticionFaseList(data[0])
                    }

                    override fun onFinish(result: CompeticionFases?) {
                        // Old data is dropped first, so after a failed parse mEtapas stays null
                        // and the next onViewCreated reloads.
                        mCompeticionFases = null
                        mEtapas = null

                        // A detached fragment ignores the result, including stopping the refresh
                        // spinner.
                        if (isAdded) {
                            if (result != null) {
                                // For example 21 events give stages "1" to "21" and two lists of
                                // 21 false flags.
                                val length = result.getNumTotalEventos()
                                mCompeticionFases = result
                                mEtapas = ArrayList()
                                // One placeholder stage per event, numbered from 1 as in the stage URL; details are loaded on bind
                                for (i in 0 until length) {
                                    mEtapas?.add(Etapa((i + 1).toString()))
                                }

                                // nCopies returns a fixed list, so it is copied into an ArrayList
                                // to allow setting single flags.
                                petitionProgress = ArrayList(java.util.Collections.nCopies(length, false))
                                petitionFinished = ArrayList(java.util.Collections.nCopies(length, false))

                                // An inactive fragment keeps the data; populate builds the list
                                // later.
                                if (mIsActive) {
                                    populate()
                                }
                            } else {
                                showErrorView()
                            }

                            // Runs on both the success and the error path, stopping the
                            // pull-to-refresh spinner.
                            if (refreshContainer != null) {
                                refreshContainer?.isRefreshing = false
                            }
                        }
                    }
                }).execute(json)
            }
        })
    }

    override fun updateList() {
        if (mResultAdapter is EtapasAdapter) {
            (mResultAdapter as EtapasAdapter).updateList(mEtapas)
            mResultAdapter?.notifyDataSetChanged()
        }
    }

    private inner class EtapasAdapter(context: Context, objects: List<Etapa>, huecos: List<UEAdItem>, positions: Array<Int?>) :
        ResultAdapter<Etapa>(context, mStickyManager, objects, huecos, Etapa::class.java, UEAdItem::class.java, positions) {

        /**
         * All stages share one section, so no section rows are made, which matches
         * onCreateViewHolderSection returning null.
         */
        override fun isTheSameSection(previous: Etapa?, current: Etapa): Boolean {
            return true
        }

        /**
         * Rebuilds the adapter contents from the given stages and the fragment's current
         * huecosList and huecosPositions; does nothing when the fragment has no context.
         */
        override fun updateList(etapas: List<Etapa>?) {
            this@ResultsCyclingFragment.context?.let {
                val positions = this@ResultsCyclingFragment.huecosPositions
                init(it, etapas, this@ResultsCyclingFragment.huecosList, Etapa::class.java, UEAdItem::class.java, *positions)
            }
        }

        override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ResultadoCiclismoViewHolder.onCreate(viewGroup, com.telnoto.marca.utils.Utils.getColorFromSection(mMenuItem?.id.orEmpty()))
        }

        override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: Etapa) {
            // Row positions count the interleaved UEAdItem entries, so they are mapped back to the
            // stage index; without an adapter 0 is used.
            val orgPos = mResultAdapter?.getOriginalItemPosition(position) ?: 0

            if (viewHolder is ResultadoCiclismoViewHolder) {
                // The bounds check keeps a stale position from indexing past flag lists rebuilt
                // for fewer stages.
                if (orgPos >= 0 && orgPos < petitionProgress.size) {
                    if (!petitionProgress[orgPos]) {
                        launchGetEtapaData(orgPos)
                    }
                }
                (viewHolder as ResultadoCiclismoViewHolder).onBind(
                    orgPos,
                    item,
                    mExpandedList.contains(orgPos),
                    OnShowMoreCyclingClickListener { expandedPosition, positionRelative ->
                        (mResultAdapter as EtapasAdapter).toogleExpanded(expandedPosition)
                        // expandedPosition is the stage index stored in mExpandedList, while
                        // positionRelative is the adapter row used to redraw and scroll.
                        mResultAdapter?.notifyItemChanged(positionRelative)
                        mRecyclerView?.scrollToPosition(positionRelative - 1)
                    },
                    petitionFinished[orgPos]
                )
            }
        }

        override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
            return null
        }

        override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, item: Etapa) {}

        /**
         * Flips the stage's expanded state; tapping stage 3 twice adds 3, then removes it again.
         */
        fun toogleExpanded(position: Int) {
            if (mExpandedList.contains(position)) {
                mExpandedList.remove(position)
            } else {
                mExpandedList.add(position)
            }
        }
    }

    // Loads the detail of a single stage; the stage URL takes the 1-based stage number
    private fun launchGetEtapaData(orgPos: Int) {
        if (!mCompeticionFases?.urlJornada.isNullOrEmpty()) {
            // The template takes the 1-based stage number, so orgPos 0 requests stage 1.
            val url = String.format(mCompeticionFases?.urlJornada.orEmpty(), orgPos + 1)
            VolleyConnection.getInstance(context).createGetRequest(url, true, object : VolleyConnectionListener {
                override fun onError(error: VolleyError) {
                    // A failed stage request replaces the whole list with the error view.
                    showErrorView()
                }

                override fun onSuccess(json: String) {
                    GeneralAsyncTask<Etapa?>(object : GeneralAsyncTask.OnTaskListener<Etapa?> {
                        override fun doInBackground(vararg data: String?): Etapa? {
                            return LivesDetailParser.getInstance(LivesDetailParser.TypeService.XML).parseEtapaItem(
                                data[0]
                            )
                        }

                        override fun onFinish(result: Etapa?) {
                            if (result != null) {
                                // Copies into the existing placeholder so the adapter's list keeps
                                // the same objects; the flag is set even when detached, and only
                                // the redraw needs the fragment added.
                                mEtapas?.get(orgPos)?.copyValue(result)
                                petitionFinished[orgPos] = true
                                if (isAdded) {
                                    mResultAdapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }).execute(json)
                }
            })
        }
        // Set right after issuing the request, and also when there is no template, so each stage
        // is requested at most once per phases load and a failed request is not retried until a
        // refresh.
        petitionProgress[orgPos] = true
    }
}
