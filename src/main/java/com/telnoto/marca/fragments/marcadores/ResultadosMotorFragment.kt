/*
 * Shows a list of motor-racing events loaded from the menu item's JSON URL, in a RecyclerView that
 * also holds ad holes. The list JSON is parsed through GeneralAsyncTask into mGranPremios, which
 * populate hands to a new GranPremioAdapter. The first time each event row is bound, a second
 * request fetches that event's detail, and the parsed result is copied into the same GranPremio
 * object. Two flag lists, indexed by the item's original position, record whether each detail
 * request has started and whether it has ended. Expanded rows are kept as original positions in
 * mExpandedList, so the state survives rebinding.
 */
package com.telnoto.marca.fragments.marcadores

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.fragments.marcadores.adapter.ResultAdapter
import com.telnoto.marca.holders.resultados.motor.OnShowMorePilotosClickListener
import com.telnoto.marca.holders.resultados.motor.ResultadoMotorViewHolder
import com.telnoto.marca.parser.directos.detalle.LivesDetailParser
import com.telnoto.marca.parser.resultados.ResultadosParser
import com.telnoto.marca.widgets.home.MCDividerItemDecoration
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.utils.Utils
import java.util.Collections
import kotlin.jvm.JvmStatic

/**
 * The list load runs on create, refresh and view recreation. The view holder calls back through
 * OnShowMorePilotosClickListener to expand or collapse a row.
 */
class ResultadosMotorFragment : ResultsFragment(), OnShowMorePilotosClickListener {

    /**
     * Null until a list parse succeeds. It is set back to null at the start of every onFinish, so
     * a failed reload leaves it empty and the next onViewCreated fetches again.
     */
    private var mGranPremios: CompeticionEventos? = null
    /**
     * Parallel to petitionFinished and sized to the event count in onFinish. An entry becomes true
     * once a detail request for that position has been started or skipped, so it is never
     * requested twice.
     */
    private var petitionProgress = ArrayList<Boolean>()
    /**
     * An entry becomes true when the detail request ends in success, parse failure, network error
     * or skip. The value is passed to the view holder so the row stops waiting.
     */
    private var petitionFinished = ArrayList<Boolean>()
    /**
     * Gates populate. It is set from arg_auto_load or when the fragment becomes visible, and this
     * code only ever sets it to true.
     */
    private var mIsActive = false
    private val mExpandedList = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            mMenuItem = args.getParcelable("arg_menu_item")
            // An active fragment stays active when it is created again.
            if (!mIsActive) {
                mIsActive = args.getBoolean("arg_auto_load")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_resultados_motor, container,
                false)

        mErrorView = view.findViewById(R.id.fragment_resultados_motor_error)
        mProgressView = view.findViewById(R.id.fragment_resultados_motor_progress)
        refreshContainer = view.findViewById(R.id.fragment_resultados_motor_refresh_container)
        if (refreshContainer != null) {
            refreshContainer!!.setOnRefreshListener(this)
        }
        mRecyclerView = view.findViewById(R.id.fragment_resultados_motor_container)
        if (mRecyclerView != null) {
            mRecyclerView!!.addItemDecoration(MCDividerItemDecoration(context, RecyclerView.VERTICAL,
                    R.color.gray_2, 1))
        }
        if (mRecyclerView != null) {
            mRecyclerView!!.itemAnimator = null
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the view is recreated while data is still held, the adapter is rebuilt without
        // another network call.
        if (mGranPremios == null) {
            launchGetFasesData()
        } else {
            populate()
        }
    }

    override fun onRefresh() {
        launchGetFasesData()
    }

    override fun fragmentIsVisibleToUser() {
        mIsActive = true
        super.fragmentIsVisibleToUser()
    }

    /**
     * position is the item's original index and positionAdapter is its row in the adapter, which
     * counts ad rows. Only that row is redrawn, then the list scrolls to the row above it.
     */
    override fun onShowMorePilotosClick(position: Int, positionAdapter: Int) {
        (mResultAdapter as GranPremioAdapter).toogleExpanded(position)
        if (mResultAdapter != null) mResultAdapter!!.notifyItemChanged(positionAdapter)
        if (mRecyclerView != null) mRecyclerView!!.scrollToPosition(positionAdapter - 1)
    }

