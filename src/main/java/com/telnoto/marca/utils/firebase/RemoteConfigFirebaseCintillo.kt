package com.telnoto.marca.utils.firebase

/**
 * The cintillo colour test read from Firebase Remote Config.
 */
data class RemoteConfigFirebaseCintillo(val color: String?)
