/*
 * Fills a ListView with paired home and away football statistics. Both lists are read at the same
 * position, and only the home list's size sets the row count, so the away list must be at least as
 * long. Row 0 is always drawn as a possession bar whose two segments get layout weights from each
 * side's share of the combined value. Every other row shows a statistic name with both values and
 * bolds the larger one. Each row type caches its child views in its own holder stored in the view
 * tag, and reloadData swaps both lists before the list redraws.
 */
package com.telnoto.marca.adapters.directos

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.telnoto.marca.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.Estadistica

import java.util.ArrayList

/**
 * Adaptador personalizado para mostrar las estadisticas
 * de un evento de futbol en un ListView
 */
class FootballStatisticsAdapter(
        private val mContext: Context,
        private var mLocalStats: List<Estadistica>,
        private var mVisitorStats: ArrayList<Estadistica>) : ArrayAdapter<Estadistica>(mContext, 0, mLocalStats) {
    /**
     * Caches the possession row's two bar segments and two percentage labels in the recycled
     * view's tag.
     */
    private inner class ViewHolderPosesion {
        var localValor: TextView? = null
        var possessionLocalView: View? = null
        var visitValor: TextView? = null
        var possessionVisitView: View? = null

    }

    /**
     * Caches the name label and both value labels of a statistic row in the recycled view's tag.
     */
    inner class ViewHolderEstadistica {
        var estadisticaNombre: TextView? = null
        var localResultado: TextView? = null
        var visitanteResultado: TextView? = null

    }

    /**
     * The away list is indexed by the same positions without its own size being checked.
     */
    override fun getCount(): Int = mLocalStats.size

    /**
     * Both lists are replaced by reference and swapped together, so positions stay paired when the
     * rows redraw.
     */
    fun reloadData(localStatistics: ArrayList<Estadistica>, visitStatistics: ArrayList<Estadistica>) {
        mLocalStats = localStatistics
        mVisitorStats = visitStatistics
        notifyDataSetChanged()
    }

    override fun getView(position: Int, v: View?, parent: ViewGroup): View {
        var view = v
        // getViewTypeCount reports two types, so a recycled view passed in comes from a row of
        // this same type, which keeps the tag casts below valid.
        val type = getItemViewType(position)
        if (type == STATISTIC_VIEW_TYPE) {
            val holderEstadistica: ViewHolderEstadistica?
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.directo_detalle_futbol_estadistica_item, parent, false)
                holderEstadistica = ViewHolderEstadistica()
                holderEstadistica.estadisticaNombre = view.findViewById(R.id.directo_detalle_futbol_estadistica_nombre)
                holderEstadistica.localResultado = view.findViewById(R.id.directo_detalle_futbol_estadistica_local_resultado)
                holderEstadistica.visitanteResultado = view.findViewById(R.id.directo_detalle_futbol_estadistica_visitante_resultado)
                view.tag = holderEstadistica
            } else {
                holderEstadistica = view.tag as ViewHolderEstadistica
            }
            val statLocal = mLocalStats[position].valor
            val statVisit = mVisitorStats[position].valor
            // An empty or null value on either side skips the comparison and resets both labels to
            // normal, so a reused row does not keep bold from an earlier item.
            if (!TextUtils.isEmpty(statLocal) && !TextUtils.isEmpty(statVisit)){
            // Check each position to set font bold
                if (Integer.parseInt(statLocal!!) > Integer.parseInt(statVisit!!)) {
                    // The values are compared as integers, so home "7" against away "3" bolds home
                    // and resets away, and equal values leave both normal.
                    holderEstadistica.localResultado?.setTypeface(holderEstadistica.localResultado?.getTypeface(), Typeface.BOLD)
                    // Typeface.create with NORMAL derives a non-bold face from the current one,
                    // which undoes bold left on a recycled label.
                    holderEstadistica.visitanteResultado?.setTypeface(Typeface.create(holderEstadistica.visitanteResultado?.getTypeface(), Typeface.NORMAL))
                } else if (Integer.parseInt(statVisit) > Integer.parseInt(statLocal)) {
                    holderEstadistica.localResultado?.setTypeface(Typeface.create(holderEstadistica.localResultado?.getTypeface(), Typeface.NORMAL))
                    holderEstadistica.visitanteResultado?.setTypeface(holderEstadistica.visitanteResultado?.getTypeface(), Typeface.BOLD)
                } else {
                    holderEstadistica.localResultado?.setTypeface(Typeface.create(holderEstadistica.localResultado?.getTypeface(), Typeface.NORMAL))
                    holderEstadistica.visitanteResultado?.setTypeface(Typeface.create(holderEstadistica.visitanteResultado?.getTypeface(), Typeface.NORMAL))
                }
            } else {
                holderEstadistica.localResultado?.setTypeface(Typeface.create(holderEstadistica.localResultado?.getTypeface(), Typeface.NORMAL))
                holderEstadistica.visitanteResultado?.setTypeface(Typeface.create(holderEstadistica.visitanteResultado?.getTypeface(), Typeface.NORMAL))
            }
                holderEstadistica.estadisticaNombre?.text = mLocalStats[position].nombre
                holderEstadistica.localResultado?.text = statLocal
                holderEstadistica.visitanteResultado?.text = statVisit



        } else if (type == POSSESSION_VIEW_TYPE) {
            val holderPosesion: ViewHolderPosesion?
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.directo_detalle_futbol_posesion_item, parent, false)
                holderPosesion = ViewHolderPosesion()
                holderPosesion.possessionLocalView = view.findViewById(R.id.directo_detalle_futbol_posesion_local_valor)
                holderPosesion.possessionVisitView = view.findViewById(R.id.directo_detalle_futbol_posesion_visitante_valor)
                holderPosesion.localValor = view.findViewById(R.id.directo_detalle_futbol_posesion_local_resultado)
                holderPosesion.visitValor = view.findViewById(R.id.directo_detalle_futbol_posesion_visitante_resultado)
                view.setTag(holderPosesion)
            } else {
                holderPosesion = view.getTag() as ViewHolderPosesion
            }
            val valor = mLocalStats[position].valor
            val valor2 = mVisitorStats[position].valor
            // If a value is not a number, the caught parse error leaves both weights at 50, an
            // even split.
            var posLocal = 50f
            var posVisit = 50f
            // Set metrics for possession
            try {
                // Each call returns that side's fraction of the total, so home "60" and away "40"
                // give weights 0.6 and 0.4.
                posLocal = getPercentValues(valor!!.toFloat(), valor2!!.toFloat(), valor.toFloat())
                posVisit = getPercentValues(valor.toFloat(), valor2.toFloat(), valor2.toFloat())
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            // The cast needs both segments to sit inside a LinearLayout, because the weights set
            // their widths.
            var params = holderPosesion.possessionLocalView?.getLayoutParams() as LinearLayout.LayoutParams
            params.weight = posLocal
            holderPosesion.possessionLocalView?.setLayoutParams(params)
            params = holderPosesion.possessionVisitView?.getLayoutParams() as LinearLayout.LayoutParams
            params.weight = posVisit
            holderPosesion.possessionVisitView?.setLayoutParams(params)

            // The labels show the raw strings with a percent sign, not the computed fractions.
            val locValor = "$valor%"
            val visValor = "$valor2%"

            holderPosesion.localValor?.setText(locValor)
            holderPosesion.visitValor?.setText(visValor)
        }
        // Returns an empty View only when neither branch produced one.
        return view ?: View(parent.context)
    }

    /**
     * Metodo que calcula el porcentaje para usar en el tamaño de las aramas.
     * @param localValue valor local
     * @param visitValue valor visitante
     * @param calculatedValue valor a calcularle el porcentaje
     */
    private fun getPercentValues(localValue: Float, visitValue: Float, calculatedValue: Float): Float {
        // The result is calculatedValue / (localValue + visitValue), because the multiply and
        // divide by 100 cancel out. A total of zero or less returns 0.5 instead of dividing by
        // zero, so 0 and 0 give each side half.
        val evenSplit = .5f
        val minValue = 0f
        val max = localValue + visitValue
        if (max > minValue) {
            return (100 * calculatedValue / max) / 100
        }
        return evenSplit
    }

    override fun getItemViewType(position: Int): Int {
        // Only the first row is the possession bar, so the first item in both lists must hold
        // possession values.
        if (position == 0) return POSSESSION_VIEW_TYPE
        return STATISTIC_VIEW_TYPE
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    companion object {
        /**
         * Type ids must fall within 0 until getViewTypeCount, which is 2.
         */
        private const val STATISTIC_VIEW_TYPE = 0
        private const val POSSESSION_VIEW_TYPE = 1
    }
}