    override fun populate() {
        // Does nothing unless the fragment is active, attached and holding parsed events. A later
        // call rebuilds everything.
        if (mIsActive && context != null && !(mGranPremios == null || mGranPremios!!.eventos == null)) {
            // A new adapter is built on every call, with ad holes inserted from huecosList at
            // huecosPositions.
            mResultAdapter = GranPremioAdapter(requireContext(), getGranPremios(), huecosList, huecosPositions)
            if (mRecyclerView != null) mRecyclerView!!.adapter = mResultAdapter
            mStartLoadHuecosPending = true
            // Analytics and hole loading start only when the fragment is visible. Otherwise
            // mStartLoadHuecosPending stays set.
            if (userVisibleHint) {
                analiticaStart()
                checkHuecos()
            }
            showContentView()
            loaded = true
        }
    }

    /**
     * Keeps only events that are GranPremio instances, in their order, and returns an empty list
     * when there is no data.
     */
    private fun getGranPremios(): ArrayList<GranPremio> {

        val gpList = ArrayList<GranPremio>()

        if (mGranPremios != null) {
            if (mGranPremios!!.eventos != null) {
                for (evento in mGranPremios!!.eventos) {
                    if (evento is GranPremio) {
                        gpList.add(evento)
                    }
                }
            }
        }
        return gpList
    }

    /**
     * Returns false when either item is null. Otherwise it relies on MenuItem equality.
     */
    fun isTheSameItem(menuItem: MenuItem?): Boolean {
        return menuItem != null && mMenuItem != null && menuItem == mMenuItem
    }

    private fun showContentView() {
        // Each of the three visibility helpers passes the same three views, with a different one
        // first.
        Utils.changeVisibility(context, refreshContainer, mProgressView, mErrorView)
    }

    fun showErrorView() {
        Utils.changeVisibility(context, mErrorView, refreshContainer, mProgressView)
    }

    private fun showProgressView() {
        Utils.changeVisibility(context, mProgressView, refreshContainer, mErrorView)
    }

    private fun launchGetFasesData() {
        // Clearing tracked lets analytics be sent again after a reload.
        tracked = false
        mStartLoadHuecosPending = true
        showProgressView()

        // Requests an empty URL when the menu item or its urlJSON is missing.
        VolleyConnection.getInstance(context).createGetRequest(
                    if (mMenuItem != null && mMenuItem!!.urlJSON != null) mMenuItem!!.urlJSON else "",
                true, object : VolleyConnectionListener {
            override fun onError(error: VolleyError) {
                showErrorView()
            }

            override fun onSuccess(json: String) {

                GeneralAsyncTask(object : GeneralAsyncTask.OnTaskListener<CompeticionEventos> {

                    override fun doInBackground(vararg data: String): CompeticionEventos? {
                        return ResultadosParser.getInstance(ResultadosParser.TypeService.JSON)
                                .parseGranPremioList(data[0])
                    }

                    override fun onFinish(result: CompeticionEventos?) {

                        // Cleared before the isAdded check, so a detached fragment keeps no stale
                        // data.
                        mGranPremios = null
                        if (!isAdded) return

                        if (result != null) {
                            mGranPremios = result
                            // For example, five events give two lists of five false values. Null
                            // events give empty lists, so the bounds check in onBindViewHolderItem
                            // starts no requests.
                            petitionProgress = ArrayList(Collections.nCopies(mGranPremios?.eventos?.size
                                    ?: 0, false))
                            petitionFinished = ArrayList(Collections.nCopies(mGranPremios?.eventos?.size
                                    ?: 0, false))
                            if (mIsActive) {
                                populate()
                            }
                        } else {
                            showErrorView()
                        }

                        // Stops the swipe-refresh spinner after both a successful parse and a null
                        // parse.
                        if (refreshContainer != null) {
                            refreshContainer!!.isRefreshing = false
                        }
                    }

                }).execute(json)
            }
        })
    }

