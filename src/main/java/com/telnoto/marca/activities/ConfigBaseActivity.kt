/*
 * Hosts one settings-style fragment, chosen by the actionType of the MenuItem passed under
 * KEY_MENU_ITEM: an apps list, social networks, or saved and favourite news. The layout is drawn
 * behind the system bars, with padding applied by Utils.configExtraPadding. A custom toolbar shows
 * the item's name and a back button that finishes the activity. Clicks on saved news open the
 * single detail screen, and snackbar requests are shown on the content view, while the colour
 * helpers repeat those of BaseActivity.
 */
package com.telnoto.marca.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.google.android.material.snackbar.Snackbar
import com.telnoto.marca.R
import com.telnoto.marca.fragments.ajustes.MarcaAppsFragment
import com.telnoto.marca.fragments.ajustes.SocialNetworksFragment
import com.telnoto.marca.fragments.savednews.SavedNewsFragment
import com.telnoto.marca.holders.portadillas.SavedNewsViewHolder
import com.telnoto.marca.utils.createSnackbar
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import com.ue.projects.framework.uemenu.datatypes.MenuItem

class ConfigBaseActivity : AppCompatActivity(), SavedNewsViewHolder.OnSavedNewsListener, ShowSnackBarInterface {

    /**
     * Guards the padding setup so it runs once per instance.
     */
    private var insetsListenerAttached = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ue_config_base_activity)
        // Content now extends behind the system bars, and the padding below keeps it clear of
        // them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val rootView = findViewById<View>(R.id.config_my_section__container__toolbar)
        if (!insetsListenerAttached) {
            val rootScrollView = findViewById<View>(R.id.container)
            Utils.configExtraPadding(rootView, rootScrollView)
            insetsListenerAttached = true
        }
        // The typed overload exists from Android Tiramisu, and older versions use the deprecated
        // untyped one; a missing extra gives null.
        val menuItem: MenuItem? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                KEY_MENU_ITEM,
                MenuItem::class.java
            )
            else intent.getParcelableExtra(KEY_MENU_ITEM)
        
        // Permitir orientación libre en tablets, bloquearla en vertical en el resto
        if (!resources.getBoolean(R.bool.device_is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        
        setupToolbar(menuItem)
        
        // Fragments are added only on first creation, because after recreation the fragment
        // manager restores them and adding again would stack a second copy. An unknown type or a
        // null item leaves the container empty.
        if (savedInstanceState == null) {
            // Horizontal padding handed to the apps fragment.
            val marginPaddingParams = resources.getDimensionPixelSize(R.dimen.fragment_content_horizontal_padding)
            when {
                menuItem?.actionType == "conoce-apps" -> {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.container, MarcaAppsFragment.newInstance(
                                menuItem.url,
                                marginPaddingParams
                            )
                        )
                        .commitAllowingStateLoss()
                }
                menuItem?.actionType == "redes" -> {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.container, SocialNetworksFragment())
                        .commitAllowingStateLoss()
                }
                // Favourites and saved news share one fragment, which receives the whole item.
                menuItem?.actionType == "favoritos" || menuItem?.actionType == "guardados" -> {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.container, SavedNewsFragment.newInstance(menuItem))
                        .commitAllowingStateLoss()
                }
            }
        }
    }


    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            // The home id closes the screen, the same as the toolbar's back button.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolbar(menuItem: MenuItem?) {
        val toolbarTitle = findViewById<TextView>(R.id.a_bar__lb__title)
        val toolbarBackButton = findViewById<View>(R.id.a_bar__img__back_btn)

        toolbarTitle.text = menuItem?.name ?: ""

        toolbarBackButton.setOnClickListener { finish() }

    }

    /**
     * Opens the detail screen for a saved item, adding its download id when non-empty. It starts
     * only when a view is given, using a scale-up animation from that view's bounds and request
     * code 2. Exceptions are logged.
     */
    override fun onSavedNewsClicked(downloadedId: String, itemUrl: String?, viewItem: View?) {
        try {
            val intent = Intent(this, CMSSingleDetailActivity::class.java)
            intent.putExtra("arg_from", "favoritos")
            if (!TextUtils.isEmpty(downloadedId)) {
                intent.putExtra("arg_url_cms_item_id_fav", downloadedId)
            }
            intent.putExtra("arg_url_cms_item", itemUrl)
            if (viewItem != null) {
                val options = ActivityOptionsCompat.makeScaleUpAnimation(
                    viewItem, 0, 0,
                    viewItem.width, viewItem.height
                ).toBundle()
                ActivityCompat.startActivityForResult(this, intent, 2, options)
            }
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "onSavedNewsClicked: " + e.message)
        }
    }

    companion object {
        const val KEY_MENU_ITEM = "menu_item"

    }

    /**
     * extraMarginBottom is ignored here, and message is forced non-null with !!.
     */
    override fun onShowSnackBar(message: String?, extraMarginBottom: Boolean?) {
        window?.let {
            val view: View? = it.findViewById(android.R.id.content)
            view?.let { v ->
                val snackbar: Snackbar? =
                    v.createSnackbar(message!!, null, null)
                snackbar?.show()
            }
        }
    }

    /**
     * Same as above, with an optional action label and click listener.
     */
    override fun onShowSnackBar(
        message: String?,
        extraMarginBottom: Boolean?,
        actionText: String?,
        onClickListener: View.OnClickListener?
    ) {
        window?.let {
            val view: View? = it.findViewById(android.R.id.content)
            view?.let { v ->
                val snackbar: Snackbar? =
                    v.createSnackbar(message!!, actionText, onClickListener)
                snackbar?.show()
            }
        }
    }
    /**
     * Posts to the UI thread, colours the action bar and status bar and sets icon contrast; does
     * nothing without an action bar.
     */
    private fun updateActionBarColor(resColor: Int) {
        runOnUiThread {
            val actionBar: ActionBar? = supportActionBar
            if (actionBar != null) {
                val color = ContextCompat.getColor(this, resColor)
                actionBar.setBackgroundDrawable(ColorDrawable(color))
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                updateBgActionbar(resColor)
                updateStatusBarContentColor(com.telnoto.marca.utils.Utils.isDarkTheme(this))
            }
        }
    }

    /**
     * A light theme asks for dark status bar icons. From Android R only that appearance bit
     * changes; before R the whole systemUiVisibility is replaced, and from O the navigation bar is
     * lightened too.
     */
    private fun updateStatusBarContentColor(isDark: Boolean) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            val flag = if (isDark) 0 else WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            @Suppress("ktlint:standard:argument-list-wrapping")
            if (window.insetsController != null) {
                window.insetsController!!.setSystemBarsAppearance(
                    flag,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = when {
                isDark -> 0 // Iconos claros
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O ->
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                else -> View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun updateBgActionbar(resColor: Int) {
        val actionBar: ActionBar? = supportActionBar
        actionBar?.let {
            val color = getColor(resColor)
            it.setBackgroundDrawable(ColorDrawable(color))
            window.statusBarColor = getColor(resColor)
        }
    }
}
