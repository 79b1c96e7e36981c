/*
 * Loads the user's team results into a list with pull-to-refresh. onCreate reads the menu item and
 * team id, and onViewCreated binds the views and calls loadResults. loadResults formats the menu
 * item's URL with the team id, enqueues a Retrofit call and passes the parsed matches to
 * showResults. showResults hides the progress, stops refreshing, toggles the empty view and sets a
 * new MyTeamResultAdapter. A tapped football match opens CMSSingleDetailActivity with the match's
 * extras.
 */
package com.telnoto.marca.fragments.myteam

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.ResultsTeamDTO
import com.telnoto.marca.fragments.BaseFragment
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Matches of the user's team this season, grouped under a header per competition; a tapped match
 * opens its detail.
 */
class MyTeamResultFragment : BaseFragment(), OnMatchDayListener, SwipeRefreshLayout.OnRefreshListener {

    /** Competition header placed before the matches of each competition. */
    class HeaderMatch(event: EventoDeportivo, val textHeader: String, val idApiCompetition: String) : EventoDeportivo(event.id) {
        /**
         * Copies competition and date from the wrapped event into the header; other fields of the
         * event are not copied.
         */
        init {
            competicion = event.competicion
            fecha = event.fecha
        }
    }

    private var menuItem: MenuItem? = null
    private var team: String? = null
    private var recyclerView: RecyclerView? = null
    private var progressView: View? = null
    private var emptyView: View? = null
    private var refreshContainer: SwipeRefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuItem = arguments?.getParcelable(ARG_MENU_ITEM)
        // The team id from the parent MyTeamFragment wins over the argument. The argument is used
        // only outside that parent or when the parent has no team.
        team = (parentFragment as? MyTeamFragment)?.mMyTeam?.id ?: arguments?.getString(ARG_TEAM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_mi_equipo_resultados, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.my_section__recycler__content)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        progressView = view.findViewById(R.id.my_section__loading)
        emptyView = view.findViewById(R.id.my_section__empty)
        // The chips row in the shared layout is not used here, so it is hidden.
        view.findViewById<View>(R.id.my_section__chips_scrollview)?.visibility = View.GONE
        refreshContainer = view.findViewById(R.id.fragment_my_section_events_refresh_container)
        refreshContainer?.setOnRefreshListener(this)
        loadResults()
    }

    override fun onRefresh() {
        loadResults()
    }

    override fun analiticaStart() {
    }

    private fun loadResults() {
        // urlFormat is a format string whose placeholder is filled with the team id; for example,
        // ".../teams/%s/results" with team 123 gives ".../teams/123/results". A null team puts
        // "null" in that spot.
        val urlFormat = menuItem?.urlJSONAPI
        // Without a URL no request is made and the empty state is shown at once.
        if (urlFormat.isNullOrEmpty()) {
            showResults(emptyList())
            return
        }
        progressView?.visibility = View.VISIBLE
        // If getBaseService returns null, nothing is enqueued and the progress view stays visible.
        ApiUtils.getBaseService()?.getResultsTeamMatches(String.format(urlFormat, team))?.enqueue(object : Callback<ResultsTeamDTO> {
            override fun onResponse(call: Call<ResultsTeamDTO>, response: Response<ResultsTeamDTO>) {
                // A non-successful response has a null body, so it is shown as an empty list, just
                // like a failure.
                showResults(response.body()?.parseToListMatchDays().orEmpty())
            }

            override fun onFailure(call: Call<ResultsTeamDTO>, t: Throwable) {
                showResults(emptyList())
            }
        })
    }

    private fun showResults(matches: List<Encuentro>) {
        // Callbacks can arrive after the fragment is detached; without a context no view is
        // touched.
        val ctx = context ?: return
        progressView?.visibility = View.GONE
        refreshContainer?.isRefreshing = false
        emptyView?.visibility = if (matches.isEmpty()) View.VISIBLE else View.GONE
        // A new adapter replaces the old one on every load, with this fragment as the match
        // listener and no ads.
        recyclerView?.adapter = MyTeamResultAdapter(ctx, null, this, matches, emptyList(), arrayOf())
    }

    /**
     * Called through OnMatchDayListener when a match is tapped; "mi equipo" marks where the detail
     * was opened from.
     */
    override fun onItemFootballClick(url: String?, date: String?, sportEventApiId: String?, isDirect: Boolean) {
        val intent = Intent(context, CMSSingleDetailActivity::class.java)
        intent.putExtra("arg_url_cms_item", url)
        intent.putExtra("arg_is_directo", isDirect)
        intent.putExtra("arg_fecha", date)
        intent.putExtra("arg_sport_event_id_api", sportEventApiId)
        intent.putExtra("arg_from", "mi equipo")
        startActivity(intent)
    }

    companion object {
        private const val ARG_TEAM = "arg_team"
        private const val ARG_MENU_ITEM = "arg_menu_item"

        /**
         * Both arguments may be null. onCreate then falls back to the parent's team, and a null
         * menu item leaves the list empty.
         */
        fun newInstance(team: String?, menuItem: MenuItem?): MyTeamResultFragment = MyTeamResultFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TEAM, team)
                putParcelable(ARG_MENU_ITEM, menuItem)
            }
        }
    }
}
