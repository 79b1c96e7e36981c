package com.ue.projects.framework.uecoreeditorial.interfaces

import android.view.View
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag

/**
 * An interface for handling network requests and URL click events within the UECoreEditorial
 * framework.
 *
 * This interface defines a contract for making network requests and handling URL interactions. It
 * provides mechanisms for both standard and header-based requests, as well as a callback for
 * when a URL is clicked in a [View].
 */
interface ConnectionDataInterface {

    /**
     * Performs a request to the specified URL.
     *
     * @param url The URL to which the request will be made.
     * @param utf8 Whether the response is handled as UTF-8. Default is `true`.
     * @param connectionsInterface An optional [ConnectionsInterface] to handle the response or any errors.
     */
    fun getStringRequest(
        url: String?,
        utf8: Boolean = true,
        connectionsInterface: ConnectionsInterface?
    )

    /**
     * Performs a request to the specified URL with custom headers.
     *
     * @param url The URL to which the request will be made.
     * @param headers A map containing the headers to be included in the request.
     * @param connectionsInterface An optional [ConnectionsInterface] to handle the response or any errors.
     */
    fun getStringRequestWithHeaders(
        url: String?,
        headers: Map<String, String>?,
        connectionsInterface: ConnectionsInterface?
    )

    /**
     * Handles the event when a URL is clicked in a [View].
     *
     * @param view The [View] that was clicked.
     * @param url The URL that was clicked.
     * @param tag Optional [Tag] object containing additional information, if available.
     */
    fun onUrlClicked(
        view: View?,
        url: String?,
        tag: Tag?
    )
}
