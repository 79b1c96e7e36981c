/*
 * Fills the column titles of a statistics table header so they line up with the row values and
 * with the legend footer. onCreate picks one of two layouts before inflating, using the same goals
 * and competitor-total-rank test that onBind applies, and keeps the category and type for binding.
 * onBind starts from player, team and three default column titles, overrides them per category,
 * then writes all seven labels; the last two always show ta and tr.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.statistics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.ueeventosdeportivos.R

class StatisticsSectionViewHolder private constructor(itemView: View, private val idCategory: String?, private val idType: String?) : RecyclerView.ViewHolder(itemView) {
    /**
     * Seven labels cover the name columns plus the stat columns; they are nullable for layouts
     * that lack some ids, and each write uses ?.
     */
    private val label1: TextView?
    private val label2: TextView?
    private val label3: TextView?
    private val label4: TextView?
    private val label5: TextView?
    private val label6: TextView?
    private val label7: TextView?
    fun onBind() {
        // Resource ids are chosen first and resolved in one place at the end, so branches only
        // reassign ids; a null or unrecognised category keeps these defaults.
        var text1Res: Int = R.string.player
        var text2Res: Int = R.string.team
        var text3Res: Int = R.string.statistics_tt
        var text4Res: Int = R.string.statistics_ta
        var text5Res: Int = R.string.statistics_tr
        if (idCategory != null) {
            when (idCategory) {
                "goals" -> if ("competitor-total-rank" == idType) {
                    // Team ranking rows have no player column, so every title moves one slot left:
                    // label1 is team, then gf, gc, dp and fc, and labels six and seven are ta and
                    // tr, matching footer labels one to six.
                    text1Res = R.string.team
                    text2Res = R.string.statistics_gf
                    text3Res = R.string.statistics_gc
                    text4Res = R.string.statistics_dp
                    text5Res = R.string.statistics_fc
                } else {
                    text3Res = R.string.statistics_gf
                    text4Res = R.string.statistics_pj
                    text5Res = R.string.statistics_gp
                }
                "assists" -> {
                    text3Res = R.string.statistics_ta
                    text4Res = R.string.statistics_pj
                    text5Res = R.string.statistics_ap
                }
                "passes" -> {
                    text3Res = R.string.statistics_pb
                    text4Res = R.string.statistics_pi
                    text5Res = R.string.statistics_pp
                }
                "saves" -> {
                    // For saves, goalkeeper replaces the player title while the team column stays.
                    text1Res = R.string.goalkeeper
                    text3Res = R.string.statistics_pt
                    text4Res = R.string.statistics_pj
                    text5Res = R.string.statistics_pp
                }
            }
        }
        label1?.setText(itemView.context?.getString(text1Res))
        label2?.setText(itemView.context?.getString(text2Res))
        label3?.setText(itemView.context?.getString(text3Res))
        label4?.setText(itemView.context?.getString(text4Res))
        label5?.setText(itemView.context?.getString(text5Res))
        // These two columns do not vary by category.
        label6?.setText(itemView.context?.getString(R.string.statistics_ta))
        label7?.setText(itemView.context?.getString(R.string.statistics_tr))
    }

    companion object {
        fun onCreate(viewGroup: ViewGroup, idCategory: String?, idType: String?): StatisticsSectionViewHolder {
            return StatisticsSectionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(idCategory, idType), viewGroup, false), idCategory, idType)
        }

        private fun getLayoutId(idCategory: String?, idType: String?): Int {
            // Only goals with competitor-total-rank uses the team header layout, the same case
            // onBind treats as the team ranking; a null or any other value gets the standard
            // header.
            return if ("goals" == idCategory && "competitor-total-rank" == idType) R.layout.statistics_item_teams_header else R.layout.statistics_item_header
        }
    }

    init {
        label1 = itemView.findViewById(R.id.statistics__lb__header_1)
        label2 = itemView.findViewById(R.id.statistics__lb__header_2)
        label3 = itemView.findViewById(R.id.statistics__lb__header_3)
        label4 = itemView.findViewById(R.id.statistics__lb__header_4)
        label5 = itemView.findViewById(R.id.statistics__lb__header_5)
        label6 = itemView.findViewById(R.id.statistics__lb__header_6)
        label7 = itemView.findViewById(R.id.statistics__lb__header_7)
    }
}
