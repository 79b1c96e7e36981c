/*
 * Sends page-view events to the Welredor SDK, building nested content, article and user property
 * groups from a CMSItem or from raw fields. A shared instance is set with initialize and read with
 * getInstance, which throws until initialize has run. The SDK client is created lazily:
 * getWelredor calls initWelredor, which, given consent and a master config with projectId and
 * apiKey, builds the client on an IO coroutine and stores it through init. The open methods return
 * empty or false defaults, so login-dependent data appears only when a subclass overrides them.
 * close clears and closes the client, after which the next getWelredor starts a fresh
 * initialisation.
 */
package com.ue.projects.framework.uecoreeditorial.utils.welredor

import android.content.Context
import android.net.Uri
import com.welredor.android.Alias
import com.welredor.android.EventProperties
import com.welredor.android.PageTracker
import com.welredor.android.Welredor
import com.welredor.android.aaid.AaidAliasProvider
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.UEUtils
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Clase para el seguimiento de eventos de visualización de páginas web utilizando el SDK de Welredor.
 * Esta clase se encarga de crear un objeto PageTracker y enviar datos personalizados al SDK
 * para su análisis.
 */
open class UEWelredorTracker(open val domainUrl: String) {

    /**
     * Tracker returned by the last trackPage call; each page view replaces it, and closeTracker
     * closes only that one.
     */
    private var mPageTracker: PageTracker? = null
    /**
     * Set while an initialisation coroutine runs, so concurrent getWelredor calls launch at most
     * one; it is reset in that coroutine's finally block.
     */
    private val mInitializing = AtomicBoolean(false)
    /**
     * SDK client, null until init stores one and null again once close finishes; its nullness is
     * what makes getWelredor start initialisation.
     */
    var welredor: Welredor? = null

    companion object {
        const val AGE = "age"
        const val GENDER = "gender"
        const val UEHID = "UEHID"
        const val TYPE = "type"
        const val IAB_TAX = "iab_taxonomy"
        const val KEYWORDS = "keywords"
        const val NEWSID = "newsid"
        const val DOMAIN = "domain"
        const val SECTION = "section"
        const val SUBSECTION1 = "subsection1"
        const val ARTICLE = "article"
        const val CONTENT = "content"
        const val USER = "user"
        const val TYPE_FREE = "FREE"
        const val TYPE_SIGNED = "SIGNED"
        const val TYPE_PREMIUM = "PREMIUM"


        /**
         * Volatile so an instance written by initialize on one thread is seen by getInstance on
         * others; each initialize call replaces the previous instance.
         */
        @Volatile
        var uepInstance: UEWelredorTracker? = null


        fun initialize(domainUrl: String) {
            uepInstance = UEWelredorTracker(domainUrl)
        }


        fun getInstance(): UEWelredorTracker {
            return uepInstance ?: throw IllegalStateException("UEWelredorTracker no inicializado. Llama a initialize(domainUrl) primero.")
        }
    }


    /**
     * Override points for the app's login data. The base versions report no debug mode, no
     * logged-in user and no premium status, and return empty strings, so by default events carry
     * no age, gender or id and createWelredor adds no login aliases.
     */
    open fun isDebug() : Boolean {
        return false
    }


    open fun isUsuarioLogado(context: Context?) : Boolean {
        return false
    }


    /**
     * Must return a decimal integer string to yield an age; anything else ends up as age 0 in
     * trackWelredorPageView.
     */
    open fun getEdadLogin(context: Context?): String? {
        return ""
    }


    open fun getDatoPersonalUsuario(context: Context?, key: String): String? {
        return ""
    }


    open fun getNilLogin(context: Context?): String? {
        return ""
    }


    open fun isPremium(context: Context?) : Boolean {
        return false
    }


    open fun getGenre(context: Context?): String? {
        return ""
    }


    open fun getRegisterHID(context: Context?): String? {
        return ""
    }


    private fun getBaseUrl(): String {
        return "https://$domainUrl/"
    }

    /**
     * Derives keywords and access type from the item and forwards them to the field-based
     * overload; a null context returns before any work. Unlike the next overload, iabTaxonomies
     * comes from the caller rather than from the item.
     */
    fun trackWelredorPageView(context: Context?, cmsItem: CMSItem, subsections: Array<String?>, iabTaxonomies: List<String>? = null) {

        if (context == null) {
            return
        }

        val tags = ArrayList<String>()
        // Only non-empty idTag values are kept, so tags with a null or empty id are skipped.
        cmsItem.tags?.forEach {
            if (!it.idTag.isNullOrEmpty()) {
                tags.add(it.idTag ?: "")
            }
        }

        // Access type: premium items win; a null, empty or "default" accessType maps to FREE; any
        // other value is uppercased, so "metered" becomes "METERED".
        val type = if (cmsItem.isPremium) {
            TYPE_PREMIUM
        } else if (cmsItem.accessType.isNullOrEmpty() || cmsItem.accessType.equals("default")) {
            TYPE_FREE
        } else {
            cmsItem.accessType!!.uppercase()
        }

        trackWelredorPageView(
            context,
            subsections,
            cmsItem.id,
            cmsItem.titulo,
            cmsItem.link,
            type,
            tags,
            iabTaxonomies
        )
    }

