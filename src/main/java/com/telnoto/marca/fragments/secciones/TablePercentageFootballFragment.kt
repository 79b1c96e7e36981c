/*
 * Shows a football standings table with percentage columns, loaded from the URL held in a menu
 * item, with ad slots placed between the rows. Loading runs in two stages: a URL ending in ".json"
 * is fetched and parsed into competition groups, and the classification URL inside them is then
 * fetched as XML. A URL ending in ".xml" skips straight to that second fetch. Both parses run in
 * the background through GeneralAsyncTask, and their results land in mCompetitionGroups, which
 * populate turns into rows for an inner adapter that hands creation and binding back to the
 * fragment; populate only runs once the fragment is marked active.
 */
package com.telnoto.marca.fragments.secciones

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.fragments.MenuItemFragment
import com.telnoto.marca.parser.resultados.ResultadosParser
import com.telnoto.marca.utils.DidomiUtils
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.widgets.home.MCDividerItemDecoration
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoFutbolVista
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationFootballSectionViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.TablePercentagesFootballViewHolder
import com.ue.projects.framework.ueeventosdeportivos.mapper.ClasificacionesMapper
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.utils.Utils.changeVisibility

/**
 * Implements OnRefreshListener so a pull on the swipe container restarts the whole load sequence
 * from the menu item's URL.
 */
