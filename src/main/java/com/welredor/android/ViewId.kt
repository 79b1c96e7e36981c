/*
 * Wraps the string id that ties one view's events together.
 */
package com.welredor.android

data class ViewId(val s: String)
