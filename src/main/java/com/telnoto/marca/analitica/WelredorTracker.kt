package com.telnoto.marca.analitica

import android.content.Context

import com.telnoto.marca.purchases.PurchaseManager
import com.ue.projects.framework.uecoreeditorial.utils.welredor.UEWelredorTracker
import com.ue.projects.framework.ueregistro.UERegistroManager

/**
 * Se encarga del intercambio de información entre la
 * librería welredor y la aplicación.
 */
class WelredorTracker(override val domainUrl: String) : UEWelredorTracker(domainUrl) {

    companion object {
        const val DOMAIN_URL = "www.newsportal.example"

        /**
         * Reuses the shared instance kept in UEWelredorTracker, and creates and stores a new one
         * there only when none exists.
         */
        fun getInstance(): UEWelredorTracker =
                UEWelredorTracker.uepInstance
                        ?: WelredorTracker(DOMAIN_URL).also { UEWelredorTracker.uepInstance = it }
    }

    /**
     * Indica si hay un usuario registrado o no.
     */
    override fun isUsuarioLogado(context: Context?): Boolean {
        return UERegistroManager.getInstance().isUsuarioLogado(context)
    }

    /**
     * Informa si el usuario es comprador premium.
     */
    override fun isPremium(context: Context?): Boolean {
        // Elvis binds tighter than ||, so this reads (store subscription, false for a null
        // context) || web premium. The web check runs whenever the store check is false.
        return context?.let {
            PurchaseManager.get(it).isSubscribedPremium()
        } ?: false || UERegistroManager.getInstance().isPremiumWeb(context)
    }

    /**
     * Obtiene la edad del usuario.
     */
    override fun getEdadLogin(context: Context?): String? {
        return UERegistroManager.getInstance().getEdadLogin(context)
    }

    /**
     * Obtiene un dato personal del usuario a partir de su clave.
     */
    override fun getDatoPersonalUsuario(context: Context?, key: String): String? {
        return UERegistroManager.getInstance().getDatoPersonalUsuario(context, key)
    }

    /**
     * Devuelve el código NIL del registro.
     */
    override fun getNilLogin(context: Context?): String? {
        return UERegistroManager.getInstance().getNilLogin(context)
    }

    /**
     * Obtiene el género del usuario.
     */
    override fun getGenre(context: Context?): String? {
        // Gender is read from the registration personal data under the key "sexo".
        return getDatoPersonalUsuario(context, "sexo")
    }

    /**
     * Obtiene el hid del usuario
     */
    override fun getRegisterHID(context: Context?): String? {
        // Read from the registration personal data under the key "hid".
        return getDatoPersonalUsuario(context, "hid")
    }

    /**
     * Indica si se ejecuta en modo debug.
     */
    override fun isDebug(): Boolean = false
}
