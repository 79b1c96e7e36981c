/*
 * Shows the user's saved news in a list with two tabs, all saved items and only downloaded ones,
 * and handles deleting, undoing and turning offline download on or off. Loading goes through
 * syncSavedNews, which syncs the database first for logged-in users, and then a SavedNewsTask
 * whose result becomes mList. populate builds the adapter, and filterAndUpdateList copies the
 * current tab's subset into mFilteredList, whose indices are the adapter positions. A deletion
 * moves items into tempListRemove and out of both lists at once, and they reach the database only
 * when the next deletion starts, when undo is off, or in onDestroy. Download changes run in a
 * coroutine that fetches or clears the stored JSON and cached images, and offer undo through the
 * activity's snackbar interface.
 */
package com.telnoto.marca.fragments.savednews

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.LEFT
import androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.telnoto.marca.R
import com.telnoto.marca.activities.ShowSnackBarInterface
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.asyncs.savednews.SavedNewsTask
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias
import com.telnoto.marca.data.database.favoritos.SyncCallback
import com.telnoto.marca.datatypes.favoritos.FavoritosItem
import com.telnoto.marca.holders.portadillas.SavedNewsViewHolder
import com.telnoto.marca.holders.portadillas.SavedNewsViewHolder.OnSavedNewsActionListener
import com.telnoto.marca.holders.portadillas.SavedNewsViewHolder.OnSavedNewsListener
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.utils.customMCStyle
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface
import com.ue.projects.framework.uecoreeditorial.utils.UEUtils
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.ueregistro.UERegistroManager
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragmento de noticias guardadas.
 */
class SavedNewsFragment : UEBaseFragment(), OnSavedNewsListener, OnSavedNewsActionListener {

    /**
     * Read from the arguments in onCreate; its initialTabSelected picks the opening tab, and it is
     * passed to the analytics call on every tab report.
     */
    private var menuItem: MenuItem? = null

    /**
     * Anchor view for every snackbar this fragment shows; with no container, no snackbar appears.
     */
    private var container: View? = null
    /**
     * Hidden whenever the current tab has nothing to show, and shown again once items are
     * populated or restored.
     */
    private var scrollView: View? = null

    private var recycler: RecyclerView? = null
    private var mAdapter: SavedNewsAdapter? = null
    /**
     * Full loaded list. Each load replaces it whole, and deletions and undo edit it in place
     * alongside mFilteredList.
     */
    private var mList: CMSList? = null
    /**
     * Items of the selected tab, rebuilt by filterAndUpdateList. Its indices must match adapter
     * positions, because swipe and remove callbacks index it with absoluteAdapterPosition.
     */
    private var mFilteredList: ArrayList<CMSItem?> = arrayListOf()
    private var emptyView: View? = null
    private var lbTitleEmptyView: TextView? = null
    private var lbDescEmptyView: TextView? = null
    private var btnEmptyView: Button? = null
    private var progressView: View? = null
    private var lbRemoveAll: TextView? = null
    private var tabLayout: TabLayout? = null
    private var snackbar: Snackbar? = null
    /**
     * The hosting activity, cast in onViewCreated. Item clicks are forwarded to it, and each new
     * adapter receives it.
     */
    private var mOnFavListener: OnSavedNewsListener? = null
    private var swipeHelper: ItemTouchHelper? = null

    /**
     * Items already gone from the screen but not yet deleted in the database. Undo takes them back
     * from here, and a successful delete removes them.
     */
    private val tempListRemove = ArrayList<CMSItem?>()
    /**
     * Most recent load task. Starting a new load cancels it, and validateUpdatedSavedNews reads
     * its being non-null as proof that a first load has already begun.
     */
    private var mSavedNewsAsync: SavedNewsTask? = null
    /**
     * Holds only the most recently launched download-change coroutine, which onDestroyView
     * cancels.
     */
    private var job: Job? = null

    /**
     * Each value equals the position of its tab in the TabLayout, so positions and values can be
     * compared directly.
     */
    enum class SavedNewsTab(val value: Int) {
        ALL(0),
        DOWNLOADED(1);

        companion object {
            /**
             * A null or unmatched value falls back to ALL, so a tab position of -1 reports as ALL.
             */
            fun getTypeByValue(value: Int?) = SavedNewsTab.values().find { it.value == value } ?: ALL
        }
    }

