package com.ue.projects.framework.ueregistro.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.activity.RegistroActivity

/**
 * Base for registration screens: on view creation it sets the toolbar divider and refreshes the
 * close button when hosted by RegistroActivity.
 */
open class UeRegisterBaseFragment : Fragment() {

    /**
     * Atributos
     */
    private var viewDividerToolbarUERegister: View? = null

    /**
     * Overrides
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up from the root view because the divider is outside this fragment's layout; if
        // absent, the show and hide calls do nothing.
        viewDividerToolbarUERegister = view.rootView?.findViewById(R.id.banner_login__view__divider)
        // The tab host hides the divider; every other subclass shows it.
        viewDividerToolbarUERegister?.visibility = if (this is FragmentTabsRegister) View.GONE else View.VISIBLE

        // Tenemos que comprobar si el fragmento se muestrá en el RegistroActivity
        // En tal caso actualizar la visibilidad del botón de cerrar en el toolbar
        if (activity is RegistroActivity) {
            (activity as RegistroActivity).updateVisibilityBtnCloseLogin()
        }
    }

    /**
     * Función para esconder el Divider
     */
    fun hideToolbarDivider() {
        viewDividerToolbarUERegister?.visibility = View.GONE
    }

    /**
     * Función para mostrar el Divider
     */
    fun showToolbarDivider() {
        viewDividerToolbarUERegister?.visibility = View.VISIBLE
    }
}
