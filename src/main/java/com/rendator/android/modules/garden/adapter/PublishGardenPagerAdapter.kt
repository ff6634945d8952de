/*
 * Supplies a two-page pager holding a post list and a topic list, with the titles at the same
 * indexes as the pages.
 */
package com.rendator.android.modules.garden.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.garden.discovery.MyPostListFragment
import com.rendator.android.modules.garden.discovery.TopicListFragment

class PublishGardenPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    /**
     * Both fragments are built once in init. FragmentPagerAdapter asks getItem for a page only
     * when it has no fragment for that page yet, so these instances are the ones first shown.
     */
    private val fragments: MutableList<BaseFragment2> = ArrayList()
    private val titles: Array<String> = arrayOf("发布", "花园")

    init {
        fragments.add(MyPostListFragment.newInstance(0))
        fragments.add(TopicListFragment.newInstance())
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

}
