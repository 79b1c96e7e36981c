/*
 * An unchecked exception that only wraps an optional cause.
 */
package com.welredor.android.engine

class WelredorOutOfMemoryException(cause: Throwable? = null) : RuntimeException(cause)
