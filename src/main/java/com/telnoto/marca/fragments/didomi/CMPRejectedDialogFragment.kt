/*
 * Bottom-sheet dialog that offers three ways forward: accept all consent through the Didomi SDK,
 * register or log in, or buy a subscription offer built from the premium config. onCreateView
 * binds the views and wires the buttons. onCreateDialog expands the sheet and fills the offer list
 * each time it is shown. Each onResume re-reads the login state, relabels the session controls
 * and, for logged-in users, fetches the registration timestamp to decide whether the free period
 * applies. When any premium, consentless or free-period condition holds, the dialog disagrees to
 * all and closes itself. The button flags are one-shot, and each onResume clears them at its end.
 */
package com.telnoto.marca.fragments.didomi

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telnoto.marca.R
import com.telnoto.marca.activities.BaseActivity
import com.telnoto.marca.activities.MarcaRegistroActivity
import com.telnoto.marca.purchases.PurchaseManager
import com.telnoto.marca.purchases.SkuItem
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.DidomiUtils
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.listener.OnLogoutInterface
import com.ue.projects.framework.ueregistro.listener.UESimpleDataInterface

import io.didomi.sdk.Didomi

/**
 * from is passed as the origin label to every consent click event, and is empty by default.
 */
class CMPRejectedDialogFragment(private val from: String = "") : BottomSheetDialogFragment() {

