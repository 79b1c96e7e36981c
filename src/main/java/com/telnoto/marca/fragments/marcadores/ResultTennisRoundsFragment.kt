/*
 * Shows a tennis competition's rounds as a pull-to-refresh list with UEAdItem entries mixed in,
 * and opens a round's results screen when a round is tapped. The menu item from the fragment
 * arguments supplies the JSON URL. getPhases downloads it with Volley and hands the text to
 * ParseCompetitionPhaseTask, and then PhasesParseFinishListener stores the parsed CompeticionFases
 * in mCompetitionPhases and calls populate. populate builds RoundTennisAdapter over the phases and
 * the inherited huecos lists, then swaps the progress view for the content. A male/female
 * segmented control records the checked tab, and onRondaClick uses it to build the round URL when
 * the competition has genders.
 */
package com.telnoto.marca.fragments.marcadores

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.activities.ResultsDetailActivity
import com.telnoto.marca.fragments.marcadores.adapter.ResultAdapter
import com.telnoto.marca.holders.resultados.tenis.OnRondaTenisClickListener
import com.telnoto.marca.holders.resultados.tenis.RondaTenisSectionViewHolder
import com.telnoto.marca.holders.resultados.tenis.RoundTennisViewHolder
import com.telnoto.marca.parserstasks.ParseCompetitionPhaseTask
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.widgets.home.MCDividerItemDecoration
import com.telnoto.marca.widgets.home.segmentedButtons.SegmentedGroup
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionFases
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Fase
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.utils.Utils

class ResultTennisRoundsFragment : ResultsFragment(), RadioGroup.OnCheckedChangeListener, OnRondaTenisClickListener {
    /**
     * Internal so PhasesParseFinishListener can hide it when the competition has no genders.
     */
    internal var mSegmented: SegmentedGroup? = null
    private var btnMale: RadioButton? = null
    private var btnFemale: RadioButton? = null
    /**
     * Id of the checked tab. It stays null until a tab is checked, and in that case onRondaClick
     * uses an empty gender.
     */
    private var mSegmentedSelected: Int? = null
    /**
     * Null until the first parse finishes. onViewCreated checks it to choose between fetching
     * again and rebinding the kept phases, so a recreated view does not refetch.
     */
    internal var mCompetitionPhases: CompeticionFases? = null
    /**
     * Host callback, set in onAttach and cleared in onDetach so no reference to a detached
     * activity is kept.
     */
    private var mListener: OnResultInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host does not implement OnResultInteractionListener, and the
        // catch rethrows with a message naming the context.
        try {
            mListener = context as OnResultInteractionListener
            if (arguments != null) {
                // onAttach runs before onCreate, so the item is read here only if it is not set
                // yet. The host is notified only when arguments exist.
                if (mMenuItem == null) {
                    mMenuItem = arguments?.getParcelable("arg_menu_item")
                }
                mListener?.onResultFragmentAttached(mMenuItem)
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnResultadosInteractionListener")
        }

    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mMenuItem = arguments?.getParcelable("arg_menu_item")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_segmented_recyclerview, container, false)

        mErrorView = view.findViewById(R.id.fragment_classification__error_view)
        mProgressView = view.findViewById(R.id.fragment_classification__progress_view)
        mSegmented = view.findViewById(R.id.fragment_segmented)
        // The fragment listens to the tab group itself, so every checked change updates
        // mSegmentedSelected, including the programmatic one in populate.
        mSegmented?.setOnCheckedChangeListener(this)
        btnMale = view.findViewById(R.id.fragment_segmented_tab1)
        btnFemale = view.findViewById(R.id.fragment_segmented_tab2)
        refreshContainer = view.findViewById(R.id.fragment_classification__refresh_container)
        // A swipe calls onRefresh, which reloads through getPhases.
        refreshContainer?.setOnRefreshListener(this)

        mRecyclerView = view.findViewById(R.id.fragment_classification__rw)
        mRecyclerView?.addItemDecoration(MCDividerItemDecoration(context, DividerItemDecoration.VERTICAL, R.color.gray_2, 1))

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnMale?.text = context?.getString(R.string.resultados_tenis_masculino)
        btnFemale?.text = context?.getString(R.string.resultados_tenis_femenino)