class TablePercentageFootballFragment : MenuItemFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Source of every URL, ad model and analytics tag used here; it is read from the arguments in
     * onCreate and may be null, in which case nothing is fetched.
     */
    private var mMenuItem : MenuItem? = null
    private var mErrorView : View? = null
    private var mProgressView: View? = null
    /**
     * Set true by the first successful populate and never cleared here; it gates analytics on
     * visibility changes and stops fragmentBecomeActive from rebuilding the list again.
     */
    private var loaded = false

    /**
     * Holds the parsed groups shared by the two fetch stages: the XML stage reads urlClasificacion
     * from it and passes it to the parser, and populate maps it into rows.
     */
    internal var mCompetitionGroups: CompeticionGrupos? = null
    /**
     * Gates populate; it starts from the auto-load argument and is forced true when the host marks
     * the fragment visible or active.
     */
    internal var mIsActive = false
    internal var refreshContainer: SwipeRefreshLayout? = null

    private var mRecyclerView: RecyclerView? = null
    private var adapter: TablaPorcentajesFutbolAdapter? = null
    /**
     * Starts true, so a fragment whose visibility is never reported still sends its analytics from
     * populate.
     */
    private var mIsVisibleToUser = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mMenuItem = it.getParcelable("arg_menu_item")
            // Only adopts the argument while inactive, so an activation recorded before onCreate
            // is not overwritten by a false auto-load flag.
            if (!mIsActive) {
                mIsActive = it.getBoolean("arg_auto_load")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tabla_porcentajes_futbol, container, false)
        mErrorView = view.findViewById(R.id.fragment_clasificacion_futbol_error)
        mProgressView = view.findViewById(R.id.fragment_clasificacion_futbol_progress)
        refreshContainer = view.findViewById(R.id.fragment_clasificacion_futbol_refresh_container)
        // The layout lookups are null-checked, so a missing refresh container or list is simply
        // skipped.
        if (refreshContainer != null) {
            refreshContainer!!.setOnRefreshListener(this)
        }
        mRecyclerView = view.findViewById(R.id.fragment_clasificacion_futbol_container)
        if (mRecyclerView != null) {
            // Adds a one-unit white divider between rows, in the vertical orientation that matches
            // the linear layout manager set later in populate.
            mRecyclerView!!.addItemDecoration(MCDividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.color.white, 1))
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the view is recreated while the fragment still holds its data, the list is rebuilt
        // from memory instead of being fetched again.
        if (mCompetitionGroups == null) {
            launchGetCompetitionData()
        } else {
            populate()
        }
    }


    override fun onPause() {
        // Ads are paused before super.onPause and resumed after super.onResume, so the ad views
        // are stopped for the whole time the fragment is paused.
        if (adapter != null) {
            adapter?.pauseHuecos()
        }
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        adapter?.resumeHuecos()
    }

    /**
     * Records visibility for populate; analytics are sent from here only after the list has
     * loaded, otherwise populate sends them itself when it finishes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisibleToUser = isVisibleToUser
        if (isVisibleToUser && loaded) {
            analiticaStart()
        }
    }

    /**
     * Marks the fragment active without building the list, so data that arrived while it was
     * inactive is only shown after fragmentBecomeActive or the next load.
     */
    override fun fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser()
        mIsActive = true
    }

    override fun fragmentBecomeActive(idSection: String, from: String) {
        super.fragmentBecomeActive(idSection, from)
        mIsActive = true
        // Builds the list only once; data fetched while inactive was stored but not shown, and
        // this is where it gets displayed.
        if (!loaded) {
            populate()
        }
    }

    /**
     * Realiza la llamadas a la información necesaria
     */
    override fun onRefresh() {
        // Pull-to-refresh rereads the menu item's URL and repeats both fetch stages when that URL
        // is JSON.
        launchGetCompetitionData()
    }

    protected fun showFullScreenAds() {
        if (activity != null && mMenuItem != null) {
            // Falls back to a fixed site address when the menu item has no web URL, so the ad
            // request always gets a page URL.
            val urlWeb = if (TextUtils.isEmpty(mMenuItem?.urlWeb)) "http://www.sportsdaily.example" else mMenuItem?.urlWeb
            val idModeloPagina = mMenuItem?.id
            val mFullScreenId = mMenuItem?.adModel
            AdHelper.getInstance().requestFullScreenAds(activity, idModeloPagina, mFullScreenId, urlWeb, null)
        }
    }

    /**
     * Called from populate and from setUserVisibleHint; it also requests full-screen ads, so each
     * page view can trigger one.
     */
    override fun analiticaStart() {
        if (activity != null) {
            showFullScreenAds()
            val be_page_url = Utils.getAnaliticaTags(mMenuItem)
            // When UECoreManager has no analytics interface, the safe call skips the GfK
            // impression.
            val interfaceUe = UECoreManager.instance.analyticInterface
            if (mMenuItem != null) {
                interfaceUe?.trackGfkImpression(mMenuItem?.actionType)
            }
            // With no analytics tags for the menu item the page view is skipped, although the
            // full-screen ad request and the GfK impression have already gone out.
            if (be_page_url != null) {
                val sponsoredUrl  = Analitica.getGalrerelUrlToTrack(mMenuItem)
                val extraParams = HashMap<String, String>()
                // Tells analytics, under be_page_publi, whether ad consent is disabled, as
                // reported by DidomiUtils for the current context.
                extraParams.put("be_page_publi", if (DidomiUtils.haveConsentDisabled(context)) "sin publi - consent denied" else "con publi")
                Analitica.sendAnalyticPageView(
                    activity,
                    be_page_url,
                    null,
                    null,
                    null,
                    null,
                    "clasificados",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    sponsoredUrl,
                    extraParams
                )
            }
        }
    }

    override fun getMenuItemSelected(): MenuItem? {
        return mMenuItem
    }

    /**
     * Se rellenan las listas.
     */
    internal fun populate() {
        // Does nothing while inactive or detached; fetched data stays in mCompetitionGroups until
        // a later call.
        if (mIsActive && context != null) {
            if (mIsVisibleToUser) {
                analiticaStart()
            }
            val result = requireContext()
            val data = ClasificacionesMapper.gruposToEquipoFutbolPorcentaje(context, mCompetitionGroups)
            val huecos = huecosList
            val huecosPosition = huecosPositions
            // Each run builds a fresh adapter from the current groups and a freshly read ad list
            // and positions, replacing any earlier adapter.
            adapter = TablaPorcentajesFutbolAdapter(result, data, huecos, huecosPosition)
            if (mRecyclerView != null) {
                mRecyclerView!!.layoutManager = LinearLayoutManager(context)
            }
            if (mRecyclerView != null) {
                mRecyclerView!!.adapter = adapter
            }
            showContentView()
            // Set only after the adapter is attached and the content view is shown.
            loaded = true
        }
    }

    /**
     * Two nulls count as different items, so a fragment without a menu item never matches.
     */
    fun isTheSameItem(menuItem: MenuItem?): Boolean {
        return menuItem != null && mMenuItem != null && menuItem == mMenuItem
    }

    private fun showContentView() {
        // The three visibility helpers pass the same three views to changeVisibility and differ
        // only in which one comes first.
        changeVisibility(context, refreshContainer, mProgressView, mErrorView)
    }

    internal fun showErrorView() {
        changeVisibility(context, mErrorView, refreshContainer, mProgressView)
    }

    private fun showProgressView() {
        changeVisibility(context, mProgressView, refreshContainer, mErrorView)
    }

    /**
     * A getter, so each read asks AdHelper again for the ad slots of this menu item's id, ad model
     * and web URL.
     */
    private val huecosList: List<UEAdItem>
        get() = AdHelper.getInstance()
            .getAdsListByModelGeoDFP(context, mMenuItem?.id, mMenuItem?.adModel, mMenuItem?.urlWeb)

    /**
     * Obtiene las posiciones en las que se deben insertar los huecos de publicidad
     *
     * @return Lista de posiciones de publicidad
     */
    protected val huecosPositions: Array<Int>
        /**
         * Also recomputed on each read; populate reads it once and hands the array to the adapter,
         * which spreads it as vararg positions.
         */
        protected get() = AdHelper.getInstance()
            .getAdsPositionsByModel(mMenuItem?.id, mMenuItem?.adModel)

    /**
     * Reanuda el banner de publicidad contenido en la vista
     */
    protected fun resumeHueco(viewAd: View) {
        // An ad view without a banner of this id is left alone; the same holds for pausing below.
        val mUEBannerView = viewAd.findViewById<UEBannerView>(R.id.bannerview)
        mUEBannerView?.resume()
    }

    /**
     * Método para parar el envio de anuncios
     */
    protected fun pauseHueco(viewAd: View) {
        val mUEBannerView = viewAd.findViewById<UEBannerView>(R.id.bannerview)
        mUEBannerView?.pause()
    }

    protected fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder?, equipoFutbol: EquipoFutbolVista) {
        if (viewHolder is ClassificationFootballSectionViewHolder) {
            val mClasificacionesFutbolEquipoHeaderHolderNew = viewHolder
            val item = equipoFutbol
            // The flag is true only when the competition has more than one group: with 3 groups it
            // is true, and with 1 group or with no groups loaded (size taken as 0) it is false.
            mClasificacionesFutbolEquipoHeaderHolderNew.onBind(item.grupo, if (mCompetitionGroups?.grupos?.size ?: 0 > 1) true else false)
        }
    }

    /**
     * Método donde se insertan los datos
     *
     * @param viewHolder Holder padre de la tabla
     * @param equipoFutbol agrupador de datos de un equipo del directo
     * @param position posición dentro de la lista
     */
    protected fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder?, equipoFutbol: EquipoFutbolVista, position: Int) {
        if (viewHolder is TablePercentagesFootballViewHolder) {
            val tabla: TablePercentagesFootballViewHolder = viewHolder
            // Binding is done by the holder from the index and the team data; holders of any other
            // type are ignored.
            tabla.onBind(position, equipoFutbol)
        }

    }

    /**
     * Crea el holder de la cabecera de la tabla
     *
     * @param viewGroup contenedor padre
     */
    protected fun onCreateViewHolderSection(viewGroup: ViewGroup): ClassificationFootballSectionViewHolder {
        return ClassificationFootballSectionViewHolder.onCreate(viewGroup)
    }

    /**
     * Crea el holder de una fila de la tabla
     *
     * @param viewGroup contenedor padre
     */
    protected fun onCreateViewHolderItem(viewGroup: ViewGroup): TablePercentagesFootballViewHolder {
        return TablePercentagesFootballViewHolder.onCreate(viewGroup)
    }

    /**
     * Método que comprueba si se ha esta creando el mismo grupo o no
     *
     * @param item1 primer elemento a comprobar
     * @param item2 segundo elleemento a comprobar
     */
    protected fun isTheSameSection(item1: EquipoFutbolVista?, item2: EquipoFutbolVista?): Boolean {
        // A null first item is never the same section, while a null second item is compared as an
        // empty group name, so a first item whose grupo is empty matches a null second item.
        return item1 != null && TextUtils.equals(item1.grupo, item2?.grupo ?: "")
    }

    /**
     * Lanza las llamadas a los datos de la competición
     */
    private fun launchGetCompetitionData() {
        // A missing URL, or one ending in neither extension, starts no request at all.
        if (mMenuItem != null && mMenuItem!!.urlJSON != null && mMenuItem!!.urlJSON!!.endsWith(".json")) {
            launchGetJornadaPreData(mMenuItem?.urlJSON ?: "")
        }else if (mMenuItem != null && mMenuItem!!.urlJSON != null && mMenuItem!!.urlJSON!!.endsWith(".xml")) {
            // For XML the competition object is built here from the menu item's id, and the menu
            // URL itself becomes the classification URL that the next stage fetches.
            mCompetitionGroups = CompeticionGrupos(mMenuItem?.id)
            mCompetitionGroups?.urlClasificacion = mMenuItem?.urlJSON ?: ""
            launchGetJornadaData()
        }
    }

    /**
     * Lanza las llamadas a los datos de la jornada y lo rellena
     *
     * @param urlJson de llamada de clasificacion jornada
     */
    private fun launchGetJornadaPreData(urlJson: String) {
        // First stage: fetches the JSON, parses it in the background and, on success, chains to
        // launchGetJornadaData with the parsed groups.
        val connection = VolleyConnection.getInstance(context)
        connection?.createGetRequest(urlJson, true, object : VolleyConnectionListener {
            override fun onSuccess(json: String) {
                val generalAsyncTask = GeneralAsyncTask(object : GeneralAsyncTask.OnTaskListener<CompeticionGrupos?> {
                    override fun doInBackground(vararg params: String?): CompeticionGrupos? {
                        return ResultadosParser.getInstance(ResultadosParser.TypeService.JSON).parseCompeticionGrupos(json)
                    }

                    override fun onFinish(result: CompeticionGrupos?) {
                        // Cleared before the isAdded check, so even a detached fragment drops its
                        // old groups and will fetch again when its view is recreated.
                        mCompetitionGroups = null
                        if (isAdded) {
                            if (result != null) {
                                mCompetitionGroups = result
                                // The refresh spinner is stopped right after this second fetch
                                // starts; from then on launchGetJornadaData shows the progress
                                // view instead.
                                launchGetJornadaData()
                            } else {
                                showErrorView()
                            }
                            if (refreshContainer != null) {
                                refreshContainer!!.isRefreshing = false
                            }
                        }
                    }
                })
                generalAsyncTask.execute(json)
            }

            override fun onError(error: VolleyError) {
                showErrorView()
                refreshContainer?.isRefreshing = false
            }
        })
    }

    /**
     * Lanza las llamadas a los datos de la jornada y lo rellena
     */
    internal fun launchGetJornadaData() {
        // Progress stays up until populate shows the content or a failure shows the error view; a
        // success that arrives while the fragment is inactive leaves it showing.
        showProgressView()
        val connection = VolleyConnection.getInstance(context)
        connection?.createGetRequest(mCompetitionGroups?.urlClasificacion, true, object : VolleyConnectionListener {
            override fun onSuccess(json: String) {
                val generalAsyncTask = GeneralAsyncTask(object : GeneralAsyncTask.OnTaskListener<CompeticionGrupos?> {
                    override fun doInBackground(vararg params: String?): CompeticionGrupos? {
                        // The XML parser is handed the existing mCompetitionGroups along with the
                        // response text.
                        return ResultadosParser.getInstance(ResultadosParser.TypeService.XML).parseTablaPorcentajes(json, mCompetitionGroups)
                    }

                    override fun onFinish(result: CompeticionGrupos?) {
                        if (isAdded) {
                            // A result that is null or has null or empty groups counts as a
                            // failure, so an empty table is shown as the error view, not as an
                            // empty list.
                            if (result != null && result.grupos != null && !result.grupos!!.isEmpty()) {
                                mCompetitionGroups = result
                                // Data that arrives while inactive is kept for
                                // fragmentBecomeActive to display.
                                if (mIsActive) {
                                    populate()
                                }
                            } else {
                                showErrorView()
                            }
                            if (refreshContainer != null) {
                                refreshContainer!!.isRefreshing = false
                            }
                        }
                    }
                })
                generalAsyncTask.execute(json)
            }

            override fun onError(error: VolleyError) {
                showErrorView()
                refreshContainer?.isRefreshing = false
            }
        })
    }

    /**
     * Adapter interno de la tabla que delega en los métodos del fragmento
     */
    private inner class TablaPorcentajesFutbolAdapter(context: Context, objects: List<EquipoFutbolVista>, huecos: List<UEAdItem>, positions: Array<Int>) :
        SectionablePublicidadRecyclerAdapter<EquipoFutbolVista, UEAdItem>(context, objects, huecos, EquipoFutbolVista::class.java, UEAdItem::class.java,
            *positions) {

        /**
         * Every override in this inner adapter forwards to the fragment or uses its context, so
         * the table logic stays in the fragment's methods.
         */
        override fun isTheSameSection(item1: EquipoFutbolVista?, item2: EquipoFutbolVista?): Boolean {
            return this@TablePercentageFootballFragment.isTheSameSection(item1, item2)
        }

        override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return this@TablePercentageFootballFragment.onCreateViewHolderItem(viewGroup)
        }

        override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return this@TablePercentageFootballFragment.onCreateViewHolderSection(viewGroup)
        }

        override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, equipoFutbol: EquipoFutbolVista) {
            // Converts the adapter position with getOriginalItemPosition before handing it to the
            // fragment, so the fragment's binding gets that value and not the raw adapter
            // position.
            this@TablePercentageFootballFragment.onBindViewHolderItem(viewHolder, equipoFutbol, getOriginalItemPosition(position))
        }

        override fun getHuecoView(position: Int, ad: UEAdItem?, parent: ViewGroup): View {
            // Inflated with no parent, and loading starts at once, with this adapter passed to
            // AdHelper.
            val viewAd: View = View.inflate(this@TablePercentageFootballFragment.context, R.layout.dfp_roba_list_item, null)
            AdHelper.getInstance().startLoadDefaultHuecoList(viewAd, ad, this, true)
            return viewAd
        }

        override fun hasToRefresh(ad: UEAdItem?): Boolean {
            return false
        }

        override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, equipoFutbol: EquipoFutbolVista) {
            this@TablePercentageFootballFragment.onBindViewHolderSection(viewHolder, equipoFutbol)
        }

        override fun isHuecoLoaded(view: View?, ueAdItem: UEAdItem?): Boolean {
            return false
        }

        override fun pauseHueco(view: View) {
            // Pause and resume find the banner inside the ad view through the fragment's helpers.
            this@TablePercentageFootballFragment.pauseHueco(view)
        }

        override fun reloadHueco(viewParent: ViewGroup?, ueAdItem: UEAdItem?) {}
        override fun resumeHueco(viewAd: View) {
            this@TablePercentageFootballFragment.resumeHueco(viewAd)
        }

        override fun startLoadHueco(view: View, ad: UEAdItem?) {}
    }

    companion object {
        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): TablePercentageFootballFragment {
            val args = Bundle()
            // Stores the menu item and the auto-load flag under the same keys that onCreate reads,
            // so the two must stay in step.
            args.putParcelable("arg_menu_item", menuItem)
            args.putBoolean("arg_auto_load", autoload)
            val fragment = TablePercentageFootballFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
