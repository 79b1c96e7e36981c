package com.welredor.android.common

/** Marks the parameter objects that the SDK's public API accepts. */
interface WelredorParams