        if (mCompetitionPhases == null) {
            getPhases()
        } else {
            populate()
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        mSegmentedSelected = checkedId
    }

    public override fun populate() {
        // An absent or empty phase list shows the error view instead of an empty list. The context
        // check keeps requireContext from throwing once the fragment is detached.
        if (context != null && (mCompetitionPhases?.fases?.size ?: 0) > 0) {
            mResultAdapter = RoundTennisAdapter(
                    requireContext(),
                    mCompetitionPhases?.fases ?: emptyList(),
                    huecosList,
                    huecosPositions
            )
            mRecyclerView?.adapter = mResultAdapter
            mStartLoadHuecosPending = true
            // Checking the first tab fires onCheckedChanged, so after every populate the selection
            // defaults to the male tab.
            mSegmented?.check(R.id.fragment_segmented_tab1)
            showContentView()
            // Analytics and ad checks run only while the fragment is visible to the user, but
            // loaded is set either way.
            if (userVisibleHint) {
                analiticaStart()
                checkHuecos()
            }
            loaded = true
        } else {
            showErrorView()
        }
    }

    fun isTheSameItem(menuItem: MenuItem?): Boolean {
        // True only when both items are non-null and equal, so two null items count as different.
        return menuItem != null && mMenuItem != null && menuItem == mMenuItem
    }

    private fun showContentView() {
        // The three show methods differ only in which view is passed first.
        Utils.changeVisibility(context, refreshContainer, mProgressView, mErrorView)
    }

    override fun onRondaClick(phase: Fase) {
        val detail = Intent(activity, ResultsDetailActivity::class.java)

        // Example: with hasGenero true, the second tab checked and phase id 5, a urlJornada with
        // two %s placeholders is filled with "femenino" and then 5. Without genders, only the
        // phase id is formatted in. A null urlJornada gives an empty URL.
        val urlFormat = if (mCompetitionPhases?.hasGenero == true) {
            val genero = when (mSegmentedSelected) {
                R.id.fragment_segmented_tab1 -> "masculino"
                R.id.fragment_segmented_tab2 -> "femenino"
                else -> ""
            }
            String.format(mCompetitionPhases?.urlJornada ?: "", genero, phase.id)
        } else {
            String.format(mCompetitionPhases?.urlJornada ?: "", phase.id)
        }

        // Copies the current menu item's fields into a new item with a fixed first argument and
        // the round URL passed after urlWeb. Missing numeric fields fall back to 0, and
        // isSelectable falls back to false.
        val menuItem = MenuItem(
                "resultadosTenisRondas",
                mMenuItem?.elementType ?: 0,
                mMenuItem?.name,
                mMenuItem?.positionInMenu ?: 0,
                mMenuItem?.positionInLevel ?: 0,
                mMenuItem?.level ?: 0,
                mMenuItem?.parent,
                mMenuItem?.id,
                mMenuItem?.adModel,
                mMenuItem?.idAnalitica,
                mMenuItem?.url,
                mMenuItem?.urlWeb,
                urlFormat,
                mMenuItem?.initialTabSelected,
                mMenuItem?.androidScheme,
                mMenuItem?.isSelectable == true
        )

        detail.putExtra("arg_menu_item", menuItem)
        // If the detail activity cannot be started, the error is printed and reported to
        // StatsTracker with the cause's class name, or an empty string when there is no cause,
        // instead of crashing.
        try {
            startActivity(detail)
        } catch (e: Exception) {
            e.printStackTrace()
            StatsTracker.trackExceptionError(context, e.cause?.javaClass?.simpleName ?: "", javaClass.simpleName ?: "",
                    "onRondaClick() called with: ronda = [$phase]")
        }

    }

    override fun onRefresh() {
        getPhases()
    }

    /**
     * Internal so PhasesParseFinishListener can call it when parsing fails or the fragment is not
     * added.
     */
    internal fun showErrorView() {
        Utils.changeVisibility(context, mErrorView, refreshContainer, mProgressView)
    }

