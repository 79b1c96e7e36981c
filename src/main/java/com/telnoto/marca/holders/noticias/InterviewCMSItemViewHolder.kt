/*
 * Binds one question-and-answer pair of an interview, with an optional sign-wall overlay. Each
 * bind first resets the overlay container, then rebuilds the overlay when asked. Both labels are
 * built from format resources that take a prefix and the element text, and the result is rendered
 * as HTML. When the base class asks for resizing, text sizes are set absolutely from the base
 * class's stored initial sizes, so repeated binds don't make them grow.
 */
package com.telnoto.marca.holders.noticias

import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.telnoto.marca.R
import com.telnoto.marca.interfaces.RegisterNewsInterface
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta
import com.ue.projects.framework.uecoreeditorial.holders.noticias.EntrevistaCellViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class InterviewCMSItemViewHolder private constructor(itemView: View) : EntrevistaCellViewHolder(itemView) {

    private val lbQuestion: TextView? = itemView.findViewById(R.id.noticia_detail_entrevista_cell_item_question_text)

    private val lbAnswer: TextView? = itemView.findViewById(R.id.noticia_detail_entrevista_cell_item_answer_text)

    private val signwallContainer: FrameLayout? = itemView.findViewById(R.id.text_cell_signwall_container)

    private var gradientSignwall: View? = itemView.findViewById(R.id.gradient_signwall)



    /**
     * The item must be an ElementEntrevistaPreguntaRespuesta or the cast below throws. isFirst
     * picks the long prefixes instead of the short ones.
     */
    fun onBindViewHolderInterviewCell(isFirst: Boolean, item: CMSCell, showSignwall: Boolean, regitroListener: RegisterNewsInterface?) {

        val element = item as ElementEntrevistaPreguntaRespuesta



        // Hiding first clears an overlay left by a recycled holder. When the container is missing,
        // the gradient is left untouched as well.
        signwallContainer?.apply {

            visibility = View.GONE



            gradientSignwall?.visibility = View.GONE



            if (showSignwall) {

                // Emptied before adding, so rebinding never stacks several sign-wall views.
                removeAllViews()

                visibility = View.VISIBLE



                gradientSignwall?.visibility = View.VISIBLE



                // A fresh sign-wall holder is inflated into this container, and its view is added,
                // on every bind that shows the overlay.
                SignWallViewHolder.onCreateViewHolderCell(this).let { viewHolder ->

                    viewHolder.onBindViewHolderSignWallCell(regitroListener)

                    addView(viewHolder.itemView)

                }



            }



        }



        val qs = context.resources.getString(if (isFirst) R.string.interview_quest else R.string.interview_q)

        val qa = context.resources.getString(if (isFirst) R.string.interview_answ else R.string.interview_a)



        // The element text goes through HTML parsing after formatting, so any markup in the
        // question or answer is rendered.
        val question = String.format(context.resources.getString(R.string.interview_question_c), qs, element.question)

        val answer = String.format(context.resources.getString(R.string.interview_answer_c), qa, element.answer)



        @Suppress("DEPRECATION")

        lbQuestion?.text = Html.fromHtml(question)

        if (hasToResizeTextSize()) {

            // Base pixels plus the sp modifier converted to pixels. Without resizing, the inflated
            // size stays as it is.
            lbQuestion?.setTextSize(TypedValue.COMPLEX_UNIT_PX, EntrevistaCellViewHolder.initialItemQuestionFontSize + Utils.spToPx(context, getTextSizeMod()))

        }



        @Suppress("DEPRECATION")

        lbAnswer?.text = Html.fromHtml(answer)

        if (hasToResizeTextSize()) {

            lbAnswer?.setTextSize(TypedValue.COMPLEX_UNIT_PX, EntrevistaCellViewHolder.initialItemAnswerFontSize + Utils.spToPx(context, getTextSizeMod()))

        }



    }



    override fun getItemLayout(): Int = R.layout.noticia_detail_entrevista_cell



    companion object {

        @JvmStatic
        fun onCreateViewEntrevistaCMSItem(viewGroup: ViewGroup): InterviewCMSItemViewHolder {

            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.noticia_detail_entrevista_cell, viewGroup, false)

            return InterviewCMSItemViewHolder(view)



        }

    }

}
