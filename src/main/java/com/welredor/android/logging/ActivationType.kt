/*
 * Names ad activation targets, each with a label used in log text.
 */
package com.welredor.android.logging

enum class ActivationType(val activationName: String) {

    APP_NEXUS(activationName = "AppNexus"),
    GAM(activationName = "Google"),
}
