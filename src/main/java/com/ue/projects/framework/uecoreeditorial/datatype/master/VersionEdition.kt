package com.ue.projects.framework.uecoreeditorial.datatype.master

/**
 * The parsed master: editions of the chosen version, domain replacements and the shared config.
 */
class VersionEdition {
    var editions: List<Edition>? = null
    var replacementList: List<DomainReplacement>? = null
    var ueConfig: UEConfig? = null
}
