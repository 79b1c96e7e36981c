package com.telnoto.marca.datatypes.purchases

import com.telnoto.marca.purchases.SkuItem
import com.ue.projects.framework.uecoreeditorial.datatype.master.SubscriptionWeb

/**
 * A premium offer of the paywall: the store product (when the store has it), the offer
 * configured in the master, and whether the user already holds it.
 */
class PremiumOffer(val skuItem: SkuItem?, val subscriptionWeb: SubscriptionWeb?, val isSubscriber: Boolean = false)
