/*
 * Device families the SDK tells apart, with an interface that reports the current one.
 */
package com.welredor.android.context

enum class Platform { ANDROID, ANDROID_TV, FIRE, FIRE_TV }

interface PlatformProvider {
    val platform: Platform
}
