/*
 * Maps the integer codes 1 to 3 to an origin; getTypeByValue returns null for unknown or null
 * values.
 */
package com.telnoto.marca.fragments.ajustes

enum class Origen(val value: Int) {
    ONBOARDING(1),
    ONBOARDING_SKIPPED(2),
    MENU(3);

    companion object {
        fun getTypeByValue(value: Int?) = entries.find { it.value == value }
    }
}
