/*
 * Shows a motorsport standings screen with two segmented tabs, one for drivers and one for teams,
 * and keeps each list in its own field so switching tabs can reuse data already loaded. Data comes
 * by two routes. The Retrofit call in loadCompetitionData fills only the list of the tab selected
 * when it started. loadDeprecatedCompetitionData chains up to three Volley requests whose JSON is
 * parsed by background tasks, ending in onFinishParsing, which fills both lists at once. Each
 * successful route ends in populate, which copies the current tab's list into mListResult and
 * builds the adapter. mSegmentedSelected is the shared state that decides which list and which URL
 * apply.
 */
package com.telnoto.marca.fragments.marcadores

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.ClassificationDTO
import com.telnoto.marca.datatypes.Data
import com.telnoto.marca.fragments.marcadores.adapter.ClassificationMotorAdapter
import com.telnoto.marca.parserstasks.ParseClassificationTask
import com.telnoto.marca.parserstasks.ParseLiveTask
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.widgets.home.segmentedButtons.SegmentedGroup
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoMotor
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fragmento para la clasificación de los pilotos y escuderias del motor.
 */
class ClassificationMotorFragment : ClassificationFragment(), RadioGroup.OnCheckedChangeListener, ParseLiveTask.OnParseLiveTaskListener {

    private var mSegmented: SegmentedGroup? = null

    private var mRbA: RadioButton? = null
    private var mRbB: RadioButton? = null

    /**
     * Id of the checked tab, or -1 before onCreateView runs; onCheckedChanged compares against it
     * so checking the same tab again does nothing.
     */
    private var mSegmentedSelected = -1
    private var mCompetitionEvents: CompeticionEventos? = null
    private var mTask: ParseClassificationTask? = null

    private var mListDrivers: ArrayList<Piloto>? = null
    private var mListTeams: ArrayList<EquipoMotor>? = null
    /**
     * Refers to the same list object as mListDrivers or mListTeams, and onCheckedChanged relies on
     * that identity to tell whether the shown list already belongs to the new tab.
     */
    private var mListResult: ArrayList<out Competidor>? = null

    override fun getLayoutToLoad(): Int = R.layout.fragment_segmented_recyclerview

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val v = super.onCreateView(inflater, container, savedInstanceState)
        mSegmented = v?.findViewById<SegmentedGroup>(R.id.fragment_segmented)
        mSegmented?.setOnCheckedChangeListener(this)
        mRbA = v?.findViewById(R.id.fragment_segmented_tab1)
        mRbB = v?.findViewById(R.id.fragment_segmented_tab2)

