/*
 * Gives every screen that extends it a shared base: lifecycle flags and tracking, one lazily
 * created BillingClient whose purchase updates are confirmed and recorded here, and an action bar
 * whose custom view is swapped among several layouts according to the selected menu item.
 * restoreActionBar is the main entry. It picks a layout through updateActionBarLogo,
 * setActionBarText or updateActionBarMenuPage, each of which inflates via setCustomViewActionBar
 * and must then re-run initViewsToolbar, because the toolbar view fields point into the last
 * inflated view. setButtonSaveSection then turns the end button into an add/remove pin backed by a
 * remote preference call, and the updateContent methods copy the action bar state into the
 * collapsed toolbar. The class also sets up the registration manager, toggles full screen, gates
 * the notification permission on consent, and passes whether the visible fragment shows a sticky
 * to its snackbars.
 */
package com.telnoto.marca.activities

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.telnoto.marca.R
import com.telnoto.marca.activities.mysection.ConfigMySectionActivity
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.data.services.UserPreferencesUtils
import com.telnoto.marca.datatypes.UserListPrefsRequestDto
import com.telnoto.marca.datatypes.UserPrefItemRequestDto
import com.telnoto.marca.datatypes.UserPreferencesResponse
import com.telnoto.marca.fragments.TabsFragment
import com.telnoto.marca.fragments.agenda.MCCalendarFragment
import com.telnoto.marca.fragments.detalles.CMSPagerFragment
import com.telnoto.marca.fragments.detalles.NoticiaDetailFragment
import com.telnoto.marca.fragments.marcadores.ResultsFragment
import com.telnoto.marca.fragments.menus.MenuFragment
import com.telnoto.marca.fragments.mysection.FragmentMySection
import com.telnoto.marca.fragments.mysection.FragmentMySectionEvents
import com.telnoto.marca.fragments.mysection.FragmentMySectionNews
import com.telnoto.marca.fragments.portadillas.PortadillaListFragment
import com.telnoto.marca.fragments.web.EmbeddedWebView
import com.telnoto.marca.interfaces.ToggleStatusBarListener
import com.telnoto.marca.purchases.PurchaseListener
import com.telnoto.marca.purchases.PurchaseManager
import com.telnoto.marca.purchases.SkuItem
import com.telnoto.marca.receivers.SharingBroadCastReceiver
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.DidomiUtils
import com.telnoto.marca.utils.FirebaseEventVisits
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.utils.createSnackbar
import com.telnoto.marca.utils.setStatusBarColor
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.ueconnectivity.UECookiesManager
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment
import com.ue.projects.framework.uecoreeditorial.UEMainActivity
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData
import com.ue.projects.framework.uecoreeditorial.views.UESearchEditText
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.listener.ApplicationInterface
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Preference key for the order id of a consent purchase; onSuccessPurchase writes under the same
 * string literally, so both must change together.
 */
const val CURRENT_CONSENT_ORDER_ID = "Consent_CurrentOrderId"
/**
 * Same config key that restoreIconActionBarRadio passes literally to UEMaster.isConfigEnabled.
 */
private const val KEY_IS_R_MARCA_ACTIVE = "activate_radio_marca"

/**
 * The activity is its own PurchasesUpdatedListener, so the parameterless newBilling routes
 * purchase updates to onPurchasesUpdated here.
 */
