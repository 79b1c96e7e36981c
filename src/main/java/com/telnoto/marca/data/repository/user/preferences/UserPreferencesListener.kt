/*
 * Callback contract that returns a preference list, or signals failure with no data.
 */
package com.telnoto.marca.data.repository.user.preferences

import com.telnoto.marca.datatypes.UserPreferenceItem

interface UserPreferencesListener {
    fun  onReady(userPreferenceItems: List<UserPreferenceItem>)
    fun onError()
}
