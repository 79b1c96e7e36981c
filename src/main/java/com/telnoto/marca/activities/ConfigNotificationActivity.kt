/*
 * Shows the notification settings fragment under a toolbar with up navigation, locks phones to
 * portrait, and asks for notification permission on every creation.
 */
package com.telnoto.marca.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.telnoto.marca.R
import com.telnoto.marca.fragments.ajustes.ConfigNotificationFragment
import com.telnoto.marca.fragments.ajustes.Origen

class ConfigNotificationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Permitir orientación libre en tablets, bloquearla en vertical en el resto
        if (!resources.getBoolean(R.bool.device_is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        
        mToolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(mToolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setHomeButtonEnabled(true)

        supportActionBar?.title = getString(R.string.ajustes_notificaciones)

        // The tag lookup keeps a restored fragment after recreation instead of adding another one.
        if (supportFragmentManager.findFragmentByTag(TAG_CONTENT_FRAGMENT) == null) {

            val extras = intent.extras

            // Origen.MENU.value is used only when there are no extras; extras without origen give
            // 0.
            val source = extras?.getInt("origen") ?: Origen.MENU.value

            val fragment = ConfigNotificationFragment.newInstance(source)

            // Insert the fragment by replacing any existing fragment
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment, TAG_CONTENT_FRAGMENT).commitAllowingStateLoss()

        }

        // BaseActivity asks only when the edition's country code is es.
        checkAndRequestPermissions()

    }

    override fun refreshData() {

    }

    override fun getMainLayout(): Int {

        return R.layout.activity_servicios_notificaciones
    }

    companion object {

        private const val TAG_CONTENT_FRAGMENT = "config_notification_content"

    }

}