    private fun showProgressView() {
        Utils.changeVisibility(context, mProgressView, refreshContainer, mErrorView)
    }

    private fun getPhases() {
        // Clears tracked and shows the progress view before the request. Without a context no
        // request is made, and the progress view stays on screen.
        tracked = false
        mStartLoadHuecosPending = true
        showProgressView()
        context?.let {
            VolleyConnection.getInstance(it)?.createGetRequest(mMenuItem?.urlJSON, true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    // An empty body counts as an error. Otherwise the parsed result comes back
                    // through PhasesParseFinishListener.
                    if (json.isEmpty()) {
                        showErrorView()
                    } else {
                        // The listener holds this fragment and checks isAdded before using it,
                        // since the parse can finish after the fragment is gone.
                        ParseCompetitionPhaseTask(PhasesParseFinishListener(this@ResultTennisRoundsFragment))
                                .executeOnExecutor(json)
                    }
                }

                override fun onError(error: VolleyError) {
                    showErrorView()
                }

            })

        }
    }

    override fun updateList() {
        // Copied to a local val so the smart cast after the is-check holds for the mutable
        // property.
        val mAdapter = mResultAdapter
        if (mAdapter is RoundTennisAdapter) {
            val fasesList = mCompetitionPhases?.fases ?: emptyList()
            mAdapter.updateList(fasesList)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Inner class so it can read the fragment's huecos lists and pass the fragment as the round
     * click listener.
     */
    private inner class RoundTennisAdapter(
            context: Context,
            objects: List<Fase>,
            holes: List<UEAdItem>,
            positions: Array<Int?>
    ) : ResultAdapter<Fase>(context, null, objects, holes, Fase::class.java, UEAdItem::class.java, positions) {

        override fun updateList(fases: List<Fase>) {
            // Rebuilds the adapter data through init with the fragment's current ad lists. It does
            // nothing once the fragment has no context.
            this@ResultTennisRoundsFragment.context?.let {
                init(it, fases,
                        this@ResultTennisRoundsFragment.huecosList,
                        Fase::class.java,
                        UEAdItem::class.java,
                        *this@ResultTennisRoundsFragment.huecosPositions)
            }
        }

        public override fun onCreateViewHolderItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType is ignored, so every non-section row uses the round holder.
            return RoundTennisViewHolder.onCreate(parent)

        }

        public override fun onCreateViewHolderSection(parent: ViewGroup): RecyclerView.ViewHolder {
            return RondaTenisSectionViewHolder.onCreate(parent)
        }

        public override fun onBindViewHolderItem(holder: RecyclerView.ViewHolder, position: Int, `object`: Fase) {
            if (holder is RoundTennisViewHolder) {
                // Binds with the fragment as OnRondaTenisClickListener so that taps reach
                // onRondaClick.
                holder.onBind(`object`, this@ResultTennisRoundsFragment)
            }
        }

        // Every phase after the first shares the same section.
        override fun isTheSameSection(previous: Fase?, current: Fase): Boolean {
            return previous != null
        }

        public override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, `object`: Fase) {


        }

    }


    /**
     * Implemented by the host activity, which receives the fragment's menu item on attach.
     */
    interface OnResultInteractionListener {
        fun onResultFragmentAttached(menuItem: MenuItem?)
    }


    companion object {

        const val TAG_CONTENT = "tag_content_resultados_tenis"

        /**
         * Use this factory method to create a new instance of
         * this fragment with given arguments.

         * @param menuItem      Menu Item asociado al fragment.
         * @return A new instance of fragment ResultTennisRoundsFragment.
         */
        @JvmStatic
        fun newInstance(menuItem: MenuItem?): ResultTennisRoundsFragment {
            // Stores the menu item under "arg_menu_item", the key that onAttach and onCreate read
            // back.
            val args = Bundle()
            args.putParcelable("arg_menu_item", menuItem)
            val fragment = ResultTennisRoundsFragment()
            fragment.arguments = args
            return fragment
        }


    }
}
