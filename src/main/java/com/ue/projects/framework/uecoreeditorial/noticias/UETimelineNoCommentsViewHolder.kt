/*
 * Holds the inflated empty-state row; the adapter never binds it, so it has no fields.
 */
package com.ue.projects.framework.uecoreeditorial.noticias

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class UETimelineNoCommentsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
