package com.telnoto.marca.utils.firebase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * Reads the app's A/B values from Firebase Remote Config.
 */
class RemoteConfigClient(private val minimumFetchIntervalInSeconds: Long) {

    /** Emits the cintillo test once the values are fetched (or the fetch fails). */
    fun getRemoteConfigCintillos(): LiveData<RemoteConfigFirebaseCintillo> {
        val data = MutableLiveData<RemoteConfigFirebaseCintillo>()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(minimumFetchIntervalInSeconds).build()
        )
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            data.postValue(RemoteConfigFirebaseCintillo(remoteConfig.getString(KEY_CINTILLO_COLOR)))
        }
        return data
    }

    companion object {
        const val KEY_CINTILLO_COLOR = "test_color_cintillo"
    }
}
