/*
 * Lets the host app choose which registration options appear, and in what order.
 */
package com.ue.projects.framework.ueregistro.conectividad.interfaces

import com.ue.projects.framework.ueregistro.conectividad.enums.RegistrationOption

interface RegistrationOptionsConfigurator {
    fun getVisibleOptions(): List<RegistrationOption>
}
