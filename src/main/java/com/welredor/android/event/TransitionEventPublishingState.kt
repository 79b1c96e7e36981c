/*
 * Tells collectors whether transition events should currently be published.
 */
package com.welredor.android.event

internal enum class TransitionEventPublishingState {
    DISABLED,
    ENABLED
}
