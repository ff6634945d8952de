package com.rendator.android.modules.garden.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.rendator.android.modules.garden.discovery.TopicListFragment

/**
 * Pages of the garden square. The square holds one page, all gardens ("全部", type 1 of
 * TopicListFragment, which offers the hot/new sort there).
 */
class TopicSquarePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val titles: Array<String> = arrayOf("全部")

    private val fragments: List<Fragment> = titles.map { TopicListFragment.newInstance(1, it) }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
