/*
 * Shows the cookie-consent notice and records the user's choice through the Didomi SDK.
 * onViewCreated binds the views and shows a spinner. When the host activity exposes Firebase
 * Remote Config, it fetches localized notice texts and button labels and then calls loadViews;
 * otherwise loadViews runs with no overrides. loadViews waits for Didomi to be ready, picks either
 * the single-text layout or a two-text layout driven by Remote Config, and wires every link and
 * button to Didomi calls and consent tracking. onResume refreshes the login block and, for a
 * signed-in user, fetches the registration timestamp so the notice can be rejected and hidden
 * automatically.
 */
package com.telnoto.marca.fragments.didomi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.text.HtmlCompat

import com.telnoto.marca.R
import com.telnoto.marca.activities.MarcaRegistroActivity
import com.telnoto.marca.data.services.GeoUtils
import com.telnoto.marca.fragments.BaseFragment
import com.telnoto.marca.interfaces.FirebaseRemoteConfigInterface
import com.telnoto.marca.purchases.PurchaseManager
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.DidomiUtils
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.utils.toDP
import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEDidomiConfig
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.interfaces.OnTextLinkClicked
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.listener.OnLogoutInterface
import com.ue.projects.framework.ueregistro.listener.UESimpleDataInterface

import io.didomi.sdk.Didomi

private const val COOKIES_URL_ES = "https://www.sportsdaily.example/cookies.html"
private const val COOKIES_URL_US = "https://www.sportsdaily.example/us/cookies.html"
private const val COOKIES_URL_EN = "https://www.sportsdaily.example/en/cookies.html"
private const val COOKIES_URL_MX = "https://www.sportsdaily.example/mx/cookies.html"

class DidomiFragment : BaseFragment() {
    private var btnAccept: AppCompatButton? = null
    private var btnSetting: AppCompatButton? = null
    private var mainContainer: ViewGroup? = null
    private var lbDescription: TextView? = null
    private var lbTitle: TextView? = null
    private var lbCookies: TextView? = null
    private var lbCookiesSettings: TextView? = null
    private var lbVendorsCount: TextView? = null
    private var btnSession: TextView? = null
    private var txtSession: TextView? = null
    private var txtConsentMulti1: TextView? = null
    private var txtConsentMulti2: TextView? = null
    private var logoImage: View? = null

    /**
     * Origin label read from ARG_FROM; it is passed to every consent tracking call and to
     * CMPRejectedDialogFragment.
     */
    private var mFrom: String = ""
    /**
     * When true, the reject screen opens as soon as Didomi is ready, without any click.
     */
    private var mOpenScreenLock: Boolean = false

    private var mIsUserLogged = false

    /**
     * Spinner shown while Remote Config, Didomi readiness, logout or the register timestamp
     * request is pending.
     */
    internal var loadingView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mFrom = arguments?.getString(ARG_FROM) ?: ""
        mOpenScreenLock = arguments?.getBoolean(ARG_OPEN_SCREEN_LOCK, false) ?: false

        mainContainer = view.findViewById(R.id.main_container_didomi)
        lbDescription = view.findViewById(R.id.didomi__lb__description)
        lbTitle = view.findViewById(R.id.didomi__lb__title)
        lbCookies = view.findViewById(R.id.didomi__text_cookie_policy)
        lbCookiesSettings = view.findViewById(R.id.didomi__text_cookie_settings)
        lbVendorsCount = view.findViewById(R.id.didomi__text_vendors_count)
        btnAccept = view.findViewById(R.id.didomi__btn__accept)
        btnSetting = view.findViewById(R.id.didomi__btn__setting)
        loadingView = view.findViewById(R.id.didomi__progressbar)
        logoImage = view.findViewById(R.id.logo_image)
        txtConsentMulti1 =
            view.findViewById(R.id.didomi__lb__description_multiple_consent_1)
        txtConsentMulti2 =
            view.findViewById(R.id.didomi__lb__description_multiple_consent_2)
        btnSession = view.findViewById(R.id.didomi__iniciar_sesion_btn)
        txtSession = view.findViewById(R.id.didomi__premium_txt)

