package com.telnoto.marca.activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.telnoto.marca.R
import com.telnoto.marca.fragments.ajustes.EditionConfigFragment

/**
 * Settings screen to pick the site edition (EditionConfigFragment).
 */
class EditionConfigActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        setToolbarTittle(getString(R.string.onboarding_select_edition))

        if (supportFragmentManager.findFragmentByTag(TAG_CONTENT_FRAGMENT) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, EditionConfigFragment(), TAG_CONTENT_FRAGMENT)
                .commitAllowingStateLoss()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun getMainLayout(): Int = R.layout.activity_servicios_notificaciones

    override fun refreshData() {}

    companion object {
        private const val TAG_CONTENT_FRAGMENT = "edition_config_content"
    }
}
