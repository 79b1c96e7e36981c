package com.ue.projects.framework.uecoreeditorial.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pager of the first tabCount fragments of the list, in order.
 */
class UEFragmentPagerAdapter(fragment: Fragment, private val tabCount: Int, private val fragments: List<Fragment>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount() = tabCount

    override fun createFragment(position: Int) = fragments[position]
}
