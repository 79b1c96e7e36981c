/*
 * Shows a bottom sheet where the user picks favourite sports, competitions or teams, chosen by
 * typeKey, and returns the final choice to a listener. On creation it fetches the whole catalogue
 * with Retrofit into items. Every refresh splits items into a chosen list and a suggested list
 * using the shared itemsIdSelected, then builds new adapters over both. Clicks in the inner
 * adapter change itemsIdSelected in place and call showData, as does the search dialog's callback,
 * so the lists are always rebuilt from that one list. Saving filters items by the selected ids and
 * dismisses the sheet.
 */
package com.telnoto.marca.fragments.mysection

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telnoto.marca.R
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.OnBoardingCompetitionDto
import com.telnoto.marca.datatypes.OnBoardingTeamDto
import com.telnoto.marca.datatypes.OnBoardingSportDto
import com.telnoto.marca.datatypes.OnboardingItem
import com.telnoto.marca.fragments.onboarding.SearchOnBoardingDialogFragment
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.views.FlagImageView
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * itemsIdSelected is the caller's own ArrayList and is changed in place by add and remove as the
 * user toggles items, so the caller sees those changes even if Save is never pressed. typeKey 2
 * means competitions, 3 teams, and any other value sports.
 */
class EditMySectionDialogFragment(
    private val itemsIdSelected: ArrayList<String>,
    private val typeKey: Int,
    private var favoriteId: String?,
    private val listener: EditMySectionListener
) : BottomSheetDialogFragment() {

    private var myAdapter: EditMySectionAdapter? = null
    private var btnSave: AppCompatButton? = null
    private var rViewSuggest: RecyclerView? = null
    private var rViewMy: RecyclerView? = null
    private var containerTeams: LinearLayout? = null
    private var suggestAdapter: EditMySectionAdapter? = null
    private var lbSearch: TextView? = null
    private var progressView: View? = null
    private var lbTitleEmpty: TextView? = null
    private var lbMyItems: TextView? = null
    private var lbSuggest: TextView? = null
    /**
     * Full catalogue from the network. The load callbacks append to it and nothing here clears it,
     * so it is the source for every split and for the saved result.
     */
    private val items: ArrayList<OnboardingItem> = arrayListOf()
    /**
     * Rebuilt by separeSelectedItems on each refresh. The adapters keep a reference to this same
     * list object.
     */
    private val suggestItems: ArrayList<OnboardingItem> = arrayListOf()
    private val myItems: ArrayList<OnboardingItem> = arrayListOf()
    private var saveButtonLayout: FrameLayout? = null
    /**
     * Assigned only inside the dialog's show listener, so it must not be read before the sheet has
     * been shown.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private var nestedScrollView: View? = null
    /**
     * Pixel height the scroll area returns to when the sheet collapses. It is computed from 700dp
     * in onViewCreated, so at density 3.0 it is 2100px.
     */
    private var collapsedScrollHeight = 0

    companion object {
        const val TAG = "EditMySectionFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_dialog_edit_my_section_group, container)

        progressView = rootView.findViewById(R.id.dialog_edit_my_section__view__progress)

        btnSave = rootView.findViewById(R.id.dialog_edit_my_section__btn__save)
        lbSearch = rootView.findViewById(R.id.dialog_edit_my_section__lb__search)
        lbMyItems = rootView.findViewById(R.id.dialog_edit_my_section__lb__my_items)
        lbTitleEmpty = rootView.findViewById(R.id.dialog_edit_my_section__lb__title_empty)
        rViewMy = rootView.findViewById(R.id.dialog_edit_my_section__rv__list_my_items)
        containerTeams = rootView.findViewById(R.id.data_container_layout)
        rViewSuggest = rootView.findViewById(R.id.dialog_edit_my_section__rv__list_suggested)
        lbSuggest = rootView.findViewById(R.id.dialog_edit_my_section__lb__suggested)
        saveButtonLayout = rootView.findViewById(R.id.dialog_edit_my_section__btn__save_lay)

        nestedScrollView = rootView.findViewById(R.id.dialog_edit_my_section__scroll)

        // Picks the label for the type, for example typeKey 3 gives the teams string and typeKey 1
        // or 0 gives the sports string.
        val typeValue = getString(
            when (typeKey) {
                2 -> R.string.competitions
                3 -> R.string.teams
                else -> R.string.sports
            }
        )

        // Locale.ROOT keeps the lowercasing the same whatever the device language, because the
        // result is placed inside other sentences.
        val itemType = typeValue.lowercase(Locale.ROOT)

        lbSearch?.text = getString(R.string.search_to, itemType)
        lbSearch?.setOnClickListener { view ->
            Utils.preventMultiClick(view)

            // The search dialog gets the same catalogue and the same selection list. Its callback
            // shows the spinner and rebuilds both lists from the current selection.
            val fragment = SearchOnBoardingDialogFragment(
                items,
                itemsIdSelected,
                typeKey
            ) {
                progressView?.visibility = View.VISIBLE
                showData()
            }
            fragment.show(parentFragmentManager, "SearchCompDFragment")
        }
        lbMyItems?.text = getString(R.string.my_, itemType)

        setMySelectionVisibility()

        btnSave?.text = getString(R.string.save_to, itemType)

        // Hides the empty label that setMySelectionVisibility may just have shown, until data
        // arrives and showData works out visibility again. Only types 2 and 1 get a specific empty
        // text.
        lbTitleEmpty?.visibility = View.GONE
        if (typeKey == 2) {
            lbTitleEmpty?.setText(R.string.select_favorite_competitions_empty)
        } else if (typeKey == 1) {
            lbTitleEmpty?.setText(R.string.select_favorite_sports_empty)
        }

        btnSave?.setOnClickListener { view ->
            Utils.preventMultiClick(view)

            // The result follows catalogue order, not the order of selection. Selected ids missing
            // from items are left out, and favoriteId is passed on unchanged.
            val selectedList =
                items.filter { itemsIdSelected.contains(it.id) }
            listener.onDataUpdate(selectedList, favoriteId)
            dismiss()
        }

        // Starts an asynchronous request, so the view is returned while the lists are still empty
        // and the spinner shows.
        loadData()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Deferred with post so the scroll view's layout params exist and are applied after the
        // first layout pass, not overwritten by inflation.
        view.post {

            val minHeightDp = 700
            collapsedScrollHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                minHeightDp.toFloat(),
                view.resources.displayMetrics
            ).toInt()

            val scrollLayoutParams = nestedScrollView?.layoutParams
            scrollLayoutParams?.height = collapsedScrollHeight
            nestedScrollView?.layoutParams = scrollLayoutParams
        }
    }

    private fun setMySelectionVisibility(){
        lbMyItems?.visibility = View.VISIBLE
        // The empty label and the selected list are shown one at a time: with no selected ids only
        // the label shows, otherwise only the list.
        lbTitleEmpty?.visibility = if(itemsIdSelected.isNotEmpty()) View.GONE else View.VISIBLE
        rViewMy?.visibility = if(itemsIdSelected.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun loadData() {
        progressView?.visibility = View.VISIBLE
        // The section container stays hidden until loadSectionAdapter adds at least one section to
        // it.
        containerTeams?.visibility = View.GONE

        if (typeKey == 2) {
            loadCompetitions()
        } else if (typeKey == 3) {
            loadTeams()
        } else {
            loadSports()
        }
    }

    /**
     * Single refresh entry used by the load callbacks, item clicks and the search callback.
     * Competitions are shown grouped by section, while sports and teams use the flat suggested
     * list.
     */
    fun showData() {
        if (typeKey == 2) {
            showCompetitions()
        } else {
            showBasicData()
        }
    }

    private fun showBasicData() {
        separeSelectedItems()
        setMySelectionVisibility()

        // New adapters are made on every refresh rather than notifying the old ones, so each row
        // is rebound against the current selection and favourite.
        suggestAdapter = EditMySectionAdapter(suggestItems)
        rViewSuggest?.adapter = suggestAdapter

        myAdapter = EditMySectionAdapter(myItems)
        rViewMy?.adapter = myAdapter

        progressView?.visibility = View.GONE
    }

    private fun showCompetitions() {
        separeSelectedItems()
        setMySelectionVisibility()
        // Clears the earlier section views first; without this every refresh would append a second
        // copy of each section.
        containerTeams?.removeAllViews()
        // groupBy keeps the order in which each section first appears and treats a null section as
        // its own key. Sections A,B,A therefore give groups A (two items) then B.
        val groupedItems = suggestItems.groupBy { it.section }
        for ((lastSection, itemsSection) in groupedItems) {
            if (itemsSection.isNotEmpty()) {
                loadSectionAdapter(itemsSection, lastSection, context)
            }
        }

        lbSuggest?.visibility = View.VISIBLE

        myAdapter = EditMySectionAdapter(myItems)
        rViewMy?.adapter = myAdapter

        progressView?.visibility = View.GONE
    }

    private fun loadSectionAdapter(
        itemsSection: List<OnboardingItem>,
        lastSection: String?,
        context: Context?
    ) {
        val adapter = EditMySectionAdapter(itemsSection)
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent; the view is attached to containerTeams below.
        val view = inflater.inflate(
            R.layout.merge_layout_onboarding_personaliza_grid,
            null,
            false
        )
        view.findViewById<RecyclerView>(R.id.onboarding_grid__editions)
            ?.adapter = adapter
        val lbTitleSection = view.findViewById<TextView>(R.id.onboarding_grid__title)
        lbTitleSection?.text = lastSection
        lbTitleSection.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            16f
        )

        // Showing the container here means it becomes visible only when at least one section is
        // added.
        containerTeams?.visibility = View.VISIBLE
        containerTeams?.addView(view)
    }

    private fun loadCompetitions() {
        val userNewsService = ApiUtils.getUserNewsService(this.context)
        val apiCall = userNewsService?.getCompetitions()
        apiCall?.enqueue(object : Callback<List<OnBoardingCompetitionDto>> {
            override fun onResponse(
                call: Call<List<OnBoardingCompetitionDto>>,
                response: Response<List<OnBoardingCompetitionDto>>
            ) {
                // A missing body, as on an error response, becomes an empty list, so showData
                // still runs and hides the spinner. Unlike the other loaders, the spinner is
                // hidden by showCompetitions and not here.
                items.addAll(OnboardingItem.parseToOnBoardingListItem(context, response.body() ?: arrayListOf()))
                showData()
            }

            override fun onFailure(call: Call<List<OnBoardingCompetitionDto>>, t: Throwable) {
                // On failure only the spinner is hidden, so the lists stay empty and the search
                // dialog gets an empty catalogue.
                progressView?.visibility = View.GONE
            }
        })
    }

    private fun loadTeams() {
        val userNewsService = ApiUtils.getUserNewsService(this.context)
        val apiCall = userNewsService?.getTeams()
        apiCall?.enqueue(object : Callback<List<OnBoardingTeamDto>> {
            override fun onResponse(
                call: Call<List<OnBoardingTeamDto>>,
                response: Response<List<OnBoardingTeamDto>>
            ) {
                // The spinner is hidden before parsing; showBasicData hides it again after
                // building the adapters.
                progressView?.visibility = View.GONE
                items.addAll(OnboardingItem.parseToOnBoardingListItem(context, response.body() ?: arrayListOf()))
                showData()
            }

            override fun onFailure(call: Call<List<OnBoardingTeamDto>>, t: Throwable) {
                progressView?.visibility = View.GONE
            }
        })
    }

    private fun loadSports() {
        val userNewsService = ApiUtils.getUserNewsService(this.context)
        val apiCall = userNewsService?.getSports()
        apiCall?.enqueue(object : Callback<List<OnBoardingSportDto>> {
            override fun onResponse(
                call: Call<List<OnBoardingSportDto>>,
                response: Response<List<OnBoardingSportDto>>
            ) {
                // Same flow as loadTeams, only with the sports endpoint and DTO type.
                progressView?.visibility = View.GONE
                items.addAll(OnboardingItem.parseToOnBoardingListItem(context, response.body() ?: arrayListOf()))
                showData()
            }

            override fun onFailure(call: Call<List<OnBoardingSportDto>>, t: Throwable) {
                progressView?.visibility = View.GONE
            }
        })
    }

    /**
     * Example: items A (priority), B, C (priority) with C selected gives myItems [C]. Because
     * priority items exist, suggestItems holds only [A] and B is left out.
     */
    private fun separeSelectedItems() {
        myItems.clear()
        suggestItems.clear()

        // When some items have priority, only those are suggested
        val hasPriorityItems = items.isNotEmpty() && items.any { it.hasPriority == true }

        // If ids repeat, the last item with that id is the one mapped.
        val itemsBy = items.associateBy { it.id }
        // myItems follows the order of selection, not catalogue order. Selected ids not found in
        // the catalogue are skipped.
        for (id in itemsIdSelected) {
            itemsBy[id]?.let { item -> myItems.add(item) }
        }

        for (item in items) {
            if (!itemsIdSelected.contains(item.id)) {
                if (!hasPriorityItems || item.hasPriority == true) {
                    suggestItems.add(item)
                }
            }
        }
    }

    interface EditMySectionListener {
        fun onDataUpdate(dataSet: List<OnboardingItem>, favoriteId: String?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val configuration = resources.configuration
        val smallestScreenWidthDp =
            configuration.smallestScreenWidthDp
        // A smallest width of 400dp or less counts as small, for example 360dp qualifies and 411dp
        // does not.
        val isSmallScreen = smallestScreenWidthDp <= 400
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Set in the show listener because the bottom sheet container and its behavior only exist
        // once the dialog is shown.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            // Transparent so that only the inflated layout's own background is visible.
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)

            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

            // On small screens the sheet fills the height, opens expanded and skips the collapsed
            // state when dragged down.
            if (isSmallScreen) {
                val layoutParams = bottomSheet.layoutParams
                layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT

                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                bottomSheetBehavior.skipCollapsed = true
            }

            bottomSheetBehavior.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    val nestedScrollViewLayoutParams = nestedScrollView?.layoutParams

                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // Current pixel height, which is collapsedScrollHeight after
                            // onViewCreated has run.
                            val startHeight = nestedScrollView?.height ?: 0

                            // Measures with the exact current width and no height limit to get the
                            // full height of the content.
                            nestedScrollView?.measure(
                                View.MeasureSpec.makeMeasureSpec(nestedScrollView!!.width, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.UNSPECIFIED
                            )
                            val expandedHeight = nestedScrollView?.measuredHeight ?: startHeight

                            // Animates from the current height to the content height over 800ms,
                            // asking for a new layout on each frame. With a 2100px start and
                            // 3000px of content the height grows by 900px.
                            ValueAnimator.ofInt(startHeight, expandedHeight).apply {
                                duration = 800
                                addUpdateListener { animation ->
                                    val animatedValue = animation.animatedValue as Int
                                    nestedScrollView?.layoutParams?.height = animatedValue
                                    nestedScrollView?.requestLayout()
                                }
                            }.start()
                        }

                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            // Collapsing returns straight to the fixed height with no animation.
                            nestedScrollViewLayoutParams?.height = collapsedScrollHeight
                            nestedScrollView?.requestLayout()
                        }
                    }
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })
        }

        return dialog
    }

    /**
     * Inner so it can read and change the fragment's itemsIdSelected, favoriteId and myItems, and
     * call showData.
     */
    inner class EditMySectionAdapter(val items: List<OnboardingItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val lbName: TextView? = v.findViewById(R.id.edition_name)
            val imgFlag: FlagImageView? = v.findViewById(R.id.edition_flag)
            val switchImg: AppCompatImageView? = v.findViewById(R.id.edition_switch)
            val layoutCardView: CardView? = v.findViewById(R.id.layout_card_edition)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.ed_agenda_filter_item, parent, false)
            return ItemViewHolder(layout)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is ItemViewHolder)
                onBindItem(viewHolder, items[position])
        }

        private fun onBindItem(holder: ItemViewHolder, item: OnboardingItem) {
            // A null name shows as empty text.
            holder.lbName?.text = item.name ?: ""
            holder.imgFlag?.loadImage(item.image, null, false, item.itemType)
            val idSelectedItem = item.id
            // Recycled holders may carry the selected look from another row, so updateItemState
            // always sets the state again.
            holder.switchImg?.visibility = View.GONE
            updateItemState(idSelectedItem, holder)
            holder.itemView.setOnClickListener { view ->
                Utils.preventMultiClick(view)
                // Rows with a null id ignore clicks.
                idSelectedItem?.let { id ->
                    if (!itemsIdSelected.contains(id)) {
                        // The limit is checked against the current count before adding. At the
                        // limit, a dialog is shown and nothing changes, but the refresh below
                        // still runs.
                        if (!Utils.hasReachedLimit(context, typeKey, itemsIdSelected.size)) {
                            itemsIdSelected.add(id)
                            // myItems reflects the previous refresh, so the first team picked
                            // while none are listed becomes the favourite.
                            if (myItems.size == 0 && item.itemType === TypeSportsItem.TEAM) {
                                favoriteId = id
                            }
                        } else {
                            val message = getString(R.string.limit_preferences_message_desc)
                            val buttonCap =
                                getString(
                                    R.string.limit_preferences_message_title,
                                    Utils.getSectionByType(context, typeKey)
                                )
                            Utils.showDialog(
                                holder.itemView.context,
                                buttonCap,
                                message,
                                null,
                                null,
                                getString(R.string.accept),
                                null,
                                true
                            )
                        }
                    } else {
                        // Removing the favourite clears favoriteId and no other item takes its
                        // place.
                        itemsIdSelected.remove(id)
                        if (id == favoriteId) {
                            favoriteId = null
                        }
                    }
                    // The refresh waits 300ms and runs in the view lifecycle scope, so it is
                    // cancelled if the view is destroyed first.
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(300)
                        showData()
                    }
                }
            }
        }

        private fun updateItemState(
            idItem: String?,
            holder: ItemViewHolder
        ) {
            // Selected rows get the check icon, the selected background and elevation 6. The
            // favourite shows the main-team icon instead of the plain check.
            if (idItem != null && itemsIdSelected.contains(idItem)) {

                holder.switchImg?.visibility = View.VISIBLE
                holder.layoutCardView?.setBackgroundResource(R.drawable.ed_bg_filter_item_selected)
                holder.layoutCardView?.elevation = 6f

                holder.switchImg?.let {
                    if (idItem == favoriteId) {
                        it.setImageResource(R.drawable.ic_selected_main_team_item)
                    } else {
                        it.setImageResource(R.drawable.ic_selected_item)
                    }
                }

            } else {
                holder.switchImg?.visibility = View.GONE
                holder.layoutCardView?.setBackgroundResource(R.drawable.ed_bg_filter_item_unselected)
                holder.layoutCardView?.elevation = 0f
            }
        }
    }

}