    /**
     * Same derivation as the overload above, but does nothing when either the context or the item
     * is null, and takes the IAB taxonomies from the item itself.
     */
    fun trackWelredorPageView(context: Context?, cmsItem: CMSItem?, subsections: Array<String?>) {

        if (context != null && cmsItem != null) {
            val tags = ArrayList<String>()
            cmsItem.tags?.forEach {
                if (!it.idTag.isNullOrEmpty()) {
                    tags.add(it.idTag ?: "")
                }
            }

            val type = if (cmsItem.isPremium) {
                TYPE_PREMIUM
            } else if (cmsItem.accessType.isNullOrEmpty() || cmsItem.accessType.equals("default")) {
                TYPE_FREE
            } else {
                cmsItem.accessType!!.uppercase()
            }

            trackWelredorPageView(
                context,
                subsections,
                cmsItem.id,
                cmsItem.titulo,
                cmsItem.link,
                type,
                tags,
                cmsItem.iabTaxonomies
            )
        }
    }


    /**
     * Gathers login data, picks the user type and sends one page view with content, article and
     * user property groups. Age, gender and id stay 0 or empty unless isUsuarioLogado is true.
     */
    fun trackWelredorPageView(context: Context?, subsections: Array<String?>, newsId: String?, title: String?, link: String?, type: String?, tags: List<String> = ArrayList(), iabTaxonomies: List<String>? = null) {

        var edad = 0
        var genero = ""
        var uehid = ""

        if (isUsuarioLogado(context)) {
            val ageStr = getEdadLogin(context)
            edad = when {
                // A non-numeric age such as "3x" is caught and treated as 0, the same as a missing
                // age, so it is later left out of the user properties.
                !ageStr.isNullOrEmpty() -> try {
                    Integer.parseInt(ageStr)
                } catch (e: NumberFormatException) {
                    0
                }
                else -> 0
            }
            genero = getGenre(context) ?: ""
            uehid =  getRegisterHID(context) ?: ""
        }

        // getWelredor starts initialisation in a background coroutine, so while it is still
        // running this returns null and the page view is dropped rather than queued.
        if (context != null && getWelredor(context) != null) {

            // User type precedence: premium beats signed-in, which beats free, so a premium user
            // who is logged in is reported as PREMIUM.
            val userType = if(isPremium(context)) {
                TYPE_PREMIUM
            } else if (isUsuarioLogado(context)) {
                TYPE_SIGNED
            } else {
                TYPE_FREE
            }

            mPageTracker = getWelredor(context)?.trackPage(
                EventProperties.from(
                    getContentProperties(subsections),
                    getArticleProperties(newsId, type, tags, iabTaxonomies),
                    getUserProperties(edad, genero, uehid, userType)

                ),
                title,
                Uri.parse(link ?: getBaseUrl()),
                Uri.parse(getBaseUrl())
            )
        }
    }

    /**
     * Builds the article group. The IAB taxonomy key is added only when the list has at least one
     * entry, so null and empty lists both omit it; a null newsId is sent as an empty string.
     */
    private fun getArticleProperties(newsId: String?, type: String?, tags: List<String>, iabTaxonomies: List<String>? = null): Pair<String, Any?> {
        val newsIdValue = newsId ?: ""

        return if (!iabTaxonomies.isNullOrEmpty()) {
            ARTICLE to EventProperties.from(
                NEWSID to newsIdValue,
                KEYWORDS to tags,
                TYPE to type,
                IAB_TAX to iabTaxonomies
            )
        } else {
            ARTICLE to EventProperties.from(
                NEWSID to newsIdValue,
                KEYWORDS to tags,
                TYPE to type
            )
        }
    }

    /**
     * Closes only the tracker of the most recent page view; the SDK client stays open.
     */
    fun closeTracker() {
         mPageTracker?.close()
    }

    fun close() {
        // Persistent data is cleared before the SDK is closed. The field is nulled last so
        // getWelredor can build a new instance afterwards.
        CoroutineScope(Dispatchers.Main).launch {
            welredor?.clearPersistentData()
            welredor?.close()
            welredor = null
        }
    }

    /**
     * Stores the client and, when isDebug is true, switches it to developer mode. Called from the
     * IO coroutine in initWelredor.
     */
    fun init(instance: Welredor) {
        welredor = instance

        if (isDebug()) {
            welredor?.setDeveloperMode(true)
        }
    }

