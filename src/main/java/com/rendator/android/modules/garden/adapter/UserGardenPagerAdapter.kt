/*
 * Supplies a two-page pager for one user, holding a follow list and a topic list that are both
 * created for userId, with the titles at matching indexes.
 */
package com.rendator.android.modules.garden.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.garden.discovery.FollowListFragment
import com.rendator.android.modules.garden.discovery.TopicListFragment

class UserGardenPagerAdapter(fm: FragmentManager, private val userId: String) :
    FragmentPagerAdapter(fm) {

    /**
     * The order of this list fixes the page order and must stay aligned with titles, since
     * getPageTitle reads titles by the same position.
     */
    private val fragments: MutableList<BaseFragment2> = ArrayList()
    private val titles: Array<String> = arrayOf("用户", "话题")

    init {
        fragments.add(FollowListFragment.newInstance(userId))
        fragments.add(TopicListFragment.newInstance(userId = userId))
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
