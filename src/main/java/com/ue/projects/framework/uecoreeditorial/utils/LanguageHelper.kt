/*
 * Persists a chosen language and country in the default SharedPreferences and applies the language
 * to the app. setLocale stores the code first and then applies it. From API 33 this goes through
 * AppCompatDelegate for the whole app; earlier versions rewrite the given context's resource
 * configuration. onCreate reads the stored code, falling back to a default, and runs setLocale
 * again, which also writes the value back. Only "en" and "es" are applied, and any other code ends
 * up as Spanish while the stored text keeps the original code.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.preference.PreferenceManager
import java.util.Locale

object LanguageHelper {

    private const val SELECTED_LANGUAGE = "LanguageHelper"
    private const val SELECTED_COUNTRY = "SELECTED_COUNTRY_KEY"
    fun onCreate(context: Context){
        setLocale(context, getLanguagePersistedData(context, Locale.getDefault().language))
    }

    @JvmStatic
    fun onCreate(context: Context, defaultLanguage: String?) {

        setLocale(context, getLanguagePersistedData(context, defaultLanguage))
    }

    @JvmStatic
    fun getLanguage(context: Context): String {
        // Returns the stored code as written, not the applied locale, so after setLocale(context,
        // "fr") this gives "fr" although Spanish is applied.
        return getLanguagePersistedData(context, Locale.getDefault().language)
    }

    @JvmStatic
    fun getLanguageOrEmpty(context: Context): String {
        // Returns "" when no language has been stored, so callers can tell an explicit choice from
        // the device default.
        return getLanguagePersistedData(context, "")
    }

    @JvmStatic
    fun setLocale(context: Context, language: String?) {
        persistLanguage(context, language)
        updateResources(context, language)
    }

    private fun getLanguagePersistedData(context: Context, defaultLanguage: String?): String {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPreferences.getString(SELECTED_LANGUAGE, defaultLanguage)?:""
    }

    /**
     * A null language removes the key, since SharedPreferences.Editor treats a null string that
     * way, and later reads fall back to their default.
     */
    private fun persistLanguage(context: Context, language: String?) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()
        editor.putString(SELECTED_LANGUAGE, language)
        editor.apply()
    }

    /**
     * Used only below API 33. The code is lowercased first, so "EN" gives English, and null keeps
     * the device locale.
     */
    private fun getLocaleFromCode(code: String?): Locale {
        return if (code == null) {
            Locale.getDefault()
        } else {
            when (code.lowercase(Locale.getDefault())) {
                "es" -> Locale.forLanguageTag("es")
                "en" -> Locale.forLanguageTag("en")
                else -> Locale.forLanguageTag("es")
            }
        }
    }

    private fun updateResources(context: Context, language: String?)  {
        // This branch matches case-sensitively and sends null to "es", so "EN" or null select
        // Spanish here, unlike the older branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when (language) {
                "en" -> setAppLanguage(language)
                else -> setAppLanguage("es")
            }
        } else {
            // The wrapped context only supplies a configuration with the locale set, which is then
            // written into the passed context's own resources.
            val localized = context.wrapWithLocale(getLocaleFromCode(language))
            @Suppress("DEPRECATION")
            context.resources.updateConfiguration(localized.resources.configuration, context.resources.displayMetrics)
        }


    }

    /**
     * Copies the current configuration before setting the locale, so the receiver's configuration
     * object is not changed. A ContextWrapper receiver gets its new context wrapped again.
     */
    fun Context.wrapWithLocale(locale: Locale): Context {
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)

        return if (this is ContextWrapper) {
            ContextWrapper(createConfigurationContext(configuration))
        } else {
            createConfigurationContext(configuration)
        }
    }

    fun setAppLanguage(languageTag: String) {
        val appLocale = LocaleListCompat.forLanguageTags(languageTag)
        AppCompatDelegate.setApplicationLocales(appLocale)
    }

    /**
     * Only stores the country; the locale is not changed.
     */
    fun setCountry(context: Context,  country: String?) {
        persistCountry(context, country)
    }

    @JvmStatic
    fun getCountry(context: Context): String {
        val country = getCountryPersistedData(context, "")

        // An empty stored country counts as unset and falls back to the device locale's country,
        // which can itself be "".
        return if (TextUtils.isEmpty(country)){
            Locale.getDefault().country
        } else country
    }

    private fun getCountryPersistedData(context: Context, defaultCountry: String): String {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPreferences.getString(SELECTED_COUNTRY, defaultCountry)?:""
    }

    private fun persistCountry(context: Context, country: String?) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()
        editor.putString(SELECTED_COUNTRY, country)
        editor.apply()
    }
}
