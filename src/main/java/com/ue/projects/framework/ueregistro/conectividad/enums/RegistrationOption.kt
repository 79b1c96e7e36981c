/*
 * Defines the account menu options: each constant pairs a title and a description string resource
 * with its own jump into a RegistroActivity screen. Callers get the localized labels through
 * getTitle and getDescription with any Context, then call navigate with the current Activity. When
 * no configurator is set, RegistrationOptionsProvider lists the options in their declaration order
 * here.
 */
package com.ue.projects.framework.ueregistro.conectividad.enums

import android.app.Activity
import android.content.Context
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.activity.RegistroActivity

enum class RegistrationOption(
    private val titleResId: Int,
    private val descriptionResId: Int
) {

    SUBSCRIPTIONS(
        R.string.profile_item_subscriptions_title,
        R.string.profile_item_subscriptions_description
    ) {
        override fun navigate(activity: Activity) {
            (activity as? RegistroActivity)?.irMiCuentaDatosSuscripciones()
        }
    },

    DEVICES(
        R.string.profile_item_devices_title,
        R.string.profile_item_devices_description
    ) {
        override fun navigate(activity: Activity) {
            (activity as? RegistroActivity)?.irMiCuentaDatosDispositivos()
        }
    },

    PROFILE(
        R.string.profile_item_profile_title,
        R.string.profile_item_profile_description
    ) {
        override fun navigate(activity: Activity) {
            (activity as? RegistroActivity)?.irMiCuentaDatosPerfil()
        }
    },

    ACCESS(
        R.string.profile_item_access_title,
        R.string.profile_item_access_description
    ) {
        override fun navigate(activity: Activity) {
            (activity as? RegistroActivity)?.irMiCuentaDatosAcceso()
        }
    },

    PERSONAL_DATA(
        R.string.profile_item_personal_data_title,
        R.string.profile_item_personal_data_description
    ) {
        override fun navigate(activity: Activity) {
            (activity as? RegistroActivity)?.irMiCuentaDatosPersonales()
        }
    },

    LIKES_AND_PREFERENCES(
        R.string.profile_item_likes_and_preferences_title,
        R.string.profile_item_likes_and_preferences_description
    ) {
        override fun navigate(activity: Activity) {
            (activity as? RegistroActivity)?.irMiCuentaGustosPreferencias()
        }
    },

    COMMERCIAL_COMMUNICATIONS(
        R.string.profile_item_commercial_communications_title,
        R.string.profile_item_commercial_communications_description
    ) {
        override fun navigate(activity: Activity) {
            (activity as? RegistroActivity)?.irMiCuentaComunicacionesComerciales()
        }
    },

    DEACTIVATE(
        R.string.profile_item_deactivate_title,
        R.string.profile_item_deactivate_description
    ) {
        override fun navigate(activity: Activity) {
            (activity as? RegistroActivity)?.irMiCuentaBajaDesactivacion()
        }
    }
    /**
     * This semicolon ends the constant list and must stay before the member declarations below it.
     */
    ;

    /**
     * The string is looked up on each call, so the text follows the locale of the Context passed
     * in.
     */
    fun getTitle(context: Context): String = context.getString(titleResId)

    fun getDescription(context: Context): String = context.getString(descriptionResId)

    /**
     * Every constant must override this, so a new constant without a body will not compile.
     */
    abstract fun navigate(activity: Activity)
}
