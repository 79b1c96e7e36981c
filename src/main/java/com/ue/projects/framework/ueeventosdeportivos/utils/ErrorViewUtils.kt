/*
 * Fills a shared error view with one of two states, chosen by connectivity: with a connection it
 * shows the agenda title and a visible no-events description, and without one it shows the
 * connection-error title and hides the description. Both paths look up the same two TextViews
 * inside the given view, so the layout passed in must contain them.
 */
package com.ue.projects.framework.ueeventosdeportivos.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ue.projects.framework.ueeventosdeportivos.R

object ErrorViewUtils {

    /**
     * Shows the "no events" message when there is connection, otherwise the connection error
     */
    fun manageErrorViewEvents(
        context: Context?,
        isInternetAvailable: Boolean,
        errorView: View?
    ) {
        // With no context no string can be resolved, so the view is left unchanged.
        context?: return
        if (isInternetAvailable) {
            showNoEventsView(context, errorView)
        } else {
            showNoInternetView(context, errorView)
        }
    }

    private fun showNoEventsView(context: Context, errorView: View?) {
        errorView
            ?.findViewById<TextView>(R.id.ed_calendar_error__lb__description)
            .also { descriptionView ->
                errorView
                    ?.findViewById<TextView>(R.id.ed_calendar_error__lb__title)
                    ?.text = context.getString(R.string.ed_agenda_error_title)
                descriptionView?.text = context.getString(R.string.ed_no_events_available)
                // Visibility is restored here because the no-internet path sets the description to
                // GONE.
                descriptionView?.visibility = View.VISIBLE
            }
    }

    private fun showNoInternetView(context: Context, errorView: View?) {
        errorView
            ?.findViewById<TextView>(R.id.ed_calendar_error__lb__description)
            .also { descriptionView ->
                errorView
                    ?.findViewById<TextView>(R.id.ed_calendar_error__lb__title)
                    ?.text = context.getString(R.string.err_conexion)
                descriptionView?.visibility = View.GONE
            }
    }

}
