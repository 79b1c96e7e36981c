package com.telnoto.marca.interfaces

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo

/**
 * Interface to get and set the live sports event and its chronicle url.
 */
interface OnDirectosInteractionListener {
    /**
     * The live event and the chronicle url may both be null.
     */
    fun onGetDirecto(): EventoDeportivo?
    fun onSetDirecto(live: EventoDeportivo?)
    fun getCronicaUrl(): String?
}
