/*
 * Names consent-platform vendor identifiers as string constants; numeric-looking values such as
 * TABOOLA are still Strings and must keep their exact text.
 */
package com.ue.projects.framework.uecoreeditorial.utils

class CMPVendors {
    companion object {
        const val GOOGLE = "google"
        const val TABOOLA = "42"
        const val UNIDAD_EDITORIAL = "c:unidadedi-43NJRjmQ"
        const val PIANO = "412"
        const val DMPUE = "dmpue-vendor"
        const val ADOBE_OMNITURE = "565"
        const val COMSCORE = "77"
        const val NIELSEN = "373"
        const val MELSADEX = "132"
        const val WELREDOR_LIMITED = "361"
        const val GFK = "758"
    }
}
