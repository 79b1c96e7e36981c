/*
 * Orders onboarding items by their priority value in ascending order, so sorting with it puts
 * lower priorities first.
 */
package com.telnoto.marca.fragments.onboarding

import com.telnoto.marca.datatypes.OnboardingItem
import java.util.Comparator

class PriorityComparator : Comparator<OnboardingItem> {

    override fun compare(o1: OnboardingItem, o2: OnboardingItem): Int = compareValues(o1.priority, o2.priority)

}
