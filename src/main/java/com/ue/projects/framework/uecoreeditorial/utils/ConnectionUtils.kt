/*
 * Reports whether the device has a usable network connection. It uses the NetworkCapabilities
 * check on Android 10 and above and the deprecated NetworkInfo check on older versions. A null
 * context or a missing ConnectivityManager always yields false.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import androidx.annotation.RequiresApi

class ConnectionUtils {
    companion object {

        fun isNetworkAvailable(context: Context?): Boolean {
            return context?.let {
                return@let if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    isNetworkAvailableCapabilities(it)
                } else {
                    isNetworkAvailableDeprecated(it)
                }
            } ?: false
        }

        @TargetApi(Build.VERSION_CODES.Q)
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun isNetworkAvailableCapabilities(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val networkCapabilities =
                cm?.getNetworkCapabilities(cm.activeNetwork)
            // Only cellular, Wi-Fi or Ethernet transports count, so an active network with any
            // other transport returns false, and so does having no active network at all; actual
            // internet reachability is not verified.
            if (networkCapabilities != null) {
                return (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            }

            return false
        }

        @Suppress("DEPRECATION")
        private fun isNetworkAvailableDeprecated(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val networkInfo = connectivityManager?.activeNetworkInfo
            // isConnectedOrConnecting also returns true while a connection is still being set up.
            return networkInfo?.isConnectedOrConnecting ?: false
        }
    }
}
