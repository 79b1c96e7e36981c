/*
 * Strips opening and closing anchor tags, keeping the text they wrap.
 */
package com.ue.projects.framework.uecoreeditorial.utils

fun String.removeHtmlLink() = this.replace("</?a[^>]*>".toRegex(), "")
