/*
 * Reads a dimension resource in pixels and truncates the float, so 10.7 becomes 10; it returns 0
 * when the id is not found.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.content.Context
import android.content.res.Resources

import androidx.annotation.DimenRes

fun Context.getDimenInPx(@DimenRes id: Int): Int {
    return try {
        resources.getDimension(id).toInt()
    } catch (e: Resources.NotFoundException) {
        0
    }
}
