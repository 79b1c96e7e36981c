/*
 * Displays one "latest news" row with a title, an upper-cased cintillo and a relative publish
 * time. The constructor is private, so rows are created only through onCreate, which inflates
 * portadilla_utl_hora_item. onBind sets the click handler and fills whichever of the three labels
 * exist in the layout. getTime measures how many minutes have passed since publishing and maps
 * that count to a label using the HORA, DIA, DIA2 and MES thresholds. The time label turns
 * marca_red only when the text getTime produced equals the ult_hora_now string.
 */
package com.telnoto.marca.holders.portadillas.ult_hora

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telnoto.marca.R
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UEPortadillaViewHolder
import java.util.Calendar
import java.util.Locale

open class UltHoraItemViewHolder private constructor(itemView: View) : UEPortadillaViewHolder(itemView) {

    /**
     * These views are nullable, and every bind step that uses one is skipped when its id is
     * missing from the layout.
     */
    private val lbTitle: TextView? = itemView.findViewById(R.id.ult_hora_item_title)
    private val lbSection: TextView? = itemView.findViewById(R.id.ult_hora_item_section)
    private val lbHour: TextView? = itemView.findViewById(R.id.ult_hora_item_time)

    override fun hasToPreload(): Boolean = false

    override fun recycleHolder() { }

    fun onBind(position: Int, res: CMSItem?, listener: UECMSListInteractionListener?) {
        // If there is no context, nothing is bound.
        val context = itemView.context ?: return
        listener?.let {
            // The click handler is attached only when a listener is supplied. It reports the
            // position and item captured during this bind.
            itemView.setOnClickListener {view ->
                Utils.preventMultiClick(view)
                listener.onNewsClick(position, res, view)
            }
        }

        if (res != null) {
            // TITLE
            if (!res.titulo.isNullOrEmpty()) {
                lbTitle?.text = res.titulo
            }
            // SECTION
            if (lbSection != null) {
                // An empty or missing cintillo hides the label. Otherwise the label is shown in
                // upper case using the default locale.
                if (res.cintillo == null || TextUtils.isEmpty(res.cintillo)) {
                    lbSection.visibility = View.GONE
                } else {
                    lbSection.text = res.cintillo?.uppercase(Locale.getDefault())
                    // In dark theme one fixed colour is used. Otherwise the colour comes from the
                    // item's sectionId.
                    var color = if (Utils.isDarkTheme(context)) {
                        R.color.marcadores_txt
                    } else {
                        Utils.getColorFromSection(res.sectionId)
                    }
                    lbSection.setTextColor(ContextCompat.getColor(context, color))
                    lbSection.visibility = View.VISIBLE
                }
            }

            // HOUR
            if (lbHour != null) {
                // The relative time is computed only when publishedAt is present. Otherwise the
                // label reads ult_hora_undefined.
                val timeText = if (!res.publishedAt.isNullOrEmpty()) {
                    getTime(this.context, res.getPublishedAtTimestamp())
                } else {
                    context.getString(R.string.ult_hora_undefined)
                }
                // The colour is chosen by comparing strings, so red appears only when getTime
                // returned the "now" text.
                var resId = if (context.getString(R.string.ult_hora_now) == timeText) {
                    R.color.marca_red
                } else {
                    R.color.ult_hora_txt
                }
                lbHour.setTextColor(ContextCompat.getColor(context, resId))
                lbHour.text = timeText
            }
        }
    }

    companion object {

        /**
         * All thresholds are in minutes: HORA is 60, DIA is 1440, DIA2 is 2880 and MES is 44640
         * (31 days).
         */
        private val MES = 1440 * 31
        private val DIA = 1440
        private val DIA2 = 1440 * 2
        private val HORA = 60

        fun onCreate(parent: ViewGroup): UltHoraItemViewHolder {
            return UltHoraItemViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.portadilla_utl_hora_item,
                                    parent,
                                    false))
        }

        private fun getTime(context: Context, date_timestamp: Long): String {
            val calendar = Calendar.getInstance()
            val current_millis = calendar.timeInMillis
            // Integer division drops partial minutes, so a gap of 90 seconds counts as 1 minute.
            val minutes = (current_millis - date_timestamp) / (1000 * 60)

            // Worked values: 0 gives "now", 45 gives "45" plus the minutes label, and 150 gives
            // 150/60 = 2 hours. 2000 gives "yesterday", and 5000 gives 5000/1440 = 3 days. A
            // negative count, which comes from a future timestamp, or any count of 44640 or more
            // gives the undefined label.
            return if (minutes == 0L) {
                context.getString(R.string.ult_hora_now)
            } else if (0 <= minutes && minutes < HORA) {
                "$minutes ${context.getString(R.string.ult_hora_minutes)}"
            } else if (HORA <= minutes && minutes < DIA) {
                "${(minutes/HORA)} ${context.getString(R.string.ult_hora_hours)}"
            } else if (DIA <= minutes && minutes < DIA2) {
                context.getString(R.string.ult_hora_yesterday)
            } else if (DIA2 <= minutes && minutes < MES) {
                "${(minutes/DIA)} ${context.getString(R.string.ult_hora_days)}"
            } else {
                context.getString(R.string.ult_hora_undefined)
            }
        }
    }

}
