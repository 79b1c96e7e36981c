/*
 * Shows a statistics ranking on top of ResultAdapter: one section header built for the category
 * and type, then one row per Rank, with ad items at the given positions. Ranks whose viewType is
 * FOOTER get the footer holder instead of a row. Row layout and columns depend on idCategory and
 * idType. The team goal ranking uses its own layout and a column set without player names.
 */
package com.telnoto.marca.fragments.secciones

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.fragments.marcadores.adapter.ResultAdapter
import com.telnoto.marca.utils.IStickyManager
import com.telnoto.marca.utils.UEImageLoader
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics.Rank
import com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics.SViewType
import com.ue.projects.framework.ueeventosdeportivos.holders.statistics.StatisticsFooterViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.statistics.StatisticsSectionViewHolder

/**
 * Statistics table of one category and type: a column header, one row per rank and, for the rank
 * marked FOOTER, the legend of the columns.
 */
class StatisticsAdapter(
    context: Context,
    private val idCategory: String?,
    private val idType: String?,
    ranks: List<Rank>,
    huecos: List<UEAdItem>,
    positions: Array<Int?>,
    stickyManager: IStickyManager?
) : ResultAdapter<Rank>(context, stickyManager, ranks, huecos, Rank::class.java, UEAdItem::class.java, positions) {

    /**
     * True only for category goals with type competitor-total-rank; it picks the team layout and
     * the team columns.
     */
    private val isTeamRank = "goals" == idCategory && "competitor-total-rank" == idType

    /**
     * Only the first rank has no previous one, so it alone opens a section and a single header is
     * shown.
     */
    override fun isTheSameSection(previous: Rank?, current: Rank): Boolean = previous != null

    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder =
        StatisticsSectionViewHolder.onCreate(viewGroup, idCategory, idType)

    override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, section: Rank) {
        (viewHolder as? StatisticsSectionViewHolder)?.onBind()
    }

    /**
     * Two item types, NORMAL and FOOTER, whose ordinals serve as the view type values.
     */
    override fun getViewTypeCount(): Int = 2

    /**
     * Anything that is not a Rank with viewType FOOTER maps to NORMAL.
     */
    override fun getItemViewTypeCustomization(position: Int): Int =
        if ((getItem(position) as? Rank)?.viewType == SViewType.FOOTER) SViewType.FOOTER.ordinal else SViewType.NORMAL.ordinal

    /**
     * viewType carries the SViewType ordinal chosen in getItemViewTypeCustomization.
     */
    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == SViewType.FOOTER.ordinal) StatisticsFooterViewHolder.onCreate(viewGroup, idCategory, idType)
        else RankViewHolder(LayoutInflater.from(viewGroup.context).inflate(
            if (isTeamRank) R.layout.statistics_item_team else R.layout.statistics_item, viewGroup, false))

    /**
     * A footer takes no data. Rows get their index among the ranks, which becomes the shown
     * position.
     */
    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: Rank) {
        when (viewHolder) {
            is StatisticsFooterViewHolder -> viewHolder.onBind()
            is RankViewHolder -> viewHolder.onBind(getOriginalItemPosition(position), item)
        }
    }

    /** A rank row: position, then the seven columns that the header names for the category. */
    private inner class RankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val lbPosition: TextView? = itemView.findViewById(R.id.statistics__lb__position)
        private val imgTeam: ImageView? = itemView.findViewById(R.id.statistics__img__team)
        /**
         * The seven value cells are looked up once per holder; a cell missing from the inflated
         * layout stays null and is skipped on bind.
         */
        private val values: List<TextView?> = listOf(
            R.id.statistics__lb__value_1, R.id.statistics__lb__value_2, R.id.statistics__lb__value_3,
            R.id.statistics__lb__value_4, R.id.statistics__lb__value_5, R.id.statistics__lb__value_6,
            R.id.statistics__lb__value_7
        ).map { itemView.findViewById<TextView>(it) }

        fun onBind(index: Int, rank: Rank) {
            // The shown position is 1-based, so index 0 shows 1.
            lbPosition?.text = (index + 1).toString()
            // The small image size is used; a null imageUrlSizes passes a null URL to the loader.
            UEImageLoader.loadImage(itemView.context, rank.imageUrlSizes?.small, imgTeam)
            // knownName takes precedence, with commonName as the fallback.
            val name = rank.knownName ?: rank.commonName
            // Each branch yields five values and the two card counts are appended, giving seven
            // for the seven cells. For assists, that is name, team, assists, games, average
            // assists, yellow cards, red cards. Any category not named here gets the cards
            // columns.
            val columns: List<Any?> = when {
                isTeamRank -> listOf(rank.teamName, rank.goals, rank.goalsConceded, rank.onTargetScoringAtt, rank.fouls)
                idCategory == "goals" -> listOf(name, rank.teamName, rank.goals, rank.games, rank.averageGoals)
                idCategory == "assists" -> listOf(name, rank.teamName, rank.assists, rank.games, rank.averageAssists)
                idCategory == "passes" -> listOf(name, rank.teamName, rank.successPasses, rank.passes, rank.averageSuccessPasses)
                idCategory == "saves" -> listOf(name, rank.teamName, rank.saves, rank.games, rank.averageSaves)
                else -> listOf(name, rank.teamName, rank.cards, rank.yellowCards, rank.redCards)
            } + listOf(rank.yellowCards, rank.redCards)
            // Null values are shown as "-".
            values.forEachIndexed { i, tv -> tv?.text = columns[i]?.toString() ?: "-" }
        }
    }
}
