/*
 * Shows a list of match results grouped under competition-name headers. The matches, ad items
 * (`huecos`) and their `positions` go to `ClassificationAdapter` together with the `Encuentro` and
 * `UEAdItem` classes. `updateList` feeds new data back through `init` with the same classes. The
 * superclass decides where headers go by calling `isTheSameSection` on neighbouring matches. It
 * then uses the create and bind hooks here to make a header showing the competition name, or a
 * match row that reports taps to the `OnMatchDayListener`.
 */
package com.telnoto.marca.fragments.myteam

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.fragments.marcadores.adapter.ClassificationAdapter
import com.telnoto.marca.holders.resultados.miequipo.ResultMatchesSectionViewHolder
import com.telnoto.marca.holders.resultados.miequipo.ResultMatchesViewHolder
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener

class MyTeamResultAdapter(
        private val context: Context,
        stickyManager: IStickyManager?,
        private val listener: OnMatchDayListener,
        objects: List<Encuentro>,
        huecos: List<UEAdItem>,
        positions: Array<Int?>) : ClassificationAdapter<Encuentro>(context, stickyManager, objects, huecos, Encuentro::class.java, UEAdItem::class.java, positions) {

    override fun updateList(data: List<Encuentro>, huecos: List<UEAdItem>, positions: Array<Int?>) {
        // `positions` is spread as varargs, so `init` receives the slots as separate `Int?`
        // arguments in the same order.
        init(context, data, huecos, Encuentro::class.java, UEAdItem::class.java, *positions)
    }

    /**
     * A missing match, competition or name counts as an empty name. So two matches without a
     * competition share one section, and a match with no competition also matches one whose name
     * is "".
     */
    override fun isTheSameSection(first: Encuentro?, second: Encuentro?): Boolean =
            (first?.competicion?.nombre ?: "")== (second?.competicion?.nombre ?: "")

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ResultMatchesViewHolder.onCreate(viewGroup, UECoreApplication.getInstance().getLanguage())

    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder =
        ResultMatchesSectionViewHolder.onCreate(viewGroup)

    /**
     * The header text falls back to "" when the competition is missing, the same value
     * `isTheSameSection` uses for grouping.
     */
    override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, item: Encuentro) {
        (viewHolder as ResultMatchesSectionViewHolder).onBind(item.competicion?.nombre ?: "")
    }

    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: Encuentro) {
        // Holders of any other type are left unbound here.
        if (viewHolder is ResultMatchesViewHolder){
            viewHolder.onBind(item, listener)
        }
    }

    /**
     * Two types, matching the two creation hooks: match rows and section headers.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }
}
