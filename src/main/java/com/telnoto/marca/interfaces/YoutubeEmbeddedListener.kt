package com.telnoto.marca.interfaces

import androidx.recyclerview.widget.RecyclerView

/**
 * <h1>YoutubeEmbeddedListener</h1>
 * Notifica cuando un video de youtube comienza a reproducirse
 */
interface YoutubeEmbeddedListener {
    /**
     * Es llamado cuando un video entra en la fase PLAYING
     * @param videoId Tag del elemento que ha comenzado a reproducirse
     * @param vh ViewHolder que contiene el video reproduciendo
     */
    fun onYoutubeVideoPlayed(videoId: String, vh: RecyclerView.ViewHolder)
}
