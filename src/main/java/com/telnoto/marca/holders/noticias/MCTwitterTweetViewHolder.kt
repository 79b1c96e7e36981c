/*
 * Exposes a Java-static factory that inflates the app's ue_cell_web_tweet layout into the
 * framework's TwitterTweetViewHolder behaviour. viewGroup is declared nullable but forced with !!,
 * so passing null throws.
 */
package com.telnoto.marca.holders.noticias

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TwitterTweetViewHolder

/**
 * Tweet cell of a news detail or a live narration.
 */
class MCTwitterTweetViewHolder(itemView: View) : TwitterTweetViewHolder(itemView) {

    companion object {
        @JvmStatic
        fun onCreateViewHolderMCTwitterTweetCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder =
            MCTwitterTweetViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.ue_cell_web_tweet, viewGroup, false))
    }
}
