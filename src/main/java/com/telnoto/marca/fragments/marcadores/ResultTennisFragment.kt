/*
 * Shows one competition's tennis results in a refreshable list and toggles between progress, error
 * and content views. The menu item and auto-load flag come in as arguments and supply the feed URL
 * and the active state. launchGetData fetches the feed, parses it off the main thread into
 * mCompetitionEvents, and then populate builds a ResultsTennisAdapter from the PartidoTenis
 * events, with ad slots mixed in from huecosList and huecosPositions. A pull-to-refresh repeats
 * the fetch, and updateList rebinds an existing adapter to the current events.
 */
package com.telnoto.marca.fragments.marcadores

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.activities.ResultsDetailActivity
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.fragments.marcadores.adapter.ResultAdapter
import com.telnoto.marca.holders.resultados.tenis.ResultadosTenisSectionViewHolder
import com.telnoto.marca.holders.resultados.tenis.ResultadosTenisViewHolder
import com.telnoto.marca.parser.resultados.ResultadosParser
import com.telnoto.marca.widgets.home.MCDividerItemDecoration
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.utils.Utils

class ResultTennisFragment : ResultsFragment() {
    private var mUrl: String? = null
    /**
     * Cached parsed feed; when it is already set, onViewCreated redraws from it instead of
     * fetching again.
     */
    var mCompetitionEvents: CompeticionEventos? = null
    /**
     * Gate for populate: while false, fetched data is stored but nothing is drawn.
     */
    var mIsActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mMenuItem = it.getParcelable("arg_menu_item")
            // Only raises the flag from the argument, so an instance that is already active stays
            // active whatever arg_auto_load says.
            if(!mIsActive){
                mIsActive = it.getBoolean("arg_auto_load", false)
            }

        }
        activity?.let {
            // Action bar changes apply only inside ResultsDetailActivity; the title falls back to
            // the generic results string when the menu item has no titleNav.
            if (activity is ResultsDetailActivity) {
                (activity as ResultsDetailActivity?)?.supportActionBar?.let { actionBar ->
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeButtonEnabled(true)
                    if (mMenuItem?.titleNav != null) {
                        actionBar.title = mMenuItem?.titleNav
                    } else {
                        actionBar.title = getString(R.string.title_resultados)
                    }
                }
            }
        }


        // Read after the arguments so it reflects the menu item from arg_menu_item; it stays null
        // when there is no menu item.
        mUrl = mMenuItem?.urlJSON
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_resultados_tenis, container, false)
        this.mErrorView = view.findViewById(R.id.fragment_resultados_tenis_error)
        this.mProgressView = view.findViewById(R.id.fragment_resultados_tenis_progress)
        this.refreshContainer = view.findViewById(R.id.fragment_resultados_tenis_refresh_container)
        // The fragment is the refresh listener, so a pull gesture reaches onRefresh and starts a
        // new fetch.
        this.refreshContainer?.setOnRefreshListener(this)
        this.mRecyclerView = view.findViewById(R.id.fragment_resultados_tenis_container)
        this.mRecyclerView?.addItemDecoration(
            MCDividerItemDecoration(
                this.context,
                DividerItemDecoration.VERTICAL, R.color.gray_2, 1
            )
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null cache means first display, so fetch; otherwise a recreated view reuses the events
        // already parsed.
        if (mCompetitionEvents == null) {
            launchGetData()
        } else {
            populate()
        }
    }

    override fun onRefresh() {
        launchGetData()
    }

    override fun populate() {
        // The inactive check comes before any view work, so no adapter is built and no view is
        // switched.
        if (!mIsActive) return //Si la instancia está desactivada no hacemos nada
        getTennisMatches().let { matches ->
            if (context != null && matches.isNotEmpty()) {
                mResultAdapter =
                    ResultsTennisAdapter(requireContext(), matches, huecosList, huecosPositions)
                mRecyclerView?.adapter = mResultAdapter
                // Marks ad slots as still to be loaded for the new adapter.
                mStartLoadHuecosPending = true
                showContentView()
                // Analytics and ad checks run only while the fragment is marked visible to the
                // user; loaded is set either way.
                if (userVisibleHint) {
                    analiticaStart()
                    checkHuecos()
                }
                loaded = true
            } else if (context != null) {
                showErrorView()
            }
        }
    }

    /**
     * Keeps only PartidoTenis events and yields an empty list when the events or their list are
     * null, so callers never deal with null.
     */
    private fun getTennisMatches() = mCompetitionEvents?.eventos?.filterIsInstance<PartidoTenis>() ?: emptyList()

    fun isTheSameItem(menuItem: MenuItem?): Boolean {
        // Two null menu items do not count as the same item; otherwise the result is plain
        // equality.
        if (menuItem == null || mMenuItem == null) {
            return false
        }
        return menuItem == mMenuItem
    }

    /**
     * The three helpers below pass the same three views to Utils.changeVisibility, each one
     * putting a different view first.
     */
    private fun showContentView() {
        Utils.changeVisibility(context, this.refreshContainer, mProgressView, mErrorView)
    }

    fun showErrorView() {
        Utils.changeVisibility(context, mErrorView, this.refreshContainer, mProgressView)
    }

    private fun showProgressView() {
        Utils.changeVisibility(context, mProgressView, this.refreshContainer, mErrorView)
    }

    /* *********************************************************************************************
      * VOLLEY CALLS
      **********************************************************************************************/
    private fun launchGetData() {
        // Resets tracking and the pending ad load before each fetch, so the next populate repeats
        // them for the new data.
        tracked = false
        mStartLoadHuecosPending = true
        showProgressView()
        VolleyConnection.getInstance(context).createGetRequest(mUrl
                ?: "", true, object : VolleyConnectionListener {
            override fun onError(error: VolleyError) {
                showErrorView()
            }

            override fun onSuccess(json: String) {
                GeneralAsyncTask(object : GeneralAsyncTask.OnTaskListener<CompeticionEventos?> {
                    override fun doInBackground(vararg data: String): CompeticionEventos? {
                        // The previous mCompetitionEvents is passed to the parser together with
                        // the raw response in data[0].
                        return ResultadosParser.getInstance(ResultadosParser.TypeService.XML).parseEncuentrosTenis(
                            data[0],
                            mCompetitionEvents
                        )
                    }

                    override fun onFinish(result: CompeticionEventos?) {
                        // The callback can arrive after the fragment is detached; skipping it then
                        // avoids touching views or requiring a context.
                        if (activity != null && isAdded) {
                            if (result != null) {
                                mCompetitionEvents = result
                                // An inactive fragment still caches the result, so a later
                                // populate can draw it without fetching.
                                if (mIsActive)
                                    populate()
                            } else {
                                showErrorView()
                            }
                            // Runs on success and on a null parse alike, so the pull-to-refresh
                            // spinner always stops.
                            refreshContainer?.isRefreshing = false
                            refreshDataChildren()
                        }
                    }
                }).execute(json)
            }
        })
    }

    override fun updateList() {
        // Does nothing until populate has installed a tennis adapter.
        if(mResultAdapter is ResultsTennisAdapter){
            (mResultAdapter as ResultsTennisAdapter).updateList(getTennisMatches())
            mResultAdapter?.notifyDataSetChanged()
        }
    }

    private inner class ResultsTennisAdapter ( context: Context,  objects: List<PartidoTenis>,  holes: List<UEAdItem>,
                             positions: Array<Int?>) :
        ResultAdapter<PartidoTenis>(context, null, objects, holes, PartidoTenis::class.java, UEAdItem::class.java, positions) {

        override fun updateList(data: List<PartidoTenis>){
            // Rebuilds the adapter's rows from the new matches and the fragment's current ad
            // slots; the rebuild is skipped when the fragment has no context.
            this@ResultTennisFragment.context?.let { _context ->
                init(_context,data,huecosList,PartidoTenis::class.java,UEAdItem::class.java,*huecosPositions)
            }

        }

        override fun onCreateViewHolderItem(
            parent: ViewGroup,
            type: Int
        ): RecyclerView.ViewHolder {
            return ResultadosTenisViewHolder.onCreate(parent)
        }

        override fun onCreateViewHolderSection(parent: ViewGroup): RecyclerView.ViewHolder {
            return ResultadosTenisSectionViewHolder.onCreate(parent)
        }

        override fun onBindViewHolderItem(
            h: RecyclerView.ViewHolder,
            pos: Int,
            partidoTenis: PartidoTenis
        ) {
            if (h is ResultadosTenisViewHolder) {
                h.onBind(this@ResultTennisFragment.context, pos, partidoTenis)
            }
        }

        override fun onBindViewHolderSection(h: RecyclerView.ViewHolder, pos: Int, item: PartidoTenis) {
            if (h is ResultadosTenisSectionViewHolder) {
                // Every section header binds the whole competition, not the match at that
                // position.
                h.onBind(mCompetitionEvents)
            }
        }

        /**
         * The result depends only on item1 being non-null; item2 is never compared, so no pair of
         * matches is split into different sections.
         */
        override fun isTheSameSection(item1: PartidoTenis?, item2: PartidoTenis): Boolean {
            return item1 != null
        }
    }

    companion object {
        const val TAG_CONTENT = "tag_content_resultados_tenis"
        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): ResultTennisFragment {
            // The keys must match the ones onCreate reads back.
            val args = Bundle().apply {
                putParcelable("arg_menu_item", menuItem)
                putBoolean("arg_auto_load", autoload)
            }
            return ResultTennisFragment().apply {
                arguments = args
            }
        }
    }
}
