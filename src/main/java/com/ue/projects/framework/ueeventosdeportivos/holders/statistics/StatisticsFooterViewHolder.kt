/*
 * Builds the legend row shown under a statistics table. Each label pairs an abbreviation with its
 * meaning, formatted through the format_leyend string and parsed as HTML. onCreate inflates the
 * footer layout and stores the category and type that onBind later reads, and init looks up the
 * label views once. onBind starts from three default legend entries and replaces them according to
 * idCategory, so one footer serves goals, assists, passes and saves tables. Only the team goal
 * ranking fills labels four to six.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.statistics

import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.ueeventosdeportivos.R

/**
 * idCategory and idType are fixed at construction, so onBind always renders the legend for the
 * table this holder was created for.
 */
class StatisticsFooterViewHolder private constructor(itemView: View, private val idCategory: String?, private val idType: String?) : RecyclerView.ViewHolder(itemView) {
    /**
     * Nullable because findViewById returns null when the inflated layout has no view with that
     * id; every write uses ?. so a missing label is skipped.
     */
    private val label1: TextView?
    private val label2: TextView?
    private val label3: TextView?
    private val label4: TextView?
    private val label5: TextView?
    private val label6: TextView?
    fun onBind() {
        // These defaults stay when idCategory is null or matches no branch below, so an unknown
        // category still shows the tt, ta and tr legend.
        var text1: Spanned = getText(R.string.statistics_tt, R.string.statistics_tt_)
        var text2: Spanned = getText(R.string.statistics_ta, R.string.statistics_ta_yellow)
        var text3: Spanned = getText(R.string.statistics_tr, R.string.statistics_tr_)
        if (idCategory != null) {
            when (idCategory) {
                "goals" -> if ("competitor-total-rank" == idType) {
                    text1 = getText(R.string.statistics_gf, R.string.statistics_gf_)
                    text2 = getText(R.string.statistics_gc, R.string.statistics_gc_)
                    text3 = getText(R.string.statistics_dp, R.string.statistics_dp_)
                    label4?.setText(getText(R.string.statistics_fc, R.string.statistics_fc_))
                    label5?.setText(getText(R.string.statistics_ta, R.string.statistics_ta_yellow))
                    label6?.setText(getText(R.string.statistics_tr, R.string.statistics_tr_))
                } else {
                    text1 = getText(R.string.statistics_gf, R.string.statistics_gf_)
                    text2 = getText(R.string.statistics_pj, R.string.statistics_pj_)
                    text3 = getText(R.string.statistics_gp, R.string.statistics_gp_)
                }
                "assists" -> {
                    text1 = getText(R.string.statistics_ta, R.string.statistics_ta_assistance)
                    text2 = getText(R.string.statistics_pj, R.string.statistics_pj_)
                    text3 = getText(R.string.statistics_ap, R.string.statistics_ap_)
                }
                "passes" -> {
                    text1 = getText(R.string.statistics_pb, R.string.statistics_pb_)
                    text2 = getText(R.string.statistics_pi, R.string.statistics_pi_)
                    text3 = getText(R.string.statistics_pp, R.string.statistics_pp_passes)
                }
                "saves" -> {
                    text1 = getText(R.string.statistics_pt, R.string.statistics_pt_)
                    text2 = getText(R.string.statistics_pj, R.string.statistics_pj_)
                    text3 = getText(R.string.statistics_pp, R.string.statistics_pp_saves)
                }
            }
        }
        // Written after the when so each branch only has to reassign the three texts.
        label1?.setText(text1)
        label2?.setText(text2)
        label3?.setText(text3)
    }

    // Formats the abbreviation and its description into the legend HTML
    private fun getText(res1: Int, res2: Int): Spanned {
        // format_leyend gets the abbreviation as its first argument and the description as its
        // second; the result is parsed as HTML so markup in the template or the strings shows as
        // styling.
        return Html.fromHtml(String.format(itemView.getContext().getString(R.string.format_leyend), itemView.context?.getString(res1), itemView.context?.getString(res2)))
    }

    companion object {
        fun onCreate(viewGroup: ViewGroup, idCategory: String?, idType: String?): StatisticsFooterViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            return StatisticsFooterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statistics_item_footer, viewGroup, false), idCategory, idType)
        }
    }

    init {
        label1 = itemView.findViewById(R.id.statistics_footer__lb__1)
        label2 = itemView.findViewById(R.id.statistics_footer__lb__2)
        label3 = itemView.findViewById(R.id.statistics_footer__lb__3)
        label4 = itemView.findViewById(R.id.statistics_footer__lb__4)
        label5 = itemView.findViewById(R.id.statistics_footer__lb__5)
        label6 = itemView.findViewById(R.id.statistics_footer__lb__6)
    }
}
