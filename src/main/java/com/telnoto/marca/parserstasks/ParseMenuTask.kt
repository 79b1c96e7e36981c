/*
 * Loads the app menu from a JSON string as a task whose hooks run in order. onPreExecute notifies
 * the listener. doInBackground optionally runs the version-control check and push-token refresh,
 * parses the menu and strips items hidden for subscribers. onPostExecute reports the access rule
 * and stops if the rule blocks; otherwise it applies the menu's conf to Configuration and hands
 * the menu to the listener. The rule found in doInBackground is kept in mRule so that
 * onPostExecute can read it.
 */
package com.telnoto.marca.parserstasks

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.telnoto.marca.R
import com.telnoto.marca.configuration.Configuration
import com.telnoto.marca.notifications.FCMServer
import com.telnoto.marca.notifications.PrivateServer
import com.telnoto.marca.utils.MobileServicesUtils
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.parser.MenuParser
import com.ue.projects.framework.ueversioncontrol.UEVersionControlManager
import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule

/**
 * Implementación de la logica de carga del menú mediante un CoroutinesTask.
 */
class ParseMenuTask(
    private val mJsonMenu: String,
    private val mWhiteList: ArrayList<String>,
    private val mNoSelectableList: ArrayList<String>,
    private val isSubscribed: Boolean,
    private val mCheckVersionControl: Boolean,
    private val mListener: OnGetMenuTaskListener?
) : CoroutinesTask<Context?, Void?, MenuConfiguration?>(TAG) {


    /**
     * Set only by checkControlVersion. It stays null when the check is off or throws, so
     * onPostExecute then skips both the rule callback and the block test.
     */
    private var mRule: UEAccessRule? = null

    override fun onPreExecute() {
        mListener?.onMenuTaskPreExecute()
    }

    override fun doInBackground(vararg params: Context?): MenuConfiguration? {
        return try {
            // Only the first context is used; a null context still parses the menu, but without
            // the custom keys array.
            val context = params[0]

            // 1º comprobar el control de versiones de la app.
            if (mCheckVersionControl) {
                // Runs before parsing; checkControlVersion catches its own errors, so a failed
                // check never stops the menu from loading.
                checkControlVersion(Utils.getAppVersionCode(context), context)
            }

            // parsear menú Json a objeto menú
            val menuItems = MenuParser.getMenuFromJSON(
                mJsonMenu,
                mWhiteList,
                mNoSelectableList,
                context?.resources?.getStringArray(R.array.menu_item_custom_keys)
            )
            //Si es premium mapea el menú para quitar items
            if (isSubscribed)
                // A null parse result makes the !! throw, and the catch below turns that into a
                // null task result.
                getMenuItemsForPremium(menuItems!!)
            else
                menuItems
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onPostExecute(result: MenuConfiguration?) {
        mListener?.let {
            // The rule is reported before the block test, so the listener learns of a blocking
            // rule even though it then gets no onMenuTaskPostExecute call.
            mRule?.let { r -> it.onVersionControlMatch(r) }
            mRule?.let {
                if (it.isBloqued)
                    return
            }
            // Configuration is updated only when a listener exists, the rule does not block and
            // parsing produced a result.
            result?.let { r ->  Configuration.getInstance()?.let {
                it.setParams(r.conf)
            } }
            it.onMenuTaskPostExecute(result)
        }
    }

    private fun checkControlVersion(versionCode: Int, context: Context?) {
        try {

            // The two availability flags pick the version file, using the alternate one only when
            // GMS is absent and HMS is present. They are then passed on to decide how the push
            // token is handled.
            val isGMSAvailable = Utils.isGmsAvailable(context)
            val isHMSAvailable = Utils.isHmsAvailable(context)

            //@NOTA: en caso de que no tenga GMS pero si que se pueda descargar la version version.json de Huawei descargo esa.
            val urlVersionControl = if (!isGMSAvailable && isHMSAvailable)
                "https://versions.example/control-versiones/huawei/com.telnoto.marca/version.json"
            else
                "https://versions.example/control-versiones/android/com.telnoto.marca/version.json"

            // The returned rule is stored for onPostExecute rather than acted on here.
            mRule = UEVersionControlManager.getInstance().performSyncCheck(
                versionCode,
                android.os.Build.VERSION.SDK_INT,
                android.os.Build.MANUFACTURER,
                urlVersionControl,
                false
            )
            // Reached only if the version check did not throw.
            getMessageToken(context, isGMSAvailable, isHMSAvailable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getMessageToken(context: Context?, isGMSAvailable: Boolean, isHMSAvailable: Boolean) {
        // Nothing to do without a context or when neither messaging service is available.
        if (context == null || !(isGMSAvailable || isHMSAvailable)) return
        val storedToken = PrivateServer.getRegistrationId(context)

        if (!TextUtils.isEmpty(storedToken)) {
            // A stored registration id is sent as both the old and the new token, refreshing the
            // server record without fetching a new token.
            FCMServer.fcmUpdate(context, storedToken, storedToken)
        } else {
            if (isGMSAvailable) {
                try {
                    MobileServicesUtils.getMessagingToken(context, null)
                } catch (e: Exception) {
                    Log.d(TAG, "Fetching FCM token: $e")
                    // Fallback when the helper throws: the token is read straight from Firebase
                    // and registered if non-empty. An exception here propagates to the catch in
                    // checkControlVersion.
                    val token = FirebaseMessaging.getInstance().getToken().result

                    if (!TextUtils.isEmpty(token)) {
                        FCMServer.fcmRegister(context, token)
                    }
                }
            } else MobileServicesUtils.getMessagingToken(context, null)
        }
    }


    /**
     * Quita del menú los items marcados como ocultos para suscriptores.
     */
    private fun getMenuItemsForPremium(menuConfiguration: MenuConfiguration): MenuConfiguration {
        var isOculto: String
        // Filters in place: the same configuration is returned with its items replaced. For
        // example, three items with one marked oculto=suscriptor leave two. A null or empty list
        // is left untouched.
        if (menuConfiguration.items != null && !menuConfiguration.items.isEmpty()) {
            val filteredItems = ArrayList<MenuItem>()
            for (item in menuConfiguration.items) {
                // Items without extras are always kept.
                if (item.extras != null) {
                    isOculto = item.extras.getString("oculto", "")
                    if (TextUtils.equals(isOculto, "suscriptor")) {
                        continue
                    }
                }
                filteredItems.add(item)
            }
            menuConfiguration.setItems(filteredItems)
        }
        return menuConfiguration
    }

    /**
     * Callbacks arrive in this order: pre-execute, then version-control match, then post-execute
     * unless the rule blocks.
     */
    interface OnGetMenuTaskListener {
        fun onMenuTaskPreExecute()
        fun onMenuTaskPostExecute(result: MenuConfiguration?)
        fun onVersionControlMatch(rule: UEAccessRule)
    }

    companion object {
        private const val TAG = "TaskParseMenu"
    }
}
