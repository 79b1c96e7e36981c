/*
 * Declares two snackbar callbacks, one with an optional action label and click listener, one
 * without.
 */
package com.telnoto.marca.activities

import android.view.View

interface ShowSnackBarInterface {
    fun onShowSnackBar(
        message: String?,
        extraMarginBottom: Boolean?,
        actionText: String?,
        onClickListener: View.OnClickListener?
    )

    fun onShowSnackBar(message: String?, extraMarginBottom: Boolean?)
}
