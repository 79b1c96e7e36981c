/*
 * Inflates a layout with this group's layout params, without attaching the view to the group.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutId: Int): View {
    return LayoutInflater.from(context).inflate(layoutId, this, false)
}
