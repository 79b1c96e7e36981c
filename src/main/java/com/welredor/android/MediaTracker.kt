/*
 * Holds the title, url and referrer that describe a page.
 */
package com.welredor.android

import android.net.Uri

interface MediaTracker {
    data class PageProperties(val title: String?, val url: Uri?, val referrer: Uri?)
}
