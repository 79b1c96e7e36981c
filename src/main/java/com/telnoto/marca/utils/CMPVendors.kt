/*
 * Groups nine string identifiers in a companion object, so Java code reads them as static
 * constants; six hold numeric strings and three hold textual keys.
 */
package com.telnoto.marca.utils

class CMPVendors {
    companion object {
        const val GOOGLE = "google"
        const val NIELSEN = "373"
        const val COMSCORE = "77"
        const val WELREDOR_LIMITED = "361"
        const val MELSADEX = "132"
        const val TABOOLA = "42"
        const val GFK = "758"
        const val UNIDAD_EDITORIAL = "c:unidadedi-43NJRjmQ"
        const val DMPUE = "dmpue-vendor"
    }

}
