/*
 * Source of advertising ID info, emitted at most once per subscription.
 */
package com.welredor.android.identify

import io.reactivex.Maybe

interface AaidProvider {
    fun fetch(): Maybe<AaidInfo>
}
