package com.ue.projects.framework.uecmsparser.datatypes

/**
 * A parsing rule for one HTML tag: [regla] is the class or attribute value the tag must carry
 * (empty matches any), [producto] the kind of cell it becomes ("texto", "imagen", "ulist"...).
 */
class Regla(var regla: String? = null, var producto: String? = null)
