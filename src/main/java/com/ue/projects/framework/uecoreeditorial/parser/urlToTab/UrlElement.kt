package com.ue.projects.framework.uecoreeditorial.parser.urlToTab

/** Native section (menu parent and tab) that a web URL opens. */
data class UrlElement(
    var idParent: String? = null,
    var idTab: String? = null,
    var nombreEnlace: String? = null,
    var tabName: String? = null
)
