/*
 * Shows a full-height bottom sheet where the user browses and searches a list of onboarding items
 * and switches them on or off. The constructor's items are sorted into an alphabetical list with
 * letter header rows and held in tempsItems, which the inner adapter reads directly; each search
 * keystroke rebuilds that list in place and refreshes the adapter. Tapping a row adds or removes
 * its id in the caller's itemsSelected list straight away and records newly picked items in
 * itemsSelectedCallback. Accept hands that list to listener and dismisses, while the back button
 * dismisses without calling it.
 */
package com.telnoto.marca.fragments.onboarding

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import java.util.Collections
import java.util.IdentityHashMap

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.OnboardingItem
import com.telnoto.marca.utils.hideKeyboard
import com.telnoto.marca.utils.normalize
import com.telnoto.marca.utils.showKeyboard
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.views.FlagImageView

/**
 * Arguments arrive through the constructor, not a Bundle; typeKey picks the wording of the
 * buttons, hint and labels and is also passed to the selection limit check.
 */
class SearchOnBoardingDialogFragment(
    private val items: List<OnboardingItem> = emptyList(),
    private val itemsSelected: ArrayList<String> = arrayListOf(),
    private val typeKey: Int = 0,
    private val listener: (items: List<OnboardingItem>) -> Unit = {}
) : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "SearchCompDFragment"
        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder to
         * choose the header or the item layout.
         */
        private const val TYPE_SECTION = 0
        private const val TYPE_ITEM = 1
    }

    private var btnBack: ImageView? = null
    private var btnClear: ImageView? = null
    private var btnAccept: AppCompatButton? = null
    private var btnReset: AppCompatButton? = null
    private var lbEmpty: TextView? = null
    private var lbInfo: TextView? = null
    private var etSearch: EditText? = null
    private var progressBar: View? = null
    private var emptyView: View? = null
    private var dividerBtn: View? = null
    private var rView: RecyclerView? = null
    private var onboardingAdapter: OnBoardingSearchAdapter? = null
    // The same instance is given to OnBoardingSearchAdapter, so it is cleared and refilled rather
    // than replaced, and each change is followed by notifyDataSetChanged.
    private val tempsItems: ArrayList<OnboardingItem> = arrayListOf()
    // Label chosen for typeKey in onCreateView, kept so onSearchTextChanged can restore lbInfo
    // when the search box is emptied.
    private var lbInfoStr = ""

    // Added to when a row is switched on and removed from when switched off, so an id already in
    // itemsSelected on entry shows up here only if it is switched off and then on again.
    private val itemsSelectedCallback = arrayListOf<OnboardingItem>()

    // Identity set of the constructor's items; header rows made later are new objects, so they
    // never match even if they compare equal by value.
    private val itemRows: MutableSet<OnboardingItem> =
        Collections.newSetFromMap(IdentityHashMap<OnboardingItem, Boolean>()).apply { addAll(items) }

    override fun onStart() {
        super.onStart()
        // ADJUST_RESIZE makes the window resize when the keyboard opens, so the sheet is laid out
        // in the space left above it.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FeedbackBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View =
            inflater.inflate(R.layout.fragment_search_onboarding, container)

        progressBar = rootView.findViewById(R.id.onboarding_search__view__progress)
        emptyView = rootView.findViewById(R.id.onboarding_search__view__empty)
        lbEmpty = rootView.findViewById(R.id.onboarding_search_empty_lb_title)
        lbInfo = rootView.findViewById(R.id.onboarding_search__lb__info)
        btnAccept = rootView.findViewById(R.id.onboarding_search__btn__add)
        etSearch = rootView.findViewById(R.id.onboarding_search__et__search)
        rView = rootView.findViewById(R.id.onboarding_search__rv__list)
        btnBack = rootView.findViewById(R.id.onboarding_search__btn__back)
        btnClear = rootView.findViewById(R.id.onboarding_search__btn__clear)
        btnReset = rootView.findViewById(R.id.empty_search__btn)
        dividerBtn = rootView.findViewById(R.id.onboarding_search__view__divider_btn)

        // typeKey: 1 = sports, 2 = competitions, anything else = teams
        btnAccept?.text = getString(
            when (typeKey) {
                2 -> R.string.add_competition
                1 -> R.string.add_sport
                else -> R.string.add_teams
            }
        )

        etSearch?.hint = getString(
            when (typeKey) {
                2 -> R.string.onboarding_search_competitions
                1 -> R.string.onboarding_search_sports
                else ->  R.string.onboarding_search_teams
            }
        )

        lbInfoStr = getString(
            when (typeKey) {
                2 -> R.string.competitions
                1 -> R.string.sports
                else -> R.string.teams
            }
        )

        lbInfo?.text = lbInfoStr

        // itemsSelected is already updated by each tap, so closing through the back button keeps
        // those id changes but never calls listener.
        btnAccept?.setOnClickListener {
            Utils.preventMultiClick(it)
            listener.invoke(itemsSelectedCallback)
            dismiss()
        }

        btnBack?.setOnClickListener {
            Utils.preventMultiClick(it)
            dismiss()
        }

        btnClear?.setOnClickListener {
            Utils.preventMultiClick(it)
            // Setting empty text fires the TextWatcher, whose empty branch restores the full
            // sectioned list and the info label.
            etSearch?.setText("")
        }

        btnReset?.text = getString(
            when (typeKey) {
                2 -> R.string.back_to_suggested_items
                1 -> R.string.back_to_suggested_sports
                else -> R.string.back_to_suggested_teams
            }
        )

        btnReset?.setOnClickListener {
            // Reset reuses the clear button's handler, so the same empty-text path runs.
            btnClear?.performClick()
        }

        configAdapter()

        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onSearchTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        return rootView
    }

    private fun configAdapter() {
        // tempsItems is not cleared here, so the sectioned list is appended to whatever it already
        // holds.
        tempsItems.addAll(generateListItemsWithSections())
        onboardingAdapter = OnBoardingSearchAdapter(tempsItems)
        rView?.adapter = onboardingAdapter
    }

    // Sorts a copy of items by name and inserts a header before each run of names sharing a first
    // character, e.g. Arsenal, Ajax, Boca gives [A, Ajax, Arsenal, B, Boca].
    private fun generateListItemsWithSections(): ArrayList<OnboardingItem> {
        val temps = arrayListOf<OnboardingItem>()

        temps.addAll(items)
        if (temps.size > 1) {
            temps.sortBy {
                it.name
            }
        }

        val listSorted = arrayListOf<OnboardingItem>()
        var lastFirstLetter: Char? = null

        // The comparison is case-sensitive, so names starting with "a" and "A" get separate
        // headers, and a letter that appears in two runs gets two headers.
        temps.forEach { e ->
            val firstLetter = e.name?.first()
            // Items with a null name get no header; sortBy puts null keys first, so they sit above
            // the first header.
            firstLetter?.let { char ->
                if (char != lastFirstLetter) {
                    lastFirstLetter = char
                    listSorted.add(OnboardingItem(section = char.toString()))
                }
            }
            listSorted.add(e)
        }

        return listSorted
    }

    private fun onSearchTextChanged() {
        // The empty view is hidden first and shown again below only when nothing matches, so each
        // keystroke starts from the normal layout.
        showEmptyView("", false)
        val searchText = etSearch?.text.toString()

        if (searchText.isNotEmpty()) {
            lbInfo?.text = getString(R.string.search_result)
            val finder = searchText.normalize()
            // Filters the constructor's items in their given order, not the sorted copy, matching
            // the text anywhere in the name, ignoring case, after both sides pass through
            // normalize.
            val filterList = items.filter {
                it.name?.normalize()?.contains(finder, true) == true
            }.toMutableList()

            if (filterList.isNotEmpty()) {
                // One header is built from the first typed character as typed, e.g. typing "ba"
                // puts a "b" header over every match, including "Cuba".
                filterList.add(0, OnboardingItem(section = searchText.first().toString()))
            } else {
                showEmptyView(searchText, true)
            }
            tempsItems.clear()
            tempsItems.addAll(filterList)

        } else {
            lbInfo?.text = lbInfoStr
            tempsItems.clear()
            tempsItems.addAll(generateListItemsWithSections())
        }

        onboardingAdapter?.notifyDataSetChanged()
    }

    private fun showEmptyView(searchText: String, visible: Boolean) {
        emptyView?.visibility = if (visible) View.VISIBLE else View.GONE
        // The title is set even when hiding, using whatever text was passed; onSearchTextChanged
        // passes an empty string on that call.
        lbEmpty?.text = getString(R.string.empty_search_competition_title, searchText)
        // Accept, its divider and the info label are shown exactly when the empty view is hidden,
        // and hidden when it is shown.
        btnAccept?.visibility = if (!visible) View.VISIBLE else View.GONE
        dividerBtn?.visibility = if (!visible) View.VISIBLE else View.GONE
        lbInfo?.visibility = if (!visible) View.VISIBLE else View.GONE
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setDimAmount(0.4f)
        dialog.setOnShowListener {
            // design_bottom_sheet is the frame BottomSheetDialogFragment places the content in;
            // making it transparent lets the layout's own background show.
            val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            sheet.setBackgroundResource(android.R.color.transparent)

            val behavior = BottomSheetBehavior.from(sheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed a downward drag goes from expanded straight to hidden instead of
            // stopping at a peek height.
            behavior.skipCollapsed = true
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // The 500 ms delay runs after the dialog is shown; the keyboard opens only if requestFocus
        // succeeds.
        etSearch?.postDelayed({
            etSearch?.apply {
                if (requestFocus()) {
                    this@SearchOnBoardingDialogFragment.context?.let {
                        it.showKeyboard(this)
                    }
                }

                // Done hides the keyboard and returns true to consume the action; any other action
                // returns false and falls through to default handling.
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        this@SearchOnBoardingDialogFragment.context?.let { ctx ->
                            ctx.hideKeyboard(this)
                        }
                        true
                    } else false
                }
            }
        }, 500)
    }

    // Its items parameter shadows the fragment's items: inside the adapter it is tempsItems, the
    // mixed list of headers and item rows.
    inner class OnBoardingSearchAdapter(val items: List<OnboardingItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int {
            // Header rows are built here and are not in the fragment's items list, so any row that
            // is not one of those items is drawn as a section header.
            return if (itemRows.contains(items[position])) TYPE_ITEM else TYPE_SECTION
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutId = if (viewType == TYPE_SECTION) {
                R.layout.onboarding_search_item_section
            } else {
                R.layout.onboarding_search_item
            }
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return if (viewType == TYPE_SECTION) {
                ItemSectionViewHolder(view)
            } else {
                ItemViewHolder(view)
            }
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            val item = items[pos]

            if (viewHolder is ItemViewHolder) {
                onBindItem(viewHolder, item)

            } else if (viewHolder is ItemSectionViewHolder) {
                // Header rows carry only the section text; all other fields are unused for them.
                viewHolder.lbSection?.text = item.section
            }
        }

        private fun onBindItem(holder: ItemViewHolder, onboardingItem: OnboardingItem) {
            holder.lbName?.text = onboardingItem.name ?: ""

            // On item rows section is read as a category label, hidden when null or empty.
            val category = onboardingItem.section ?: ""
            holder.lbCategory?.visibility =
                if (category.isEmpty()) View.GONE else View.VISIBLE
            holder.lbCategory?.text = category

            holder.imgFlag?.loadImage(onboardingItem.image, null, false, onboardingItem.itemType)
            val idItem = onboardingItem.id

            // Applied on every bind, because recycled holders keep the look of whatever row they
            // showed before.
            updateItemState(idItem, holder)

            // Each tap hides the keyboard first, then toggles the row; rows with a null id do
            // nothing beyond that.
            holder.itemView.setOnClickListener {
                activity?.let { it.hideKeyboard(holder.itemView) }
                Utils.preventMultiClick(it)

                idItem?.let { id ->
                    if (!itemsSelected.contains(id)) {
                        // The limit is checked only when adding, with the count before the add, so
                        // removing an item is always possible.
                        if (Utils.hasReachedLimit(context, typeKey, itemsSelected.size)) {
                            val title = getString(
                                R.string.limit_preferences_message_title,
                                Utils.getSectionByType(context, typeKey)
                            )
                            Utils.showDialog(
                                holder.itemView.context,
                                title,
                                getString(R.string.limit_preferences_message_desc),
                                null,
                                null,
                                getString(R.string.accept),
                                null,
                                true
                            )
                            // Returns from the click lambda only, leaving both selection lists and
                            // the row's look unchanged.
                            return@setOnClickListener
                        }

                        itemsSelected.add(id)
                        itemsSelectedCallback.add(onboardingItem)
                    } else {
                        itemsSelected.remove(id)
                        itemsSelectedCallback.remove(onboardingItem)
                    }

                    // Only this holder is restyled; the adapter is not notified, since the list
                    // itself has not changed.
                    updateItemState(id, holder)
                }
            }
        }

        /**
         * A row looks selected only when its id is non-null and present in itemsSelected, the
         * caller's list, so ids chosen before the dialog opened show as selected too.
         */
        private fun updateItemState(idItem: String?, holder: ItemViewHolder) {
            if (idItem != null && itemsSelected.contains(idItem)) {

                holder.switchImg?.visibility = View.VISIBLE
                holder.layoutBg?.setBackgroundResource(R.drawable.ed_bg_filter_item_selected)
                holder.layoutBg?.elevation = 5f
                holder.imgFlag?.imageAlpha = 255

            } else {

                holder.switchImg?.visibility = View.GONE
                holder.layoutBg?.setBackgroundResource(R.drawable.ed_bg_filter_item_unselected)
                holder.layoutBg?.elevation = 0f
                // 128 of 255 draws the flag of an unselected row at about half opacity.
                holder.imgFlag?.imageAlpha = 128
            }
        }

        /**
         * Each view is looked up once per holder and may be null if the layout lacks that id, so
         * every use goes through a safe call.
         */
        inner class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val imgFlag: FlagImageView? = v.findViewById(R.id.search_item__img)
            val lbName: TextView? = v.findViewById(R.id.search_item__lb__name)
            val lbCategory: TextView? = v.findViewById(R.id.search_item__lb__category)
            val switchImg: AppCompatImageView? = v.findViewById(R.id.search_item__img__check)
            val layoutBg: ViewGroup? = v.findViewById(R.id.search_item__container)
        }

        inner class ItemSectionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val lbSection: TextView? = v.findViewById(R.id.search_item__lb__section)
        }
    }
}