        // Runs after binding because it adjusts mainContainer.
        applyScreenMargins()

        // One button covers both login and account switching. A signed-out user goes straight to
        // registration. A signed-in user must confirm first, is then logged out with the spinner
        // shown, and reaches registration only from the logout callback.
        btnSession?.setOnClickListener { btnSessionView ->
            Utils.preventMultiClick(btnSessionView)
            StatsTracker.trackConsentEventClick(context, "Popup_consentimiento – Inicia sesion", mFrom)
            if (!UERegistroManager.getInstance().isUsuarioLogado(activity)) {
                goToLogin()
            } else if (context != null) {
                Utils.showDialog(
                    context!!,
                    R.string.login_out,
                    R.string.ue_cerrar_sesion_message_confirm,
                    R.string.continue_,
                    { _ ->
                        loadingView?.setVisibility(View.VISIBLE)
                        UERegistroManager.getInstance()
                            .logout(activity, "2", object : OnLogoutInterface {
                                override fun onLogout() {
                                    loadingView?.setVisibility(View.GONE)
                                    goToLogin()
                                }
                            })
                    },
                    R.string.ue_cancel,
                    { _ -> }
                )
            }
        }

        // The spinner stays up until the onReady block in loadViews hides it.
        loadingView?.setVisibility(View.VISIBLE)

        StatsTracker.trackConsentShowEvent(context, mFrom)

        val activity = activity

