/*
 * Records the page the host app reports through ClientContextRecorder and returns it as ClientInfo
 * through ClientContextProvider. One singleton implements both interfaces, so writers and readers
 * share the same fields. The setters are independent and may be called in any order; clientInfo
 * reflects whatever is set at that moment, with null for anything not yet recorded.
 */
package com.welredor.android.context

import android.net.Uri
import com.welredor.android.common.UserAgentProvider
import com.welredor.android.event.api.model.ClientInfo
import javax.inject.Inject
import javax.inject.Singleton

interface ClientContextProvider {
    val viewId: String?

    fun clientInfo(): ClientInfo
}

interface ClientContextRecorder {
    fun setViewId(viewId: String)

    fun setTitle(title: String?)

    fun setUrl(url: Uri?)

    fun setReferrer(referrer: Uri?)
}

/** Keeps the page currently viewed (view id, title, url, referrer) for the events tracked on it. */
@Singleton
class ClientContextProviderImpl @Inject constructor(
    private val userAgentProvider: UserAgentProvider,
    private val platformProvider: PlatformProvider
) : ClientContextProvider, ClientContextRecorder {

    @Volatile
    override var viewId: String? = null
        /**
         * Only setViewId writes it, so users of ClientContextProvider can only read it.
         */
        private set

    @Volatile
    private var title: String? = null

    @Volatile
    private var url: Uri? = null

    @Volatile
    private var referrer: Uri? = null

    override fun setViewId(viewId: String) {
        this.viewId = viewId
    }

    override fun setTitle(title: String?) {
        this.title = title
    }

    override fun setUrl(url: Uri?) {
        this.url = url
    }

    override fun setReferrer(referrer: Uri?) {
        this.referrer = referrer
    }

    /**
     * domain is the url's host and type is the platform name in lower case, e.g. FIRE_TV gives
     * fire_tv; a null url leaves both domain and url null.
     */
    override fun clientInfo(): ClientInfo = ClientInfo(
        domain = url?.host,
        referrer = referrer?.toString(),
        title = title,
        type = platformProvider.platform.name.lowercase(),
        url = url?.toString(),
        userAgent = userAgentProvider.userAgent
    )
}
