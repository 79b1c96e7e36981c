/*
 * Hooks the host app implements for more subscription information, cancelling by payment method,
 * and two boolean checks.
 */
package com.ue.projects.framework.ueregistro.conectividad.interfaces

import android.content.Context

interface SubscriptionInterface {

    fun onSubscriptionMoreInfo(context: Context)
    fun onSubscriptionCancel(context: Context, methodPay: String)
    fun isSubscriptionsEnabled(): Boolean
    fun checkSubscriptionsActive(): Boolean
}