        // Remote texts are used only when the activity implements FirebaseRemoteConfigInterface
        // and returns a config; both fallbacks build the notice from Didomi texts and resources
        // alone.
        if (activity is FirebaseRemoteConfigInterface) {
            val remoteConfig = activity.getRemoteConfig() // FirebaseRemoteConfig

            if (remoteConfig != null) {
                // Values are read after completion whether or not the fetch succeeded, so a failed
                // fetch still uses previously activated or default values; missing keys come back
                // as empty strings.
                remoteConfig.fetchAndActivate()
                    ?.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val updated = task.result
                            Log.d("RemoteConfig", "Fetch and activate succeeded: $updated")
                        } else {
                            Log.w("RemoteConfig", "Fetch failed", task.exception)
                        }
                        val lastFetchStatus = remoteConfig.info.lastFetchStatus
                        val lastFetchTime = remoteConfig.info.fetchTimeMillis
                        Log.d("RemoteConfig", "Last fetch status: $lastFetchStatus")
                        Log.d("RemoteConfig", "Fetch time: $lastFetchTime")
                        if (context != null) {
                            // The language comes from the system locale, not the app's, and is
                            // reduced to two options: en stays en and every other language becomes
                            // es. The country is the lowercased GeoUtils country code for US or MX
                            // users and default elsewhere. For example, an English device outside
                            // those two countries reads notice_content_default_1_en,
                            // notice_content_default_2_en, btn_accept_default and
                            // btn_reject_default.
                            val resources: Resources = Resources.getSystem()
                            val locales: LocaleList = resources.configuration.locales
                            var language = locales[0].language
                            language = if (language == "en") "en" else "es"
                            val country = if (GeoUtils.isUSA(requireActivity()) || GeoUtils.isMX(requireActivity()))
                                GeoUtils.getCountryCode(
                                    requireActivity()
                                )
                                    .lowercase()
                            else "default"
                            val key1 = "notice_content_" + country + "_1_" + language
                            val key2 = "notice_content_" + country + "_2_" + language
                            val remoteDescription1: String = remoteConfig.getString(key1)
                            val remoteDescription2: String = remoteConfig.getString(key2)
                            Log.d("RemoteConfig", "Valor de $key1: $remoteDescription1")
                            Log.d("RemoteConfig", "Valor de $key2: $remoteDescription2")
                            val btnAcceptTxt = remoteConfig.getString("btn_accept_$country")
                            val btnRejectTxt = remoteConfig.getString("btn_reject_$country")
                            Log.d("RemoteConfig", "Valor de btn_accept: $btnAcceptTxt")
                            Log.d("RemoteConfig", "Valor de btn_reject: $btnRejectTxt")
                            // loadViews treats empty strings the same as absent values and falls
                            // back field by field.
                            loadViews(
                                remoteDescription1,
                                remoteDescription2,
                                btnAcceptTxt,
                                btnRejectTxt
                            )
                        }
                    }
            } else {
                loadViews()
            }
        } else {
            loadViews()
        }
    }

    /**
     * Renders text with links into textView through the shared editorial helper and routes each
     * link click by its URL. A Didomi preferences JavaScript call opens that preferences view, an
     * https link opens outside the app, and anything else opens the general preferences. The
     * fragment's context must be an Activity, and an AppCompatActivity for the Didomi calls.
     */
    private fun customSetText(text: String, textView: TextView?) {
        com.ue.projects.framework.uecoreeditorial.utils.Utils.customSetText(
            context as Activity,
            text,
            textView,
            object : OnTextLinkClicked {
                override fun onClicked(url: String) {
                    Log.d(TAG, "onClicked: $url")
                    if (url.contains(URL_CONTAINS_JAVASCRIPT)) {
                        // For the form in the companion example, splitting on (' leaves
                        // cookies-list')' as the second piece; cutting that at the next quote
                        // gives cookies-list, which is passed to showPreferences.
                        val linkSplit = url.split("('")
                        val linkType = linkSplit[1].split("'")[0]
                        Didomi.getInstance().showPreferences(
                            context as AppCompatActivity,
                            linkType
                        )
                        StatsTracker.trackConsentEventClick(context, "Nuestros Socios_2", mFrom)
                    } else if (url.startsWith("https://")) {
                        StatsTracker.trackConsentEventClick(context, "Politica de Cookies_2", mFrom)
                        com.ue.projects.framework.uecoreeditorial.utils.Utils.openExternally(activity, url)
                    } else {
                        StatsTracker.trackConsentEventClick(
                            context,
                            "Configuracion de Cookies_2",
                            mFrom
                        )
                        Didomi.getInstance().showPreferences(context as AppCompatActivity)
                    }
                }
            })
    }

    /**
     * Every parameter is an optional Remote Config override, and null or empty values fall back to
     * Didomi texts or string resources. All work runs inside the onReady callback, so the content
     * stays hidden behind the spinner until the SDK is ready.
     */
    private fun loadViews(
        descriptionFromRemote: String? = null,
        descriptionFromRemote2: String? = null,
        btnAcceptTxt: String? = null,
        btnRejectTxt: String? = null
    ) {
        Didomi.getInstance().onReady {
            loadingView?.setVisibility(View.GONE)
            val descriptions = Didomi.getInstance().getText(KEY_DIDOMI_NOTICE_DESC)
            // Description priority: first the remote text, then Didomi's Spanish notice with each
            // <br /> doubled to leave a blank line between paragraphs, then the bundled
            // didomi_desc string.
            val description = if (!descriptionFromRemote.isNullOrEmpty()) {
                descriptionFromRemote
            } else {
                descriptions?.get("es")?.replace("<br />", "<br /><br />")
                    ?: getString(R.string.didomi_desc)
            }
            // Premium means a store subscription per isSubscribedMarcaPro or web premium; premium
            // users always get the bundled accept and reject labels and never the remote ones.
            val isPremium = this.context != null && (
                    PurchaseManager.get(requireContext()).isSubscribedMarcaPro() ||
                            UERegistroManager.getInstance().isPremiumWeb(context))
            // These three views are made visible here and hidden again below when the two-text
            // layout is used.
            view?.findViewById<View?>(R.id.scrollView2)?.setVisibility(View.VISIBLE)
            view?.findViewById<View?>(R.id.button_container)?.setVisibility(View.VISIBLE)
            view?.findViewById<View?>(R.id.divider_bottom)?.setVisibility(View.VISIBLE)

            // --- Ajustar el texto de los botones (Rechazar / Aceptar) ---
            val rejectText: String = when {
                (!isPremium)
                        && !btnRejectTxt.isNullOrEmpty() -> btnRejectTxt
                else -> getString(R.string.reject)
            }
            val acceptText: String = when {
                (!isPremium)
                        && !btnAcceptTxt.isNullOrEmpty() -> btnAcceptTxt
                else -> getString(R.string.accept)
            }


            // The two-text layout applies only when both remote descriptions are non-empty. It
            // centers the logo and links, hides the scroll area and the standard buttons, and
            // shows a second container with both texts and its own pair of buttons.
            if (!descriptionFromRemote.isNullOrEmpty() && !descriptionFromRemote2.isNullOrEmpty()) {
                logoImage?.let {
                    val params = it.getLayoutParams() as? LinearLayout.LayoutParams
                    params?.gravity = Gravity.CENTER
                    it.setLayoutParams(params)
                }

                lbCookies?.let {
                    val params = it.layoutParams as? LinearLayout.LayoutParams
                    params?.gravity = Gravity.CENTER
                    it.layoutParams = params
                }

                lbCookiesSettings?.let {
                    val params = it.layoutParams as? LinearLayout.LayoutParams
                    params?.gravity = Gravity.CENTER
                    it.layoutParams = params
                }
                lbVendorsCount?.let {
                    val params = it.layoutParams as? LinearLayout.LayoutParams
                    params?.gravity = Gravity.CENTER
                    it.layoutParams = params
                }
                view?.findViewById<View?>(R.id.scrollView2)?.setVisibility(View.GONE)
                view?.findViewById<View?>(R.id.button_container)?.setVisibility(View.GONE)
                view?.findViewById<View?>(R.id.divider_bottom)?.setVisibility(View.INVISIBLE)
                view?.findViewById<View?>(R.id.multiple_consent_text_container)
                    ?.setVisibility(View.VISIBLE)
                val btnAcceptMulti = view?.findViewById<Button?>(R.id.didomi__btn__multiple_consent_1)
                btnAcceptMulti?.let { btn ->
                    btn.setOnClickListener { btnAccept?.performClick() }
                    btn.setText(acceptText)
                }
                val btnRejectMulti =
                    view?.findViewById<Button?>(R.id.didomi__btn__multiple_consent_2)
                btnRejectMulti?.let { btn ->
                    btn.setOnClickListener { btnSetting?.performClick() }
                    btn.setText(rejectText)
                }
                customSetText(description, txtConsentMulti1)
                customSetText(descriptionFromRemote2, txtConsentMulti2)
            } else {
                customSetText(description, lbDescription)
            }

            val titles = Didomi.getInstance().getText(KEY_DIDOMI_NOTICE_TITLE)
            // The title is always Didomi's Spanish text when present, otherwise the bundled title,
            // and it is parsed as HTML.
            val title = titles?.get("es") ?: getString(R.string.didomi_title)
            lbTitle?.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY))

            val config: UEConfig? = UEMaster.getMaster(context).getmConfig()
            val ueDidomiConfig: UEDidomiConfig? = config?.ueDidomiConfig
            val textVendors: String? = ueDidomiConfig?.textVendors
            // btnSetting is the reject button: it gets rejectText here and the reject handling
            // below.
            val rejectAll = btnSetting
            rejectAll?.setText(rejectText)
            val acceptAll = btnAccept
            acceptAll?.setText(acceptText)

            // The format string comes from textVendors in the master config or from the bundled
            // resource. It receives the total vendor count as its only argument, so it must
            // contain one matching placeholder.
            lbVendorsCount?.setText(
                String.format(
                    textVendors ?: getString(R.string.didomi_vendors_count),
                    Didomi.getInstance().getTotalVendorCount()
                )
            )
            lbVendorsCount?.setOnClickListener {
                StatsTracker.trackConsentEventClick(context, "Nuestros Socios", mFrom)
                Didomi.getInstance().showPreferences(context as AppCompatActivity, "vendors")
            }
            lbCookies?.setOnClickListener {
                StatsTracker.trackConsentEventClick(context, "Politica de Cookies", mFrom)
                com.ue.projects.framework.uecoreeditorial.utils.Utils.openExternally(activity, getCookiesUrl(context))
            }
            lbCookiesSettings?.setOnClickListener {
                StatsTracker.trackConsentEventClick(context, "Configuracion de Cookies", mFrom)
                Didomi.getInstance().showPreferences(context as AppCompatActivity)
            }
            btnAccept?.setOnClickListener { acceptView ->
                com.ue.projects.framework.uecoreeditorial.utils.Utils.preventMultiClick(acceptView)
                StatsTracker.trackConsentEventClick(acceptView.context, "Acepto y continuo gratis", mFrom)
                agreeAndCloseClickListener()
            }

            // When a user with web or store premium rejects, disagreement is recorded and the
            // notice is hidden. Everyone else gets the CMPRejectedDialogFragment screen instead of
            // a plain rejection.
            btnSetting?.setOnClickListener { btn ->
                com.ue.projects.framework.uecoreeditorial.utils.Utils.preventMultiClick(btn)
                StatsTracker.trackConsentEventClick(btn.context, "Rechazo y me suscribo", mFrom)
                val isPremiumWeb =
                    (this.context != null) && UERegistroManager.getInstance().isPremiumWeb(activity)
                val isPremiumMFP =
                    (this.context != null) && PurchaseManager.get(requireContext()).isSubscribedPremium
                if (isPremiumWeb || isPremiumMFP) {
                    DidomiUtils.disagreeToAllAndHideNotice()
                } else {
                    openScreenLock()
                }
            }
            // Opening the reject screen here, after all setup, places it over a fully wired
            // notice.
            if (mOpenScreenLock) {
                openScreenLock()
            }
        }
    }

    /**
     * Runs on every resume, so coming back from the registration screen refreshes the session
     * block and checks free-period access again. For a signed-in user it shows the email and the
     * change-account label, then requests the registration timestamp; the callback hides the
     * spinner.
     */
    override fun onResume() {
        super.onResume()
        mIsUserLogged = UERegistroManager.getInstance().isUsuarioLogado(context)
        if (mIsUserLogged) {
            val datoPersonalUsuario = UERegistroManager.getInstance()
                .getDatoPersonalUsuario(activity, "email")
            txtSession?.text = datoPersonalUsuario
            btnSession?.text = getString(R.string.change_account)
            checkInRegisterPeriodService(object : UESimpleDataInterface {
                override fun onResult(additionalData: String) {
                    Log.d("getTimestamp", " Timestamp user register is: $additionalData")
                    loadingView?.visibility = View.GONE
                    // The timestamp arrives as text and is parsed to Long before DidomiUtils
                    // decides whether the user is still within the free period after registration.
                    val isUserInRegisterFreePeriod =
                        DidomiUtils.isInRegisterFreePeriod(
                            context,
                            additionalData?.toLong()
                        )
                    tryDisagreeAllAndCloseConsent(isUserInRegisterFreePeriod)
                }

            })
        } else {
            txtSession?.text = getString(R.string.tienes_cuenta)
            btnSession?.text = getString(R.string.login_in)
        }
    }

    // Disagree all automatically when the user has consent-less access or is in the register free period
    private fun tryDisagreeAllAndCloseConsent(isUserRegisterFreePeriod: Boolean) {
        // Returns without action when detached; otherwise any one of the three flags is enough to
        // skip the notice entirely.
        val ctx = this.context ?: return
        val isConsentLessMFP = PurchaseManager.get(ctx).consentLess
        val isConsentLessWeb = UERegistroManager.getInstance().isConsentLessWeb(ctx)
        if (isConsentLessMFP
            || isConsentLessWeb
            || isUserRegisterFreePeriod
        ) {
            Didomi.getInstance().setUserDisagreeToAll()
            Didomi.getInstance().hideNotice()
        }
    }

    /**
     * Shows the spinner before the request; the listener passed in must hide it.
     */
    private fun checkInRegisterPeriodService(listener: UESimpleDataInterface) {
        loadingView?.visibility = View.VISIBLE
        UERegistroManager.getInstance().getTimeStampRegister(
            activity,
            Utils.getCsp(context, true),
            "2",
            listener
        )
    }

    /**
     * Login-show tracking is sent only for a signed-out user; the registration intent starts in
     * either case, with the shared register parameters.
     */
    fun goToLogin() {
        if (!UERegistroManager.getInstance().isUsuarioLogado(context)) {
            StatsTracker.trackEventShowLoginWithOrigen("popup_consentimiento")
        }
        val intent = Intent(activity, MarcaRegistroActivity::class.java)
        Utils.addParamsRegisterIntent(activity, intent, false)
        startActivity(intent)
    }

    /**
     * Uses the parent fragment manager, so the reject screen is shown by this fragment's parent
     * rather than as a child of this fragment.
     */
    private fun openScreenLock() {
        CMPRejectedDialogFragment(mFrom).show(parentFragmentManager, "tag")
    }

    /**
     * On API 29 and lower, fixed margins of 28 dp top and 46 dp bottom are applied; newer versions
     * use the shared extra-padding helper instead. Nothing happens while detached.
     */
    private fun applyScreenMargins() {
        context?.let {
            if (Build.VERSION.SDK_INT <= 29) {
                val params = (mainContainer?.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = 28.toDP(it)
                    bottomMargin = 46.toDP(it)
                }
                mainContainer?.setLayoutParams(params)
            } else {
                com.ue.projects.framework.uecoreeditorial.utils.Utils.configExtraPadding(
                    null,
                    mainContainer
                )
            }
        }
    }

    /**
     * Accept path: records consent to all purposes and hides the notice.
     */
    private fun agreeAndCloseClickListener() {
        Didomi.getInstance().setUserAgreeToAll()
        Didomi.getInstance().hideNotice()
    }

    override fun getLayoutToLoad(): Int {
        return R.layout.fragment_didomi
    }

    override fun analiticaStart() {}

    companion object {
        const val KEY_DIDOMI_NOTICE_TITLE: String = "notice.content.title"
        const val KEY_DIDOMI_NOTICE_DESC: String = "notice.content.notice"
        const val KEY_DIDOMI_VENDORS: String = "vendors"

        const val TAG = "DidomiFragment"

        //ex: onClick='Didomi.preferences.show('cookies-list')'
        const val URL_CONTAINS_JAVASCRIPT: String = "Didomi.preferences.show('"

        private const val ARG_FROM = "from"
        private const val ARG_OPEN_SCREEN_LOCK = "openScreenLock"

        /**
         * from is required and openScreenLock defaults to false; both travel in the arguments and
         * are read in onViewCreated.
         */
        fun newInstance(openScreenLock: Boolean = false, from: String): DidomiFragment {
            return DidomiFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FROM, from)
                    putBoolean(ARG_OPEN_SCREEN_LOCK, openScreenLock)
                }
            }
        }

        /**
         * Maps the edition country code es, en, us or mx to its own cookies page. An uninitialized
         * master, a null context, a missing edition or any other code gives the Spanish page.
         */
        fun getCookiesUrl(context: Context?): String {
            if (UEMaster.isInitialized() && context != null) {
                val edition: Edition? = UEMaster.getMaster(context)?.edition
                if (edition?.countryCode == "es") return "https://www.sportsdaily.example/cookies.html"
                if (edition?.countryCode == "en") return "https://www.sportsdaily.example/en/cookies.html"
                if (edition?.countryCode == "us") return "https://www.sportsdaily.example/us/cookies.html"
                if (edition?.countryCode == "mx") return "https://www.sportsdaily.example/mx/cookies.html"
            }
            return "https://www.sportsdaily.example/cookies.html"
        }
    }
}