    /**
     * Adds section and subsection1 only while the leading entries are non-null. For example, ["a",
     * null] yields domain and section; ["a", "b", "c"] yields domain, section and subsection1,
     * ignoring entries past index 1; an empty array or a null first entry yields domain alone.
     */
    private fun getContentProperties(subsections: Array<String?>): Pair<String, Any?> {

        return if (subsections.isNullOrEmpty() || subsections[0] == null) {
            CONTENT to EventProperties.from(
                DOMAIN to domainUrl
            )
        } else if (subsections.size == 1 || subsections[1] == null) {
            CONTENT to EventProperties.from(
                DOMAIN to domainUrl,
                SECTION to subsections[0],
            )
        } else {
            CONTENT to EventProperties.from(
                DOMAIN to domainUrl,
                SECTION to subsections[0],
                SUBSECTION1 to subsections[1],
            )
        }
    }

    /**
     * Age is included only when positive and gender only when non-empty, while the id is always
     * sent. For example, age 35 with an empty gender gives age, id and type, whereas age 0 with an
     * empty gender gives the id alone, without the type.
     */
    private fun getUserProperties(age: Int, gender: String, hid: String, userType: String): Pair<String, Any?> {

        return if (age > 0 && gender.isNotEmpty()) {
            USER to EventProperties.from(
                AGE to age,
                GENDER to gender,
                UEHID to hid,
                TYPE to userType
            )
        } else if (gender.isNotEmpty()) {
            USER to EventProperties.from(
                GENDER to gender,
                UEHID to hid,
                TYPE to userType
            )
        } else if (age > 0) {
            USER to EventProperties.from(
                AGE to age,
                UEHID to hid,
                TYPE to userType
            )
        } else {
            USER to EventProperties.from(
                UEHID to hid
            )
        }
    }

    /**
     * Builds the client with an internal alias set to identity and an AAID alias provider. For a
     * logged-in user it also adds an MD5 of the email and the nil value as further aliases.
     */
    fun createWelredor(context: Context, workspaceId: String?, apiKey: String?, identity: String): Welredor {

        val aliases = arrayListOf(Alias.create("internal", identity))

        if (isUsuarioLogado(context)) {
            var pEmail = getDatoPersonalUsuario(context, "email") ?: ""
            var nil = getNilLogin(context) ?: ""
            // A null result from md5 becomes an empty alias value.
            pEmail = UEUtils.md5(pEmail) ?: ""

            aliases.add(Alias.create("email_md5", pEmail))
            aliases.add(Alias.create("nil", nil))
        }

        // Both values must be UUID strings; otherwise UUID.fromString throws
        // IllegalArgumentException, which ends the initialisation coroutine after its finally
        // block resets the flag.
        val id = UUID.fromString(workspaceId)
        val apiK = UUID.fromString(apiKey)

        val aliasProviders = listOf(AaidAliasProvider(context))

        return Welredor(context, id, apiK, aliasProviders, identity, aliases)
    }

    /**
     * Identity for the client: the device id hash, or, when that is null or empty, the MD5 of the
     * app's uniqueUUID, or an empty string if md5 returns null.
     */
    internal fun getWelredorId(): String {
        var welredorId = UECoreApplication.getInstance().getDeviceIdHash()
        if (welredorId.isNullOrEmpty()) {
            welredorId = UEUtils.md5(UECoreApplication.getInstance().uniqueUUID) ?: ""
        }
        return welredorId
    }


    /**
     * Launches at most one initialisation at a time, and only while no client exists and consent
     * is given.
     */
    fun initWelredor(context: Context) {
        // compareAndSet is evaluated last, so the flag is claimed only after the other checks
        // pass; if it is already true, another coroutine is running and this call does nothing.
        if (welredor == null && UECoreApplication.getInstance().isConsent("361") && mInitializing.compareAndSet(false, true)) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                // If the master is not ready or the config lacks projectId or apiKey, nothing is
                // stored and welredor stays null, so the next getWelredor call tries again.
                if (UEMaster.isInitialized() && UEMaster.getMaster(context).getmConfig() != null) {

                    val welredorConfig = UEMaster.getMaster(context).getmConfig()?.ueWelredorConfig
                    if (welredorConfig != null && !welredorConfig.apiKey.isNullOrEmpty() && !welredorConfig.projectId.isNullOrEmpty()) {
                        val idWelredor = welredorConfig.projectId
                        val apiId = welredorConfig.apiKey
                        val newWelredor = createWelredor(context, idWelredor, apiId, getWelredorId())

                        init(newWelredor)
                    }
                }
                } finally {
                    // Reset whether creation succeeded, was skipped or threw, so later calls can
                    // start a new attempt.
                    mInitializing.set(false)
                }
            }


        }
    }


    fun getWelredor(context: Context): Welredor? {
        // A null instance triggers initialisation, unless one is already running, until the
        // coroutine in initWelredor has stored it.
        if (welredor == null) {
            initWelredor(context)
        }

        // Returns the current client, which is null on the call that launches initialisation.
        return welredor
    }
}
