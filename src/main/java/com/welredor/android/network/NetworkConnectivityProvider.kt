package com.welredor.android.network

import io.reactivex.Observable

interface NetworkConnectivityProvider {
    /** Emits whether the device has a network connection, now and on every change. */
    val isConnected: Observable<Boolean>
}
