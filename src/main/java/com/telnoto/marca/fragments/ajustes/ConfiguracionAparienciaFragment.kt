/*
 * Settings screen for appearance options, which also hides a developer-mode entry behind a
 * repeated-tap unlock. The view wires its rows to the host activity and shows the debug row once
 * the persisted "DEBUG_MODE_ENABLED" flag is true. Taps on a hidden zone go to a
 * ContinuousClicksHandler; its success callback opens a numeric password dialog. A correct entry
 * reveals the row and stores the flag, so later visits show it straight away.
 */
package com.telnoto.marca.fragments.ajustes

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import com.telnoto.marca.R
import com.telnoto.marca.activities.ConfiguracionAparienciaActivity
import com.telnoto.marca.fragments.BaseFragment
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.utils.multiclick.ContinuousClicksHandler
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData

import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Apariencia
 */
class ConfiguracionAparienciaFragment : BaseFragment(), View.OnClickListener {
    /**
     * Debug-mode row, kept so the password dialog can reveal it after the view is built.
     */
    private var mDebugViewSetting: View? = null

    //=========================================================
    // LIFECYCLE
    //=========================================================
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_apariencia_configuracion, container, false)
    }

    override fun analiticaStart() {
    }

    override fun onResume() {
        super.onResume()
        // The title is only updated when hosted by ConfiguracionAparienciaActivity; other hosts
        // leave the toolbar unchanged.
        if (activity is ConfiguracionAparienciaActivity) {
            (activity as ConfiguracionAparienciaActivity?)!!.updateToolbarTitle(
                getString(R.string.ajustes_apariencia)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.apariencia_pantalla).setOnClickListener(this)
        view.findViewById<View>(R.id.apariencia_tamanyo).setOnClickListener(this)
        mDebugViewSetting = view.findViewById(R.id.apariencia_debug_mode)
        mDebugViewSetting?.setOnClickListener(this)

        // When the flag is false the row keeps whatever visibility the layout gives it.
        if(PersistentData.getBool(context, "DEBUG_MODE_ENABLED", false)) {
            mDebugViewSetting?.visibility = View.VISIBLE
        }

        val developerOptionsZone : View = view.findViewById(R.id.apariencia_debug_click_zone)
        // The handler is built with a count of 10 and a span of 1000 ms, which is one second
        // converted to milliseconds.
        val clickHandler = ContinuousClicksHandler(10, TimeUnit.SECONDS.toMillis(1))
        clickHandler.registerCallback(object : ContinuousClicksHandler.ContinuousClicksCallback {
            override fun onContinuousClicksSuccessful() {
                showDeveloperOptionsPasswordDialog()
            }
        })
        developerOptionsZone.setOnClickListener {
            // Taps are only counted while the flag is off, so after unlocking, the zone no longer
            // opens the dialog.
            if(!PersistentData.getBool(context, "DEBUG_MODE_ENABLED", false)) {
                clickHandler.click()
            }
        }
    }

    override fun onClick(v: View?) {
        // Row ids go to the activity's aparienciaOnClick, which decides what each row opens.
        v?.let {
            (context as ConfiguracionAparienciaActivity).aparienciaOnClick(it.id)
        }
    }

    private fun getExpectedDeveloperPassword() : String {
        // HOUR_OF_DAY runs 0–23 in the device's current time zone, so the result changes every
        // hour. For example, 9:30 gives "198409" and 17:05 gives "198417".
        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        return String.format(Locale.US, "1984%02d", hour)
    }

    private fun showDeveloperOptionsPasswordDialog() {
        context?.let { mContext ->
            val editText = EditText(mContext).apply {
                hint = "Contraseña"
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
            val builder = Utils.buildMaterialAlertDialogBuilder(
                mContext,
                "Opciones de desarrollador",
                "Introduce la contraseña",
                "Aceptar",
                {
                    // Null text becomes "", and leading and trailing characters up to a space are
                    // removed before comparing.
                    val text = editText.text?.toString()?.trim { it <= ' ' }?:""
                    if (TextUtils.equals(text, getExpectedDeveloperPassword())) {
                        mDebugViewSetting?.visibility = View.VISIBLE
                        // The flag is persisted, so onViewCreated shows the row on later visits.
                        PersistentData.setBool(mContext, "DEBUG_MODE_ENABLED", true)
                        Toast.makeText(mContext, "Debug mode enabled!", Toast.LENGTH_LONG).show()
                        Toast.makeText(mContext, "Se han activado las opciones de desarrollador", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(mContext, "Contraseña incorrecta", Toast.LENGTH_SHORT).show()
                    }
                },
                "Cancelar",
                { },
                false,
                R.style.AlertDialogStyle)
            // Setting the dialog as not cancelable means it can only be closed with its buttons.
            builder.setView(editText).setCancelable(false)
            Utils.showDialog(mContext, builder)
        }
    }

    companion object {
        const val SP_DISENO_REDUCIDO = "apariencia_diseno"
    }
}
