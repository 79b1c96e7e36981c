/*
 * Reads an enum attribute as an ordinal index, and returns default when the attribute is absent.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.content.res.TypedArray

inline fun <reified T : Enum<T>> TypedArray.getEnum(index: Int, default: T) =
    getInt(index, -1)
        .let { if (it >= 0) enumValues<T>()[it] else default }
