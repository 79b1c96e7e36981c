/*
 * Maps a device state string onto a fixed set of values, with UNKNOWN as fallback.
 */
package com.microsoft.identity.deviceregistration.java

enum class DeviceState {
    DEVICE_VALID,
    DEVICE_NOT_FOUND,
    DEVICE_DISABLED,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun fromString(state: String): DeviceState {
            return try {
                // valueOf needs the exact constant name, so "device_valid" becomes UNKNOWN.
                valueOf(state)
            } catch (ex: IllegalArgumentException) {
                UNKNOWN
            }
        }
    }
}
