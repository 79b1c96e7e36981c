package com.ue.projects.framework.ueanalitica.utils

/**
 * Get a long and return in seconds.
 *
 * @return seconds in an int value.
 */
fun Long?.millisToSeconds(): Int {
    this?.let {
        // Integer division truncates, so 1999 ms gives 1 second; null gives 0.
        return (this / 1000L).toInt()
    }
    return 0
}

fun Long?.orEmpty(): Long {
    return this ?: 0
}