open class BaseActivity : UEMainActivity(), PurchaseListener, PurchasesUpdatedListener,
    ToggleStatusBarListener {
    /**
     * Set to false in onResume and to true in onPause, in both cases before the super call.
     */
    protected var mPaused: Boolean = false
    /**
     * Orientation requested before toggleStatusBar entered full screen, restored when it leaves;
     * starts at 0.
     */
    private var mOriginalOrientation = 0
    /**
     * Id of the menu item whose logo layout was last inflated; together with customView it lets
     * updateActionBarLogo skip re-inflating for the same item and layout.
     */
    private var lastMenuItemIdLoadedInActionBar: String? = null
    /**
     * Layout resource last inflated by setCustomViewActionBar, or null before the first inflation.
     */
    private var customView: Int? = null
    /**
     * This field and the ones down to toolbarProgressEndBtn are looked up in the current action
     * bar custom view by initViewsToolbar. After each new inflation they refer to the detached old
     * views until it runs again, and any id the layout lacks leaves them null. The four end-button
     * fields are not private, so code outside this class can reach them.
     */
    private var toolbarImgStartLbTitle: ImageView? = null
    private var toolbarBtnStart: View? = null
    private var toolbarImgStartBtn: ImageView? = null
    private var toolbarLbStartBtn: TextView? = null
    var toolbarContainerEndBtn: View? = null
    private var toolbarLbTitle: TextView? = null
    var toolbarImgEndBtn: ImageView? = null
    var toolbarLbEndBtn: TextView? = null
    var toolbarProgressEndBtn: View? = null

    @JvmField
    var mFromCounter = false
    /**
     * Also filled by initViewsToolbar; updateActionBarMenuPage hides it on the search layout.
     */
    private var layoutLetterIcon: RelativeLayout? = null
    /**
     * Single billing client per activity, created lazily by either newBilling overload and
     * disconnected in onDestroy.
     */
    private var mBilling: BillingClient? = null

    /**
     * True between onStart and onStop, set after the super calls.
     */
    protected var mStarted = false
    /**
     * Drawer toggled by the start views of the action bar; while it is null their clicks do
     * nothing.
     */
    var mMenuFragment: MenuFragment? = null

    open fun setMenuFragment(menuFragment: MenuFragment?) {
        mMenuFragment = menuFragment
    }

    /**
     * Returns the cached client when either overload already made one, so the listener only counts
     * on the first call. A null listener with no cached client throws NullPointerException from
     * the !!.
     */
    fun newBilling(listener: PurchasesUpdatedListener?): BillingClient? {
        if (mBilling == null) {
            mBilling = PurchaseManager.get(this).newBilling(this, listener!!)
        }
        return mBilling
    }

    /**
     * Creates the client with this activity as listener, so updates come to onPurchasesUpdated;
     * the !! holds because the field was just set.
     */
    override fun newBilling(): BillingClient {
        if (mBilling == null) {
            mBilling = PurchaseManager.get(this).newBilling(this, this)
        }
        return mBilling!!
    }

    /**
     * Connects the shared client, creating it first if needed.
     */
    open fun startConnection(billingClientStateListener: BillingClientStateListener) {
        newBilling().startConnection(billingClientStateListener)
    }

    /**
     * A child finishing with FORCE_CLOSE_APP_NO_TRACK makes this activity pass the same code up
     * and finish. When each caller in a chain extends this class and started the next one for
     * result, the whole chain closes. The check does not return, so the purchase check below still
     * runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == FORCE_CLOSE_APP_NO_TRACK) {
            setResult(resultCode)
            finish()
        }

        // Results with request code REQ_CODE_BUY and data are handed to PurchaseManager for
        // verification, but only on devices where Utils.isHmsAvailable is true.
        if (Utils.isHmsAvailable(this) && requestCode == REQ_CODE_BUY && data != null) {
            PurchaseManager.get(this).verifyPurchaseResult(this, data)
        }
    }

    /**
     * updatePaddingInsets runs from inside the subclass's own super.onCreate call. Views that the
     * subclass assigns after that call are therefore still unset when its override runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor))
        updatePaddingInsets()
    }

    /** The content is drawn behind the system bars: each screen pads its own bars here. */
    open fun updatePaddingInsets() {}

    /**
     * Resumes the tracking manager's lifecycle before super.onResume. When the search result
     * container is visible and the activity implements UESearchEventListener, onStartFocus is
     * called again, so an open search gets its start-focus handling once more.
     */
    override fun onResume() {
        UETrackingManager.getInstance().resumeLifeCycle()
        mPaused = false

        val searchResultContainer = getSearchResultContainer()
        if (searchResultContainer != null && searchResultContainer.visibility == View.VISIBLE) {
            if (this is UESearchEditText.UESearchEventListener) {
                (this as UESearchEditText.UESearchEventListener).onStartFocus()
            }
        }
        super.onResume()
    }

    /**
     * Pauses the tracking manager and stops UEAnalitica tracking on every pause, before
     * super.onPause.
     */
    override fun onPause() {
        UETrackingManager.getInstance().pauseLifeCycle()
        mPaused = true
        UEAnalitica.stopTracking()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        mStarted = true
    }

    override fun onStop() {
        super.onStop()
        mStarted = false
    }

    /**
     * Both arguments pass through !!, so a null name or bundle throws NullPointerException; a new
     * FirebaseEventVisits is built for each event.
     */
    fun sendEventFirebase(nameEvent: String?, bundle: Bundle?) {
        val eventFirebase = FirebaseEventVisits(this)
        eventFirebase.sendAnalyticEventWithBundle(nameEvent!!, bundle!!)
    }

    /**
     * Builds a plain-text share chooser for a CMS item, or returns null when the item is null or
     * no activity can handle the chooser. The subject joins the share app name string and the
     * title with one space. The chooser carries the IntentSender of a broadcast PendingIntent
     * aimed at SharingBroadCastReceiver, which the system fires with the chosen target after the
     * user picks one.
     */
    protected fun getDefaultIntent(item: CMSItem?): Intent? {
        if (item != null) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.setType("text/plain")
            sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                resources.getString(R.string.action_share_app_name) + " " + item.titulo
            )
            // The body is the title, a blank line, then the link. trimIndent removes common
            // leading indentation and a blank first or last line, so for title "Gol" and link "L"
            // the body stays "Gol\n\nL".
            val shareBody = "${item.titulo}\n\n${item.link}".trimIndent()
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)

            val shareBroadcastIntent =
                Intent(this, SharingBroadCastReceiver::class.java)
            // From Android S on, every PendingIntent must declare its mutability, so
            // FLAG_IMMUTABLE is added there. FLAG_UPDATE_CURRENT with this fixed request code
            // makes repeated calls reuse one PendingIntent while replacing its extras.
            val flags =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            val exportPendingIntent =
                PendingIntent.getBroadcast(this, 8452, shareBroadcastIntent, flags)
            val logSharingIntent =
                Intent.createChooser(sharingIntent, null, exportPendingIntent.intentSender)

            if (logSharingIntent.resolveActivity(packageManager) != null) {
                return logSharingIntent
            }
        }
        return null
    }


    /**
     * After a subscription completes, asks the current fragment, when it is a UEBaseFragment, to
     * reload its child data.
     */
    override fun onSubscriptionCompleted() {
        val currentFragment = getCurrentFragment()
        if (currentFragment is UEBaseFragment) {
            currentFragment.refreshDataChildren()
        }
    }

    override fun getSkuItemsPremium(): List<SkuItem> {
        return PurchaseManager.get(this).itemsPremium
    }

    /**
     * Handles one purchase. Anything not in the PURCHASED state, such as a pending purchase, is
     * ignored. Premium and consent products take different branches after the shared confirmation.
     */
    open fun onSuccessPurchase(result: Purchase) {
        if (result.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            // A consent order keeps its id under the CURRENT_CONSENT_ORDER_ID key; apply writes it
            // asynchronously.
            if (PurchaseManager.get(this).isItemConsent(result.orderId)) {
                val editor = preferences.edit()
                editor.putString("Consent_CurrentOrderId", result.orderId)
                editor.apply()
            }

            // Confirmation runs for every purchased item on the shared client, before the premium
            // or consent branch.
            PurchaseManager.get(this).confirmPurchase(newBilling(), result)
            // A non-null premium SKU leads to tracking, the landing-view report and an app
            // restart; otherwise the purchase is tried as a consent product.
            val skuItem = PurchaseManager.get(this).getSkuItem(result)
            if (skuItem != null) {
                StatsTracker.trackPurchase(this, skuItem, result.orderId)

                val bundle = Bundle()
                // Reports how many times the landing was viewed, 1 when no count was ever stored.
                // It then removes the counter, so a later purchase reads the default again.
                bundle.putInt("views", preferences.getInt("LANDING_COUNTER", 1))
                sendEventFirebase("viewsOfLandingMPV2", bundle)
                val editor1 = preferences.edit()
                editor1.remove("LANDING_COUNTER")
                editor1.apply()

                // The purchase time is saved under the SKU code only when a launcher intent
                // exists. The cached DFP structure is deleted before the app restarts with
                // FLAG_ACTIVITY_CLEAR_TOP.
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                if (intent != null) {
                    val editor2 = preferences.edit()
                    editor2.putLong(skuItem.code, result.purchaseTime)
                    editor2.apply()

                    UEDFPStructureContainer.getInstance().deleteDFPSutructure()
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    this.startActivity(intent)
                }
            } else {
                // Consent purchases are registered with the product code and purchase token, then
                // tracked. A purchase matching neither list is only confirmed.
                val skuItemConsent = PurchaseManager.get(this).getSkuItemConsent(result)
                if (skuItemConsent != null) {
                    PurchaseManager.registerPurchase(
                        this,
                        skuItemConsent.code,
                        result.purchaseToken
                    )
                    StatsTracker.trackPurchase(this, skuItemConsent, result.orderId)
                }
            }
        }
    }

    /**
     * Only an OK code with a non-null list, and a fragment manager whose state is not yet saved,
     * leads to processing. An OK result that arrives after the state is saved reaches the last
     * branch and is only logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, result: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && result != null && !supportFragmentManager.isStateSaved) {
            for (purchase in result) {
                onSuccessPurchase(purchase)
            }

            // After each purchase is handled, the premium and consent-less states are recomputed
            // from the whole list.
            PurchaseManager.get(this).isSubscribedMarcaPro(this, result)
            PurchaseManager.get(this).updateConsentLessState(this, result)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(
                this.javaClass.simpleName,
                "onPurchasesUpdated: user canceled"
            )
        } else {
            Log.d(this.javaClass.simpleName, "onPurchasesUpdated: error")
        }
    }

    /**
     * Hook for the actionbar_radio_marca button found in the action bar; the base version does
     * nothing with it.
     */
    protected open fun showRMarcaBtn(b: View?, canShow: Boolean) {
    }

    /**
     * Returns whether premium is active. On a billing error it keeps the cached value; on a null
     * result or OK it first updates the consent-less state and then recomputes premium from
     * products. showSubscriptionSuccess runs only on a change from false to true. For example, a
     * cached false plus an active premium in products gives true and the call, while a cached true
     * gives no call.
     */
    fun updatePremiumState(
        billingResult: BillingResult?,
        products: List<Purchase>
    ): Boolean {
        val isSubscribedPremiumBefore = PurchaseManager.get(this).isSubscribedPremium()
        val showMarcaPlusActive: Boolean
        if (billingResult != null && billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            showMarcaPlusActive = PurchaseManager.get(this).isSubscribedPremium()
        } else {
            // if billing result value is null or response code is equals to OK
            PurchaseManager.get(this).updateConsentLessState(this, products)
            //checking premium subscription
            showMarcaPlusActive = PurchaseManager.get(this).isSubscribedPremium(this, products)
        }
        if (showMarcaPlusActive && !isSubscribedPremiumBefore) {
            showSubscriptionSuccess()
        }
        return showMarcaPlusActive
    }

    fun showSubscriptionSuccess() {
    }

    /**
     * Hides the end-button progress view and ends the billing connection after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        toolbarProgressEndBtn?.visibility = View.GONE
        if (mBilling != null) {
            mBilling!!.endConnection()
        }
    }

    /**
     * Only menu id 10 is handled, and the step is skipped without an action bar. The text layout
     * set here is replaced at once by the search layout that updateActionBarMenuPage inflates.
     */
    override fun onNavigationMenuSelected(idMenu: Int) {
        if (idMenu == 10) {
            val inflater = layoutInflater
            val customNav =
                inflater.inflate(R.layout.action_bar_text, null, false)
            if (supportActionBar != null) {
                supportActionBar?.customView = customNav
                setLabelTitleEnable(false)
                updateActionBarMenuPage()
                restoreIconActionBar()
            }
        }
    }

    /**
     * Rebuilds the action bar for the selected menu item and does nothing if either the action bar
     * or the item is null. The custom view is chosen first, then the title. restoreIconActionBar
     * and restoreIconActionBarRadio run last because they work on views of the layout just chosen.
     */
    protected fun restoreActionBar(
        title: CharSequence,
        isLogo: Boolean,
        itemSelected: MenuItem?
    ) {
        val isMainContainer = this is MainContainerActivity

        if (supportActionBar != null && itemSelected != null) {
            // Menu items of type menu_navBar always get the search layout, whatever isLogo says.
            if (itemSelected.actionType == "menu_navBar") {
                updateActionBarMenuPage()
            } else if (isLogo && isMainContainer) {
                // Logo layouts only appear in MainContainerActivity, and the app bar shadow is
                // removed there.
                val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
                appBarLayout?.setElevation(0f)

                // Example: actionType "mi_mundo" in an edition with country code "en" gives
                // ic_mi_marca_en. Any type not listed gives the default colour logo, the only one
                // updateActionBarLogo may swap for a remote logo.
                val resourceIcon = when (itemSelected.actionType) {
                    "marcatvtab",
                    "marcatvmenu" ->
                        R.drawable.ic_marcatv
                    "mi_mundo" -> if (UEMaster.getMaster(this).edition.countryCode == "en") {
                        R.drawable.ic_mi_marca_en
                    } else {
                        R.drawable.ic_mi_marca
                    }
                    else -> logoMarcaColor
                }
                updateActionBarLogo(
                    resourceIcon,
                    itemSelected
                )
            } else if (!isMainContainer) {
                setLabelTitleEnable(true)
            } else {
                setActionBarText(itemSelected)
            }

            var titleString = title.toString()

            // In the main container, mi_mundo shows its navigation title, and an empty one clears
            // the label. Other activities always clear the title and reset colours.
            if (isMainContainer) {
                if (itemSelected.actionType == "mi_mundo") {
                    titleString = itemSelected.titleNav ?: ""
                }

                // avoid urls or templates on titles
                if (!titleString.contains("/") && !titleString.contains("{")) {
                    toolbarLbTitle?.text = titleString
                    supportActionBar!!.title = titleString
                }

            } else {
                toolbarLbTitle?.text = ""
                updateActionBarColor(R.color.header_toolbar_background)
                // Status bar icons are made dark in a light theme and light in a dark theme.
                updateStatusBarContentColor(Utils.isDarkTheme(this))

                supportActionBar!!.title = ""
            }

            restoreIconActionBar()
            restoreIconActionBarRadio(itemSelected)
        }
    }

    /**
     * Shows the radio button only on the home item, whose actionType is portada, when the config
     * flag is on; on other items showRMarcaBtn gets false. Nothing happens if the current custom
     * view has no such button or the item has no actionType.
     */
    private fun restoreIconActionBarRadio(menuItem: MenuItem?) {
        val btnMarca = supportActionBar?.customView?.findViewById<View?>(R.id.actionbar_radio_marca)
        if (btnMarca != null && menuItem != null && menuItem.actionType != null) {
            val isHome = "portada" == menuItem.actionType
            val showMarcaButton =
                UEMaster.isConfigEnabled(this, "activate_radio_marca") && isHome
            showRMarcaBtn(btnMarca, showMarcaButton)
        }
    }

    /**
     * Fills the start label with the logged user's initials and wires both start views to toggle
     * the drawer; the method is skipped when the current layout has no letter view. Example:
     * nombre "ana" and apellido1 "ruiz" give "AR". With either missing, the first letter of the
     * nick is used, else that of the email, and a logged-out user gets an empty label.
     */
    private fun restoreIconActionBar() {
        if (toolbarLbStartBtn != null) {
            if (UERegistroManager.getInstance().isUsuarioLogado(this)) {
                val nombre = UERegistroManager.getInstance().getDatoPersonalUsuario(this, "nombre")
                val apellido1 =
                    UERegistroManager.getInstance().getDatoPersonalUsuario(this, "apellido1")

                if (!nombre.isNullOrEmpty() && !apellido1.isNullOrEmpty()) {
                    val iniciales =
                        (nombre[0].toString() + "" + apellido1[0]).uppercase(Locale.getDefault())
                    toolbarLbStartBtn?.text = iniciales
                } else {
                    val nickname = UERegistroManager.getInstance().getDatoPersonalUsuario(
                        this,
                        "nick"
                    )
                    val email =
                        UERegistroManager.getInstance().getDatoPersonalUsuario(this, "email")

                    if (toolbarLbStartBtn != null) {
                        val initial =
                            if (!nickname.isNullOrEmpty()) nickname.substring(
                                0,
                                1
                            ).uppercase(Locale.getDefault()) else if (!email.isNullOrEmpty()) email.substring(
                                0,
                                1
                            ).uppercase(Locale.getDefault()) else ""
                        toolbarLbStartBtn?.text = initial
                    }
                }
            } else {
                toolbarLbStartBtn?.text = ""
            }

            toolbarLbStartBtn?.setOnClickListener {
                if (mMenuFragment != null && mMenuFragment!!.isDrawerOpen) {
                    mMenuFragment?.closeDrawer()
                } else {
                    mMenuFragment?.openDrawer()
                }
            }

            toolbarImgStartBtn?.setOnClickListener {
                if (mMenuFragment != null && mMenuFragment!!.isDrawerOpen) {
                    mMenuFragment?.closeDrawer()
                } else {
                    mMenuFragment?.openDrawer()
                }
            }
            // A non-empty label shows the letter view and hides the icon; an empty one shows the
            // icon instead.
            val text = toolbarLbStartBtn?.text
            if (!text.isNullOrEmpty()) {
                toolbarLbStartBtn?.visibility = View.VISIBLE
                toolbarImgStartBtn?.visibility = View.GONE
            } else {
                toolbarLbStartBtn?.visibility = View.GONE
                toolbarImgStartBtn?.visibility = View.VISIBLE
            }

            val isTablet = resources.getBoolean(R.bool.device_is_tablet)
            val isLandscapeTablet =
                isTablet && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            // Landscape tablets hide both with INVISIBLE, which unlike GONE keeps their space in
            // the layout.
            if (isLandscapeTablet) {
                toolbarLbStartBtn?.visibility = View.INVISIBLE
                toolbarImgStartBtn?.visibility = View.INVISIBLE
            }

            // The home and up affordances are turned off and the toolbar navigation icon removed,
            // leaving the start views in their place.
            supportActionBar?.setHomeButtonEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setDisplayShowHomeEnabled(false)
            mToolbar.navigationIcon = null
        }
    }

    /**
     * Resource id of the default logo; updateActionBarLogo compares against it to decide whether a
     * remote logo may replace the default.
     */
    private val logoMarcaColor: Int
        get() = R.drawable.logo_marca_color

    /**
     * Posts to the UI thread so callers on any thread can use it.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window's status bar colour, set in
     * updateBgActionbar, to be drawn.
     */
    private fun updateActionBarColor(resColor: Int) {
        runOnUiThread(Runnable {
            if (supportActionBar != null) {
                val newBackGroundColor = ContextCompat.getColor(this, resColor)
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(newBackGroundColor))

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                updateBgActionbar(resColor)
                updateStatusBarContentColor(Utils.isDarkTheme(this))
            }
        })
    }

    /**
     * A light theme, meaning isDarkTheme is false, asks for dark icons. From Android R the insets
     * controller changes only the light-status-bar bit, so other appearance bits stay. Before R,
     * assigning systemUiVisibility replaces all of its flags, including full-screen ones set by
     * toggleStatusBar, and from O it also lightens the navigation bar.
     */
    private fun updateStatusBarContentColor(isDarkTheme: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                if (!isDarkTheme) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            var decorFlags = if (!isDarkTheme) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                0
            }
            window.decorView.systemUiVisibility = decorFlags
        }
    }

    /**
     * Only MainContainerActivity gets the background and the matching status bar colour here.
     */
    private fun updateBgActionbar(resColor: Int) {
        val actionBar = supportActionBar
        if (actionBar != null && this is MainContainerActivity) {
            val newBackGroundColor = getColor(resColor)
            actionBar.setBackgroundDrawable(ColorDrawable(newBackGroundColor))
            window.setStatusBarColor(getColor(resColor))
        }
    }

    /**
     * Title and custom view exclude each other: showing the title hides the custom view, and the
     * reverse.
     */
    private fun setLabelTitleEnable(showTitle: Boolean) {
        supportActionBar?.setDisplayShowTitleEnabled(showTitle)
        supportActionBar?.setDisplayShowCustomEnabled(!showTitle)
    }

    /**
     * Uses the standard logo layout.
     */
    private fun updateActionBarLogo(logoDefault: Int, itemSelected: MenuItem?) {
        updateActionBarLogo(logoDefault, R.layout.action_bar_logo, itemSelected)
    }

    /**
     * Must follow every setCustomViewActionBar call, since the fields otherwise keep views of the
     * replaced layout.
     */
    private fun initViewsToolbar() {
        toolbarLbTitle = supportActionBar?.customView?.findViewById(R.id.text_cabecera)
        layoutLetterIcon = supportActionBar?.customView?.findViewById(R.id.layout_letter_icon)
        toolbarImgStartLbTitle = supportActionBar?.customView?.findViewById(R.id.img_header)
        toolbarContainerEndBtn =
            supportActionBar?.customView?.findViewById(R.id.ue_add_my_section)
        toolbarLbEndBtn =
            supportActionBar?.customView?.findViewById(R.id.ue_add_my_section_txt)
        toolbarImgEndBtn =
            supportActionBar?.customView?.findViewById(R.id.ue_add_my_section_img)
        toolbarProgressEndBtn =
            supportActionBar?.customView?.findViewById(R.id.ue_add_my_section_progress)
        toolbarBtnStart =
            supportActionBar?.customView?.findViewById(R.id.ue_back_button)
        toolbarLbStartBtn =
            supportActionBar?.customView?.findViewById(R.id.letter_user_txt)
        toolbarImgStartBtn =
            supportActionBar?.customView?.findViewById(R.id.icon_user)
    }

    /**
     * Inflates the logo layout only when nothing was inflated yet, a different layout is current,
     * or the menu item id changed. For example, with action_bar_logo current for item id "a", a
     * new call for "a" keeps the existing view. The logo comes from the master's logo name if it
     * maps to a resource, else logoDefault. Without a name, a remote URL is used only when
     * logoDefault is the default colour logo.
     */
    private fun updateActionBarLogo(
        logoDefault: Int,
        resIdLayout: Int,
        itemSelected: MenuItem?
    ) {
        if (customView == null || customView != resIdLayout || lastMenuItemIdLoadedInActionBar != itemSelected?.id) {
            setCustomViewActionBar(resIdLayout)
        }

        // Recorded before the header check, so the next call compares against this item even if
        // the layout had no logo view.
        lastMenuItemIdLoadedInActionBar = itemSelected?.id

        val headerLogo: ImageView? =
            supportActionBar?.customView?.findViewById(R.id.logo_cabecera)

        // Views are re-found and the end button set only when the layout has the logo view.
        if (headerLogo != null) {
            initViewsToolbar()
            val logoName = UEMaster.getLogoName()
            if (logoName.isNullOrEmpty()) {
                val logoUrl =
                    UEMaster.getLogoUrl(this)
                if (logoDefault == logoMarcaColor && !logoUrl.isNullOrEmpty()) {
                    UEImageLoader.loadImage(this, logoUrl, headerLogo)
                } else {
                    headerLogo.setImageResource(logoDefault)
                }
            } else {
                val logoResId = Utils.getImageResourceIdFromName(this, logoName)
                // A zero resource id falls back to the default logo.
                headerLogo.setImageResource(if (logoResId != 0) logoResId else logoDefault)
            }

            setLabelTitleEnable(false)
            setButtonSaveSection(itemSelected)
        }

    }

    /**
     * Picks a text layout and inflates it, then sets the header icon, the title, the back button
     * and the end button, and mirrors them into the collapsed toolbar. Unlike updateActionBarLogo,
     * it always re-inflates.
     */
    private fun setActionBarText(itemSelected: MenuItem?) {
        val isNavOption = isNavBarMenuItem(itemSelected)
        val actionType = itemSelected?.actionType

        // Nav-bar items and a null item take action_bar_text. Otherwise a submenu item takes the
        // submenu layout. Next, an item in a tab or of type noticias takes the portadilla layout,
        // ultimahora takes the submenu layout, and the rest take action_bar_text. Example: an item
        // in a tab of type ultimahora that is not a submenu gets the portadilla layout, since
        // isInTab is checked first.
        val resId = if (isNavOption || itemSelected == null || !itemSelected.isSubMenu) {
            if (isNavOption || itemSelected == null || !itemSelected.isInTab) {
                if (isNavOption || actionType != "noticias") {
                    if (itemSelected == null || actionType == null || actionType != "ultimahora") {
                        R.layout.action_bar_text
                    } else {
                        R.layout.action_bar_text_submenu
                    }
                } else {
                    R.layout.action_bar_text_portadilla
                }
            } else {
                R.layout.action_bar_text_portadilla
            }
        } else {
            R.layout.action_bar_text_submenu
        }



        setCustomViewActionBar(resId)

        setLabelTitleEnable(false)
        initViewsToolbar()

        var titleText: String? = null
        // A logo-club navigation title swaps in the portadilla logo layout, whose views then
        // replace those found above. titleText stays null, so no label text is written.
        if (itemSelected?.titleNav == "logo-club") {
            updateActionBarLogo(
                R.drawable.club_marca_logo,
                R.layout.action_bar_logo_portadilla,
                itemSelected
            )
        } else {
            // The title falls back from titleNav to name. With both empty, the default logo layout
            // replaces the text layout and no title is set.
            titleText = itemSelected?.titleNav
            if (titleText.isNullOrEmpty()) {
                titleText = itemSelected?.name
                if (titleText.isNullOrEmpty()) {
                    updateActionBarLogo(logoMarcaColor, itemSelected)
                    titleText = null
                }
            }
        }
        var title: CharSequence? = titleText

        // The header icon, item id and preference type come from the parent menu item when the
        // item sits in a tab. An https icon URL is loaded remotely, and an icon that maps to a
        // drawable is set directly. Otherwise the preference type decides: no id, null or 1 hides
        // the icon, 2 loads a competition logo and 3 a team logo. Any other type leaves the view
        // visible with its previous image.
        if (toolbarImgStartLbTitle != null && itemSelected != null) {
            toolbarImgStartLbTitle?.visibility = View.VISIBLE
            val itemId =
                if (itemSelected.isInTab && itemSelected.parent != null && itemSelected.parent is MenuItem) (itemSelected.parent as MenuItem).apiId else if (itemSelected.apiId != null) itemSelected.apiId else ""
            val userpreftype =
                if (itemSelected.isInTab && itemSelected.parent != null && itemSelected.parent is MenuItem) (itemSelected.parent as MenuItem).userPrefType else itemSelected.userPrefType

            val icon = if (itemSelected.isInTab && itemSelected.parent != null && itemSelected.parent is MenuItem)
                (itemSelected.parent as MenuItem).getIconUrl(Utils.isDarkTheme(this)) else if (itemSelected.getIconUrl(
                    Utils.isDarkTheme(this)
                ) != null
            ) itemSelected.getIconUrl(
                Utils.isDarkTheme(this)
            ) else ""
            if (icon?.startsWith("https") == true) {
                UEImageLoader.loadImage(this, icon, toolbarImgStartLbTitle)
            } else {
                val iconRes = getIconResource(icon)
                if (iconRes != 0) {
                    toolbarImgStartLbTitle?.setImageResource(iconRes)
                } else {
                    if (itemId.isNullOrEmpty() || userpreftype == null || userpreftype == 1) {
                        toolbarImgStartLbTitle?.setImageDrawable(null)
                        toolbarImgStartLbTitle?.visibility = View.GONE
                    } else if (userpreftype == 2) {
                        UEImageLoader.loadImage(
                            this, UEDeportivosUtil.getUrlLogoCompetition(
                                this,
                                itemId
                            ), toolbarImgStartLbTitle
                        )
                    } else if (userpreftype == 3) {
                        UEImageLoader.loadImage(
                            this, UEDeportivosUtil.getUrlLogoTeam(
                                this,
                                itemId,
                                "01"
                            ), toolbarImgStartLbTitle
                        )
                    }
                }
            }

        }

        // Writes the title into the label when the layout has one, keeping the system title off.
        if (!title.isNullOrEmpty()) {
            val titleLb = ((itemSelected == null || !itemSelected.isTabs) && (itemSelected == null || !itemSelected.isInTab)
                    || isMenuHome(itemSelected!!)) && (itemSelected == null || !itemSelected.isSubMenu)
                    && actionType != "noticias" && actionType != "ultimahora"
            setLabelTitleEnable(false)
            if (toolbarLbTitle != null) {
                title = titleText ?: itemSelected?.titleNav ?: ""
                toolbarLbTitle?.text = title
            }
        }
        // The back button ignores quick repeat clicks before calling onBackPressed.
        toolbarBtnStart?.setOnClickListener { v: View? ->
            Utils.preventMultiClick(
                v!!
            )
            onBackPressed()
        }
        setButtonSaveSection(itemSelected)
        updateContentHiddenToolbar()
    }

    /**
     * Copies the header icon, title and back button of the action bar into the collapsed toolbar
     * views when the activity layout has them. The copy is a snapshot, so later changes need
     * another call. The collapsed back button forwards its click, so both buttons share one
     * listener.
     */
    private fun updateContentHiddenToolbar() {
        val imgCollapse = findViewById<ImageView?>(R.id.ab_collapse_img)
        toolbarImgStartLbTitle?.let {
            imgCollapse?.visibility = it.visibility
            imgCollapse?.setImageDrawable(it.drawable)
        }

        val titleCollapse = findViewById<TextView?>(R.id.ab_collapse_lb_title)
        this.toolbarLbTitle?.let {
            titleCollapse?.visibility = it.visibility
            titleCollapse?.text = it.text
        }


        val backCollapse = findViewById<ImageView?>(R.id.ab_collapse_back_button)
        if (this.toolbarBtnStart != null && backCollapse != null) {
            backCollapse.setOnClickListener {
                this.toolbarBtnStart?.performClick()
            }
        }
    }

    /**
     * Copies visibility, background, icon, label and progress state of the end button into its
     * collapsed counterpart, and forwards that counterpart's click to the action bar button.
     * setButtonSaveSection and a successful pin toggle both call it after changing the button.
     */
    private fun updateContentEndBtnHiddenToolbar() {
        val endBtn = findViewById<LinearLayout?>(R.id.ab_collapse_add_my_section)
        toolbarContainerEndBtn?.let {
            endBtn?.visibility = it.visibility
            endBtn?.background = it.background
            endBtn?.setOnClickListener {
                this.toolbarContainerEndBtn?.performClick()
            }
        }

        val endBtnImg = findViewById<ImageView?>(R.id.ab_collapse_add_my_section_img)
        this.toolbarImgEndBtn?.let {
            endBtnImg?.visibility = it.visibility
            endBtnImg?.setImageDrawable(it.drawable)
        }


        val endBtnLb = findViewById<TextView?>(R.id.ab_collapse_add_my_section_txt)
        this.toolbarLbEndBtn?.let {
            endBtnLb?.visibility = it.visibility
            endBtnLb?.text = it.text
        }

        val endBtnProgressBar = findViewById<ProgressBar?>(R.id.ab_collapse_add_my_section_progress)
        this.toolbarProgressEndBtn?.let {
            endBtnProgressBar?.visibility = it.visibility
        }
    }

    /**
     * True when the item or its parent menu item has the home id.
     */
    private fun isMenuHome(itemSelected: MenuItem): Boolean {
        return itemSelected.id.equals(this.idHome) || itemSelected.parent is MenuItem && (itemSelected.parent as MenuItem).id.equals(this.idHome)
    }

    /**
     * Re-finds the toolbar views before setting the end button, for a custom view replaced outside
     * this class.
     */
    open fun initAndSetButtonSaveSection(navItem: MenuItem?) {
        initViewsToolbar()
        setButtonSaveSection(navItem)
    }

    /**
     * Gives the end button one of three states. It becomes an add/remove pin when the item has a
     * user preference id, an edit button when the item is mi_mundo and the user is logged in, and
     * is hidden otherwise. Background and icon are reset first, because the edit state hides the
     * icon and uses a transparent background. An item in a tab is pinned through its parent.
     */
    private fun setButtonSaveSection(itemSelected: MenuItem?) {
        toolbarContainerEndBtn?.setBackgroundResource(R.drawable.button_add_unselected)
        toolbarImgEndBtn?.visibility = View.VISIBLE

        val myItemSelected = if (itemSelected != null && itemSelected.isInTab && itemSelected.parent is MenuItem) {
            itemSelected.parent as MenuItem
        } else {
            itemSelected
        }

        val idElement = myItemSelected?.userPrefId
        if (myItemSelected != null && !idElement.isNullOrEmpty()) {

            val preferences = UserPreferencesUtils.getLocalUserPreferences(this)
            // Pinned status comes from the locally stored preference list, matched by id.
            val preferenceFound = preferences.find { it.id == myItemSelected.userPrefId }

            val addBtnRes = if (preferenceFound != null) R.drawable.ic_added else R.drawable.ic_add
            setResBtnEndToolbar(addBtnRes)

            val backgroundRes =
                if (preferenceFound != null) R.drawable.button_add_selected else R.drawable.button_add_unselected
            toolbarContainerEndBtn?.setBackgroundResource(backgroundRes)

            toolbarLbEndBtn?.setText(if (preferenceFound != null) R.string.added_section_txt else R.string.add_txt)

            toolbarContainerEndBtn?.findViewById<View?>(R.id.ue_add_my_section_end_margin)
                ?.visibility = View.VISIBLE
            // Logged users toggle the pin at once. Others get a dialog whose accept button opens
            // login, with an origin chosen by preference type 1, 2 or 3 and null for other types;
            // userPrefType!! throws if the type is null.
            toolbarContainerEndBtn?.setOnClickListener { v ->
                Utils.preventMultiClick(v)
                if (UERegistroManager.getInstance().isUsuarioLogado(this)) {
                    updateMySectionItem(myItemSelected)
                } else {
                    val type = Utils.getSectionByType(this, myItemSelected.userPrefType!!)
                    Utils.showDialog(
                        this,
                        getString(R.string.alert_unregister_pinned, type),
                        getString(R.string.alert_unregister_pinned_pref_desc),
                        getString(R.string.my_section_btn_start_unregister_user),
                        {  goToLogin(myItemSelected.userPrefType.let { userPreffType  ->
                            return@let when (userPreffType) {
                                3 -> "pin-guardar portadilla equipo"
                                1 -> "pin-guardar portadilla deporte"
                                2 -> "pin-guardar portadilla competicion"
                                else -> null
                            }
                        }) },
                        getString(R.string.cancel),
                        null,
                        true
                    )
                }
            }

            toolbarContainerEndBtn?.visibility = View.VISIBLE
        } else if (itemSelected != null && itemSelected.actionType == "mi_mundo" &&
            UERegistroManager.getInstance().isUsuarioLogado(this)
        ) {
            // In edit mode the button shows only a label, with no icon, background or end margin,
            // and opens the configuration screen.
            toolbarImgEndBtn?.visibility = View.GONE
            toolbarLbEndBtn?.setText(R.string.my_section_edit_button)
            toolbarContainerEndBtn?.setBackgroundResource(R.color.transparent)
            toolbarContainerEndBtn?.findViewById<View?>(R.id.ue_add_my_section_end_margin)?.visibility =
                View.GONE
            toolbarContainerEndBtn?.setOnClickListener { v ->
                Utils.preventMultiClick(v)
                StatsTracker.trackMiMarcaEdit(this, "editar")
                goToConfigMySection()
            }

            toolbarContainerEndBtn?.visibility = View.VISIBLE
        } else {
            this.toolbarContainerEndBtn?.visibility = View.GONE
        }
        updateContentEndBtnHiddenToolbar()
    }

    /**
     * Reads the current pin state from the label text, so the label must equal added_section_txt
     * exactly when pinned. The limit is checked only when adding. While the request runs, the
     * progress view replaces the icon, and both callbacks restore them. A successful reply flips
     * icon, background and label, refreshes the stored preferences and shows a snackbar, sending
     * the save event only on adds. An unsuccessful reply leaves the button as it was.
     */
    private fun updateMySectionItem(navItem: MenuItem) {
        val wasAdded = TextUtils.equals(toolbarLbEndBtn?.text, getString(R.string.added_section_txt))

        if (!wasAdded && hasResearchLimit(navItem)) {
            val type = Utils.getSectionByType(this, navItem.userPrefType!!)
            Utils.showDialog(
                this,
                getString(R.string.limit_preferences_message_title, type),
                getString(R.string.limit_preferences_message_desc),
                null,
                null,
                getString(R.string.accept),
                null,
                true
            )
            return
        }

        toolbarProgressEndBtn?.visibility = View.VISIBLE
        this.toolbarImgEndBtn?.visibility = View.GONE

        addUserPreference(navItem, !wasAdded, object : Callback<UserPreferencesResponse> {
            override fun onResponse(
                call: Call<UserPreferencesResponse>,
                response: Response<UserPreferencesResponse>
            ) {
                toolbarProgressEndBtn?.visibility = View.GONE
                this@BaseActivity.toolbarImgEndBtn?.visibility = View.VISIBLE
                if (response.isSuccessful) {
                    val resBtnAdd =
                        if (!wasAdded) R.drawable.ic_added else R.drawable.ic_add
                    setResBtnEndToolbar(resBtnAdd)
                    // change button drawable and text when the item is added or not
                    val bgRes =
                        if (!wasAdded) R.drawable.button_add_selected else R.drawable.button_add_unselected
                    toolbarContainerEndBtn?.setBackgroundResource(bgRes)

                    toolbarLbEndBtn?.setText(if (!wasAdded) R.string.added_section_txt else R.string.add_txt)

                    //update user pref list
                    UserPreferencesUtils.refreshUserPreferences(baseContext)
                    updateContentEndBtnHiddenToolbar()
                    if (!wasAdded) {
                        sendAnalyticsSaveEvent(navItem)
                        onShowSnackBar(getString(R.string.mimarca_added), true)
                    } else {
                        onShowSnackBar(getString(R.string.mimarca_removed), true)
                    }
                } else {
                    onShowSnackBar(getString(R.string.error_general), false)
                }
            }

            // A network failure shows the error on the toolbar through Snackbar.make rather than
            // onShowSnackBar, so the sticky state is not consulted.
            override fun onFailure(call: Call<UserPreferencesResponse>, t: Throwable) {

                toolbarProgressEndBtn?.visibility = View.GONE
                this@BaseActivity.toolbarImgEndBtn?.visibility = View.VISIBLE
                Snackbar.make(mToolbar, getString(R.string.error_general), Snackbar.LENGTH_LONG).show()
            }
        })

    }

    /**
     * Counts stored preferences whose type string equals the item's type. For type 3 and stored
     * types "3", "3" and "1" the count is 2, and Utils.hasReachedLimit gets 3 and 2.
     * userPrefType!! throws for a null type.
     */
    private fun hasResearchLimit(navItem: MenuItem): Boolean {
        val type = navItem.userPrefType!!

        val preferences = UserPreferencesUtils.getLocalUserPreferences(this)

        val counter = preferences.filter { userPreference ->
            userPreference.type == navItem.userPrefType?.toString()
        }.count()

        return Utils.hasReachedLimit(this, type, counter)
    }

    /**
     * Only preference types 1, 2 and 3 send a save event, passing the item's first analytics
     * section along.
     */
    private fun sendAnalyticsSaveEvent(navItem: MenuItem) {
        var action: String? = when (navItem.userPrefType) {
           3 -> "portadilla_equipo"
            1 -> "portadilla_deporte"
            2 -> "portadilla_competicion"
            else -> null
        }
        val analyticsList = Utils.getAnalyticsSections(navItem)
        if (action != null) {
            StatsTracker.trackSaveContent(baseContext, action, "mi marca", navItem.name, analyticsList[0])
        }
    }

    /**
     * Opens the configuration screen for result with request code ACTIVITY_CONFIG_MY_SECTION.
     */
    private fun goToConfigMySection() {
        val intent = Intent(this, ConfigMySectionActivity::class.java)
        ActivityCompat.startActivityForResult(this, intent, ACTIVITY_CONFIG_MY_SECTION, null)
    }

    /**
     * Keeps the resource id in the tag as well, since an ImageView does not report which resource
     * it shows.
     */
    private fun setResBtnEndToolbar(addBtnRes: Int) {
        toolbarImgEndBtn?.setImageResource(addBtnRes)
        toolbarImgEndBtn?.tag = addBtnRes
    }

    /**
     * Switches to the search layout and points the inherited etSearch at its edit text. It also
     * titles the layout with the menu string and hides the letter icon.
     */
    private fun updateActionBarMenuPage() {
        setCustomViewActionBar(R.layout.action_bar_search)

        initViewsToolbar()
        etSearch =
            supportActionBar?.customView?.findViewById(R.id.ue_menu_search_edittext)


        setLabelTitleEnable(false)

        toolbarLbTitle?.text = getString(R.string.menu)
        layoutLetterIcon?.visibility = View.GONE
    }

    /**
     * Records the layout id, then inflates it with no parent, so the layout params of its root
     * element are not applied. Each call creates a new view, which leaves the toolbar fields stale
     * until initViewsToolbar runs.
     */
    private fun setCustomViewActionBar(resId: Int) {
        customView = resId
        val inflater = layoutInflater
        val customNav = inflater.inflate(customView!!, null, false)
        supportActionBar?.customView = customNav
    }

    /**
     * Uses the edition's topics URL when it is non-empty, else URL_FIND_BY_FIRST_LETTER.
     */
    override fun getSearchJsonUrl(): String {
        val urlTemas = UEMaster.getMaster(this).edition.urlTemas
        return if (!TextUtils.isEmpty(urlTemas)) urlTemas ?: "" else URL_FIND_BY_FIRST_LETTER
    }

    override fun getSearchIconResource(): Int? {
        return R.drawable.ic_ue_search
    }

    override fun getMainLayout(): Int {
        return R.layout.activity_main
    }

    /**
     * After the parent handling, opens the single detail screen for the notified URL. A sport
     * event id marks the content as directo and is passed along.
     */
    override fun onNotificationClicked(
        url: String?,
        attachId: String?,
        type: String,
        sportEventIdApi: String?
    ) {
        super.onNotificationClicked(url, attachId, type, sportEventIdApi)
        val intent =
            Intent(this, CMSSingleDetailActivity::class.java)
        intent.putExtra("arg_from", "portada")
        intent.putExtra("arg_url_cms_item", url)
        if (!sportEventIdApi.isNullOrEmpty()) {
            intent.putExtra("arg_tipo_cms_item", "directo")
            intent.putExtra("arg_sport_event_id_api", sportEventIdApi)
        } else {
            // type "2" is a cronica, any other one a noticia
            intent.putExtra(
                "arg_tipo_cms_item",
                if ("2" == type) "cronica" else "noticia"
            )
        }
        startActivity(intent)
    }

    override fun refreshData() {
    }

    /**
     * Sets up the registration manager: the listener that supplies the club screen, the web
     * subscription ids, and the CSP and portal codes. onCreate is called last, after all of them
     * are set.
     */
    protected fun initRegistro() {
        UERegistroManager.getInstance()
            .setApplicationListener(object : ApplicationInterface {
                // Tracks the access, then opens the club page from the menu item of type
                // embeddedWebviewElClub, or from a new item with a fixed URL when the menu has
                // none. The action type and web URL are always overwritten on the item.
                override fun getElClubFragment(): Fragment {
                    StatsTracker.trackClubMARCAEvent(
                        this@BaseActivity,
                        "area usuario_acceso a lp interna_club marca",
                        "click_event"
                    )
                    var item = UEMenuManager.getInstance().getMenuFromContentType("embeddedWebviewElClub")

                    if(item == null){
                        item = MenuItem()
                        item?.urlJSON = "https://www.sportsdaily.example/club.html?gdpr-consent=_true"
                    }

                    item!!.actionType = "embeddedWebviewElClub"
                    item.urlWeb = item.urlJSON


                    return EmbeddedWebView.newInstance(
                        item,
                        true
                    )
                }

                // Uses the same menu lookup and returns an empty title when the item is absent.
                override fun getElClubTitle(): String {
                    val item =
                        UEMenuManager.getInstance().getMenuFromContentType("embeddedWebviewElClub")
                    return if (item != null) item.titleNav else ""
                }

                override fun isElClubEnabled(): Boolean {
                    return Utils.isElClubEnabled(this@BaseActivity)
                }

                // Newsletters are offered when the master or edition is missing, or when the
                // edition country code is es.
                override fun areNewslettersAvailable(): Boolean {
                    val master = UEMaster.getMaster(
                        applicationContext
                    )
                    return master == null || master.edition == null || master.edition.countryCode == "es"
                }

                // Always returns false.
                override fun openElClubActivity(): Boolean {
                    return false
                }
            })

        val master = UEMaster.getMaster(this)
        master.getmConfig()?.premiumConfig?.let { premiumConfig ->
            val consentlessList = ArrayList<String?>()
            val premiumSubscriptionList = ArrayList<String?>()

            // Web subscriptions flagged recommended go to the consent-less list; a false or null
            // flag sends them to the premium list.
            val subsWeb = premiumConfig.subscriptionWeb
            subsWeb?.forEach { subscriptionWeb ->
                if (subscriptionWeb.recommended == true) {
                    consentlessList.add(subscriptionWeb.idProductoWeb)
                } else {
                    premiumSubscriptionList.add(subscriptionWeb.idProductoWeb)
                }
            }

            UERegistroManager.getInstance().setIdsSubscripcionesConsentlessWeb(consentlessList)
            UERegistroManager.getInstance().setIdsSubscripcionesPremiumWeb(premiumSubscriptionList)
        }

        UERegistroManager.getInstance().setCodCSP(Utils.getCsp(this, false))
        UERegistroManager.getInstance().setCodPortal("2")
        UERegistroManager.getInstance().onCreate(this)
    }

    /**
     * Does nothing for a logged user. Otherwise it tracks the origin, which may be null, and opens
     * registration for result with REQUEST_CODE_LOGIN.
     */
    protected fun goToLogin(origin: String?) {
        if (!UERegistroManager.getInstance().isUsuarioLogado(this)) {
            StatsTracker.trackEventShowLoginWithOrigen(origin)
            val loginIntent = Intent(this, MarcaRegistroActivity::class.java)
            Utils.addParamsRegisterIntent(this, loginIntent, false)
            ActivityCompat.startActivityForResult(this, loginIntent, REQUEST_CODE_LOGIN, null)
        }
    }

    /**
     * Sends the full preference list built by generateUserPreferences, together with the REGMARCA
     * cookie string. If no service is available, nothing is sent.
     */
    private fun addUserPreference(
        menuItem: MenuItem,
        add: Boolean,
        listener: Callback<UserPreferencesResponse>
    ) {
        ApiUtils.getUserNewsService(this)?.let {
            val myCookies = UECookiesManager.get().getCookieStr(this, "REGMARCA")
            val call = it.setUsersPreferences(
                myCookies,
                generateUserPreferences(menuItem, add)
            )
            call?.enqueue(listener)
        }
    }

    /**
     * Rebuilds the full list from stored preferences, skipping entries with a null or empty type
     * and reading a null favorite as false and a null priority as 0. Removal drops every entry
     * with the item's id, while adding appends one with favorite false and priority 0. Example:
     * with stored (3, "a") and (1, "b"), adding (2, "c") sends three entries, and removing "a"
     * sends only (1, "b").
     */
    private fun generateUserPreferences(
        menuItem: MenuItem,
        add: Boolean
    ): UserListPrefsRequestDto {
        val requestPrefList = arrayListOf<UserPrefItemRequestDto>()

        val preferences = UserPreferencesUtils.getLocalUserPreferences(this)
        preferences.forEach { preference ->
            if (!preference.type.isNullOrEmpty()) {
                requestPrefList.add(
                    UserPrefItemRequestDto(
                        preference.type.toInt(),
                        preference.id,
                        preference.favorite == true,
                        preference.priority ?: 0
                    )
                )
            }
        }

        if (!add) {
            requestPrefList.removeIf { it.id == menuItem.userPrefId }
        } else {
            requestPrefList.add(
                UserPrefItemRequestDto(
                    menuItem.userPrefType, menuItem.userPrefId, false, 0
                )
            )
        }
        return UserListPrefsRequestDto(requestPrefList)
    }

    /**
     * Always returns true.
     */
    override fun iconActiveEnabled(): Boolean {
        return true
    }

    /**
     * Enters or leaves immersive full screen. Entering saves the requested orientation, swaps the
     * force-not-fullscreen flag for fullscreen, sets immersive-sticky flags that hide both system
     * bars and hides the action bar. Leaving reverses these steps and restores the saved
     * orientation.
     */
    override fun toggleStatusBar(hasToFullScreen: Boolean, isLandscape: Boolean) {
        val window = window
        val decorView = window.decorView
        // Hide the status bar.
        if (hasToFullScreen) {
            mOriginalOrientation = requestedOrientation
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            var flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

            decorView.systemUiVisibility = flags

            if (supportActionBar != null) {
                supportActionBar!!.hide()
            }

            // isLandscape forces sensor landscape unless the screen is already landscape, in which
            // case the sensor rotates freely; a portrait phone with isLandscape true gets
            // SENSOR_LANDSCAPE. Without isLandscape, the sensor always rotates freely.
            if (isLandscape) {
                val orientation =
                    if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR
                requestedOrientation = orientation
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            if (supportActionBar != null) {
                supportActionBar!!.show()
            }
            requestedOrientation = mOriginalOrientation
        }
    }

    override fun tryCheckNotificationPermission() {
        // wait for Didomi before asking for the notification permission
        if (PersistentData.getBool(this, "nnBoardingShown2")) {
            try {
                Didomi.getInstance().onReady {
                    if (DidomiUtils.shouldConsentBeShowed(this@BaseActivity)) {
                        Didomi.getInstance()
                            .addEventListener(object : EventListener() {
                                override fun hideNotice(event: HideNoticeEvent) {
                                    checkAndRequestPermissions()
                                }
                            })
                    } else {
                        checkAndRequestPermissions()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the es edition asks for permissions; other editions do nothing.
     */
    override fun checkAndRequestPermissions() {
        if (UEMaster.getMaster(this).edition.countryCode == "es") {
            super.checkAndRequestPermissions()
        }
    }

    /**
     * Shows a snackbar on the content view and drops null or empty messages. The sticky state and
     * extraMarginBottom are passed to createSnackbar.
     */
    open fun onShowSnackBar(message: String?, extraMarginBottom: Boolean = false) {
        if (!message.isNullOrEmpty()) {
            val coordinator = findViewById<View>(android.R.id.content)

            if (coordinator != null) {
                val snackbar = coordinator.createSnackbar(
                    message,
                    null,
                    null,
                    stickyIsShowed(),
                    extraMarginBottom
                )
                snackbar?.show()
            }
        }
    }

    /**
     * Walks down container fragments to the one that reports a sticky. Tabs use the current tab,
     * and a pager uses its child tagged f plus the selected position, such as f2 for position 2.
     * The my-section screen asks whichever of news or events has userVisibleHint set, looked up
     * among the activity's own fragments. A null fragment or any other type gives false.
     */
    private fun stickyIsShowed(fragment: Fragment?): Boolean {
        return when (fragment) {
            is MCCalendarFragment -> {
                fragment.isStickyShowed()
            }
            is ResultsFragment -> {
                fragment.isStickyShowed
            }
            is PortadillaListFragment -> {
                fragment.isStickyShowed()
            }
            is NoticiaDetailFragment -> {
                fragment.isStickyShowed()
            }
            is TabsFragment -> {
                stickyIsShowed(fragment.getCurrentTabFragment())
            }
            is CMSPagerFragment -> {
                val currentFragment = fragment.childFragmentManager.findFragmentByTag("f${fragment.getPositionSelected()}")
                stickyIsShowed(currentFragment)
            }
            is FragmentMySection -> {
                val news = supportFragmentManager.fragments.find { it is FragmentMySectionNews }
                val events = supportFragmentManager.fragments.find { it is FragmentMySectionEvents }

                if (news is FragmentMySectionNews && news.userVisibleHint) {
                    news.isStickyShowed()
                } else if (events is FragmentMySectionEvents && events.userVisibleHint) {
                    events.isStickyShowed
                } else {
                    false
                }

            }
            else -> {
                false
            }
        }
    }

    /**
     * A CMSDetailActivity that is not a MainContainerActivity keeps its content under
     * tag_content_fragment; every other activity uses contentfragmenttag.
     */
    fun stickyIsShowed(): Boolean {
        val tag = if (this !is MainContainerActivity && this is CMSDetailActivity)
            "tag_content_fragment" else "contentfragmenttag"
        return stickyIsShowed(supportFragmentManager.findFragmentByTag(tag))
    }

    open fun setToolbarTittle(title: String) {
        mToolbar?.title = title
    }

    /**
     * FORCE_CLOSE_APP_NO_TRACK equals Activity.RESULT_FIRST_USER, the first result value free for
     * app use. REQ_CODE_BUY matches purchase results in onActivityResult.
     */
    companion object {
        private const val ACTIVITY_CONFIG_MY_SECTION: Int = 955
        const val URL_FIND_BY_FIRST_LETTER: String =
            "https://www.sportsdaily.example/contenidos/total.json"

        private const val REQUEST_CODE_LOGIN: Int = 1000
        const val REQ_CODE_BUY: Int = 6431

        const val FORCE_CLOSE_APP_NO_TRACK: Int = 1
    }
}
