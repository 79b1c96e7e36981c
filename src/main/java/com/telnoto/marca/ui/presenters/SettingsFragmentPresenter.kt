/*
 * Turns clicks on the settings rows into actions. Each view id in onClick maps to a share chooser,
 * a contact mail, a dialog, a web page, the consent preferences or one of the configuration
 * screens. The presenter keeps only its View and asks it for a Context on every call, so no state
 * carries over between clicks. sendAnalytics records the settings page view for one section.
 */
package com.telnoto.marca.ui.presenters

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.telnoto.marca.R
import com.telnoto.marca.activities.ConfigNotificationActivity
import com.telnoto.marca.activities.ConfiguracionAparienciaActivity
import com.telnoto.marca.activities.EditionConfigActivity
import com.telnoto.marca.activities.MarcaRegistroActivity
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.configuration.entorno.MainStaticURL
import com.telnoto.marca.fragments.dialogs.RateAppDialogFragment
import com.telnoto.marca.utils.DidomiUtils
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecoreeditorial.utils.ConnectionUtils
import com.ue.projects.framework.ueregistro.activity.RegistroActivity

/**
 * Actions of the settings rows of SettingsFragment.
 */
class SettingsFragmentPresenter(private val view: View) {

    /**
     * Callbacks into the settings screen; a null context() makes both onClick and sendAnalytics
     * return without doing anything.
     */
    interface View {
        fun showLoading()
        fun hideLoading()
        fun showToast(message: String)
        fun context(): Context?
    }

    fun onClick(v: android.view.View) {
        // A context that is null or not an AppCompatActivity ends the click here, since the rate
        // dialog needs its supportFragmentManager.
        val activity = view.context() as? AppCompatActivity ?: return
        Utils.preventMultiClick(v)
        when (v.id) {
            R.id.ajustes_compartir -> {
                // The shared text is the store listing URL built from the running package name,
                // with the app name as subject.
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.packageName)
                // A null title leaves the system chooser its default heading.
                activity.startActivity(Intent.createChooser(intent, null))
            }
            R.id.ajustes_contacta -> Utils.requestContact(activity, true)
            R.id.ajustes_valorar -> RateAppDialogFragment.newInstance().show(activity.supportFragmentManager, "Valorar APP")
            R.id.ajustes_politica -> Utils.openOnWeb(activity, v, MainStaticURL.URL_PRIVACY)
            R.id.ajustes_terminos -> Utils.openOnWeb(activity, v, MainStaticURL.URL_LEGAL)
            R.id.ajustes_consentimiento -> DidomiUtils.showPreferences(activity)
            R.id.ajustes_idioma -> activity.startActivity(Intent(activity, EditionConfigActivity::class.java))
            R.id.ajustes_apariencia -> activity.startActivity(Intent(activity, ConfiguracionAparienciaActivity::class.java))
            R.id.ajustes_debug -> activity.startActivity(Intent(activity, ConfiguracionAparienciaActivity::class.java)
                .putExtra(ConfiguracionAparienciaActivity.ARG_OPEN_DEBUG, true))
            // the account's sessions; a logged-out user gets the login form first
            R.id.ajustes_dispositivos -> activity.startActivity(Intent(activity, MarcaRegistroActivity::class.java)
                .also { Utils.addParamsRegisterIntent(activity, it, false) }.putExtra(RegistroActivity.KEY_OPEN_SESSIONS, true))
            // The notification test screen needs the network; when offline, the user only gets the
            // connection error toast.
            R.id.notificacion_test -> if (ConnectionUtils.isNetworkAvailable(activity)) {
                activity.startActivity(Intent(activity, ConfigNotificationActivity::class.java))
            } else {
                view.showToast(activity.getString(R.string.ajustes_conexion_error))
            }
        }
    }

    fun sendAnalytics(section: String) {
        // Without a context no page view is sent; the section is the only tag and CONFIGURACION
        // the page type, with every other field left empty.
        val context = view.context() ?: return
        Analitica.sendAnalyticPageView(context, arrayOf(section), null, null, null, null, Analitica.CONFIGURACION,
            null, null, null, null, null, null, false, null, HashMap<String, String>())
    }
}
