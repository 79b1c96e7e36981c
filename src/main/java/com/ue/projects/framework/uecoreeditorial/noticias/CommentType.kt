/*
 * Where a timeline comment sits in its list, which decides whether its separator is shown.
 */
package com.ue.projects.framework.uecoreeditorial.noticias

enum class CommentType {
    UNIQUE,
    NORMAL,
    LAST
}
