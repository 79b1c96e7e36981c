/*
 * Turns a single-line text field into a search box whose results panel is placed inside a
 * container that the hosting context provides. Typing and gaining focus both lead to
 * onSearchTextChanged. With empty text it shows recent searches or suggested sections. With text
 * it shows matches from the host, mixed with remote tag entries that are fetched per first letter
 * and filtered in a debounced coroutine backed by a per-query cache. Selecting an item stores it
 * as a recent search, kept as Gson JSON in the default shared preferences. The nested Parcelable
 * classes give the shapes used by Gson and by parceling. A global layout listener tracks whether
 * the keyboard is open and hides the save-changes container while it is.
 */
package com.ue.projects.framework.uecoreeditorial.views

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.fragments.UESubMenuFragment
import com.ue.projects.framework.uemenu.fragments.UESubMenuRecyclerAdapter
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Built from XML: the AttributeSet is kept so initSearchType can read the searchType attribute.
 * Several methods cast the context to UESearchComponentListener without checking, so the host must
 * implement it.
 */
class UESearchEditText(
    context: Context,
    val attributes: AttributeSet
) : AppCompatEditText(context, attributes) {

    companion object {
        /**
         * Preference key under which the whole RecentSearches object is stored as one JSON string.
         */
        private const val PREF_RECENT_SEARCH = "pref_recent_search"
    }

    /**
     * True while the list shows suggested sections rather than recents or text results; the
     * selection wrapper in createAdapter uses it to choose the origin string set on the clone.
     */
    private var isSuggestions: Boolean = false

    /**
     * Status is set to INITIALIZED by initializeViews and to SHOW_RESULTS or EMPTY_RESULTS by
     * loadSearchResult. EMPTY_RESULTS hides the title on the next text change and keeps the save
     * container hidden when the keyboard closes.
     */
    enum class Status{ NONE, INITIALIZED,EMPTY_RESULTS, SHOW_RESULTS }
    private var status = Status.NONE

    /**
     * Main.immediate keeps the debounce and mixing on the main thread, where loadSearchResult
     * touches views. SupervisorJob stops one cancelled child from cancelling the others.
     */
    private val searchScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The pending 80 ms wait; each new runTagMixDebounced call replaces it.
     */
    private var debounceJob: Job? = null
    /**
     * The mixing work launched after the wait; it is a child of debounceJob, so cancelling
     * debounceJob also cancels it.
     */
    private var searchJob: Job? = null

    /**
     * Etiquetas parseadas del JSON actual.
     */
    private var parsedTags: List<TagSearch?>? = null

    //common
    private var drawableLeft: Drawable? = null
    /**
     * Kept so initObserver can unregister the previous keyboard listener before it registers a new
     * one.
     */
    private var mObserver: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Set only by enableMySectionChecks. It selects the TYPE_MY_SECTION adapter and allows the
     * save-changes container to show.
     */
    private var isMySection = false
    /**
     * Replaced by a new adapter on every loadSearchResult call.
     */
    private var mAdapter: UESubMenuRecyclerAdapter? = null
    private var saveChangesBtn: View? = null
    /**
     * Assigned in initializeViews during init, so it is always set once construction finishes.
     */
    lateinit var searchResultLayout: View
    private var emptyLayout: LinearLayout? = null
    private var emptyViewImage: ImageView? = null
    private var menuRecycler:RecyclerView? = null
    private var titleTv: TextView? = null
    private var messageTv: TextView? = null
    private var clearAllTv: TextView? = null
    private var isKeyboardShowing = false
    /**
     * Zero means no limit; a positive value replaces the title with the limit message when
     * suggestions are shown.
     */
    private var limitMySections = 0
    private var listMySectionIds: List<String> = emptyList()
    private var saveChangesContainer: View? = null
    /**
     * Default used until initSearchType reads the XML attribute.
     */
    private var searchType = SearchType.SENTENCE_BEGINNING

    /**
     * Raw tag JSON fetched since the text last became empty. Non-null makes onSearchTextChanged
     * reuse parsedTags instead of requesting again; the empty-text branch sets it back to null.
     */
    var jsonTags: String? = null

    /**
     * Caché por texto en minúsculas para búsquedas rápidas.
     */
    private val tagsCacheByQuery: HashMap<String, List<TagSearch>> = HashMap()
    /**
     * The most recent normalized query stored in tagsCacheByQuery; the incremental filter starts
     * from its entry.
     */
    private var lastQueryCached: String = ""

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END

        // Captured before the search drawable replaces it, so losing focus can restore the field's
        // original background.
        val originalBackground = background
        setBackgroundResource(R.drawable.ue_search_edit_text)
        setHintTextColor(ContextCompat.getColor(context, R.color.ue_search_hint))
        setTextColor(ContextCompat.getColor(context, R.color.ue_search_txt))

        // setTextCursorDrawable only exists from API 29, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            this.setTextCursorDrawable(null)
        }

        initSearchType()
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setHint(R.string.ue_menu_search_hint)

        // On ACTION_UP, a tap at or beyond width minus totalPaddingRight (the right icon and its
        // padding) clears the text and consumes the event. Otherwise the left icon's bounds are
        // tested.
        setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (event.x >= (v.width - this.totalPaddingRight)) {
                    clearText()
                    return@setOnTouchListener true
                }
                if (drawableLeft != null){
                    val bounds: Rect? = drawableLeft?.bounds
                    // Tolerance of 13 dp in pixels, rounded; at density 2 it is 26.5. For a tap at
                    // (30,40) outside the bounds: leftX = 3 and clickY = 13, so x = 3 and y = 13;
                    // since 3 < 13, the second test point becomes (3,3).
                    val fuzz = 13 * resources.displayMetrics.density + 0.5
                    var x = event.x.toInt()
                    var y = event.y.toInt()
                    var clickX = (x + fuzz).toInt()
                    var clickY = (y - fuzz).toInt()
                    if (bounds != null && !bounds.contains(x, y)) {
                        val leftX = (x - fuzz).toInt()
                        if (leftX > 0) x = leftX
                        if (clickY > 0) y = clickY
                        if (x < y) {
                            clickX = x
                            clickY = x
                        } else {
                            clickY = y
                            clickX = x
                        }
                    }
                    // Either the raw tap point or the adjusted point inside the left icon's bounds
                    // counts as a left-icon tap, which runs onClearAll.
                    if (bounds != null && (bounds.contains(event.x.toInt(), event.y.toInt()) || bounds.contains(clickX, clickY))) {
                        onClearAll()
                        return@setOnTouchListener true
                    }
                }
            }
            // Returning false lets the EditText handle the touch normally, for example to place
            // the cursor or take focus.
            false
        }

        // Every edit, including clearText and programmatic changes, reruns the search.
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) { onSearchTextChanged() }
        })

        // Gaining focus starts keyboard tracking, switches to the focused style and hint, then
        // runs onFocus. Losing focus restores the background captured above.
        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                initObserver()
                setBackgroundResource(R.drawable.ue_search_edit_text_focused)
                setHint(R.string.ue_menu_search_hint_focused)
                onFocus()
            } else {
                background = originalBackground
                setHint(R.string.ue_menu_search_hint)
            }
        }

        // Consuming IME_ACTION_SEARCH stops the default editor action; results already update on
        // each keystroke. Other actions return false.
        setOnEditorActionListener { _, actionId, _ ->
            actionId == EditorInfo.IME_ACTION_SEARCH
        }

        // Runs last in init, after the style and listeners are set, and leaves status at
        // INITIALIZED.
        initializeViews()

    }

    /**
     * The results panel is inflated once, without a parent; onSearchTextChanged moves it into the
     * host container each time.
     */
    private fun initializeViews(){
        searchResultLayout = View.inflate(this.context, R.layout.fragment_search_result, null)
        // An empty click listener makes the panel clickable, so taps on its blank areas are
        // consumed instead of reaching the views underneath.
        searchResultLayout.setOnClickListener {  }
        emptyLayout = searchResultLayout.findViewById(R.id.empty_result_layout)
        titleTv = searchResultLayout.findViewById(R.id.search_result_title_text_item)
        messageTv = searchResultLayout.findViewById(R.id.search_result_message_text_item)
        clearAllTv = searchResultLayout.findViewById(R.id.search_result_clear_all)
        saveChangesContainer= searchResultLayout.findViewById(R.id.search_result__container__save)
        saveChangesBtn =searchResultLayout.findViewById<View>(R.id.search_result__btn__save_result)
        menuRecycler = searchResultLayout.findViewById(R.id.menu_sub_listview)

        //compruebo si se puede olvidar todo
        saveChangesContainer?.setVisibility(if (isMySection) View.VISIBLE else View.GONE)

        //boton guardar secciones
        saveChangesBtn?.setOnClickListener {
            onClearAll()
        }

        // Removes the stored recent searches completely, then empties the list and shows the
        // no-result message.
        clearAllTv?.setOnClickListener {
            removeRecentSearch(null, true)
            clearAdapter()
        }

        status = Status.INITIALIZED
    }

    /**
     * The attribute value is used as an index into SearchType.values(), so 1 selects
     * WORD_BEGINNING. The default of -1 (attribute missing) falls back to SENTENCE_BEGINNING.
     */
    private fun initSearchType(){
        val typedArray = context.theme.obtainStyledAttributes(
            attributes,
            R.styleable.SearchViewAttrs,
            0, 0
        )

        val searchTypeValue = typedArray.getInt(R.styleable.SearchViewAttrs_searchType, -1)
        searchType = if (searchTypeValue >= 0) SearchType.values()[searchTypeValue] else SearchType.SENTENCE_BEGINNING

        // The TypedArray goes back to the framework pool and is not read after this.
        typedArray.recycle()
    }

    /**
     * Empties the current adapter in place and shows the generic no-result message;
     * loadSearchResult hides that message again when items follow.
     */
    private fun clearAdapter() {
        mAdapter?.updateList(emptyList())
        mAdapter?.notifyDataSetChanged()
        messageTv?.setText(R.string.ue_menu_search_no_result_message)
        messageTv?.setVisibility(View.VISIBLE)
    }

    /**
     * There is no matching disable; the flag takes effect on the next loadSearchResult.
     */
    fun enableMySectionChecks() { isMySection = true }

    /**
     * Stored for adapters created later and pushed to the current adapter, if there is one.
     */
    fun updateListMySectionId(list: List<String>) {
        listMySectionIds = list
        mAdapter?.updateListMSection(list.toMutableList())
    }

    fun updateLimitMySection(limit:Int){
        limitMySections = limit
    }

    /**
     * Sends click_search with be_page_section set to the host's analytic id plus any extras the
     * host adds. It then fills the panel at once and finally notifies UESearchEventListener.
     */
    private fun onFocus(){

        val params = mutableMapOf<String, Any>()
        (context as UESearchComponentListener).getAnalyticId().let {
            params[Constants.PAGE_SECTION_KEY] = it
        }
        (context as? UESearchComponentListener)?.addExtraParams(params)
        UECoreManager.getInstance().analyticInterface?.trackEvent(Constants.CLICK_SEARCH_KEY, params)

        onSearchTextChanged()

        (context as? UESearchEventListener)?.onStartFocus()
    }

    /**
     * Forces suggestions instead of recents, but only while the text is empty; the text branch
     * ignores the flag.
     */
    fun showRecommendedSections(){
        onSearchTextChanged(true)
    }

    /**
     * Does nothing unless the host implements UESearchComponentListener. Each call moves the panel
     * into the host container and shows it.
     */
    private fun onSearchTextChanged(isRecommended: Boolean = false) {
        if (context is UESearchComponentListener){
            val searchResultSection = (context as UESearchComponentListener).getSearchResultContainer()
            searchResultSection?.let {
                it.removeAllViews()
                it.addView(searchResultLayout)
                it.visibility = View.VISIBLE
            }

            // Uses the status left by the previous load, so the title stays hidden right after an
            // empty result until the next load changes status.
            titleTv?.setVisibility(if(status != Status.EMPTY_RESULTS) View.VISIBLE else View.GONE)

            if (text.toString().isNotEmpty()){
                titleTv?.setText(R.string.ue_menu_search_result_title)

                //resultados por texto, excluyendo los tipos de contenido de la lista negra
                val searchByTagInterface = (context as UESearchComponentListener)
                // Local matches come back synchronously and are captured for both the immediate
                // and the later tag mix.
                val menuItemList = searchByTagInterface.getSearchResultByText(
                    text.toString(),
                    searchByTagInterface.getSearchBlackListContentType()
                )

                //obtengo el url de búsqueda de las etiquetas y lo actualizo
                val firstCharLower = text.toString().substring(0,1).lowercase()
                var urlTags:String? = (context as? UESearchComponentListener)?.getSearchJsonUrl()
                if (urlTags != null && urlTags.contains("%s"))
                    urlTags = String.format(urlTags, firstCharLower)

                // Only a URL starting with "http" enables tag fetching; otherwise only the local
                // matches are shown.
                if (!urlTags.isNullOrEmpty() && urlTags.startsWith("http")){
                    isSuggestions = false
                    // Tags already fetched since the text was last empty are reused; only the
                    // debounced mix runs.
                    if (jsonTags != null){
                        runTagMixDebounced(parsedTags, menuItemList)
                    } else {
                        messageTv?.setText(R.string.loading_tags)
                        messageTv?.setVisibility(View.VISIBLE)
                        UECoreManager.getInstance().connectionsDataInterface.getStringRequest(
                            urlTags,
                            true,
                            object : ConnectionsInterface {
                                // Success and error both return early if, by the time the response
                                // arrives, the text is empty or starts with a different letter, so
                                // results for an old letter are not applied.
                                override fun onSuccess(json: String) {
                                    val currentText = text.toString()
                                    if (currentText.isEmpty() || currentText.substring(0, 1).lowercase() != firstCharLower) return
                                    jsonTags = json
                                    // The reset also clears parsedTags, so it must come before
                                    // parsedTags is assigned here.
                                    resetTagsCache()
                                    // Gson maps the JSON onto TagSearchResult; its tema list
                                    // becomes the tag source for filtering.
                                    val search = Gson().fromJson(json, TagSearchResult::class.java)
                                    parsedTags = search.tema
                                    runTagMixDebounced(parsedTags, menuItemList)
                                }

                                // On failure only the local matches are shown, and jsonTags stays
                                // null, so the next keystroke requests again.
                                override fun onError(message: String) {
                                    val currentText = text.toString()
                                    if (currentText.isEmpty() || currentText.substring(0, 1).lowercase() != firstCharLower) return
                                    loadSearchResult(menuItemList)
                                }
                            })
                    }
                }
                else {
                    loadSearchResult(menuItemList)
                }
            } else {
                //obtengo las secciones recientes
                var listRecent: List<MenuItem> = getRecentSearchesMenuItems() ?: emptyList()

                //si se piden recomendadas o no hay secciones recientes, cargo todos los items del menú
                val menuListItem:List<MenuItem> = if (isRecommended || listRecent.isEmpty()) {
                    titleTv?.setText(R.string.ue_menu_search_suggestions_title)
                    isSuggestions = true
                    getAllRecommendedSections()

                } else {
                    titleTv?.setText(R.string.ue_menu_search_recent_title)
                    isSuggestions = false
                    listRecent
                }

                // Empty text drops all tag state, so the next first character fetches fresh tags.
                // Cancelling both jobs keeps a late tag mix from replacing the recent list.
                jsonTags = null
                resetTagsCache()
                clearAdapter()
                loadSearchResult(menuListItem, isRecommended || listRecent.isEmpty())
                debounceJob?.cancel()
                searchJob?.cancel()
            }

        }
    }

    /**
     * Returns the navigation-bar menu items, skipping element types 17 and 16 and any actionType
     * on the host blacklist. A null blacklist skips only the element types.
     */
    private fun getAllRecommendedSections(): List<MenuItem> {
        val menuList = UEMenuManager.getInstance().getAllMenuItemsByNavBar()
        val mutableList = mutableListOf<MenuItem>()
        val blackList =
            (context as UESearchComponentListener).getSearchBlackListContentType()
        //tipos de elemento que no se sugieren
        val elementTypeBlackList = arrayListOf(17, 16)
        menuList.forEach { item ->
            if (!elementTypeBlackList.contains(item.elementType) &&
                (blackList == null || !blackList.contains(item.actionType))  ) {
                mutableList.add(item)
            }
        }

        return mutableList
    }

    /**
     * Mezcla los resultados con las etiquetas que coinciden con el texto:
     * - Usa una caché por query.
     * - Si el nuevo query comienza con el último, filtra sobre el último resultado (incremental),
     *   en vez de volver sobre toda la lista.
     */
    internal fun getTagSearchResultMix(
        initialMenuItemList: List<TagSearch?>?,
        itemsFound: List<MenuItem>
    ): List<MenuItem> {
        // Si no hay etiquetas, mantenemos los resultados originales
        if (initialMenuItemList.isNullOrEmpty()) return itemsFound

        val query = Pattern.compile("\\P{ASCII}+")
            .matcher(Normalizer.normalize(text.toString().lowercase(Locale.ROOT), Normalizer.Form.NFD))
            .replaceAll("")
        if (text.toString().isEmpty()) {
            // Query vacío: resetea caché y devuelve resultados sin mezclar
            resetTagsCache()
            return itemsFound
        }

        // 1) Cache hit directo
        var tagsFound: List<TagSearch>? = tagsCacheByQuery[query]

        // On a cache miss for "madr" after "mad", the "mad" result is filtered instead of the full
        // list. Anything that starts with, or contains " " plus, "madr" also does so for "mad", so
        // the result is the same. Going back to "ma" does not start with "mad", so the full list
        // is filtered.
        if (tagsFound == null) {
            // 2) Estrategia incremental: si empieza por el último query, filtra sobre el último resultado
            val baseList: List<TagSearch> = if (lastQueryCached.isNotEmpty() && query.startsWith(lastQueryCached)) {
                tagsCacheByQuery[lastQueryCached] ?: emptyList()
            } else {
                // 3) Filtro completo
                initialMenuItemList.filterNotNull()
            }

            val newMenuItemList = mutableListOf<TagSearch>()
            for (item in baseList) {
                val itemName = cleanText(item.nombre)
                // WORD_BEGINNING also matches after a space, so "real madrid" matches "madrid";
                // SENTENCE_BEGINNING requires the name to start with the query.
                val match = when (searchType) {
                    SearchType.WORD_BEGINNING -> {
                        itemName.startsWith(query) || itemName.contains(" $query")
                    }
                    SearchType.SENTENCE_BEGINNING -> itemName.startsWith(query)
                }
                if (match) newMenuItemList.add(item)
            }

            // The entry and lastQueryCached are always stored together, so the incremental branch
            // finds its base list.
            tagsCacheByQuery[query] = newMenuItemList
            lastQueryCached = query
            tagsFound = newMenuItemList
        }

        // Une resultados sin duplicados por nombre (mantiene el orden de `itemsFound` y luego añade los de tags)
        val result = ArrayList<MenuItem>()
        // Local matches keep their order and come first. A tag is appended only when no item
        // already has exactly the same name (case-sensitive), so a tag "Madrid" next to a local
        // "Madrid" appears once.
        result.addAll(itemsFound)
        for (tag in tagsFound) {
            if (result.find { it.name.equals(tag.nombre) } == null) {
                result.add(tagSearchToMenuItem(tag))
            }
        }
        return result
    }

    /**
     * Also clears parsedTags, so tag filtering stays off until parsedTags is assigned again.
     */
    private fun resetTagsCache() {
        tagsCacheByQuery.clear()
        lastQueryCached = ""
        parsedTags = null
    }

    /** Recorta, pasa a minúsculas y elimina diacríticos */
    fun cleanText(tags: String): String {
        if (TextUtils.isEmpty(tags)) return ""
        var start = 0
        var end = tags.length - 1
        while (start <= end && tags[start] <= ' ') start++
        while (end >= start && tags[end] <= ' ') end--
        val trimmed = tags.subSequence(start, end + 1).toString()

        val normalized = Normalizer.normalize(trimmed.lowercase(Locale.ROOT), Normalizer.Form.NFD)
        return Pattern.compile("\\P{ASCII}+").matcher(normalized).replaceAll("")
    }

    /**
     * Debounce de 80 ms para evitar cancelaciones en ráfaga al teclear rápido.
     * Si después del debounce sigue vigente el mismo texto, lanza/actualiza el job.
     */
    private fun runTagMixDebounced(tags: List<TagSearch?>?, base: List<MenuItem>) {
        // Captura el texto en el momento actual
        val currentText = text?.toString() ?: ""

        debounceJob?.cancel()
        debounceJob = searchScope.launch {
            delay(80)
            searchJob?.cancel()
            searchJob = launch {
                // Si cambió el texto durante el delay, abandona esta iteración
                // (el siguiente onSearchTextChanged creará otro debounceJob)
                if ((text?.toString() ?: "") != currentText) return@launch
                // Mixing needs both the field parsedTags and the argument; if a reset cleared
                // parsedTags in the meantime, only the local matches are shown.
                val mixed = if (parsedTags != null && tags != null) {
                    getTagSearchResultMix(tags.toMutableList(), base)
                } else {
                    base
                }
                loadSearchResult(mixed)
            }
        }
    }

    /**
     * Rebuilds the panel for a list. Both the message and "clear all" start hidden and are shown
     * again only when a case below needs them.
     */
    internal fun loadSearchResult(menuItemList: List<MenuItem>, isRecommended:Boolean = false){

        messageTv?.setVisibility(View.GONE)
        clearAllTv?.setVisibility(View.GONE)
        if (menuItemList.isNotEmpty()){
            status = Status.SHOW_RESULTS
            emptyLayout?.setVisibility(View.GONE)
            saveChangesContainer?.setVisibility(if (isMySection) View.VISIBLE else View.GONE)

            // For suggestions with a positive limit, the title is replaced by the limit message; a
            // limit of 5 formats that string with 5.
            if (isRecommended && limitMySections > 0){
                titleTv?.visibility = View.GONE
                messageTv?.text = context.getString(R.string.ue_menu_search_msg_limit_section,limitMySections)
                messageTv?.visibility = View.VISIBLE
                clearAllTv?.visibility = View.GONE
            } else {
                titleTv?.visibility = View.VISIBLE
                messageTv?.visibility = View.GONE
                // "Clear all" appears only for recent searches: empty text, a non-empty list and
                // not the suggestion list.
                clearAllTv?.visibility =
                    if (text.toString().isEmpty() && !menuItemList.isEmpty() && !isRecommended) View.VISIBLE
                    else View.GONE
            }

            val listener = context as? UESubMenuFragment.OnSubMenuItemSelectedListener
            // The adapter type is chosen with isMySection first, then recents for empty text that
            // is not a suggestion list, and search results otherwise. A new adapter and layout
            // manager are made on every call.
            mAdapter = createAdapter(
                menuItemList,
                when {
                    isMySection -> "TYPE_MY_SECTION"
                    text.toString().isEmpty() && !isRecommended -> "TYPE_SEARCH_RECENT"
                    else -> "TYPE_SEARCH_RESULT"
                },
                listener
            )

            val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            menuRecycler?.let {
                it.visibility = View.VISIBLE
                it.layoutManager = mLayoutManager
                it.adapter = mAdapter
            }
        } else {
            // An empty list records EMPTY_RESULTS, hides the recycler and the save container, and
            // shows the empty layout.
            status = Status.EMPTY_RESULTS
            messageTv?.visibility = View.VISIBLE
            messageTv?.setText(R.string.ue_menu_search_no_result_message)

            clearAdapter()
            menuRecycler?.visibility = View.GONE
            saveChangesContainer?.setVisibility(View.GONE)

            showEmptyLayout()

            emptyLayout?.let {
                val buttonEmpty = it.findViewById<TextView>(R.id.search_empty_btn_continue)
                // The continue button is assigned again on each empty result. It clears the text
                // and closes the panel.
                buttonEmpty?.setOnClickListener{
                    unFocus(true)
                }
            }
        }
    }

    /**
     * Shows the no-match text built from the current query. The host decides whether the image is
     * shown; without it, the top padding is set to 100 dp.
     */
    private fun showEmptyLayout(){

        emptyLayout?.findViewById<TextView>(R.id.search_empty_text_view)?.text =
            context.getString(R.string.ue_menu_search_no_result_message_coincidences, text.toString())

        emptyLayout?.setVisibility(View.VISIBLE)
        titleTv?.visibility = View.GONE

        emptyViewImage = emptyLayout?.findViewById(R.id.search_empty_image)
        emptyLayout?.let {
            val isvisible = (it.context as UESearchComponentListener).isEmptyViewImageVisible()
            if (isvisible){
                emptyViewImage?.visibility = View.VISIBLE
            } else {
                //sin imagen, ajusto el padding superior del layout
                emptyViewImage?.visibility = View.GONE
                it.setPadding(it.paddingLeft, Utils.dpToPx(it.context, 100), it.paddingRight, it.paddingBottom)
            }
        }
    }

    /**
     * Keeps items that have a urlJSON. For tabs or submenus it takes the first child whose
     * actionType is "noticias" and copies that child's urlJSON onto the item itself, changing it
     * in place; items with neither are dropped. distinctBy then keeps the first item for each
     * urlJSON.
     */
    private fun filterPortadillaItems(menuItems: List<MenuItem>?): List<MenuItem> {
        val filteredItems = mutableListOf<MenuItem>()

        menuItems?.forEach { menu ->
            menu?.let { menuItem ->
                when {
                    !menuItem.urlJSON.isNullOrEmpty() -> {
                        // Caso: El item tiene un URL de contenido válido
                        filteredItems.add(menuItem)
                    }
                    menuItem.actionType == "tabs" || menuItem.actionType == "submenu" -> {
                        // Caso: El item es un submenú o tabs con hijos relevantes
                        val targetChild = menuItem.children.find { it.actionType == "noticias" }
                        targetChild?.let {
                            menuItem.urlJSON = it.urlJSON
                            filteredItems.add(menuItem)
                        }
                    }
                }
            }
        }

        return filteredItems.distinctBy { it.urlJSON }
    }

    /**
     * My-section adapters receive the filtered list, a check listener that does nothing, the
     * chosen ids and the limit. Other adapters wrap selection and close events so the
     * recent-search store and the panel stay in step.
     */
    private fun createAdapter(
        menuList: List<MenuItem>,
        type: String,
        listener: UESubMenuFragment.OnSubMenuItemSelectedListener?
    ): UESubMenuRecyclerAdapter {

        return if (type == "TYPE_MY_SECTION"){

            UESubMenuRecyclerAdapter(
                context,
                filterPortadillaItems(menuList),
                MenuItem::class.java,
                View::class.java,
                type,
                object : UESubMenuRecyclerAdapter.MySectionCheckedListener {
                    // The listeners of the menu module have no check callback to forward to.
                    override fun onCheckedItem(item: MenuItem?) {}
                },
                listMySectionIds ?: emptyList(), limitMySections
            )
        }else{

            UESubMenuRecyclerAdapter(
                context, menuList, MenuItem::class.java, View::class.java,
                type,
                object : UESubMenuFragment.OnSubMenuItemSelectedListener {
                    override fun onSubMenuItemSelected(item: MenuItem) {

                        // The selected item is saved as a recent search before the host is told.
                        addRecentSearch(item)
                        closeKeyboard()

                        val clone = item.clone()
                        // The origin string depends on whether suggestions were shown when the
                        // item was picked; the clone is what the host listener receives.
                        clone.setOrigen(if (isSuggestions)
                            resources.getString(R.string.ue_search_suggestions_origin)
                        else
                            resources.getString(R.string.ue_search_origin))

                        // With no host selection listener, nothing is forwarded.
                        listener?.onSubMenuItemSelected(clone)

                    }
                },
                object : UESubMenuFragment.OnSubMenuItemCloseListener {
                    // After a removal the list is rebuilt from the preferences; removing the last
                    // recent switches the empty-text view to suggestions.
                    override fun onSubMenuItemClosed(item: MenuItem) {
                        removeRecentSearch(item)
                        onSearchTextChanged()
                    }
                }
            )
        }
    }

    /**
     * Shared by the left-icon tap and the save button: clear the text, send the save-sections
     * analytics, close the panel.
     */
    private fun onClearAll(){
        clearText()
        (context as? UESearchComponentListener)?.sendAnalyticsSaveSections()
        unFocus(true)
    }

    private fun clearText(){
        text?.clear()
    }

    /**
     * Any earlier listener is removed first so at most one stays registered on the root view. The
     * keyboard counts as open when the hidden part of the root exceeds 15 % of its height: with a
     * root of 2000 px and a visible bottom of 1100 px, 900 > 300.
     */
    private fun initObserver() {
        mObserver?.let { this.rootView.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        mObserver = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            this.getWindowVisibleDisplayFrame(r)
            val screenHeight = this.rootView.height
            val keypadHeight = screenHeight - r.bottom
            if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                // keyboard is opened
                if (!isKeyboardShowing){
                    isKeyboardShowing = true
                    saveChangesContainer?.setVisibility(View.GONE)
                }
            } else {
                // keyboard is closed
                if (isKeyboardShowing){
                    // When the keyboard closes, the save container comes back only for my sections
                    // with results. The listener then unregisters itself, so it runs again only
                    // after the next focus gain.
                    isKeyboardShowing = false
                    saveChangesContainer?.setVisibility(if (isMySection && status != Status.EMPTY_RESULTS) View.VISIBLE else View.GONE)
                    this.rootView.viewTreeObserver.removeOnGlobalLayoutListener(mObserver)
                }
            }
        }
        this.rootView.viewTreeObserver?.addOnGlobalLayoutListener(mObserver)
    }

    private fun onKeyboardVisibilityChanged(visible: Boolean) {
        if (!visible) lostFocus()
    }

    /**
     * Hides the soft keyboard only when the context is an Activity, using this view's window
     * token.
     */
    private fun closeKeyboard(){
        if ((context is Activity)){
            val imm = (context as Activity).getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(this.windowToken, 0)
        }
    }

    /**
     * After each measure pass the icons are set again: the host icon or the default search icon on
     * the left, the clear icon on the right. The override below records the left icon. The padding
     * is 16 raw pixels.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val resIconSearch = (context as UESearchComponentListener).getSearchIconResource()
        setCompoundDrawablesWithIntrinsicBounds(
            resIconSearch ?: R.drawable.ic_ue_search,
            0,
            R.drawable.ic_ue_search_clear,
            0
        )
        compoundDrawablePadding = 16

    }

    /**
     * Always closes the keyboard and notifies UESearchEventListener. With closeSearchResult,
     * clearing the text first makes the watcher show the recents, and lostFocus then hides and
     * empties the container, so the panel ends up closed.
     */
    fun unFocus(closeSearchResult:Boolean){
        closeKeyboard()
        if (closeSearchResult){
            clearText()
            lostFocus()
        }
        (context as? UESearchEventListener)?.onLostFocus(closeSearchResult)
    }

    /**
     * Hides and empties the host container, then drops focus, which runs the unfocused branch of
     * the focus listener.
     */
    private fun lostFocus() {
        if (context is UESearchComponentListener){
            val searchResultSection = (context as UESearchComponentListener).getSearchResultContainer()
            searchResultSection?.visibility = View.GONE
            searchResultSection?.removeAllViews()
        }
        clearFocus()
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        // A call with a null left drawable keeps the previously stored reference.
        if (left != null)
            drawableLeft = left // used by the touch listener to detect taps on the left icon

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    /**
     * Converts the item, defaulting adModel to "portadilla" and urlJSONAPI to "". An entry that
     * already matches by name or id leaves the list unchanged and is not moved to the front. A new
     * entry goes first; once the list reaches 10 the last is dropped, so 9 entries remain.
     */
    internal fun addRecentSearch(menuItem: MenuItem) {
        val recentSearch = RecentSearch(
            menuItem.id,
            menuItem.name,
            menuItem.adModel ?: "portadilla",
            menuItem.userPrefId,
            menuItem.userPrefType,
            menuItem.url,
            menuItem.urlJSON,
            menuItem.urlJSONAPI ?: "",
            menuItem.actionType,
            menuItem.idAnalitica,
            menuItem.titleNav,
            menuItem.icono,
            menuItem.preset,
            childrenToRecentSearch(menuItem.children)
        )
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val recentSearches = getRecentSearches()
        // The casts that follow depend on Gson turning List fields into ArrayList.
        if (recentSearches != null && recentSearches.list != null) {
            val currentSearches = getRecentSearch(menuItem, recentSearches)
            if (currentSearches == null || currentSearches.isEmpty()) {
                (recentSearches.list as ArrayList<RecentSearch>).add(0, recentSearch)
                if (recentSearches.list.size >= 10) {
                    (recentSearches.list as ArrayList<RecentSearch>).removeAt(recentSearches.list.size - 1)
                }
                sp.edit()?.putString(PREF_RECENT_SEARCH, Gson().toJson(recentSearches))?.apply()
            }
        } else {
            // Without stored data, a new list holding only this entry is written.
            val newList = ArrayList<RecentSearch>()
            newList.add(recentSearch)
            sp.edit()?.putString(PREF_RECENT_SEARCH, Gson().toJson(RecentSearches(newList)))?.apply()
        }
    }

    /**
     * Only direct children are converted; the constructor is called without children, so deeper
     * levels are not stored.
     */
    private fun childrenToRecentSearch(children: ArrayList<MenuItem>?): List<RecentSearch> {
        val recentChildrenSearches = ArrayList<RecentSearch>()
        if (children != null) {
            for (child in children) {
                recentChildrenSearches.add(
                    RecentSearch(
                        child.id,
                        child.name,
                        child.adModel,
                        child.userPrefId,
                        child.userPrefType,
                        child.url,
                        child.urlJSON,
                        child.urlJSONAPI,
                        child.actionType,
                        child.idAnalitica,
                        child.titleNav,
                        child.icono,
                        child.preset)
                )
            }
        }
        return recentChildrenSearches
    }

    /**
     * With an item, every entry matching it is removed and the list is rewritten. With only clean
     * set, the whole preference key is removed. With neither, nothing changes.
     */
    private fun removeRecentSearch(menuItem: MenuItem? = null, clean: Boolean = false) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val recentSearches = getRecentSearches()
        if (menuItem != null) {
            val currentSearches = getRecentSearch(menuItem, recentSearches)
            if (currentSearches != null && currentSearches.isNotEmpty()) {
                (recentSearches?.list as ArrayList<RecentSearch>).removeAll(currentSearches)
            }
            sp.edit()?.putString(PREF_RECENT_SEARCH, Gson().toJson(recentSearches))?.apply()
        } else if (clean){
            sp.edit()?.remove(PREF_RECENT_SEARCH)?.apply()
        }
    }

    /**
     * Returns null when any input is missing, and an empty list when nothing matches.
     */
    private fun getRecentSearch(
        menuItem: MenuItem?,
        recentSearches: RecentSearches?
    ): List<RecentSearch>? {
        return if (recentSearches != null && recentSearches.list != null && menuItem != null) {
            val itemList = recentSearches.list
            val currentItemList = ArrayList<RecentSearch>()
            for (item in itemList) {
                // Matching on name, or on id for entries other than tags (which all share one
                // fixed id), means one removal can delete several entries that share either value.
                if (item.name == menuItem.name || (item.id == menuItem.id && menuItem.id != "portadilla")) {
                    currentItemList.add(item)
                }
            }
            currentItemList
        } else {
            null
        }
    }

    /**
     * Null when nothing has been stored; otherwise the JSON parsed by Gson.
     */
    private fun getRecentSearches(): RecentSearches? {
        val elementsJSON = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(PREF_RECENT_SEARCH, null)
        return if (elementsJSON != null) Gson().fromJson(
            elementsJSON,
            RecentSearches::class.java
        ) else null
    }

    /**
     * Null when nothing is stored or the stored list is empty. Blacklisted action types are
     * skipped, so the result can also be an empty list; the caller treats both as no recents.
     */
    private fun getRecentSearchesMenuItems(): List<MenuItem>? {
        var menuitems: ArrayList<MenuItem>? = null
        val recentSearches = getRecentSearches()
        if (recentSearches != null && !recentSearches.list.isEmpty()) {
            menuitems = ArrayList<MenuItem>()
            val blackList =
                (context as UESearchComponentListener).getSearchBlackListContentType()
            for (recentSearch in recentSearches.list) {
                val menuItem = recentSearchToMenuItem(recentSearch)
                //if blacklist exists, then we don't add it as recent search, discarding items that shouldn't be viewed
                if (blackList != null && blackList.contains(menuItem.actionType)) {
                    continue
                }
                menuitems.add(menuItem)
            }
        }
        return menuitems
    }

    /**
     * Prefers the live menu item for the stored id when its actionType still matches; otherwise it
     * rebuilds the item from the stored fields, recursing into children and setting each child's
     * parent.
     */
    private fun recentSearchToMenuItem(recentSearch: RecentSearch): MenuItem {
        val confMenuItem: MenuItem?
        if (recentSearch.id != null) {
            confMenuItem = UEMenuManager.getInstance().getMenuFromId(recentSearch.id!!)
            //we do this check to avoid conflict when checking for certain behaviour based on the value of actionType
            if (confMenuItem != null && confMenuItem.actionType == recentSearch.actionType){
                return confMenuItem
            }
        }

        val menuItem = MenuItem()
        menuItem.id = recentSearch.id
        menuItem.name = recentSearch.name
        menuItem.adModel = recentSearch.adModel
        menuItem.userPrefId = recentSearch.prefId
        menuItem.userPrefType = recentSearch.prefType
        menuItem.url = recentSearch.url
        menuItem.urlJSON = recentSearch.jsonUrl
        menuItem.urlJSONAPI = recentSearch.urlJSONAPI
        menuItem.actionType = recentSearch.actionType
        menuItem.idAnalitica = recentSearch.idAnalytic
        menuItem.titleNav = recentSearch.titleNav
        menuItem.icono = recentSearch.icono
        menuItem.preset = recentSearch.preset

        val children = ArrayList<MenuItem>()
        if (recentSearch.children != null) {
            for (recentSearchChild in recentSearch.children!!) {
                val menuItemChild = recentSearchToMenuItem(recentSearchChild)
                menuItemChild.parent = menuItem
                children.add(menuItemChild)
            }
            menuItem.children.addAll(children)
        }

        return menuItem
    }

    /**
     * Every tag becomes a "noticias" item with the fixed id "portadilla": redireccion becomes url
     * and url becomes urlJSON. getRecentSearch skips id matching for that id.
     */
    private fun tagSearchToMenuItem(tagSearch: TagSearch): MenuItem {
        val menuItem = MenuItem()
        menuItem.id = "portadilla"
        menuItem.name = tagSearch.nombre
        menuItem.url = tagSearch.redireccion
        menuItem.urlJSON = tagSearch.url
        menuItem.actionType = "noticias"

        return menuItem
    }

    /**
     * Gson target for the tag JSON, whose list is named tema. In a Parcel it is written as a
     * presence flag, a size, then for each element a 0/1 flag followed by its fields.
     */
    class TagSearchResult(var tema: List<TagSearch?>?) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (tema == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(tema?.size ?: 0)
                for (e in tema!!) {
                    if (e == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        e.writeToParcel(parcel, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TagSearchResult> {
            override fun createFromParcel(parcel: Parcel): TagSearchResult {
                val isNotNull = parcel.readInt()
                var list: MutableList<TagSearch?>? = null
                if (isNotNull != 0) {
                    val size = parcel.readInt()
                    list = ArrayList<TagSearch?>(size)
                    for (i in 0 until size) {
                        val currentIsNotNull = parcel.readInt()
                        list.add(
                            if (currentIsNotNull == 0) {
                                null
                            } else {
                                TagSearch.createFromParcel(parcel)
                            }
                        )
                    }
                }

                return TagSearchResult(list)
            }

            override fun newArray(size: Int): Array<TagSearchResult?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * One tag: display name, redirection url and content url. Reading from a Parcel requires all
     * three strings to be non-null.
     */
    class TagSearch(var nombre: String, var redireccion: String, var url: String): Parcelable{
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(nombre)
            parcel.writeString(redireccion)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TagSearch> {
            override fun createFromParcel(parcel: Parcel): TagSearch {
                return TagSearch(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<TagSearch?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel form is an element count followed by every entry, with no per-entry null flags.
     */
    class RecentSearches(var list: List<RecentSearch>): Parcelable {
        companion object CREATOR : Parcelable.Creator<RecentSearches> {
            override fun createFromParcel(parcel: Parcel): RecentSearches {
                val list: List<RecentSearch> = ArrayList<RecentSearch>()
                ((list) as ArrayList).run {
                    // The range end is read from the Parcel once, before the loop starts.
                    for (i in 0 until parcel.readInt()) {
                        add(RecentSearch.createFromParcel(
                                parcel
                            )
                        )
                    }
                }
                return RecentSearches(list)
            }

            override fun newArray(size: Int): Array<RecentSearches?> {
                return arrayOfNulls(size)
            }
        }
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(list.size)
            for (recentSearch in list) {
                recentSearch.writeToParcel(parcel, flags)
            }
        }
        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Write and read order must stay identical. prefType and children are each preceded by a 0/1
     * flag. Kotlin evaluates arguments left to right, so the flag and value reads in
     * createFromParcel follow the written order.
     */
    class RecentSearch(var id: String?, var name: String, var adModel: String,
                       var prefId: String?, var prefType: Int?, var url: String?,
                       var jsonUrl: String, var urlJSONAPI: String,
                       var actionType: String, var idAnalytic: String?,
                       var titleNav: String?, var icono: String?,
                       var preset: String?,
                       var children: List<RecentSearch>? = null): Parcelable {

        companion object CREATOR : Parcelable.Creator<RecentSearch> {
            override fun createFromParcel(parcel: Parcel): RecentSearch {
                return RecentSearch(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else {
                        val list: List<RecentSearch> = ArrayList()
                        ((list) as ArrayList).run {
                            // The children count is read once, before the recursive reads of each
                            // child.
                            for (i in 0 until parcel.readInt()) {
                                add(
                                    createFromParcel(
                                        parcel
                                    )
                                )
                            }
                        }
                        list
                    }
                )
            }

            override fun newArray(size: Int): Array<RecentSearch?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(adModel)
            parcel.writeString(prefId)
            if (prefType == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(prefType!!)
            }
            parcel.writeString(url)
            parcel.writeString(jsonUrl)
            parcel.writeString(urlJSONAPI)
            parcel.writeString(actionType)
            parcel.writeString(idAnalytic)
            parcel.writeString(titleNav)
            parcel.writeString(icono)
            parcel.writeString(preset)
            if (children == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(children!!.size)
                for (child in children!!) {
                    child.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * The value field mirrors declaration order, but initSearchType indexes by position, so new
     * constants must keep that order.
     */
    enum class SearchType(val value:Int){
        SENTENCE_BEGINNING(0),
        WORD_BEGINNING(1)
    }

    /**
     * Event name and parameter key for the analytics sent in onFocus.
     */
    object Constants {
        //analytics
        const val PAGE_SECTION_KEY = "be_page_section"
        const val CLICK_SEARCH_KEY = "click_search"
    }

    /**
     * Optional host callbacks: onStartFocus after the focus results are shown, onLostFocus on
     * every unFocus with its flag.
     */
    interface UESearchEventListener {
        fun onStartFocus()
        fun onLostFocus(closeSearchResult:Boolean = false)
    }

    /**
     * Required host contract: the container that receives the panel, local search, the tag URL
     * template (which may contain %s), the icon, the blacklist and analytics. The empty-view image
     * is shown unless the host overrides the default.
     */
    interface UESearchComponentListener {
        fun getAnalyticId(): String
        fun getSearchResultContainer(): FrameLayout?
        fun getSearchResultByText(text: String, blackList: List<String>?): List<MenuItem>
        fun getSearchJsonUrl(): String?
        fun addExtraParams(extras: MutableMap<String, Any>)
        fun getSearchIconResource(): Int?
        fun getSearchBlackListContentType(): List<String>?
        fun isEmptyViewImageVisible(): Boolean{
            return true
        }
        fun sendAnalyticsSaveSections()
    }
}
