/*
 * Binds one sports event into a row of a results list: a phase header, the backgrounds that join
 * rows into a rounded block, a start time or status text, a TV channel label, a pin toggle and a
 * row click that forwards the event's link. onCreate inflates the row and turns the language tag
 * into the locale that onBind later uses to format dates. The shorter onBind passes a null pin
 * listener to the full one, which does all the binding. The pin image comes from two open getters
 * that subclasses may override.
 */
package com.telnoto.marca.holders.events

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecoreeditorial.utils.DateUtils
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

open class EventViewHolder(itemView: View, private val locale: Locale) :
    RecyclerView.ViewHolder(itemView) {
    companion object {
        fun onCreate(viewGroup: ViewGroup,  language: String): EventViewHolder {
            // Inflated with attachToRoot false, so the RecyclerView adds the view to the parent
            // itself.
            val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.mi_marca_resultados_event_item, viewGroup, false)
            return EventViewHolder(itemView, Locale.forLanguageTag(language))
        }
    }

    /**
     * Each view is nullable and every use goes through ?., so a layout without one of these ids
     * just skips that part of the binding.
     */
    private val lbHeader: TextView? = itemView.findViewById(R.id.results_agenda__lb__status)
    private val stateHeader: TextView? = itemView.findViewById(R.id.mi_marca_state_item)
    private val lbMatchPendingChannelTv: TextView? = itemView.findViewById(R.id.results_agenda__lb__channel)
    private val resultHeader: TextView? =  itemView.findViewById(R.id.results_agenda__lb__match_day)
    private val pinFavoriteView: View? = itemView.findViewById(R.id.mi_marca_pin_local_saved_container)
    private val pinImageView: ImageView? = itemView.findViewById(R.id.results_agenda__img__favorite_pin)
    private val notStartedMessage: View? = itemView.findViewById(R.id.mi_marca_event_not_started_message)

    open fun getPinnedImageRes(): Int {
        return R.drawable.ic_pinned
    }

    open fun getUnPinnedImageRes(): Int {
        return R.drawable.ic_unpinned
    }

    /**
     * With no pin listener the event is marked unpinned and the unpinned image shows; a click
     * toggles the flag, but the null listener sets it back to false.
     */
    open fun onBind(
        event: EventoDeportivo?,
        mListener : OnMatchDayListener,
        phase: String? = null,
        firstInBlock: Boolean = false,
        lastInBlock: Boolean = false,
        dateFormat: String) {
        onBind(event, mListener, null, phase, firstInBlock, lastInBlock, dateFormat)
    }

    open fun onBind(
        event: EventoDeportivo?,
        mListener : OnMatchDayListener,
        mListenerPin: UEAgendaEventPinListener?,
        phase: String? = null,
        firstInBlock: Boolean = false,
        lastInBlock: Boolean = false,
        dateFormat: String) {

        // The header text, margins and backgrounds are only touched when the layout has the
        // match-day header.
        resultHeader?.let { header ->
            if(!phase.isNullOrEmpty()) {
                header.visibility = View.VISIBLE
                header.text = phase
            } else {
                header.visibility = View.GONE
            }

            // Márgenes superior e inferior
            val resultTopMargin = itemView.findViewById<View>(R.id.mi_marca_resultados_top_margin)
            val resultBottomMargin = itemView.findViewById<View>(R.id.mi_marca_resultados_bottom_margin)
            resultTopMargin.visibility = if (firstInBlock) View.VISIBLE else View.GONE
            resultBottomMargin.visibility = if (lastInBlock) View.VISIBLE else View.GONE

            val resultContainer = itemView.findViewById<View>(R.id.results_agenda__container)
            // Clears the outer container's background, so the block shape comes only from the
            // inner container's drawables.
            resultContainer?.setBackgroundResource(0)

            // With a phase, the header carries the top of the block and the inner container only
            // needs a middle or last shape; without one, the container carries both ends, e.g. a
            // block of one row (first and last both true) gets the first_last shape.
            if(!phase.isNullOrEmpty()) {
                header.setBackgroundResource(
                    if (firstInBlock) R.drawable.my_section_event_result_header_first_bg
                    else R.drawable.my_section_event_result_header_bg
                )
                val eventResultContainer = itemView.findViewById<ViewGroup>(R.id.mi_marca_event_result_container)
                eventResultContainer.setBackgroundResource(
                    if (lastInBlock) R.drawable.my_section_event_result_last_bg
                    else R.drawable.my_section_event_result_bg
                )
            }else{
                val eventResultContainer = itemView.findViewById<ViewGroup>(R.id.mi_marca_event_result_container)
                eventResultContainer.setBackgroundResource(
                    if(firstInBlock && lastInBlock) R.drawable.my_section_event_result_first_last_bg
                    else if(firstInBlock && !lastInBlock) R.drawable.my_section_event_result_first_bg
                    else if(!firstInBlock && lastInBlock) R.drawable.my_section_event_result_last_bg
                    else R.drawable.my_section_event_result_bg
                )
            }
        }

        // Holders are recycled, so the status line and the not-started message are hidden first
        // and only shown again by the branches below.
        stateHeader?.visibility = View.GONE
        notStartedMessage?.visibility = View.GONE

        // Without a date a single space stands in, so the contains(" ") test below still holds.
        var eventDate = if (event?.fecha != null)
            DateUtils.updateFormatStrDate(event.fecha, "yyyy-MM-dd'T'HH:mm", dateFormat, locale)
        else
            " "

        val currentDate = SimpleDateFormat(dateFormat, locale).format(
            Calendar.getInstance().time)
        // The text before the last space is taken as the date part; when it equals today's in the
        // same format, it is replaced by the today string and the time after the space is kept.
        if (eventDate.contains(" ") && TextUtils.equals(
                currentDate.substringBeforeLast(" "),
                eventDate.substringBeforeLast(" ")
            )
        )
            eventDate = itemView.context.getString(R.string.today) + " " + eventDate.substringAfterLast(" ")

        // Status "0" shows the date and hides the pin; any other status, including a null event,
        // shows the status name and leaves the pin invisible until the block below.
        when (event?.estado?.id) {
            "0" -> {
                notStartedMessage?.visibility = View.VISIBLE
                lbHeader?.text = eventDate
                pinFavoriteView?.visibility = View.GONE
            }
            else -> {
                pinFavoriteView?.visibility = View.INVISIBLE
                if (event?.estado?.id == "1"){
                    stateHeader?.visibility = View.VISIBLE
                    stateHeader?.text = event.periodo ?: ""
                }
                lbHeader?.text = event?.estado?.nombre ?: ""
            }
        }

        pinFavoriteView?.let { pinView ->

            // Without an event nothing else is bound
            val eventToPin = event ?: return
            // The listener can hide the pin for this event, which also clears its pinned flag.
            if(mListenerPin != null && !mListenerPin.checkEventPinIsVisible(eventToPin)){
                pinView.visibility = View.GONE
                eventToPin.isPinned = false
            } else {
                pinView.visibility = View.VISIBLE

                eventToPin.isPinned = mListenerPin != null && mListenerPin.checkEventIsPinned(eventToPin)

                updatePinState(eventToPin.isPinned)

                pinView.setOnClickListener {
                    // The flipped value is what the listener sees on the event; its return value
                    // then replaces the flag.
                    eventToPin.isPinned = !eventToPin.isPinned
                    eventToPin.isPinned = mListenerPin!=null && mListenerPin.onPinClickListener(
                        eventToPin
                    )
                    updatePinState(eventToPin.isPinned)
                }
            }
        }



        // url is preferred over urlWeb; when both are empty the row click only runs the
        // multi-click guard.
        val url = if (!TextUtils.isEmpty(event?.url))
            event?.url
        else if(!TextUtils.isEmpty(event?.urlWeb))
            event?.urlWeb
        else null


        itemView.setOnClickListener { view ->
            Utils.preventMultiClick(view)
            url?.let {
                // The last argument is true only for status "1".
                mListener.onItemFootballClick(url, event?.fecha, event?.id, event?.estado?.id == "1")
            }
        }

        setCanalView(event)

    }

    private fun updatePinState(pinned:Boolean){
        pinImageView?.setImageResource(
            if(pinned) getPinnedImageRes()
            else getUnPinnedImageRes()
        )
    }

    /**
     * An empty or missing channel hides the label, clearing any text from an earlier binding.
     */
    private fun setCanalView(event: EventoDeportivo?) {
        if (!event?.canalTv.isNullOrEmpty()) {
            lbMatchPendingChannelTv?.visibility = View.VISIBLE
            lbMatchPendingChannelTv?.text = event?.canalTv ?: ""
        }else{
            lbMatchPendingChannelTv?.visibility = View.GONE
        }
    }
}
