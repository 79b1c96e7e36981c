/*
 * Describes a text fragment with an optional click action and link color.
 */
package com.ue.projects.framework.uecoreeditorial.utils

class BoldPart(val text: String, val onClick: (() -> Unit)? = null, val colorLink: Int? = null)
