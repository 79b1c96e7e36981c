/*
 * Stores one process-wide configurator set by initialize and serves getOptions from it. If no
 * configurator is set, it falls back to every RegistrationOption.
 */
package com.ue.projects.framework.ueregistro.conectividad.provider

import com.ue.projects.framework.ueregistro.conectividad.enums.RegistrationOption
import com.ue.projects.framework.ueregistro.conectividad.interfaces.RegistrationOptionsConfigurator

object RegistrationOptionsProvider {

    private var configurator: RegistrationOptionsConfigurator? = null

    fun initialize(configurator: RegistrationOptionsConfigurator) {
        // Calling this again replaces the configurator, and nothing here resets it to null.
        this.configurator = configurator
    }

    fun getOptions(): List<RegistrationOption> {
        return configurator?.getVisibleOptions()
            ?: RegistrationOption.values().toList()
    }
}
