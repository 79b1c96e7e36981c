package com.ue.projects.framework.uecomponents.data

/**
 * A country of the phone prefix list: prefix as stored in the data ("0034").
 */
class Country(var code: String? = null, var name: String? = null, var initials: String? = null, var prefix: String? = null)
