package com.ue.projects.framework.uecoreeditorial.application

import android.app.Application
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData
import com.ue.projects.framework.uecoreeditorial.utils.UEUtils
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/**
 * Clase base para inicializar UECoreManager de UEEditorial
 */
open class UECoreApplication : Application() {

    private var mUniqueUUID: String? = null
    private var mFirstAppOpening: Boolean = false
    private var mAppJustUpdated: Boolean = false
    private var mHasTaboolaStarted = false
    private var mLockSurveys: Boolean = false

    override fun onCreate() {
        super.onCreate()

        mInstance = this

        // These three steps run before initCore so that overrides of initCore can already read
        // uniqueUUID, isFirstAppOpening and isAppJustUpdated. mInstance is set first so
        // getInstance() returns this instance during all of them.
        loadUniqueDeviceId()
        checkFirstOpen()
        checkIsJustUpdated()

        // Inicializar el core de UECoreEditorial
        initCore()
    }

    /**
     * Inicializa @see{UECoreManager}, el core de la librería UECoreEditorial
     */
    open fun initCore() {
    }

    open fun initMaster(c: Context, versionCode: Int, listener: UEMaster.MasterInterface) {

        // Makes sure the core exists even when the master is requested before or without the usual
        // onCreate initialization.
        if (!UECoreManager.getInstance().isInitialized()) initCore()
        // The listener is wrapped through interface delegation, so every callback is forwarded to
        // it unchanged.
        UEMaster.init(c, getUrlMaster(), versionCode, getLanguage(), object : UEMaster.MasterInterface by listener {})

    }

    /**
     * Método que debe ser sobreescrito para devolover la url de un master
     *
     */
    open fun getUrlMaster(): String = ""

    /**
     * Debe ser sobreescrito para inicializar lo que se quiera después de descargarse el master
     */
    open fun initDependsOnMaster() {

        // Inicializando lo que dependa del Master...
        // Inicializar módulo de recomendaciones solo si existe datos del master
        if (UEMaster.isInitialized()) initTaboola()

    }

    open fun getLanguage(): String = LanguageHelper.getLanguage(this)

    // region ***** First open *****
    private fun checkFirstOpen() {

        val sharedPreferences = getSharedPreferences(PREF_UE_EVENTOS, Context.MODE_PRIVATE)
        val fechaPrimeraApertura = sharedPreferences.getLong(FECHA_PRIMERA_APERTURA, 0L)

        // It counts as a first opening only when no atomos notice rules are stored and no
        // first-open date is saved, so a device that already has rules is not reported again.
        if (TextUtils.isEmpty(getNoticeJsonRules(this, true)) && fechaPrimeraApertura == 0L) {
            mFirstAppOpening = true

            sendFirstExecution()

            val editor = sharedPreferences.edit()
            // Se guarda el TimeMilis de la primera apertura
            fechaPrimeraApertura.let {
                // The current time is saved as the first-open date, so this branch runs only once
                // per install.
                editor.putLong(FECHA_PRIMERA_APERTURA, Calendar.getInstance().timeInMillis)
            }
            editor.apply()
        }
    }

    open fun sendFirstExecution() {
    }

    open fun getFechaPrimeraApertura(context: Context?): Long {
        return if (context != null) {
            val sharedPreferences = context.getSharedPreferences(PREF_UE_EVENTOS, Context.MODE_PRIVATE)
            sharedPreferences.getLong(FECHA_PRIMERA_APERTURA, 0L)
        } else {
            0L
        }
    }

    // endregion

    // region ***** Unique UUID *****
    /**
     * Devuelve el valor guardado de getUniqueId o "" si no estuviera inicializado
     */
    open val uniqueUUID: String
        get() = if (mUniqueUUID != null) mUniqueUUID!! else ""

