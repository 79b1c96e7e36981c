/*
 * Hosts ConfiguracionAparienciaFragment as the base content in ue_apariencia_container. Each
 * option id that the fragment reports through aparienciaOnClick becomes a page pushed on the back
 * stack, so back returns to the list. The launching intent's ARG_OPEN_DEBUG flag pushes the debug
 * page at once, and pages can set the custom toolbar text through updateToolbarTitle.
 */
package com.telnoto.marca.activities

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telnoto.marca.R
import com.telnoto.marca.fragments.ajustes.ConfiguracionAparienciaFragment
import com.telnoto.marca.fragments.ajustes.ConfiguracionAparienciaPantallaFragment
import com.telnoto.marca.fragments.ajustes.ConfiguracionTamanoTextoFragment
import com.telnoto.marca.fragments.ajustes.DebugModeFragment

/**
 * Appearance settings (ConfiguracionAparienciaFragment); each option opens its own page on top.
 */
class ConfiguracionAparienciaActivity : FragmentHostActivity(R.id.ue_apariencia_container) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Skipped on recreation, when the fragment manager restores the pushed pages itself;
        // pushing again would stack a second debug page on top of the first.
        if (savedInstanceState == null && intent.getBooleanExtra(ARG_OPEN_DEBUG, false)) aparienciaOnClick(R.id.apariencia_debug_mode)
    }

    override fun createContentFragment(): Fragment = ConfiguracionAparienciaFragment()

    fun updateToolbarTitle(title: String?) {
        findViewById<TextView>(R.id.toolbar_title_txt)?.text = title
    }

    /** Opens the page of the option tapped in ConfiguracionAparienciaFragment. */
    fun aparienciaOnClick(id: Int) {
        // An unknown id returns from the method before pushFragment, so nothing is pushed.
        pushFragment(when (id) {
            R.id.apariencia_pantalla -> ConfiguracionAparienciaPantallaFragment()
            R.id.apariencia_tamanyo -> ConfiguracionTamanoTextoFragment.newInstance()
            R.id.apariencia_debug_mode -> DebugModeFragment.newInstance()
            else -> return
        })
    }

    override fun getMainLayout(): Int = R.layout.activity_configuracion_apariencia

    companion object {
        /** Opens the debug mode page straight away (the settings' debug row). */
        const val ARG_OPEN_DEBUG = "arg_open_debug"
    }
}