        // Set before check() so that any listener call check() triggers sees an unchanged id and
        // skips loading; the first load is left to onViewCreated.
        mSegmentedSelected = R.id.fragment_segmented_tab1
        mSegmented?.check(R.id.fragment_segmented_tab1)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRbA?.text = this.getString(R.string.clasificacion_motor_pilotos)
        mRbB?.text = this.getString(R.string.clasificacion_motor_escuderias)
        // When this fragment already holds a non-empty result from an earlier view, it is shown
        // again without a new request.
        if (mListResult != null && mListResult!!.isNotEmpty()) {
            populate()
            return
        }
        launchGetCompetitionData()
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Switching tabs shows the cached list for the new tab, or requests it when that list is
        // null or empty.
        if (mSegmentedSelected != checkedId) {
            mSegmentedSelected = checkedId
            if (isFirstTabSelected) {
                if (mListDrivers != null && mListDrivers!!.isNotEmpty()) {
                    populate()
                } else {
                    launchGetCompetitionData()
                }
            } else if (mListTeams != null && mListTeams!!.isNotEmpty()) {
                populate()
            } else {
                launchGetCompetitionData()
            }
            if (mAdapter != null) {
                // When the shown list is the new tab's list by reference, detaching and
                // reattaching the adapter makes the recycler view bind every row again; with no
                // adapter yet, a load is requested instead.
                if (mListResult != null && mListResult === (if (isFirstTabSelected) mListDrivers else mListTeams)) {
                    mRecyclerView?.adapter = null
                    mRecyclerView?.adapter = mAdapter
                    showContentView()
                }
            } else
                launchGetCompetitionData()
        }
    }

    public override fun populate() {
        // Does nothing while mIsActive is false. An adapter is built only for a non-empty list,
        // yet the content view is shown and loaded is set to true even when the list is empty.
        if (mIsActive) {
            this.mListResult = if (isFirstTabSelected) mListDrivers else mListTeams
            if (mListResult != null && mListResult!!.isNotEmpty()) {
                configureAdapter()
            }
            // Analytics and the hole check run only while the fragment is visible to the user.
            if (userVisibleHint) {
                analiticaStart()
                checkHuecos()
            }
            showContentView()
            loaded = true
        }
    }

    /**
     * Método para configurar el adapter de la Clasificación
     */
    private fun configureAdapter() {
        // The adapter needs a context, so no adapter is built while the fragment has none.
        if (context != null) {
            mAdapter = ClassificationMotorAdapter(context!!, stickyManager, mListResult ?: emptyList(), holesList ?: emptyList(), holePositions)
            mRecyclerView?.adapter = mAdapter
        }
    }

    /**
     * Update the elements in a List
     */
    override fun updateList() {
        (mAdapter as ClassificationMotorAdapter).updateList(mListResult ?: emptyList(), holesList ?: emptyList(), holePositions)
        // Reloads the adapter with the current list and hole data, then redraws every row; the
        // cast above needs mAdapter to be the ClassificationMotorAdapter that configureAdapter
        // builds.
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadCompetitionData() {
        // The tab is captured now, so a slow reply still lands in the list it was requested for.
        // If drivers are requested and the user switches to teams before the reply, mListDrivers
        // is filled, but populate shows the teams list.
        val requestedFirstTab = this.isFirstTabSelected
        val url = if (requestedFirstTab) mMenuItem?.urlJSONAPI else mMenuItem?.urlJSON

        val serviceCall : Call<ClassificationDTO>? = ApiUtils.baseService?.getClassification(url)
        serviceCall?.enqueue(object : Callback<ClassificationDTO> {
            override fun onResponse(call: Call<ClassificationDTO>, response: Response<ClassificationDTO>) {
                response.body()?.let {
                    val items = it.items
                    // With a null body or no items, neither list changes, no error view is shown
                    // and the refresh indicator keeps spinning.
                    if (items != null && items.isNotEmpty()) {
                        // The tab is the one selected when the request was made.
                        if (requestedFirstTab) {
                            initMotorDrivers(items)
                        } else {
                            initMotorTeams(items)
                        }
                        refreshContainer?.setRefreshing(false)
                    }
                }
            }

            // A network or conversion failure shows the error view and stops the refresh
            // indicator.
            override fun onFailure(call: Call<ClassificationDTO>, t: Throwable) {
                Log.d("Error API","Error,,,,,,,")
                showErrorView()
                refreshContainer?.setRefreshing(false)
            }
        })
    }

    private fun initMotorDrivers(items : List<Data>) {
        // The list is rebuilt from scratch, joining the drivers parsed from each Data item in
        // order; an empty result shows the error view.
        mListDrivers = ArrayList()
        for (data in items) {
            mListDrivers?.addAll(data.parseToListMotorDrivers())
        }
        if (mListDrivers != null && !mListDrivers!!.isEmpty()) {
            populate()
        } else {
            showErrorView()
        }
    }

    private fun initMotorTeams(items : List<Data>) {
        // Same rebuild as for drivers, joining the parsed teams of each item; an empty result
        // shows the error view.
        mListTeams = ArrayList()
        for (data in items) {
            mListTeams?.addAll(data.parseToListMotorTeams())
        }
        if (mListTeams != null && !mListTeams!!.isEmpty()) {
            populate()
        } else {
            showErrorView()
        }
    }

    private val isFirstTabSelected: Boolean
        get() = mSegmentedSelected == R.id.fragment_segmented_tab1

    override fun loadDeprecatedCompetitionData() {
        // When the menu item has no urlJSON, an empty URL is requested.
        showProgressView()
        context?.let { ctx ->
            val volleyConnection = VolleyConnection.getInstance(ctx)
            volleyConnection.createGetRequest(mMenuItem?.urlJSON ?: "", true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    mTask = ParseClassificationTask(object : ParseClassificationTask.OnParseClassificationTaskListener {
                        override fun onFinish(result: CompeticionEventos?) {
                            // The next request needs urlActual, so a result without it ends in the
                            // error view.
                            if (result != null && result.urlActual != null) {
                                mCompetitionEvents = result
                                parseGranPremioClasificacion()
                            } else
                                showErrorView()
                        }
                    })
                    mTask?.executeOnExecutor(json)
                }

                override fun onError(error: VolleyError) {
                    showErrorView()
                }
            })
        }
    }

    /**
     * Fetches the current event from urlActual and parses it with the rules from Utils.getReglas;
     * this fragment receives the parsed result in onFinish.
     */
    internal fun parseGranPremioClasificacion() {
        context?.let { ctx ->
            val volleyConnection = VolleyConnection.getInstance(ctx)
            volleyConnection.createGetRequest(this.mCompetitionEvents?.urlActual ?: "", true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    val reglas = Utils.getReglas(this@ClassificationMotorFragment.context, null, false)
                    ParseLiveTask(true, reglas, this@ClassificationMotorFragment).executeOnExecutor(json)
                }

                override fun onError(error: VolleyError) {
                    showErrorView()
                }
            })
        }
    }

    override fun onFinish(result: EventoDeportivo?) {
        val granPremio = result as GranPremio?
        if (granPremio != null && (granPremio.clasificacionEquipos == null || granPremio.clasificacionGeneral == null)) {
            var url = this.mCompetitionEvents?.urlJornada ?: ""
            val id = granPremio.id
            val modalidad = "3"

            url = String.format(url, id, modalidad)
            context?.let { ctx ->
                val reglas = Utils.getReglas(context, "default_parser_rules.json", false)
                val volley = VolleyConnection.getInstance(ctx)
                volley.createGetRequest(url, true, object : VolleyConnectionListener {
                    override fun onSuccess(json: String) {
                        ParseLiveTask(true, reglas, object : ParseLiveTask.OnParseLiveTaskListener {
                            override fun onFinish(result: EventoDeportivo?) {
                                onFinishParsing(result as GranPremio?)
                            }
                        }).executeOnExecutor(json)
                    }

                    override fun onError(error: VolleyError) {
                        showErrorView()
                    }
                })
            }
        } else {
            onFinishParsing(granPremio)
        }
    }

    internal fun onFinishParsing(granPremio: GranPremio?) {
        // Skipped when the fragment is no longer attached to an activity, since late replies can
        // arrive after it is removed.
        if (isAdded) {
            if (granPremio != null) {

                // Both lists are replaced at once, and a missing standings list becomes an empty
                // one. If the current tab's list ends up empty, populate builds no adapter for it.
                mListTeams = granPremio.clasificacionEquipos ?: ArrayList()
                mListDrivers = granPremio.clasificacionGeneral ?: ArrayList()
                populate()
            } else {
                showErrorView()
            }
            // The refresh indicator stops whether parsing produced a grand prix or not.
            refreshContainer?.setRefreshing(false)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): ClassificationMotorFragment {
            val args = Bundle()
            args.putParcelable("arg_menu_item", menuItem)
            args.putBoolean("arg_auto_load", autoload)
            val fragment = ClassificationMotorFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