    /**
     * Fetches the detail for the event at original index orgPos and is called lazily from
     * onBindViewHolderItem.
     */
    private fun launchGetGranPremioData(orgPos: Int) {
        // Marked in progress before the early return, so an event with no urlJornada or id is
        // never requested again; it is marked finished so its row does not stay pending.
        petitionProgress[orgPos] = true
        val eventoDeportivo = mGranPremios?.eventos?.get(orgPos)
        if (mGranPremios?.urlJornada.isNullOrEmpty() || eventoDeportivo?.id.isNullOrEmpty()) {
            petitionFinished[orgPos] = true
            return
        }
        // String.format fills the urlJornada format specifiers with the event id and then "3".
        val url = String.format(mGranPremios?.urlJornada ?: "", eventoDeportivo?.id ?: "", "3")
        VolleyConnection.getInstance(context).createGetRequest(url, true, object : VolleyConnectionListener {
            override fun onError(error: VolleyError) {
                // On error the row is still marked finished. Rebinding every row does not refetch,
                // because petitionProgress is already true.
                petitionFinished[orgPos] = true
                if (isAdded) {
                    mResultAdapter?.notifyDataSetChanged()
                }
            }

            override fun onSuccess(json: String) {
                GeneralAsyncTask(object : GeneralAsyncTask.OnTaskListener<GranPremio> {
                    override fun doInBackground(vararg data: String): GranPremio? {
                        return LivesDetailParser.getInstance(LivesDetailParser.TypeService.XML)
                                .parseEventItem(data[0], null) as GranPremio?
                    }

                    override fun onFinish(result: GranPremio?) {
                        if (result != null) {
                            (eventoDeportivo as GranPremio).copyValue(result)
                        }
                        petitionFinished[orgPos] = true
                        if (isAdded) {
                            mResultAdapter?.notifyDataSetChanged()
                        }
                    }
                }).execute(json)
            }
        })
    }

    /**
     * Only acts when the current adapter is a GranPremioAdapter. It reloads the adapter from the
     * current events.
     */
    override fun updateList() {
        if (mResultAdapter is GranPremioAdapter) {
            (mResultAdapter as GranPremioAdapter).updateList(getGranPremios())
            if (mResultAdapter != null) mResultAdapter!!.notifyDataSetChanged()
        }
    }

    private inner class GranPremioAdapter(context: Context, objects: List<GranPremio>,
                                          holes: List<UEAdItem>,
                                          positions: Array<Int?>) : ResultAdapter<GranPremio>(context, null, objects,
            holes, GranPremio::class.java, UEAdItem::class.java, positions) {

        /**
         * Re-runs the base init with the new data and the fragment's current holes and positions.
         * It is skipped when the fragment is detached.
         */
        override fun updateList(data: List<GranPremio>) {
            val fragmentContext = this@ResultadosMotorFragment.context
            if (fragmentContext != null) {
                val positions = this@ResultadosMotorFragment.huecosPositions
                init(fragmentContext, data, this@ResultadosMotorFragment.huecosList, GranPremio::class.java,
                        UEAdItem::class.java, *positions)
            }
        }

        override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ResultadoMotorViewHolder.onCreate(viewGroup)
        }

        override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: GranPremio) {
            // Converts the adapter row, which counts ad rows, into an index into the item list. It
            // falls back to 0 when there is no adapter.
            val itemPos = mResultAdapter?.getOriginalItemPosition(position) ?: 0

            if (viewHolder is ResultadoMotorViewHolder) {
                // For example, the first bind of item 2 sees petitionProgress[2] false and starts
                // the request. Later binds of that row skip it.
                if (itemPos >= 0 && itemPos < petitionProgress.size && !petitionProgress[itemPos]) {
                    launchGetGranPremioData(itemPos)
                }
                viewHolder.onBind(itemPos, item, mExpandedList.contains(itemPos), this@ResultadosMotorFragment, petitionFinished[itemPos])
            }
        }

        /**
         * No section views are created, and isTheSameSection returning true keeps every item in
         * the same section.
         */
        override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
            return null
        }

        override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, item: GranPremio) {

        }

        override fun isTheSameSection(previous: GranPremio?, current: GranPremio): Boolean {
            return true
        }

        /**
         * Keyed by original item position, matching the check in onBindViewHolderItem. Calling it
         * twice restores the previous state.
         */
        fun toogleExpanded(position: Int) {
            if (mExpandedList.contains(position)) {
                mExpandedList.remove(position)
            } else {
                mExpandedList.add(position)
            }
        }
    }

    companion object {

        /**
         * The keys written here are the ones onCreate reads back.
         */
        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): ResultadosMotorFragment {
            val args = Bundle()
            args.putParcelable("arg_menu_item", menuItem)
            args.putBoolean("arg_auto_load", autoload)
            val fragment = ResultadosMotorFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
