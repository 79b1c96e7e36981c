/*
 * Hosts a UEFaqFragment built from the MenuItem passed in the intent under KEY_MENU_ITEM, locks
 * phones to portrait, and closes the screen when the up button is pressed.
 */
package com.ue.projects.framework.uecoreeditorial.activities

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UEBaseActivity
import com.ue.projects.framework.uecoreeditorial.fragments.UEFaqFragment
import com.ue.projects.framework.uemenu.datatypes.MenuItem

class UEFaqActivity : UEBaseActivity() {

    companion object {
        const val KEY_MENU_ITEM = "menu_item"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only devices whose device_is_tablet resource is false are locked to portrait, so tablets
        // keep any orientation.
        if (resources.getBoolean(R.bool.device_is_tablet).not())
            setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // On recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on first creation.
        if (savedInstanceState == null) {
            // API 33 and above use the typed overload; on either path a missing extra gives null,
            // which is passed on to the fragment as it is.
            val menuItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(KEY_MENU_ITEM, MenuItem::class.java)
            } else {
                // Deprecated version for compatibility with SDK < 33
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<MenuItem>(KEY_MENU_ITEM)
            }

            // commitNow runs the replace at once, so the fragment is in place before onCreate
            // returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, UEFaqFragment.newInstance(menuItem))
                .commitNow()
        }
    }

    override fun getMainLayout(): Int {
        return R.layout.ue_faq_activity
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        return when(item.itemId) {
            // The up button finishes this activity instead of going to a parent screen.
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun refreshData() {

    }
}
