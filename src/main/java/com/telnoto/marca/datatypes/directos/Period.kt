package com.telnoto.marca.datatypes.directos

/**
 * The period (part) of a match a comment belongs to.
 */
class Period(var id: String? = null, var name: String? = null)
