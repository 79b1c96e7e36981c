/*
 * Process-wide registry of the app's pluggable services: networking, image loading, mobile
 * services, analytics, ads, purchases and the Cmp interface. The connection and mobile-service
 * setters also register adapters on UEMenuManager. These adapters forward to whatever
 * implementation this singleton holds at call time, so the menu module shares the same services.
 * The lateinit interfaces must be set before they are read.
 */
package com.ue.projects.framework.uecoreeditorial

import android.content.Context

import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.interfaces.CmpInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionDataInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.ImageLoaderInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAdsInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.UEPurchasesInterface
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.conectivity.MobileServiceInterface

class UECoreManager private constructor(){

    companion object {

        /**
         * Renames the JVM getter so it does not clash with the explicit getInstance() function,
         * which would otherwise have the same JVM signature.
         */
        @get:JvmName("instance")
        val instance: UECoreManager = UECoreManager()

        @Synchronized
        fun getInstance() : UECoreManager{
            return instance
        }

    }

    /**
     * Reading either lateinit field before its add method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var connectionsDataInterface: ConnectionDataInterface
    lateinit var imageLoaderInterface: ImageLoaderInterface
    lateinit var mobileServiceInterface: MobileServiceInterface
    /**
     * Optional services stay null until their add method is called.
     */
    var analyticInterface: UEAnalyticInterface? = null
    var adsInterface: UEAdsInterface? = null
    var purchaseInterface: UEPurchasesInterface? = null
    var cmpInterface: CmpInterface? = null

    fun addConnectionDataInterface(connectionsInterface: ConnectionDataInterface) {
        this.connectionsDataInterface = connectionsInterface
        // The menu module has its own connection and callback types, so each request is wrapped
        // and both callbacks are passed across.
        UEMenuManager.getInstance().addConnectionDataInterface(object:
            com.ue.projects.framework.uemenu.conectivity.ConnectionDataInterface{
            override fun getStringRequest(
                url: String,
                utf8Encoding: Boolean,
                connectionsInterface: com.ue.projects.framework.uemenu.conectivity.ConnectionsInterface
            ) {
                // Reads the field on every call, so a later addConnectionDataInterface also
                // changes what the menu uses.
                this@UECoreManager.connectionsDataInterface.getStringRequest(url, utf8Encoding, object:
                    com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface {
                    override fun onSuccess(json: String) {
                        connectionsInterface.onSuccess(json)
                    }

                    override fun onError(error: String) {
                        connectionsInterface.onError(error)
                    }

                })
            }

            override fun getConfig(context: Context, key: String): String {
                // Gives the edition configuration value for key. It returns an empty string when
                // UEMaster is not initialized, has no edition or configuration, or lacks the key,
                // or when the stored value is null.
                return if (UEMaster.isInitialized() &&
                    UEMaster.getMaster(context).edition != null &&
                    UEMaster.getMaster(context).edition.configuration != null &&
                    UEMaster.getMaster(context).edition.configuration!!.containsKey(key)) {
                    UEMaster.getMaster(context).edition.configuration!![key] ?: ""
                } else ""
            }

        })
    }

    fun addImageLoaderInterface(imageInterface: ImageLoaderInterface) {
        this.imageLoaderInterface = imageInterface
    }

    fun addMobileServiceInterface(msInterface: MobileServiceInterface) {
        this.mobileServiceInterface = msInterface
        UEMenuManager.getInstance().addMobibleServiceInterface(object :
            MobileServiceInterface {
            // Like the connection adapter, it asks the current mobileServiceInterface at call
            // time.
            override fun isGoogleServices() = this@UECoreManager.mobileServiceInterface.isGoogleServices()

            override fun isHuaweiServices() = this@UECoreManager.mobileServiceInterface.isHuaweiServices()
        })
    }

    fun addAnalyticInterface(aInterface: UEAnalyticInterface) {
        analyticInterface = aInterface
    }

    fun addAdsInterface(aInterface: UEAdsInterface) {
        adsInterface = aInterface
    }

    fun addPurchasesInterface(aInterface: UEPurchasesInterface) {
        purchaseInterface = aInterface
    }

    fun addCmpInterface(aInterface: CmpInterface) {
        cmpInterface = aInterface
    }

    /**
     * Only the connection and image loader are checked; mobileServiceInterface and the nullable
     * services are not.
     */
    fun isInitialized() = ::connectionsDataInterface.isInitialized &&
            ::imageLoaderInterface.isInitialized

}
