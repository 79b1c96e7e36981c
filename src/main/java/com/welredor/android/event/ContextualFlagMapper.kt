/*
 * Chooses one of three segmentation modes from a configuration switch and a flag from the API, and
 * checks the configuration switch first.
 */
package com.welredor.android.event

import com.welredor.android.event.ContextualFlagMapper.ContextualFlag.REQUIRES_SEGMENTATION
import com.welredor.android.event.ContextualFlagMapper.ContextualFlag.SEGMENTATION_DISABLED
import com.welredor.android.event.ContextualFlagMapper.ContextualFlag.SEGMENTATION_ENABLED
import javax.inject.Inject

internal class ContextualFlagMapper @Inject constructor() {

    /**
     * For example, (true, false) gives SEGMENTATION_ENABLED, (true, true) gives
     * REQUIRES_SEGMENTATION, and (false, anything) gives SEGMENTATION_DISABLED.
     */
    internal fun map(
        configEnabled: Boolean,
        apiFlag: Boolean
    ) = when {
        !configEnabled -> SEGMENTATION_DISABLED
        !apiFlag -> SEGMENTATION_ENABLED
        else -> REQUIRES_SEGMENTATION
    }

    enum class ContextualFlag {
        SEGMENTATION_ENABLED,
        REQUIRES_SEGMENTATION,
        SEGMENTATION_DISABLED
    }
}
