package com.telnoto.marca.utils

/**
 * An analytics event shown in the debug snackbar: its name and its parameters as JSON.
 */
data class SnackbarItem(val title: String?, val params: String?)
