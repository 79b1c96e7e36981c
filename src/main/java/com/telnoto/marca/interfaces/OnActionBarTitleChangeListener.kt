package com.telnoto.marca.interfaces

/**
 * Interface to set the action bar's title.
 */
interface OnActionBarTitleChangeListener {
    /**
     * The title may be null; implementations must handle that.
     */
    fun onActionBarTitleChanged(title: String?)
}
