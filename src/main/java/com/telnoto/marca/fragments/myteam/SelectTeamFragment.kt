/*
 * Lets the user pick a football team from one of two competitions. `getTeams` downloads JSON from
 * the URL passed in the arguments and parses it on a `ParseDataTask`. The result must hold exactly
 * two competitions, whose team lists and names replace the defaults. `populate` then checks the
 * first segment, and `onCheckedChanged` builds the grid: four cells per row with a lazily made
 * `EquiposAdapter` for that competition. A tapped team goes to the `OnEquiposInteractionListener`,
 * taken first from the parent fragment and otherwise from the host context. When the view is
 * rebuilt while both lists are still held, the grid is refilled without a new download.
 */
package com.telnoto.marca.fragments.myteam

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.fragments.BaseFragment
import com.telnoto.marca.parser.equipos.EquiposParser
import com.telnoto.marca.parserstasks.ParseDataTask
import com.telnoto.marca.views.FlagImageView
import com.telnoto.marca.widgets.home.segmentedButtons.SegmentedGroup
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEquipos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.CompetitionType
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor
import com.ue.projects.framework.uemenu.utils.Utils

class SelectTeamFragment : BaseFragment(), RadioGroup.OnCheckedChangeListener {

    /**
     * Set in `onAttach` and cleared in `onDetach`; while it is null, taps on teams do nothing.
     */
    private var mListener: OnEquiposInteractionListener? = null

    /**
     * Read in `onCreate`; a null URL is sent to the request as an empty string.
     */
    private var mETeamsUrl: String? = null

    private var mErrorView: View? = null
    private var mProgressView: View? = null
    private var mContainerView: LinearLayout? = null

    //Header
    private var mDivisionTitle: TextView? = null
    /**
     * Defaults shown only until a successful parse replaces them with the names of the two
     * competitions.
     */
    internal var mFirstTitle = "La Liga"
    internal var mSecondTitle = "Segunda"
    private var mSegmented: SegmentedGroup? = null

    //Equipos
    private var mTeamsGridAdapter: RecyclerView? = null
    /**
     * Each adapter is created on the first selection of its segment and then reused. Later
     * selections just reattach it, so its list is sorted only once.
     */
    private var mTeamFirstAdapter: EquiposAdapter? = null
    private var mTeamSecondAdapter: EquiposAdapter? = null

    /**
     * These lists are fields of the fragment, not of its view, so they outlive a destroyed view
     * and let `onViewCreated` skip the download.
     */
    internal var mListTeamsFirst: MutableList<Competidor>? = null
    internal var mListTeamsSecond: MutableList<Competidor>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mETeamsUrl = arguments?.getString(ARG_EQUIPOS_URL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_elige_equipo, container, false)

        mErrorView = v.findViewById(R.id.elige_equipo_error)
        mProgressView = v.findViewById(R.id.elige_equipo_progress)
        mContainerView = v.findViewById(R.id.elige_equipo_content) as LinearLayout?

        mDivisionTitle = v.findViewById(R.id.elige_equipo_header) as TextView?
        mSegmented = v.findViewById(R.id.elige_equipo_segmented) as SegmentedGroup?
        mSegmented?.setOnCheckedChangeListener(this)
        mTeamsGridAdapter = v.findViewById(R.id.elige_equipo_container) as RecyclerView?
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A download is needed unless both lists are present; one missing list refetches both.
        if (mListTeamsFirst != null && mListTeamsSecond != null) {
            populate()
        } else {
            getTeams()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes priority; if neither it nor the context implements the
        // interface, `mListener` keeps its previous value.
        if (parentFragment != null && parentFragment is OnEquiposInteractionListener) {
            mListener = parentFragment as OnEquiposInteractionListener?
        } else if (context is OnEquiposInteractionListener) {
            mListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.elige_equipo_primera -> {
                if (mTeamsGridAdapter != null) {
                    if (mTeamFirstAdapter == null) {
                        // Sorts the parsed list in place by `nombre` with plain
                        // `String.compareTo`. The order is by character code, so "Zaragoza" comes
                        // before "alaves".
                        mListTeamsFirst?.sortWith(Comparator { s1, s2 -> s1.nombre.compareTo(s2.nombre) })
                        mTeamFirstAdapter = EquiposAdapter(mListTeamsFirst)
                    }
                    // The adapter is removed before the new layout manager is installed and set
                    // again afterwards, so the grid binds fresh with the new manager.
                    mTeamsGridAdapter?.adapter = null
                    // Four columns, and the span lookup gives each team one cell, so twelve teams
                    // fill three rows.
                    val gridManager = GridLayoutManager(context, 4)
                    gridManager.spanSizeLookup = TeamSpanSizeLookup2()
                    mTeamsGridAdapter?.layoutManager = gridManager
                    mTeamsGridAdapter?.adapter = mTeamFirstAdapter
                }

                // The title changes even when the grid view is missing.
                mDivisionTitle?.text = mFirstTitle
            }
            R.id.elige_equipo_segunda -> {
                if (mTeamsGridAdapter != null) {
                    if (mTeamSecondAdapter == null) {
                        mListTeamsSecond?.sortWith(Comparator { s1, s2 -> s1.nombre.compareTo(s2.nombre) })
                        mTeamSecondAdapter = EquiposAdapter(mListTeamsSecond)
                    }
                    mTeamsGridAdapter?.adapter = null
                    val gridManager = GridLayoutManager(context, 4)
                    gridManager.spanSizeLookup = TeamSpanSizeLookup4()
                    mTeamsGridAdapter?.layoutManager = gridManager
                    mTeamsGridAdapter?.adapter = mTeamSecondAdapter
                }

                mDivisionTitle?.text = mSecondTitle
            }
        }
    }

