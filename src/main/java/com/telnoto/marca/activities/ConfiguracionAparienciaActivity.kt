package com.telnoto.marca.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.telnoto.marca.R
import com.telnoto.marca.fragments.ajustes.ConfiguracionAparienciaFragment
import com.telnoto.marca.fragments.ajustes.ConfiguracionAparienciaPantallaFragment
import com.telnoto.marca.fragments.ajustes.ConfiguracionTamanoTextoFragment
import com.telnoto.marca.fragments.ajustes.DebugModeFragment

/**
 * Appearance settings (ConfiguracionAparienciaFragment); each option opens its own page on top.
 */
class ConfiguracionAparienciaActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.ue_apariencia_container, ConfiguracionAparienciaFragment())
                .commitAllowingStateLoss()
            if (intent.getBooleanExtra(ARG_OPEN_DEBUG, false)) aparienciaOnClick(R.id.apariencia_debug_mode)
        }
    }

    fun updateToolbarTitle(title: String?) {
        findViewById<TextView>(R.id.toolbar_title_txt)?.text = title
    }

    /** Opens the page of the option tapped in ConfiguracionAparienciaFragment. */
    fun aparienciaOnClick(id: Int) {
        val fragment: Fragment = when (id) {
            R.id.apariencia_pantalla -> ConfiguracionAparienciaPantallaFragment()
            R.id.apariencia_tamanyo -> ConfiguracionTamanoTextoFragment.newInstance()
            R.id.apariencia_debug_mode -> DebugModeFragment.newInstance()
            else -> return
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.ue_apariencia_container, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    override fun callOnBack() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        callOnBack()
        return true
    }

    override fun getMainLayout(): Int = R.layout.activity_configuracion_apariencia

    override fun refreshData() {}

    companion object {
        /** Opens the debug mode page straight away (the settings' debug row). */
        const val ARG_OPEN_DEBUG = "arg_open_debug"
    }
}