    private var btnSession: TextView? = null
    private var txtSession: TextView? = null
    private var txtDescription: TextView? = null
    /**
     * Set by the register button and read in onResume to choose the refresh-then-check branch.
     */
    private var mRegisterBtnClicked = false
    private var mPurchaseWithLoginBtnClicked = false
    /**
     * Cached login state, refreshed only in onResume, so the register button branches on the state
     * from the last resume.
     */
    private var mIsUserLogged = false
    private var progressBar: View? = null
    private var btnAccept: AppCompatButton? = null
    private var containerRegisterAccess: LinearLayout? = null
    private var btnRegisterAccess: AppCompatButton? = null
    private var consentOffersContainer: LinearLayout? = null
    /**
     * Written by updateStatusFreePeriod and used only to pick the login-origin label for stats.
     */
    private var availableFreePeriod = false
    /**
     * Assigned inside the offer loop in addOffersToView and read by startPurchase.
     */
    private var skuItem: SkuItem? = null
    private var isConsentProductAdded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_cmp_rejected, container)
        btnSession = view.findViewById(R.id.cmp_rej_iniciar_sesion_btn)
        txtSession = view.findViewById(R.id.cmp_rej_premium_txt)
        txtDescription = view.findViewById(R.id.cmp_rej_description)
        progressBar = view.findViewById(R.id.cmp_progress_bar)
        btnAccept = view.findViewById(R.id.didomi__btn__accept)
        containerRegisterAccess = view.findViewById(R.id.register_access_container)
        btnRegisterAccess = view.findViewById(R.id.register_access_button)
        consentOffersContainer = view.findViewById(R.id.cmp_rej_offers_container)
        val uEMaster = UEMaster.getMaster(context)
        val config = uEMaster.getmConfig()
        // Button text comes from the remote Didomi config, and the local string is used when it is
        // null or empty.
        val textAccept = config?.ueDidomiConfig?.textAcceptScreenLock
        if (btnAccept != null) {
            var textAcceptToSet: CharSequence? = textAccept
            if (textAccept.isNullOrEmpty()) {
                textAcceptToSet = getString(R.string.accept_and_acces_ma)
            }
            btnAccept?.text = textAcceptToSet
        }
        // Accepting tracks the click, marks consent as agreed to all, hides the SDK notice, then
        // closes this dialog.
        btnAccept?.setOnClickListener {
            Utils.preventMultiClick(it)
            StatsTracker.trackConsentClickEvent(context, "acepta y accede a marca", from, true)
            Didomi.getInstance().setUserAgreeToAll()
            Didomi.getInstance().hideNotice()
            dismiss()
        }

        btnRegisterAccess?.setOnClickListener {
            Utils.preventMultiClick(it)
            StatsTracker.trackConsentClickEvent(context, "registrate", from, false)
            mRegisterBtnClicked = true
            // A logged-in user is not sent to registration; the login is refreshed instead, and
            // the free-period check is rerun.
            if (mIsUserLogged) {
                progressBar?.setVisibility(View.VISIBLE)
                UERegistroManager.getInstance()
                    .refreshLogin(context, "2", Utils.getCsp(context, true), object : UESimpleDataInterface {
                        override fun onResult(additionalData: String) {
                            // The callback can arrive after the fragment is detached, so the UI is
                            // touched only while it is still added.
                            if (!isAdded) return
                            Log.d("setTimestamp", " TimeStamp since user register: $additionalData")
                            progressBar?.setVisibility(View.GONE)
                            // Calling onResume directly while mRegisterBtnClicked is still true
                            // makes it take the register branch; that call then clears the flag.
                            onResume()
                        }
                    })
            } else {
                val origen: String = if (availableFreePeriod) "popup_consentimiento" else "popup_consentimiento_2"
                // Login state is checked again here rather than trusting mIsUserLogged, so the
                // show-login event is only sent when the user is really logged out.
                if (!UERegistroManager.getInstance().isUsuarioLogado(context)) {
                    StatsTracker.trackEventShowLoginWithOrigen(origen, "registro")
                }
                val intent = Intent(activity, MarcaRegistroActivity::class.java)
                Utils.addParamsRegisterIntent(activity, intent, true)
                intent.putExtra("GO_CREAR_CUENTA", true)
                startActivity(intent)
            }
        }
        // When logged out this opens login; when logged in it acts as a change-account action:
        // confirm, log out, then open login.
        btnSession?.setOnClickListener {
            Utils.preventMultiClick(it)
            StatsTracker.trackConsentClickEvent(context, "iniciar sesion", from, false)
            if (!UERegistroManager.getInstance().isUsuarioLogado(activity)) {
                goToLogin()
            } else {
                context?.let { ctx ->
                    Utils.showDialog(
                        ctx, R.string.login_out,
                        R.string.ue_cerrar_sesion_message_confirm, R.string.continue_, { _: View? ->
                            progressBar?.setVisibility(View.VISIBLE)
                            UERegistroManager.getInstance().logout(activity, "2", object : OnLogoutInterface {
                                override fun onLogout() {
                                    if (!isAdded) return
                                    progressBar?.setVisibility(View.GONE)
                                    goToLogin()
                                }
                            })
                        }, R.string.ue_cancel, { _: View? -> }
                    )
                }
            }
        }
        return view
    }

    /**
     * Same origin rule as the register path, but it opens the registration screen without the
     * create-account flag, so login is shown.
     */
    fun goToLogin() {
        val origen: String = if (availableFreePeriod) "popup_consentimiento" else "popup_consentimiento_2"
        if (!UERegistroManager.getInstance().isUsuarioLogado(context)) {
            StatsTracker.trackEventShowLoginWithOrigen(origen)
        }
        val intent = Intent(activity, MarcaRegistroActivity::class.java)
        Utils.addParamsRegisterIntent(activity, intent, false)
        startActivity(intent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Dims the content behind the sheet to 40 percent.
        dialog.window?.setDimAmount(0.4f)
        // The sheet view exists only once the dialog is shown, so styling and offers are applied
        // in the show listener.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.setBackgroundResource(android.R.color.transparent)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With collapse skipped, a downward drag goes straight from expanded to hidden.
            behavior.skipCollapsed = true
            addOffersToView()
        }
        return dialog
    }

    /**
     * Rebuilds the offer list from scratch: one card for each web subscription product whose idApp
     * has a consent SKU in PurchaseManager, and products without one are skipped. A missing
     * context, config, premium config or product list leaves the container empty.
     */
    private fun addOffersToView() {
        isConsentProductAdded = false
        consentOffersContainer?.removeAllViews()
        context?.let {
            val uEMaster = UEMaster.getMaster(it)
            val config = uEMaster.getmConfig()
            if (config != null) {
                val premiumConfig = config.premiumConfig
                if (premiumConfig != null) {
                    val subscriptionsProduct = premiumConfig.subscriptionWeb
                    if (subscriptionsProduct != null) {
                        for (mproduct in subscriptionsProduct) {
                            val skuItemOld = PurchaseManager.get(it).getSkuItemConsent(mproduct.idApp)
                            if (skuItemOld != null) {
                                skuItem = skuItemOld
                                val v = View.inflate(it, R.layout.layout_consent_offer, null)
                                val title = v.findViewById<TextView>(R.id.offer_consentless_title)
                                val desc = v.findViewById<TextView>(R.id.offer_consentless_desc)
                                val btn = v.findViewById<Button>(R.id.offer_consentless_button)
                                title?.text = skuItem.toString()
                                desc?.text = skuItem?.description
                                btn?.text = skuItem?.introductoryPrice
                                val pricePair = PurchaseManager.getPriceAndCurrency(skuItem?.price)
                                // Normalises the price for display, for example 9.99 becomes 9,99
                                // and 10.00 becomes 10,00 and then 10.
                                val finalPrice = pricePair.first.replace(".", ",").replace(",00", "")
                                val periodStr = skuItem?.getSubscriptionPeriodStringRes(it)
                                var priceIn = skuItem?.introductoryPrice
                                if (!priceIn.isNullOrEmpty()) {
                                    // The introductory price gets the same normalisation, but an
                                    // empty one stays empty, so replacePurchaseKeys falls back to
                                    // the normal price.
                                    priceIn = PurchaseManager.getPriceAndCurrency(priceIn).first?.replace(".", ",")?.replace(",00", "").toString()
                                }

                                title?.text = replacePurchaseKeys(periodStr, finalPrice, pricePair, priceIn, mproduct.title)
                                desc?.text = replacePurchaseKeys(periodStr, finalPrice, pricePair, priceIn, mproduct.description)
                                btn?.text = replacePurchaseKeys(periodStr, finalPrice, pricePair, priceIn, mproduct.titleButton)
                                // The listener is only attached under a BaseActivity, because
                                // startPurchase casts the activity to BaseActivity to get its
                                // billing client.
                                if (activity is BaseActivity && btn != null) {
                                    btn.setOnClickListener { view: View? ->
                                        Utils.preventMultiClick(btn)
                                        StatsTracker.trackConsentClickEvent(it, btn.text.toString(), from, false)
                                        startPurchase()
                                    }
                                }
                                consentOffersContainer?.addView(v)
                                isConsentProductAdded = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tracks checkout, then buys through the GMS purchase flow when it is available, otherwise
     * through the HMS path; if neither is available, only the tracking happens.
     */
    private fun startPurchase() {
        activity?.let {
            val item = skuItem
            if (item != null) {
                StatsTracker.trackStartCheckout(it, item, "consentless")
                if (Utils.isGmsAvailable(it)) {
                    PurchaseManager.get(it).startPurchaseFlowReplacingOld(it, (it as BaseActivity).newBilling(),
                        skuItem!!
                    )
                } else if (Utils.isHmsAvailable(context)) {
                    PurchaseManager.get(it).gotoPaySubs(it, skuItem!!)
                }
            }
        }
    }

    /**
     * Fills a config template. KEY_PRICE_IN must be replaced before KEY_PRICE, because $price is a
     * prefix of $priceIntrod and would otherwise leave Introd behind. For example,
     * "$priceIntrod$currency/$period" with no intro price, price 9,99, currency € and period mes
     * gives "9,99€/mes". A null text gives an empty string.
     */
    private fun replacePurchaseKeys(periodStr: String?, finalPrice: String?, pricePair: Pair<String, String>, priceIn: String?, text: String?): String {
        return (text ?: "").replace(KEY_PRICE_IN, if (priceIn.isNullOrEmpty()) (finalPrice ?: "") else priceIn)
            .replace(KEY_PRICE, (finalPrice ?: ""))
            .replace(KEY_CURRENCY, (pricePair.second ?: ""))
            .replace(KEY_PERIOD, (periodStr ?: ""))
    }

    override fun onResume() {
        super.onResume()
        mIsUserLogged = UERegistroManager.getInstance().isUsuarioLogado(context)
        // Purchase-after-login resume path: it skips the relabelling and status checks entirely.
        if (mPurchaseWithLoginBtnClicked && mIsUserLogged) {
            startPurchase()
        } else {
            // Logged-in users see their email and change-account and enter labels; logged-out
            // users see the have-account prompt with login and register labels.
            val email = UERegistroManager.getInstance().getDatoPersonalUsuario(activity, "email")
            if (mIsUserLogged) {
                txtSession?.text = email
                txtSession?.gravity = Gravity.START
                btnSession?.text = getString(R.string.change_account)
                btnRegisterAccess?.text = getString(R.string.enter_in)
            } else {
                txtSession?.text = getString(R.string.tienes_cuenta)
                txtSession?.gravity = Gravity.END
                btnSession?.text = getString(R.string.login_in)
                btnRegisterAccess?.text = getString(R.string.register_in)
            }
            when {
                // After the register tap, being inside the free period closes the dialog at once.
                // Outside it, only the ended-period state is shown, and the close check is not
                // run.
                mRegisterBtnClicked && mIsUserLogged -> {
                    val callbackAfterRefreshSession: UESimpleDataInterface = object : UESimpleDataInterface {
                        override fun onResult(additionalData: String) {
                            Log.d("getTimestamp", " Timestamp user register is: $additionalData")
                            progressBar?.setVisibility(View.GONE)
                            val isInFreeRegisterTime = DidomiUtils.isInRegisterFreePeriod(context, additionalData?.toLong())
                            if (isInFreeRegisterTime) {
                                tryDisagreeAllAndCloseConsent(true)
                            } else {
                                updateStatusFreePeriod(false)
                            }
                        }
                    }
                    // The callback runs once the registration timestamp arrives, and it hides the
                    // progress bar started by checkInRegisterPeriodService.
                    checkInRegisterPeriodService(callbackAfterRefreshSession)
                }
                // A normal resume while logged in refreshes the description and tries to close,
                // with the free period counting as premium.
                mIsUserLogged -> {
                    val callback: UESimpleDataInterface = object : UESimpleDataInterface {
                        override fun onResult(additionalData: String) {
                            Log.d("getTimestamp", " Timestamp user register is: $additionalData")
                            progressBar?.setVisibility(View.GONE)
                            val isInFreeRegisterTime = DidomiUtils.isInRegisterFreePeriod(context, additionalData?.toLong())
                            updateStatusFreePeriod(isInFreeRegisterTime)
                            tryDisagreeAllAndCloseConsent(isInFreeRegisterTime)
                        }
                    }
                    checkInRegisterPeriodService(callback)
                }
                else -> {
                    updateStatusFreePeriod(true)
                    tryDisagreeAllAndCloseConsent(false)
                }
            }
        }
        // Cleared after every resume, so one button tap affects only the next resume.
        mRegisterBtnClicked = false
        mPurchaseWithLoginBtnClicked = false
    }

    /**
     * Shows the progress bar that each onResume callback hides when the timestamp arrives.
     */
    private fun checkInRegisterPeriodService(listener: UESimpleDataInterface) {
        progressBar?.setVisibility(View.VISIBLE)
        UERegistroManager.getInstance().getTimeStampRegister(activity, Utils.getCsp(context, true), "2", listener)
    }

    /**
     * Does nothing when detached. Otherwise it shows the register container and the default
     * description when available, or hides the container and shows the free-consent-ended text.
     */
    private fun updateStatusFreePeriod(available: Boolean) {
        context?.let {
            availableFreePeriod = available
            containerRegisterAccess?.visibility = if (available) View.VISIBLE else View.GONE
            txtDescription?.text = HtmlCompat.fromHtml(ContextCompat.getString(it,
                if (available) R.string.cmp_rejected_desc else R.string.cmp_rejected_desc_free_consent_end
            ), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    /**
     * The dialog closes only if at least one of five access sources is true: web premium, a
     * premium subscription, consentless from GMS or from the web, or the register free period.
     * Closing records disagree-to-all, so content is shown without consent; otherwise the dialog
     * stays open.
     */
    private fun tryDisagreeAllAndCloseConsent(isUserRegisterFreePeriod: Boolean) {
        activity?.let {
            val isUserLoggedWeb = UERegistroManager.getInstance().isPremiumWeb(it)
            val isUserPremiumSubscription = PurchaseManager.get(it).isSubscribedPremium
            val hasConsentLessGMS = PurchaseManager.get(it).consentLess
            val hasConsentLessWeb = UERegistroManager.getInstance().isConsentLessWeb(it)
            val isUserPremium = isUserLoggedWeb || isUserPremiumSubscription || hasConsentLessGMS || hasConsentLessWeb || isUserRegisterFreePeriod
            if (isUserPremium) {
                Didomi.getInstance().setUserDisagreeToAll()
                dismiss()
                Didomi.getInstance().hideNotice()
            }
        }
    }

    /**
     * Literal template placeholders from the product config; the dollar sign is escaped so Kotlin
     * does not treat it as string interpolation.
     */
    companion object {
        const val KEY_PRICE_IN = "\$priceIntrod"
        const val KEY_PERIOD = "\$period"
        const val KEY_CURRENCY = "\$currency"
        const val KEY_PRICE = "\$price"
    }
}
