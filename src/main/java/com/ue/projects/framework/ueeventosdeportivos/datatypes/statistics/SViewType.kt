/*
 * Enumerates two view kinds, NORMAL and FOOTER.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics

enum class SViewType {
    NORMAL,
    FOOTER
}
