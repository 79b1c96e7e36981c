/*
 * Groups the favourite contracts. A direct handler returns a Boolean. Callback reports through
 * OnResult, whose onSuccess receives FAV_ADDED (1) or FAV_NOT_ADDED (0). OnFavInterface adds a
 * check against the local favourites list.
 */
package com.telnoto.marca.interfaces

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem

interface OnFavInteractionListener {
    fun onCMSItemFavClicked(cmsItem: CMSItem): Boolean

    interface OnResult {
        fun onError()

        fun onSuccess(result: Int)

        companion object {
            const val FAV_ADDED = 1
            const val FAV_NOT_ADDED = 0
        }
    }

    interface Callback {
        fun onCMSItemFavClicked(cmsItem: CMSItem, listener: OnResult?)
    }

    interface OnFavInterface : Callback {
        fun checkInLocalFavList(item: CMSItem): Boolean
    }
}
