/*
 * Feeds a view pager from a caller-owned list of fragments and a parallel list of tab titles, both
 * kept by reference and read by position.
 */
package com.rendator.android.modules.flower.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class FlowerPagerAdapter(fragmentManager: FragmentManager, mData: MutableList<out Fragment>, mTitls: MutableList<String>)
    :FragmentStatePagerAdapter(fragmentManager) {

    private val fragments = mData
    private val titles = mTitls

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * Titles need at least as many entries as fragments, because getCount counts only fragments.
     */
    override fun getPageTitle(position: Int): CharSequence? =
            titles[position]
}
