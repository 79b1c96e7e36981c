/*
 * Builds and binds the sign-wall cell: a factory inflates the layout, and the bind method wires a
 * collapsible benefits panel and two buttons, one for login and one for account creation. Both
 * buttons send analytics and stats events. They then call the bound RegisterNewsInterface if there
 * is one, or else start MarcaRegistroActivity for a result. The interface is the only state that
 * bind stores and the click handlers later read, so bind must run before any tap.
 */
package com.telnoto.marca.holders.noticias

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.app.ActivityCompat

import com.telnoto.marca.R
import com.telnoto.marca.activities.MarcaRegistroActivity
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.interfaces.RegisterNewsInterface
import com.telnoto.marca.stats.StatsTracker
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import com.ue.projects.framework.ueregistro.UERegistroManager

class SignWallViewHolder private constructor (itemView: View): UEViewHolder(itemView){
    private val mSignWallView = itemView.findViewById<View>(R.id.signwall_container)
    /**
     * Set on every bind and read inside the click listeners; null makes both buttons fall back to
     * starting the registration activity directly.
     */
    private var mRegisterNewsInterface: RegisterNewsInterface? = null

    companion object {
        fun onCreateViewHolderCell(viewGroup: ViewGroup?): SignWallViewHolder {
            // Inflated with attachToRoot false, so the caller adds the returned itemView to a
            // parent itself.
            val view = LayoutInflater.from(viewGroup?.getContext())
                .inflate(R.layout.signwall_item_cell, viewGroup, false)
            return SignWallViewHolder(view)
        }
    }

    fun onBindViewHolderSignWallCell(registerInterface: RegisterNewsInterface?) {
        mRegisterNewsInterface = registerInterface
        mSignWallView?.visibility = View.VISIBLE
        val downUpLayout = mSignWallView?.findViewById<View>(R.id.signwall_down_up_lay)
        val downUpIcon = mSignWallView?.findViewById<ImageView>(R.id.signwall_icon_down_up)
        val benefitsLayout = mSignWallView?.findViewById<View>(R.id.signwall_beneficios_lay)
        downUpLayout?.setOnClickListener {
            // Toggle rule: a visible panel becomes GONE, and any other state (GONE or INVISIBLE)
            // becomes VISIBLE; a missing panel is left untouched.
            benefitsLayout?.visibility = if (benefitsLayout?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // The arrow points down when the panel is hidden or absent, and up only when it is now
            // visible.
            if (benefitsLayout== null || benefitsLayout.visibility == View.GONE) {
                downUpIcon?.setImageResource(R.drawable.ic_ed_arrow_down)
            } else {
                downUpIcon?.setImageResource(R.drawable.ic_arrow_up)
            }
        }
        mSignWallView?.findViewById<View>(R.id.signwall_login)?.setOnClickListener {
            Utils.preventMultiClick(it)
            // Both buttons send this same analytic action; only the stats event names differ.
            trackAction("Signwall:registrate")
            StatsTracker.trackClubMARCAEvent(context, "inicio_sesion", "signwall_clic_inicia_sesion", "envioIniciaSesionSignwall")

            // The login-shown event is recorded only when no user is logged in.
            if (!UERegistroManager.getInstance().isUsuarioLogado(context)){
                StatsTracker.trackEventShowLoginWithOrigen("signwall_club marca")
            }
            // The run block executes when no interface was bound; the interface's goToLogin is
            // called with false here and with true plus an origin for the create-account button.
            mRegisterNewsInterface?.let {
                it.goToLogin(false)
            } ?: run{
                val intRegistro = Intent(context, MarcaRegistroActivity::class.java)
                com.telnoto.marca.utils.Utils.addParamsRegisterIntent(context, intRegistro, false)
                intRegistro.putExtra("extra_show_genero_fh", true)
                // Without an Activity context, no screen is started and the tap only records its
                // tracking events.
                if (context is Activity) {
                    // 36157: request code for the registration screen result
                    ActivityCompat.startActivityForResult(context as Activity, intRegistro, 36157, null)
                }
            }


        }

        mSignWallView?.findViewById<View>(R.id.crearCuentaButton)?.setOnClickListener {
            Utils.preventMultiClick(it)
            trackAction("Signwall:registrate")
            StatsTracker.trackClubMARCAEvent(context, "registro", "signwall_clic_registrate", "envioRegistrateSignwall")

            if (!UERegistroManager.getInstance().isUsuarioLogado(context)){
                StatsTracker.trackEventShowLoginWithOrigen("signwall_club marca")
            }
            mRegisterNewsInterface?.let {
                it.goToLogin(true, "signwall_club marca")
            } ?: kotlin.run {
                if (context is Activity) {
                    val intRegistro = Intent(context, MarcaRegistroActivity::class.java)
                    com.telnoto.marca.utils.Utils.addParamsRegisterIntent(context, intRegistro, false)
                    intRegistro.putExtra("extra_show_genero_fh", true)
                    // This extra is the only difference from the login fallback intent, marking
                    // that account creation was chosen.
                    intRegistro.putExtra("GO_CREAR_CUENTA", true)
                    ActivityCompat.startActivityForResult(context as Activity, intRegistro, 36157, null)
                }
            }

        }
    }

    /**
     * Always preloaded; recycleHolder keeps nothing to release because the next bind replaces
     * every listener and the stored interface.
     */
    override fun hasToPreload(): Boolean = true

    override fun recycleHolder()  {
    }

    private fun trackAction(action: String){
        Analitica.sendAnalyticAction(context, action)
    }


}
