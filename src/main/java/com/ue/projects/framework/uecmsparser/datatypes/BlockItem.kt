/*
 * Holds a parcelable block reference as nullable source id, id and type strings.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class BlockItem(var sourceId: String? = null,
                var id: String? = null,
                var type: String? = null
) : Parcelable
