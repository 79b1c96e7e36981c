/*
 * A bottom-sheet picker that lists agenda filter options and lets the user toggle them, then
 * reports the choice to a listener. The caller passes the items and a list of selected ids. The
 * row adapter edits that list in place on each tap, within the min and max counts, and Accept
 * hands the same list to the listener. For the rivals filter with rivals already chosen, a second
 * list without tap handling shows those rivals beside the main list. AgendaItemFilter.parse builds
 * the items from tournaments, and onCreateDialog makes the sheet open fully expanded.
 */
package com.ue.projects.framework.ueeventosdeportivos.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.conf.UEDeportivosCodes
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem.COMPETITION
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem.SPORT
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil
import com.ue.projects.framework.ueeventosdeportivos.views.FilterHorizontalViews
import com.ue.projects.framework.ueeventosdeportivos.views.FilterHorizontalViews.Filter

/**
 * itemsSelected is the one shared selection state: the adapter adds and removes ids in it and
 * Accept passes it on. A min or max of -1 means no bound. Every size is above -1, so the minimum
 * never blocks a removal, and the max check lets any add through when the max is -1.
 */
class FilterAgendaResultDialog(
    private val mItems: List<AgendaItemFilter>? = null,
    private val mTournamentId: String? = null,
    private val itemsSelected: MutableList<String> = ArrayList(),
    private val rivalsSelected: List<String>? = null,
    private val type: FilterHorizontalViews.Filter = Filter.ALL,
    private val listener: OnFilterSelectedListener? = null,
    private val loadIcons: Boolean = true,
    private val minSelectedItems: Int = -1,
    private val maxSelectedItems: Int = -1
) : BottomSheetDialogFragment() {

    private var lbTitle: TextView? = null
    private var rvItems: RecyclerView? = null

    private var lbSubTitle: TextView? = null
    private var containerRivals: View? = null
    private var lbTitleRivals: TextView? = null
    private var rvRivals: RecyclerView? = null

    private var btnAccept: Button? = null
    private var btnCancel: TextView? = null

    /**
     * Adapter of the main list only; it stays null when mItems is null or empty. In single-select
     * mode it refreshes the row of the choice being replaced.
     */
    private var mAdapter: FilterAgendaDialogAdapter? = null

    companion object {
        fun newInstance(
            elements: List<AgendaItemFilter>?, tournamentId: String?, selected: List<String>?,
            rivalsSelected: List<String>? = null,
            type: FilterHorizontalViews.Filter,
            listener: OnFilterSelectedListener?,
            loadIcons: Boolean = true,
            minSelectedItems: Int = -1,
            maxSelectedItems: Int = -1
        ): FilterAgendaResultDialog {
            // A null selection becomes a fresh empty list. A non-null one is cast, not copied, so
            // the dialog's toggles change the caller's own list.
            return FilterAgendaResultDialog(elements, tournamentId, (selected ?: ArrayList()) as MutableList<String>, rivalsSelected, type, listener, loadIcons, minSelectedItems, maxSelectedItems)
        }
        const val TAG = "FilterAgendaDialog"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view =  inflater.inflate(R.layout.dialog_agenda_filter_result, container)

        lbTitle = view.findViewById(R.id.ed_dialog_filter__lb__title)
        rvItems = view.findViewById(R.id.ed_dialog_filter__rv__items)

        btnAccept = view.findViewById(R.id.ed_dialog_filter__btn__accept)
        btnCancel = view.findViewById(R.id.ed_dialog_filter__btn__clear)

        lbSubTitle = view.findViewById(R.id.ed_dialog_filter__lb__subtitle)
        lbTitleRivals = view.findViewById(R.id.ed_dialog_filter__lb__title_rivals)
        rvRivals = view.findViewById(R.id.ed_dialog_filter__rv__items_rivals)
        containerRivals = view.findViewById(R.id.ed_dialog_filter__container_rivals)

        // Runs after rvItems is looked up, because initAdapter sets the adapter on it.
        initAdapter()

        lbTitle?.let {
            // The title follows the filter type, and every other type, such as ALL, gets the
            // sports title. For MATCHDAY the tournament id prefix picks the word, so an id
            // starting with the motor code shows the GP title.
            val title = when(type){
                FilterHorizontalViews.Filter.COMPETITIONS -> {R.string.ed_agenda_filter_title_competitions}
                FilterHorizontalViews.Filter.SEASONS -> {R.string.ed_agenda_filter_title_seasons}
                FilterHorizontalViews.Filter.MATCHDAY -> {
                    // The tournament id prefix tells which kind of round the matchday is
                    when {
                        mTournamentId?.startsWith(UEDeportivosCodes.TYPE_SPORT_MOTOR) == true -> R.string.ed_agenda_filter_title_gp
                        mTournamentId?.startsWith(UEDeportivosCodes.TYPE_SPORT_CICLISMO) == true -> R.string.ed_agenda_filter_title_etapa
                        mTournamentId?.startsWith(UEDeportivosCodes.TYPE_SPORT_TENIS) == true -> R.string.ed_agenda_filter_title_round
                        else -> R.string.ed_agenda_filter_title_matchdays
                    }
                }
                Filter.TEAMS -> R.string.ed_agenda_filter_title_teams
                Filter.RIVALS -> R.string.ed_rivals
                else -> R.string.ed_agenda_filter_title_sports
            }
            it.text = getString(title)
        }

        // Only a RIVALS filter with at least one chosen rival shows the subtitle and rivals block.
        // itemsRival keeps the entries of mItems whose id is in rivalsSelected, in mItems order.
        if (type == Filter.RIVALS && rivalsSelected != null && rivalsSelected!!.isNotEmpty()){
            lbSubTitle?.visibility = View.VISIBLE
            lbSubTitle?.text = getString(R.string.ed_agenda_filter_title_teams)
            containerRivals?.visibility = View.VISIBLE
            val itemsRival = mItems?.filter {
                rivalsSelected!!.contains(it.id)
            }
            // The rivals flag makes this adapter draw every row unselected and attach no click
            // handler.
            val adapter = FilterAgendaDialogAdapter(itemsRival, true)

            rvRivals?.adapter = adapter

        }else{
            // Any other case hides the rivals block, so a layout default cannot leave it showing.
            lbSubTitle?.visibility = View.GONE
            containerRivals?.visibility = View.GONE
        }


        btnAccept?.setOnClickListener {
            // Sends the same list that the taps edited, then closes the sheet.
            listener?.onFilterSelected(itemsSelected, type)
            dialog?.dismiss()
        }

        btnCancel?.setOnClickListener {
            // Reports only the filter type, and itemsSelected is left as the taps made it.
            listener?.onCancelFilter(type)
            dialog?.dismiss()
        }

        return view
    }

    private fun initAdapter(){
        // A null or empty list leaves rvItems without an adapter, so nothing is drawn.
        if (mItems != null && mItems!!.isNotEmpty()){
            mAdapter = FilterAgendaDialogAdapter(mItems)
            rvItems?.adapter = mAdapter


        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setDimAmount(0.4f)
        // The sheet view exists only once the dialog is shown, so it is expanded here. The !!
        // expects the Material bottom-sheet id to be present in the dialog. skipCollapsed makes a
        // downward drag hide the sheet instead of stopping at the peek height.
        dialog.setOnShowListener { dialogInterface: DialogInterface? ->
            val bottomSheet =
                dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = STATE_EXPANDED
            behavior.skipCollapsed = true
        }
        return dialog
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    inner class FilterAgendaDialogAdapter(val items: List<AgendaItemFilter>?,
                                          val isRivals: Boolean = false
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * A null list gives zero rows, so onBindViewHolder is never reached.
         */
        override fun getItemCount(): Int = items?.size ?:0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(if (isRivals) R.layout.ed_agenda_filter_rival_item else R.layout.ed_agenda_filter_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as ViewHolder
            val item = items?.get(position)
            // A missing name shows as blank text.
            holder.lbName?.text = item?.name ?: ""

            holder.lbSubtitle?.let {
                // The subtitle takes no space when it is null or empty.
                it.visibility = if (item?.subtitle.isNullOrEmpty()) GONE else VISIBLE
                it.text = item?.subtitle ?: ""
            }

            // With loadIcons off the flag is hidden. With it on, an image is requested only when
            // urlImg is non-empty, and the item type defaults to SPORT.
            if (!loadIcons){
                holder.imgFlag?.visibility = GONE
            }else {
                holder.imgFlag?.visibility = VISIBLE


                if (!item?.urlImg.isNullOrEmpty()){
                    val url = UEDeportivosUtil.competitionIconUrl(context, item?.id, item?.urlImg, item?.itemType ?: SPORT)
                    UEDeportivosManager.instance.connectionsDataInterface?.loadImage(
                        url,
                        holder.imgFlag
                    ) { view, loadResult ->
                        if (loadResult == ResultListener.LoadResult.RESULT_FAIL) {
                            // If the load fails, the generic image for the item type is loaded
                            // instead, built with a null id.
                            val urlNotFound = UEDeportivosUtil.getUrlByApiOrType(context, null, (item?.itemType ?: SPORT))
                            UEDeportivosManager.instance.connectionsDataInterface?.loadImage(
                                urlNotFound,
                                holder.imgFlag
                            ) { _, _ ->

                            }
                        } else {
                            if (view != null) {
                                view.setImageDrawable(view.drawable)
                            }
                        }
                    }
                }
            }

            // Rival rows always use the unselected background and get no click listener.
            if (isRivals) {
                holder.layoutCardView?.let {
                    it.setBackgroundResource(R.drawable.ed_bg_filter_item_unselected)
                }

            } else {


                // The selected look is the selected background, elevation 6 and the check image,
                // which shows only when loadIcons is on. Every bind sets all three, so recycled
                // rows never keep a stale look.
                if (itemsSelected.contains(item?.id)) {
                    holder.switchImg?.visibility = if (loadIcons) VISIBLE else GONE
                    holder.layoutCardView?.let {
                        it.setBackgroundResource(R.drawable.ed_bg_filter_item_selected)
                        it.elevation = 6f
                    }
                } else {
                    holder.switchImg?.visibility = GONE
                    holder.layoutCardView?.let {
                        it.setBackgroundResource(R.drawable.ed_bg_filter_item_unselected)
                        it.elevation = 0f
                    }

                }

                // With max 1 and ["a"] chosen, tapping "b" clears "a" and refreshes its row, then
                // adds "b" because 0 < 1. With max 2 and ["a","b"], tapping "c" changes nothing.
                // With min 1 and ["a"], tapping "a" keeps it, since 1 is not above 1.
                holder.itemView.setOnClickListener {
                    val elementsSelected = items
                    val contains = itemsSelected.contains(item?.id)
                    if (!contains) {
                        // With single selection the previous choice is replaced
                        if (itemsSelected.size == 1 && maxSelectedItems == 1) {
                            val itemId = itemsSelected.first()
                            // This finds the row of the replaced id so only that row is redrawn.
                            // The tapped row is restyled directly below.
                            val positionItem = elementsSelected?.indexOfFirst {
                                it.id == itemId
                            }
                            itemsSelected.clear()
                            if (positionItem != null) {
                                mAdapter?.notifyItemChanged(positionItem)
                            }
                        }

                        if (itemsSelected.size < maxSelectedItems || maxSelectedItems == -1) {
                            if (item != null) {
                                // An item with a null id still gets the selected look, but nothing
                                // is added to the list.
                                item.id?.let { itemsSelected.add(it) }
                            }
                            holder.switchImg?.visibility = if (loadIcons) VISIBLE else GONE
                            holder.layoutCardView?.let {
                                it.setBackgroundResource(R.drawable.ed_bg_filter_item_selected)
                                it.elevation = 6f
                            }
                        }
                    } else {
                        if (itemsSelected.size > minSelectedItems) {
                            itemsSelected.remove(item?.id)
                            holder.switchImg?.visibility = GONE
                            holder.layoutCardView?.let {
                                it.setBackgroundResource(R.drawable.ed_bg_filter_item_unselected)
                                it.elevation = 0f
                            }
                        }

                    }
                }
            }
        }

        /**
         * Both row layouts share this holder, so each view lookup is nullable and every use goes
         * through a null-safe call.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val imgFlag: ImageView? = v.findViewById(R.id.edition_flag)
            val lbName: TextView? = v.findViewById(R.id.edition_name)
            val lbSubtitle: TextView? = v.findViewById(R.id.edition_subtitle)
            val switchImg: AppCompatImageView? = v.findViewById(R.id.edition_switch)
            val layoutCardView: CardView? = v.findViewById(R.id.layout_card_edition)
        }
    }

    /**
     * onFilterSelected gets the final id list and onCancelFilter gets only the type. Each is
     * called just before the dialog dismisses itself.
     */
    interface OnFilterSelectedListener{
        fun onFilterSelected(itemsSelected: List<String?>?, type: FilterHorizontalViews.Filter)
        fun onCancelFilter(type: FilterHorizontalViews.Filter)
    }

    /**
     * id is the value matched against itemsSelected and rivalsSelected, and itemType picks the
     * fallback icon.
     */
    class AgendaItemFilter(var id: String? = null, var name: String? = null, var urlImg: String? = null, var subtitle: String? = null, var itemType: TypeSportsItem? = null){
        companion object {

            /**
             * Returns an empty list for null or empty tournaments and for any type other than
             * SPORTS or COMPETITIONS.
             */
            fun parse(context: Context, type: FilterHorizontalViews.Filter, tournaments: List<Tournament>?, sportsSelected: List<String>?): List<AgendaItemFilter>{
                val list = mutableListOf<AgendaItemFilter>()
                if (tournaments.isNullOrEmpty())
                    return list

                when(type){
                    FilterHorizontalViews.Filter.SPORTS->{
                        // distinctBy keeps the first tournament of each sportId in input order, so
                        // the sports follow the order in which they first appear.
                        val sports = tournaments?.distinctBy { it.sportId }

                        val sportsList = sports?.map {
                            // Sport icons come from the configured URL for the sport id, not from
                            // the tournament data.
                            val urlByConfig = UEDeportivosUtil.getUrlByApiOrType(context, it.sportId, SPORT)
                            AgendaItemFilter(id = it.sportId, name = it.sportName, urlImg = urlByConfig, itemType = SPORT)
                        }


                        list.addAll(sportsList!!)
                    }FilterHorizontalViews.Filter.COMPETITIONS->{
                        // Events of all tournaments are merged into one list, and a tournament
                        // whose eventosDeportivos is null adds nothing.
                        val competitionsEvDep: MutableList<EventoDeportivo>? = tournaments?.map {
                            it.eventosDeportivos ?: emptyList()
                        }?.flatten()?.toMutableList()

                        // One entry per competition id, taken from its first event.
                        val competitions = competitionsEvDep?.distinctBy { it.competicion.id }?.toMutableList()

                        // With sports selected, a competition is kept when its id starts with any
                        // selected sport id: with ["ab"], "ab7" is kept and "cd2" is dropped. With
                        // none selected, every competition is kept.
                        val competiciones = if (sportsSelected!=null && sportsSelected!!.isNotEmpty()){
                             competitions?.filter { item ->
                                if (sportsSelected!!.isEmpty()) {
                                    false
                                } else {
                                    sportsSelected!!.any {
                                        item.competicion?.id?.startsWith(it) == true
                                    }
                                }
                            }
                        }else{
                          competitions
                        }

                        val competitionsList: List<AgendaItemFilter>? = competiciones?.map {
                            // The icon URL is looked up from config by competition id, typed as
                            // COMPETITION.
                            val urlByConfig = UEDeportivosUtil.getUrlByApiOrType(context, it.competicion.id, COMPETITION)
                            AgendaItemFilter(id = it.competicion.id, name = it.competicion.nombre, urlImg = urlByConfig, itemType = COMPETITION)
                        }


                        list.addAll(competitionsList!!)
                        return list
                    }
                    else -> {}
                }
                return list
            }
        }
    }
}