    //---------------------------------------------------
    // HELPER
    //---------------------------------------------------

    internal fun populate() {
        // Only checks the button; building the grid happens in `onCheckedChanged` through the
        // listener registered in `onCreateView`.
        mSegmented?.check(R.id.elige_equipo_primera)
    }

    /**
     * In each helper the first view passed to `changeVisibility` is the one the helper's name says
     * it shows, and the other two are the remaining states.
     */
    internal fun showContentView() {
        Utils.changeVisibility(context, mContainerView, mProgressView, mErrorView)
    }
    internal fun showErrorView() {
        Utils.changeVisibility(context, mErrorView, mContainerView, mProgressView)
    }
    private fun showProgressView() {
        Utils.changeVisibility(context, mProgressView, mContainerView, mErrorView)
    }

    //---------------------------------------------------
    // SERVICES CALL
    //---------------------------------------------------

    private fun getTeams() {
        // There is no context before attach or after detach, so no request is started then.
        if (context == null)
            return

        showProgressView()
        VolleyConnection.getInstance(requireContext()).createGetRequest(mETeamsUrl ?: "", true, object : VolleyConnectionListener {
            override fun onSuccess(json: String) {
                // An empty body is handled like a network failure.
                if (TextUtils.isEmpty(json)) {
                    showErrorView()
                    return
                }

                // `isAdded` is checked here and again in `onFinish`, because the fragment can be
                // removed during the download or during the parse.
                if (isAdded) { // Comprobamos si el fragment está activo
                    ParseDataTask(object : ParseDataTask.OnParseTaskListener<List<CompeticionEquipos>> {
                        override fun parseJson(data: String?): List<CompeticionEquipos>? {
                            // Parses the captured `json` from the response rather than the `data`
                            // argument.
                            return EquiposParser.getInstance(EquiposParser.TypeService.JSON).parseEquiposList(json)
                        }

                        override fun onFinish(parseResult: List<CompeticionEquipos>?) {
                            if (isAdded) {// Comprobamos si el fragment está activo
                                // Exactly two competitions are required: index 0 fills the first
                                // segment and index 1 the second. A result of one or three entries
                                // shows the error view instead.
                                if (parseResult != null && parseResult.size == 2) {
                                    mListTeamsFirst = parseResult[0].equipos
                                    mListTeamsSecond = parseResult[1].equipos

                                    mFirstTitle = parseResult[0].nombre
                                    mSecondTitle = parseResult[1].nombre

                                    // The grid is filled for the first segment before the content
                                    // view is made visible.
                                    populate()
                                    showContentView()

                                } else {
                                    showErrorView()
                                }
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

    override fun analiticaStart() {
    }

    //================================================================
    // INNER CLASS
    //================================================================

    inner class EquiposAdapter(var mTeams: List<Competidor>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.equipo_item, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as ViewHolder
            // A missing team shows an empty name.
            holder.lbNameTeam.text = mTeams?.get(position)?.nombre ?: ""
            // The flag URL is built from the team id as a Spanish football competitor; a missing
            // team passes an empty id.
            holder.imgFlag.loadImage(com.telnoto.marca.utils.Utils.getUrlForId(mTeams?.get(position)?.id ?: "", CompetitionType.FOOTBALL_ES), null, false)
            // The click handler keeps the `position` given at bind time and looks the team up
            // again in `mTeams` when tapped.
            holder.itemView.setOnClickListener { v ->
                com.telnoto.marca.utils.Utils.preventMultiClick(v)

                // The listener may receive null if the list has no team at that index.
                mListener?.onEquipoSelected(mTeams?.get(position))
            }
        }

        override fun getItemCount(): Int {
            // A null list shows no rows.
            return mTeams?.size?: 0
        }

        //================================================================
        // VIEW HOLDER
        //================================================================

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            var imgFlag: FlagImageView
            var lbNameTeam: TextView

            init {
                imgFlag = v.findViewById(R.id.config_notification__img__flag)
                // Both views are looked up once per holder and reused on every bind.
                lbNameTeam = v.findViewById(R.id.config_notification__lb__name) as TextView
            }
        }
    }

    //================================================================
    // LISTENER
    //================================================================

    interface OnEquiposInteractionListener {
        fun onEquipoSelected(teamItem: Competidor?)
    }

    companion object {
        private const val ARG_EQUIPOS_URL = "arg_key_equipos_url"

        /**
         * The URL is stored in the arguments bundle, so `onCreate` can read it back, including
         * after the system recreates the fragment.
         */
        fun newInstance(equiposUrl: String?): SelectTeamFragment {
            val fragment = SelectTeamFragment()
            val args = Bundle()
            args.putString(ARG_EQUIPOS_URL, equiposUrl)
            fragment.arguments = args
            return fragment
        }
    }
}

//================================================================
// Misc
//================================================================

internal class TeamSpanSizeLookup2 : GridLayoutManager.SpanSizeLookup() {
    /**
     * One span per team in the four-column grid; `TeamSpanSizeLookup4` returns the same value, so
     * both segments lay out the same way.
     */
    override fun getSpanSize(position: Int): Int {
        return 1
    }
}

internal class TeamSpanSizeLookup4 : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return 1
    }
}
