package com.welredor.android.state

private const val EMPTY_STATE_STRING = "{}"
