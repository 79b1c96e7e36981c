/*
 * Lets a component get a FirebaseRemoteConfig instance from its implementer.
 */
package com.telnoto.marca.interfaces

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

interface FirebaseRemoteConfigInterface {
    fun getRemoteConfig(): FirebaseRemoteConfig
}
