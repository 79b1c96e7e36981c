/*
 * Lists the Grand Prix calendar of a motor competition inside the shared classification screen.
 * Data is fetched from the menu item's JSON URL and parsed off the main thread into mGranPremios.
 * populate then builds a CalendarMotorAdapter from the GranPremio entries plus the base class's
 * hole list and positions. mGranPremios acts as an in-memory cache: while it holds data,
 * recreating the view repopulates the list without a new request.
 */
package com.telnoto.marca.fragments.marcadores

import android.os.Bundle
import android.view.View
import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.fragments.marcadores.adapter.CalendarMotorAdapter
import com.telnoto.marca.parser.resultados.ResultadosParser
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import kotlin.jvm.JvmStatic

class CalendarMotorFragment : ClassificationFragment() {
    /**
     * Null until a parse succeeds, and reset to null when a new result arrives, so a failed reload
     * leaves nothing cached.
     */
    private var mGranPremios: CompeticionEventos? = null

    override fun getLayoutToLoad(): Int = R.layout.fragment_clasificacion_general_list

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Cache is not valid
        if (mGranPremios == null) {
            launchGetCompetitionData()
        } else {
            populate()
        }
    }

    override fun populate() {
        val context = this.context

        // Builds the adapter only when attached, active and holding events; otherwise nothing
        // changes and loaded keeps its previous value.
        if (context != null && mIsActive && mGranPremios?.eventos != null) {
            mAdapter = CalendarMotorAdapter(context, stickyManager, granPremios, holesList ?: emptyList(), holePositions)
            mRecyclerView?.adapter = mAdapter

            // Analytics and the hole check run only when the fragment is visible to the user.
            if (userVisibleHint) {
                analiticaStart()
                checkHuecos()
            }

            showContentView()
            loaded = true
        }
    }

    /**
     * Rebuilt on every read and keeps only GranPremio events. For example, two GranPremio entries
     * plus one other event give two items; the list is empty when nothing is cached.
     */
    private val granPremios: List<GranPremio>
        get() {
            val granPremios: MutableList<GranPremio> = ArrayList()
            val eventos = mGranPremios?.eventos ?: emptyList()
            for (evento in eventos) {
                if (evento is GranPremio) {
                    granPremios.add(evento)
                }
            }
            return granPremios
        }

    override fun loadDeprecatedCompetitionData() {
        VolleyConnection.getInstance(context).createGetRequest(mMenuItem?.urlJSON ?: "", true, object : VolleyConnectionListener {
            override fun onSuccess(json: String) {
                GeneralAsyncTask(object : GeneralAsyncTask.OnTaskListener<CompeticionEventos?> {
                    override fun doInBackground(vararg params: String): CompeticionEventos? {
                        val parser = ResultadosParser.getInstance(ResultadosParser.TypeService.JSON)
                        return parser.parseGranPremioList(params[0])
                    }

                    // isAdded guards all view work because the parse can finish after the fragment
                    // is detached; populate also waits for mIsActive.
                    override fun onFinish(granPremios: CompeticionEventos?) {
                        mGranPremios = null

                        if (isAdded) {
                            if (granPremios != null) {
                                mGranPremios = granPremios

                                if (mIsActive) {
                                    populate()
                                }

                            } else {
                                showErrorView()
                            }

                            refreshContainer?.isRefreshing = false
                        }
                    }
                }).execute(json)
            }

            override fun onError(error: VolleyError) {
                showErrorView()
            }
        })
    }

    override fun updateList() {
        // Refreshes an existing calendar adapter in place with fresh races and holes; any other
        // adapter type is left unchanged.
        if (mAdapter is CalendarMotorAdapter) {
            (mAdapter as CalendarMotorAdapter).updateList(granPremios, holesList ?: emptyList(), holePositions)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun loadCompetitionData() {
        //DO NOTHING
    }

    companion object {

        @JvmStatic
        fun newInstance(menuItem: MenuItem?,
                        autoLoad: Boolean): CalendarMotorFragment {
            val args = Bundle()
            args.putParcelable("arg_menu_item", menuItem)
            args.putBoolean("arg_auto_load", autoLoad)

            val fragment = CalendarMotorFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
