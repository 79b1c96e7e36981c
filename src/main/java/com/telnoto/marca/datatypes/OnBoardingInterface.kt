/*
 * Shared conversion of onboarding records into OnboardingItem; both flags default to false.
 */
package com.telnoto.marca.datatypes

import android.content.Context

interface OnBoardingInterface {
    fun parseToOnBoardingItem(context: Context?, alternateEN: Boolean = false, isDarkMode: Boolean = false): OnboardingItem
}
