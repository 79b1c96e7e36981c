package com.ue.projects.framework.uecoreeditorial.datatype

/**
 * A blog of the master's blog list; section is its topic ("tema"), showInModule its "en_modulo_portadilla".
 */
data class BlogItem(
    val id: String?,
    val name: String?,
    val author: String?,
    val section: String?,
    val url: String?,
    val image: String?,
    val description: String?,
    val rss: String?,
    val showInModule: Boolean
)