    /**
     * Identificador del usuario
     */
    private fun loadUniqueDeviceId() {

        // The id is read once and reused on later launches. A random UUID is created and saved
        // only when none is stored, so the value stays the same until the app data is cleared.
        if (TextUtils.isEmpty(mUniqueUUID)) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            mUniqueUUID = preferences.getString(UNIQUE_DEVICE_ID, null)
            if (mUniqueUUID == null) {
                mUniqueUUID = UUID.randomUUID().toString()
                preferences.edit().putString(UNIQUE_DEVICE_ID, mUniqueUUID).apply()
            }

        }
    }

    //endregion

    open val isFirstAppOpening: Boolean get() = mFirstAppOpening

    // region ***** Master *****
    open fun getIdSite(): String? {
        return if (UEMaster.isInitialized()) UEMaster.getMaster(this).edition.idSite else null
    }

    open fun getIdSite(defValue: String): String {
        val value = getIdSite()
        return value ?: defValue
    }
    //endregion

    /**
     * Check if current app has been updated
     */
    private fun checkIsJustUpdated() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        // Leo la version guardada y la versión actual, para saber si se ha actualizado la App
        val savedVersionCode = sharedPreferences.getInt(LAST_VERSION_CODE, -1)
        val currentVersionCode = UEUtils.getAppVersionCode(this)

        // On a fresh install the saved value is -1, so any version code of 0 or more also counts
        // as just updated.
        mAppJustUpdated = savedVersionCode < currentVersionCode

        // Guardo para la proxima vez el nuevo datos del current
        sharedPreferences.edit().putInt(LAST_VERSION_CODE, currentVersionCode).apply()
    }

    open val isAppJustUpdated get() = mAppJustUpdated

    // region ***** Valores para alertas/notificaciones *****
    fun getNoticeJsonRules(context: Context?, atomos: Boolean): String {
        return if (context != null) {
            val sharedPreferences = context.getSharedPreferences(PREF_NOTICE_RULES, Context.MODE_PRIVATE)
            // Returns "" when no rules have been saved under that key.
            sharedPreferences.getString(getSharedPrefKeyForRules(atomos), "") ?: ""
        } else
            ""
    }

    fun setParseJsonRules(context: Context?, jsonRules: String?, atomos: Boolean) {

        // A null rules string leaves any previously stored rules untouched.
        if (jsonRules != null && context != null) {

            val sharedPreferences = context.getSharedPreferences(PREF_NOTICE_RULES, Context.MODE_PRIVATE)

            val editor = sharedPreferences.edit()
            editor.putString(getSharedPrefKeyForRules(atomos), jsonRules)
            editor.apply()
        }
    }

    private fun getSharedPrefKeyForRules(atomos: Boolean): String {
        return if (atomos) RULES_JSON_ATOMOS else RULES_JSON
    }

    // endregion

    open val isSurveysLocked: Boolean get() = mLockSurveys

    /**
     * Bloquear encuestas manualmente
     */
    open fun lockSurveys() {
        mLockSurveys = true
    }

    open var isMandatoryLoginEnabled: Boolean = false


    //region *** Taboola ***

    /**
     * Inicializa Taboola
     */
    open fun initTaboola() {

        if (mHasTaboolaStarted) return

        // Returns without setting the started flag when no publisher is configured, so a later
        // call can retry once the master provides one.
        val publisherId = UEMaster.getMaster(this)!!.getmConfig()?.taboolaConfig?.publisher ?: return

        // Init del modulo de Taboola
        initializeTaboola(publisherId)

        getInstance().mHasTaboolaStarted = true
    }

    open fun initializeTaboola(@Suppress("UNUSED_PARAMETER") publisherId: String) {
    }
    //endregion

    //region *** IsConsent para vendorId ***

    open fun isConsent(vendorId: String): Boolean {
        // Only the exact string "1" means consent. Empty, "0" or any other value returns false.
        return getAnalyticConsent(vendorId) == "1"
    }

    open fun getAnalyticConsent(vendorId: String): String {

        // Requerido que la Shared Preference guarde el id con prefijo VendorConsent. P.ej: VendorConsent1, VendorConsent2,...
        val keyPreference = VENDOR_CONSENT_PREFIX + vendorId
        val consent = if (PersistentData.containsKey(this, keyPreference))
            PersistentData.getString(this, keyPreference)
        else ""

        // Móudlo de CMP2.0
        // Hacer lo propio la variabla consent viene de la Shared Preference que se guarda con el CMP1.0
        if (TextUtils.equals("77", vendorId)) {

            // Cuando nos piden el analytic para el CMP 77 podeos controlar en qué estado estamos adeapatrlo a CMP2.0 lo que requiere el servidor
            // Si para el VENDOR 77 no se guarda en el sharedPreference, nos dan las dos variables para cada caso

            // Si está a vacio entonces el usuario aún no se logueo con el CMP1.0, si no si que se almacena el 1 o 0 para información del analítico
            val msMaster = UEMaster.getMaster(applicationContext)
            // Without a master config, the stored value is returned as is, which may be "".
            val config = msMaster!!.getmConfig() ?: return consent

            val cpmConfig = config.cmpConfig

            // Caso que el CMP1.0 no haya sido logueado
            if (TextUtils.isEmpty(consent)) {
                // Devolver la que nos den desde el server anterior al CMP1.0
                if (cpmConfig != null) return cpmConfig.beforeCMP ?: "0"
            } // Caso que el CMP1.0 ya sí se había logueado, cogemos el valor suuministramos por el servidor para después del CMP1.0
            else if (cpmConfig != null && !TextUtils.isEmpty(cpmConfig.afterCMP)) {
                // A non-empty afterCMP from the server overrides the value stored for vendor 77.
                return cpmConfig.afterCMP ?: "0"
            }
        }
        return consent
    }
    //endregion

    open fun getDeviceIdHash(): String {
        // Any exception, or a null hash, yields "" instead of failing.
        return try {
            UEUtils.md5(Settings.Secure.getString(contentResolver,
                    Settings.Secure.ANDROID_ID))?.uppercase(Locale.getDefault()) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    open fun getMatchDateReplacementUrl(): String {
        return "https://apps.example/deportes/nombres-jornadas.json"
    }

    companion object {

        const val PREF_UE_EVENTOS = "UEEventos"
        const val FECHA_PRIMERA_APERTURA = "fechaPrimeraApertura"
        const val PREF_NOTICE_RULES = "NoticeRules"
        const val RULES_JSON = "RULES_JSON"
        const val RULES_JSON_ATOMOS = "RULES_JSON_ATOMOS"
        const val UNIQUE_DEVICE_ID = "uniqueDeviceId"
        const val LAST_VERSION_CODE = "Last_Version_Code"
        const val VENDOR_CONSENT_PREFIX = "VendorConsent"

        var mInstance: UECoreApplication? = null

        @JvmStatic
        fun getInstance(): UECoreApplication {
            return if (mInstance != null) mInstance!! else UECoreApplication()
        }
    }
}