    /**
     * Refreshing always goes back to the database sync, not just a local reload.
     */
    override fun refreshDataChildren() {
        syncSavedNews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written by newInstance.
        arguments?.let {
            // From API 33 the typed overload is used. Older versions use the deprecated call with
            // a safe cast, which yields null if the parcelable is not a MenuItem.
            menuItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("arg_menu_item", MenuItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("arg_menu_item") as? MenuItem
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container = view.findViewById(R.id.saved_news__container)
        scrollView = view.findViewById(R.id.main_scroll_view)
        recycler = view.findViewById(R.id.saved_news__rw__items)
        emptyView = view.findViewById(R.id.saved_news__empty_state)
        lbTitleEmptyView = view.findViewById(R.id.empty_view__lb__title)
        lbDescEmptyView = view.findViewById(R.id.empty_view__desc)
        btnEmptyView = view.findViewById(R.id.empty_view__btn)
        progressView = view.findViewById(R.id.saved_news__progress_view)
        lbRemoveAll = view.findViewById(R.id.saved_news__lb__remove_all)
        tabLayout = view.findViewById(R.id.saved_news__tabs)
        // The tab listener is added only at the end of this method, so this selection triggers no
        // filtering or analytics through it. That is why analytics are sent here by hand.
        if (menuItem?.initialTabSelected == DOWNLOADED_TAB) {
            tabLayout?.selectTab(tabLayout?.getTabAt(SavedNewsTab.DOWNLOADED.value))
            sendAnalytics(SavedNewsTab.DOWNLOADED)
        } else {
            tabLayout?.selectTab(tabLayout?.getTabAt(SavedNewsTab.ALL.value))
            sendAnalytics(SavedNewsTab.ALL)
        }

        // Stays visible until the first task result arrives in launchSavedNewsAsync.
        progressView?.visibility = View.VISIBLE
        syncSavedNews()

        // A non-null activity that does not implement OnSavedNewsListener makes this cast throw
        // ClassCastException.
        mOnFavListener = activity as OnSavedNewsListener?
        addSwipeAttach()

        lbRemoveAll?.setOnClickListener { clickedView ->
            if (isDownloadedTabSelected()) {
                Utils.showDialog(
                    clickedView.context,
                    R.string.saved_news_confirm_title_del_downloaded_all,
                    R.string.saved_news_confirm_message_del_downloaded_all,
                    R.string.saved_news_delete_downloaded,
                    {
                        removeDownloadedContent()
                    },
                    R.string.cancel,
                    null
                )
            } else {
                Utils.showDialog(
                    clickedView.context,
                    R.string.saved_news_confirm_title_remove_all,
                    R.string.saved_news_confirm_message_remove,
                    R.string.saved_news_delete_all,
                    {
                        // A position of -1 means every item in mFilteredList. Passing false skips
                        // the undo snackbar and deletes from the database right away.
                        removeElements(-1, false)
                    },
                    R.string.cancel,
                    null
                )
            }
        }
        btnEmptyView?.isVisible = true
        btnEmptyView?.setOnClickListener {
            // updateEmptyView sets the same result code for its logged-in empty-state button.
            activity?.setResult(1212)
            activity?.finish()
        }
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Re-filters the current mList for the new tab; no reload is done.
                filterAndUpdateList()
                sendAnalytics(SavedNewsTab.getTypeByValue(tab?.position))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 triggers a full resync; every other result is ignored here.
        if (resultCode == 2) {
            refreshDataChildren()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, but validateUpdatedSavedNews does nothing until a first load task
        // exists and has finished.
        validateUpdatedSavedNews()
    }

    private fun addSwipeAttach() {
        (context)?.let { context ->
            val displayMetrics = resources.displayMetrics
            // Converts the pixel width to dp and back to pixels, giving the screen width in pixels
            // after rounding. Example: 1080 px at density 2.625 gives 411 dp, and 411 × 2.625 =
            // 1078.875, which rounds to 1079.
            val dpWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt().getDp()

            val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_saved_delete)

            // No drag directions, and swiping is allowed only to the left.
            swipeHelper = ItemTouchHelper(object : SimpleCallback(0, LEFT) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder,
                ): Boolean {
                    // Returning true has no effect, because drag directions are 0 and a move never
                    // starts.
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // The adapter position is used directly as an index into mFilteredList.
                    // Swiping always uses undo, because enableUndo defaults to true.
                    removeElements(viewHolder.absoluteAdapterPosition)
                }

                @Suppress("NAME_SHADOWING")
                override fun onChildDraw(
                    canvas: Canvas,
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    dX: Float,
                    dY: Float,
                    actionState: Int,
                    isCurrentlyActive: Boolean
                ) {
                    // The threshold is a fifth of the width in whole pixels. With width 1079 it is
                    // 215: dX -100 leaves the background transparent, and dX -300 fills it with
                    // the delete colour. Only left swipes occur, so the second branch means a
                    // swipe of at least that distance.
                    if (abs(dX) < dpWidth / 5) {
                        // Drawing background for deleted icon
                        canvas.drawColor(Color.TRANSPARENT)
                    } else if (dX < dpWidth / 5) {
                        canvas.drawColor(ContextCompat.getColor(context, R.color.delete_bg))
                    }
                    val textMargin = resources.getDimension(R.dimen.text_margin).roundToInt()
                    // Centres the icon vertically in the item and then lifts it 20 px. Example: an
                    // item 200 px high with a 48 px icon gives (200 - 48) / 2 - 20 = 56.
                    val deleteIconTop = (viewHolder.itemView.height - (deleteIcon?.intrinsicHeight
                        ?: 0)) / 2 - 20

                    // Positioning delete icon
                    deleteIcon?.bounds = Rect(
                        dpWidth - ((deleteIcon?.intrinsicWidth ?: 0) + textMargin),
                        viewHolder.itemView.top + deleteIconTop,
                        dpWidth - textMargin,
                        viewHolder.itemView.top + deleteIconTop + (deleteIcon?.intrinsicHeight
                            ?: 0)
                    )

                    // Drawing delete icon while swiping left
                    if (dX < 0) {
                        // The icon is drawn only while the item is moving left. Its bounds are set
                        // on every frame so they follow the item's top as it scrolls.
                        deleteIcon?.draw(canvas)
                        val mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG) //Initialize Paint object
                        mPaint.color = Color.RED // Initialize it as red color
                        mPaint.textSize = TypedValue.applyDimension( // text size in pixels
                            TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics
                        ).toInt().toFloat()
                        mPaint.textAlign = Paint.Align.RIGHT
                        mPaint.color = ContextCompat.getColor(context, R.color.delete_icon)
                    }

                    // The default implementation moves the item view by dX, so the background and
                    // icon drawn above show through behind it.
                    super.onChildDraw(
                        canvas,
                        recyclerView,
                        viewHolder,
                        dX,
                        dY,
                        actionState,
                        isCurrentlyActive
                    )
                }
            }).apply { attachToRecyclerView(recycler) }
        }
    }

    /**
     * Clears the downloaded flag on every downloaded item, both in memory and in the database. The
     * items stay in mList, so they remain on the all tab.
     */
    private fun removeDownloadedContent() {
        mList?.listItems?.forEach { element ->
            if (element is FavoritosItem && element.downloaded) {
                element.downloaded = false

                // A database connection is opened and closed for each item. The finally block
                // closes it even if the update throws.
                val noticias = DatabaseNoticias(context)
                noticias.open()
                try {
                    noticias.updateFavDownloaded(element.id, false)
                } finally {
                    noticias.close()
                }

                // Re-filters after each item, so on the downloaded tab the list shrinks item by
                // item.
                filterAndUpdateList()
            }
        }
    }

    /**
     * Removes the item at pos in mFilteredList, or every listed item when pos is negative. The
     * database delete is deferred to the undo window when enableUndo is true, and done at once
     * otherwise.
     */
    private fun removeElements(pos: Int, enableUndo: Boolean = true) {
        // Click para eliminar el primer eliminado que ya se mostraba
        if (tempListRemove.isNotEmpty()) removeFromDatabase(tempListRemove)

        if (pos >= 0) {
            // pos must be a valid mFilteredList index. The item is removed by value from both
            // lists, so mList keeps its order for a later restore.
            val element = mFilteredList[pos]
            if (element != null) {
                tempListRemove.add(element)
                mList?.listItems?.remove(element)
                mFilteredList.remove(element)
                mAdapter?.notifyItemRemoved(pos)
            }
        } else {
            // Copies every listed item into the pending list before clearing mList and
            // mFilteredList, and notifies the adapter with the old count.
            if (mFilteredList.isNotEmpty()) {
                val count = mFilteredList.size
                tempListRemove.addAll(mFilteredList)
                mList?.clear()
                mFilteredList.clear()
                mAdapter?.notifyItemRangeRemoved(0, count)
            }
        }

        // Recomputed from mFilteredList, so removing the last item on the tab switches to the
        // empty state at once.
        updateEmptyView(mFilteredList.isEmpty())

        // A deletion without undo is committed with its position, so a failed delete can restore
        // the items through restoreListSaved.
        if (enableUndo) {
            showDeletedSnackbar(pos)
        } else if (tempListRemove.isNotEmpty()) {
            removeFromDatabase(tempListRemove, pos)
        }
    }

    /**
     * Sets the empty-state texts only when the list is empty, and picks them by tab and login
     * state. The visibility lines at the end run in both cases.
     */
    private fun updateEmptyView(isEmptyList: Boolean) {
        val downloadedTabSelected = isDownloadedTabSelected()
        if (isEmptyList) {
            if (downloadedTabSelected) {
                lbTitleEmptyView?.text = getString(R.string.downloaded_news_empty_title)
                lbDescEmptyView?.text = getString(R.string.downloaded_news_empty_text)
            } else {
                // A logged-in user gets a button that finishes the activity. A logged-out user
                // gets a button that tracks the event and opens login.
                val userLogged = UERegistroManager.getInstance().isUsuarioLogado(context)
                if (userLogged) {
                    lbTitleEmptyView?.text = getString(R.string.saved_news_empty_title)
                    lbDescEmptyView?.text = getString(R.string.saved_news_empty_text)
                    btnEmptyView?.text = getString(R.string.button_back_home)
                    btnEmptyView?.setOnClickListener {
                        activity?.setResult(1212)
                        activity?.finish()
                    }
                } else {
                    lbTitleEmptyView?.text = getString(R.string.saved_news_not_logged_empty_title)
                    lbDescEmptyView?.text = getString(R.string.saved_news_not_logged_empty_text)
                    btnEmptyView?.text = getString(R.string.start)
                    btnEmptyView?.setOnClickListener {
                        StatsTracker.trackEventShowLoginWithOrigen("noticias-guardadas")
                        Utils.goToLogin(activity, null)
                    }
                    // Tabs are hidden for logged-out users, since there is nothing to switch
                    // between. This method never shows them again.
                    tabLayout?.visibility = View.GONE
                }
            }
        }
        // The empty view and the list area with its remove-all label are always shown opposite to
        // each other.
        emptyView?.isVisible = isEmptyList
        lbRemoveAll?.isVisible = !isEmptyList
        scrollView?.isVisible = !isEmptyList
    }

    private fun showDeletedSnackbar(pos: Int) {
        container?.let {
            // The count covers everything still pending, including items from an earlier batch
            // whose delete has not yet reported success.
            val resId = if (tempListRemove.size > 1) {
                R.string.news_saved_delete
            } else {
                R.string.news_single_saved_delete
            }
            // Only one snackbar is kept; a new deletion dismisses the previous one first.
            snackbar?.dismiss()
            snackbar = Snackbar.make(it, getString(resId), Snackbar.LENGTH_LONG).apply {
                // The undo action gets the same pos, so restoreListSaved knows whether to put back
                // one item or everything.
                setAction(R.string.undo) { v -> restoreListSaved(pos, v) }
                customMCStyle()
                show()
            }
        }
    }

    /**
     * Used after a remove that was committed without undo, so it shows the single-item message
     * with no action.
     */
    private fun showRemoveDownloadSnackbar() {
        container?.let {
            snackbar?.dismiss()
            val resId = R.string.news_single_saved_delete
            snackbar = Snackbar.make(it, getString(resId), Snackbar.LENGTH_LONG).apply {
                this.customMCStyle()
                show()
            }
        }
    }

    /**
     * Puts pending items back into mList and mFilteredList. For a negative pos it restores the
     * whole pending list at the front; otherwise it restores only the last pending item at pos.
     */
    private fun restoreListSaved(pos: Int, viewElement: View?) {
        if (pos < 0) {
            // Inserts at index 0 of both lists and clears the pending list, since every item in it
            // is back on screen.
            mList?.addAll(0, tempListRemove)
            mFilteredList.addAll(0, tempListRemove)
            mAdapter?.notifyItemRangeInserted(0, tempListRemove.size)
            tempListRemove.clear()
        } else {
            tempListRemove.lastOrNull()?.let { element ->
                val listItems = mList?.getCMSListItems()
                val next = mFilteredList.getOrNull(pos)
                // Places the item before whatever now sits at pos in the filtered list, looked up
                // in mList. Example: filtered [A, B, C] with B removed at pos 1 leaves next = C,
                // so B goes just before C in mList. With no next item, or one not found, it goes
                // at the end.
                val listIndex = listItems?.indexOf(next)?.takeIf { next != null && it >= 0 } ?: (listItems?.size ?: 0)
                mList?.addAll(listIndex, arrayListOf<CMSItem?>(element))
                mFilteredList.add(pos, element)
                mAdapter?.notifyItemInserted(pos)
                tempListRemove.remove(element)
            }
        }
        // Hides the view that triggered the undo (the snackbar's action view) and forces the list
        // state visible, since the list now holds at least the restored item.
        viewElement?.isVisible = false
        emptyView?.isVisible = false
        lbRemoveAll?.isVisible = true
        scrollView?.isVisible = true
    }

    /**
     * Deletes a copy of the given items, or everything when no tab condition holds. When pos is
     * given, a failure shows an error and restores the items on screen.
     */
    private fun removeFromDatabase(elements: ArrayList<CMSItem?>, pos: Int? = null) {
        // Kotlin treats a null adapter as not equal to 0, so with no adapter this branch is taken.
        // The delete-all branch runs only on the all tab with an adapter that holds no items.
        if (isDownloadedTabSelected() || mAdapter?.itemCount != 0) {
            // The batch is a copy, so a success removes exactly the items sent, even if more were
            // added to tempListRemove in the meantime.
            val batch = ArrayList(elements)
            DatabaseNoticias.deleteFavoritosList(activity, batch, object : AsyncLoadInterface {
                override fun onSuccess() {
                    tempListRemove.removeAll(batch)
                }

                override fun onError() {
                    // Without pos, as in onDestroy and in the commit at the start of
                    // removeElements, a failure is silent and the items stay off screen.
                    pos?.let {
                        (activity as ShowSnackBarInterface).onShowSnackBar(
                            getString(R.string.saved_news_remove_network_error),
                            false
                        )
                        restoreListSaved(it, null)
                    }
                }
            })
        } else {
            DatabaseNoticias.deleteAllFavorites(activity, object : AsyncLoadInterface {
                override fun onSuccess() {
                    tempListRemove.clear()
                }

                override fun onError() {
                    pos?.let {
                        (activity as ShowSnackBarInterface).onShowSnackBar(
                            getString(R.string.saved_news_remove_network_error),
                            false
                        )
                        restoreListSaved(it, null)
                    }
                }
            })
        }
    }

    /**
     * Cancels only the coroutine held in job; any earlier launches are not tracked.
     */
    override fun onDestroyView() {
        job?.cancel()
        super.onDestroyView()
    }

    /**
     * Commits any deletion still waiting for its undo timeout before the fragment goes away.
     */
    override fun onDestroy() {
        removeFromDatabase(tempListRemove)
        snackbar?.dismiss()
        super.onDestroy()
    }

    /**
     * Logged-in users wait for the database sync before loading. Logged-out users load the local
     * data directly.
     */
    private fun syncSavedNews() {
        if (UERegistroManager.getInstance().isUsuarioLogado(context)) {
            DatabaseNoticias.sync(context, object : SyncCallback {
                override fun onSyncFinished() {
                    launchSavedNewsAsync()
                }
            })
        } else {
            launchSavedNewsAsync()
        }
    }

    /**
     * Cancels any load still running, so only the newest task's result is applied.
     */
    private fun launchSavedNewsAsync() {
        mSavedNewsAsync?.cancel(true)
        mSavedNewsAsync = SavedNewsTask(object : SavedNewsTask.SavedTaskListener {
            override fun onPostExecute(cmsList: CMSList?) {
                // The result may arrive after the fragment is detached; in that case it is
                // dropped.
                if (isAdded) {
                    progressView?.isVisible = false
                    // An empty or null result shows the empty state but leaves the previous mList
                    // in place.
                    if (cmsList?.getCMSListItems().isNullOrEmpty()) {
                        updateEmptyView(isEmptyList = true)
                    } else {
                        mList = cmsList
                        populate()
                        emptyView?.isVisible = false
                        lbRemoveAll?.isVisible = true
                        scrollView?.isVisible = true
                    }
                }
            }
        }).apply { executeOnExecutor(context) }
    }

    private fun validateUpdatedSavedNews() {
        // Skips the check when no load has started yet or one is still running, such as while
        // waiting for the first sync.
        if (mSavedNewsAsync != null && mSavedNewsAsync?.isExecuting == false) {
            mSavedNewsAsync = SavedNewsTask(object : SavedNewsTask.SavedTaskListener {
                override fun onPostExecute(cmsList: CMSList?) {
                    val cmsListItems = cmsList?.getCMSListItems()
                    if (!cmsListItems.isNullOrEmpty()) {
                        // Repopulates only if nothing was shown before or the new items differ. An
                        // empty result always switches to the empty state.
                        if (mList?.getCMSListItems().isNullOrEmpty() || areListsDifferent(cmsListItems)) {
                            mList = cmsList
                            populate()
                        }
                    } else {
                        updateEmptyView(true)
                    }
                }
            }).apply { executeOnExecutor(context) }
        }
    }

    /**
     * Returns true only when mList already has items and they are not equal to the given list, as
     * judged by the lists' equals. An empty or null current list gives false.
     */
    private fun areListsDifferent(list: ArrayList<CMSItem?>?): Boolean {
        var result = false
        mList?.let {
            if (!it.getCMSListItems().isNullOrEmpty()) {
                if (list != it.getCMSListItems()) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Creates a new adapter on every load, so positions restart from the full list before
     * filtering.
     */
    private fun populate() {
        mAdapter = SavedNewsAdapter(mList?.getCMSListItems(), mOnFavListener, this)
        recycler?.adapter = mAdapter
        filterAndUpdateList()
    }

    /**
     * Rebuilds mFilteredList for the selected tab, updates the remove-all label to match, and
     * fully refreshes the adapter.
     */
    private fun filterAndUpdateList() {
        val downloadedTabSelected = isDownloadedTabSelected()
        lbRemoveAll?.setText(
            if (downloadedTabSelected) R.string.saved_news_delete_downloaded else R.string.saved_news_delete_all
        )

        // Only FavoritosItem entries with downloaded set count on the downloaded tab.
        val listItems: List<CMSItem?>? = if (downloadedTabSelected) {
            mList?.listItems?.filter { item ->
                item is FavoritosItem && item.downloaded
            }
        } else {
            mList?.listItems
        }
        // A fresh copy, so later removals from mFilteredList never touch mList's own list.
        mFilteredList = ArrayList<CMSItem?>().apply {
            listItems?.let {
                addAll(listItems)
            }
        }
        mAdapter?.updateList(mFilteredList)
        mAdapter?.notifyDataSetChanged()
        updateEmptyView(mFilteredList.isEmpty())
    }

    private fun isDownloadedTabSelected(): Boolean {
        // selectedTabPosition is -1 when no tab is selected, which gives false.
        return tabLayout?.selectedTabPosition == SavedNewsTab.DOWNLOADED.value
    }

    /**
     * Converts this value from dp to pixels using the screen density, rounded to the nearest
     * pixel.
     */
    private fun Int.getDp(): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            resources.displayMetrics
        ).roundToInt()
    }

    /**
     * Forwards the item's click to the activity listener unchanged.
     */
    override fun onSavedNewsClicked(downloadedId: String, itemUrl: String?, viewItem: View?) {
        mOnFavListener?.onSavedNewsClicked(downloadedId, itemUrl, viewItem)
    }

    /**
     * Starts or removes the offline copy of a saved item, depending on the downloaded flag it
     * already carries. Non-FavoritosItem items, and activities without the snackbar interface, are
     * ignored.
     */
    override fun onSavedDownloadStateChanged(item: CMSItem?, undoClickListener: OnClickListener?) {
        if (item !is FavoritosItem || activity !is ShowSnackBarInterface) return

        // The coroutine starts on the main thread, and its database and network setup runs on the
        // IO dispatcher.
        job = CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                val noticias = DatabaseNoticias(context)
                noticias.open()
                noticias.close()
                if (item.downloaded) {
                    StatsTracker.trackDownloadContent(
                        context,
                        "noticia",
                        "noticias guardadas",
                        item.titulo,
                        item.sectionName
                    )
                    // Requests the item's content. On success it stores the JSON, marks the item
                    // downloaded, and caches its images.
                    VolleyConnection.getInstance().createGetRequest(
                        getUrlToDownloadContent(item), true, object : VolleyConnectionListener {
                            override fun onError(error: VolleyError) {
                                (activity as ShowSnackBarInterface).onShowSnackBar(
                                    getString(R.string.saved_news_download_network_error),
                                    false
                                )
                                // Passes the fragment's root view to the caller's undo listener
                                // after a failed download.
                                undoClickListener?.onClick(view)
                            }

                            override fun onSuccess(json: String) {
                                (activity as ShowSnackBarInterface).onShowSnackBar(
                                    getString(R.string.saved_news_message_downloaded),
                                    false
                                )
                                // A separate connection is opened for this callback and closed in
                                // finally, whatever the update does.
                                val noticias1 = DatabaseNoticias(context)
                                noticias1.open()
                                try {
                                    noticias1.updateFavDownloaded(item.id, true)
                                    noticias1.updateFavJson(item.id, json)
                                    val cfgRules =
                                        UECoreApplication.getInstance().getNoticeJsonRules(context, false)
                                    val cfgRulesPaywall =
                                        UECoreApplication.getInstance().getNoticeJsonRules(context, true)
                                    val fav = noticias1.getFavItem(
                                        item.id,
                                        cfgRules,
                                        cfgRulesPaywall,
                                        UEMaster.isUseAtomos(context),
                                        UEMaster.isUseAtomosAds(context),
                                    )
                                    // The item is re-read from the database after the JSON is
                                    // stored, so its multimedia keys come from the saved content.
                                    saveMultimediasFromCMSItem(fav)
                                    // Re-filters only on the downloaded tab, because only that
                                    // tab's contents depend on the flag.
                                    if (isDownloadedTabSelected()) {
                                        filterAndUpdateList()
                                    }
                                } finally {
                                    noticias1.close()
                                }
                            }
                        })

                } else {
                    val noticias1 = DatabaseNoticias(context)
                    noticias1.open()
                    // The item and its JSON are read before the flag and JSON are cleared. The
                    // undo action needs both to put the download back.
                    val (fav, json) = try {
                        val cfgRules =
                            UECoreApplication.getInstance().getNoticeJsonRules(context, false)
                        val cfgRulesPaywall =
                            UECoreApplication.getInstance().getNoticeJsonRules(context, true)
                        val fav = noticias1.getFavItem(
                            item.id,
                            cfgRules,
                            cfgRulesPaywall,
                            UEMaster.isUseAtomos(context),
                            UEMaster.isUseAtomosAds(context)
                        )
                        // Drops the cached images under the same multimedia keys that
                        // saveMultimediasFromCMSItem writes.
                        removeMultimediasFromCMSItem(fav)
                        if (isDownloadedTabSelected()) {
                            // List and adapter changes are switched back to the main thread from
                            // inside the IO block.
                            withContext(Dispatchers.Main) {
                                filterAndUpdateList()
                            }
                        }
                        val json: String = noticias1.getFavJsonData(item.id)
                        // Clearing the JSON and the flag removes the offline copy but keeps the
                        // item saved.
                        noticias1.updateFavJson(item.id, "")
                        noticias1.updateFavDownloaded(item.id, false)
                        Pair(fav, json)
                    } finally {
                        noticias1.close()
                    }

                    // The activity's snackbar gets an undo action built from the item id, the item
                    // and the JSON read above.
                    withContext(Dispatchers.Main) {
                        (activity as ShowSnackBarInterface).onShowSnackBar(
                            getString(R.string.saved_news_message_download_removed),
                            false,
                            getString(R.string.undo),
                            onClickUndoDownload(item.id, fav, json, undoClickListener)
                        )
                    }

                }
            }
        }
    }

    /**
     * Builds the undo action for a removed download. It re-caches the images, writes back the JSON
     * and the downloaded flag, then calls the caller's own undo listener.
     */
    private fun onClickUndoDownload(
        idItem: String?,
        fav: CMSItem?,
        json: String,
        undoClickListener: OnClickListener?
    ) = OnClickListener { v ->
        saveMultimediasFromCMSItem(fav)
        val noticias1 = DatabaseNoticias(context)
        noticias1.open()
        try {
            noticias1.updateFavJson(idItem, json)
            noticias1.updateFavDownloaded(idItem, true)
        } finally {
            noticias1.close()
        }
        // The caller's listener runs after the database is restored, and the downloaded tab is
        // then re-filtered.
        undoClickListener?.onClick(v)
        if (isDownloadedTabSelected()) {
            filterAndUpdateList()
        }
    }

    /**
     * Uses Utils.getCMSDirectoEditorialApiUrl when Utils.isCMSDirectoUrl accepts the item URL, and
     * Utils.htmlToJsonNoticia otherwise.
     */
    private fun getUrlToDownloadContent(item: FavoritosItem): String {
        return if (Utils.isCMSDirectoUrl(item.itemUrl)) {
            Utils.getCMSDirectoEditorialApiUrl(context, item.itemUrl)
        } else {
            Utils.htmlToJsonNoticia(context, item.itemUrl)
        }
    }

    /**
     * For each image in the item's multimedia map, loads it with Picasso and stores the bitmap as
     * Base64 under the map key. Failed or null loads store nothing.
     */
    private fun saveMultimediasFromCMSItem(cmsItem: CMSItem?) {
        cmsItem?.multimedia?.let {
            for (key: String? in it.keys) {
                val multimedia = it[key]
                if (key != null && multimedia is MultimediaImage) {
                    // The framework Utils is named in full because the app's own Utils is imported
                    // under the same simple name.
                    val imageUrl = com.ue.projects.framework.uecoreeditorial.utils.Utils.getPhantomImage(
                        activity, multimedia, false
                    )
                    UEImageLoader.loadImage(imageUrl, object : Target {
                        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                            bitmap?.let { UEUtils.saveImageToBase64(activity, key, bitmap) }
                        }

                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        }

                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                        }

                    })
                }
            }
        }
    }

    /**
     * Removes the stored Base64 image for each image key in the item's multimedia map. Non-image
     * entries and null keys are skipped, as when saving.
     */
    private fun removeMultimediasFromCMSItem(cmsItem: CMSItem?) {
        cmsItem?.multimedia?.let {
            for (key: String? in it.keys) {
                val multimedia = it[key]
                if (key != null && multimedia is MultimediaImage) {
                    UEUtils.removeImageToBase64(activity, key)
                }
            }
        }
    }

    /**
     * The holder may no longer be bound to a position; in that case nothing is removed.
     */
    override fun onSavedRemoveClicked(viewHolder: SavedNewsViewHolder) {
        val position = viewHolder.absoluteAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        // Deletes without undo, so the database delete starts at once with this position for error
        // recovery.
        removeElements(position, false)
        showRemoveDownloadSnackbar()
    }

    /**
     * Reports a page view for the saved-news section, with the tab as the second location level.
     */
    private fun sendAnalytics(tab: SavedNewsTab) {
        val modeType = when (tab) {
            SavedNewsTab.ALL -> "todas"
            SavedNewsTab.DOWNLOADED -> "descargado"
        }
        val locations = listOf("noticias-guardadas", modeType)
        val galrerelUrl = Analitica.getGalrerelUrlToTrack(menuItem)
        val adsStatus = StatsTracker.getAdsStatus(context)
        Analitica.sendAnalyticPageView(
            activity,
            locations.toTypedArray(),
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
            galrerelUrl,
            adsStatus
        )
    }

    /**
     * The layout must contain every view id looked up in onViewCreated.
     */
    override fun getLayoutToLoad(): Int {
        return R.layout.fragment_saved_news
    }

    companion object {
        /**
         * Compared with menuItem.initialTabSelected to decide whether to open on the downloaded
         * tab.
         */
        const val DOWNLOADED_TAB = "downloaded"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param item MenuItem with news data.
         * @return A new instance of fragment.
         */
        @JvmStatic
        fun newInstance(item: MenuItem?): SavedNewsFragment {
            // Stores the item under the key that onCreate reads back.
            return SavedNewsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg_menu_item", item)
                }
            }
        }
    }
}
