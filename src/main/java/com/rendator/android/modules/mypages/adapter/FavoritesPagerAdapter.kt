/*
 * Supplies the two favorites pages and their tab titles. Each page fragment is created with a
 * CountListener. When a page reports a total, the listener writes that total into the matching
 * title once and calls notifyDataSetChanged, so the tab strip rereads the titles. The titles live
 * in a mutable array that both listeners share.
 */
package com.rendator.android.modules.mypages.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.rendator.android.modules.base.fragment.BaseFragment2
import com.rendator.android.modules.mypages.favorites.CollectTopicFragment
import com.rendator.android.modules.mypages.favorites.MyFavoritesFragment

class FavoritesPagerAdapter(fm: FragmentManager, private val userId: String) : FragmentPagerAdapter(fm) {

    private val fragments: ArrayList<BaseFragment2> = ArrayList()
    /**
     * Index 0 is the first fragment's tab and index 1 the second's; updateTitle edits these
     * entries in place.
     */
    private val titles = arrayOf("视频", "互送")

    /**
     * Stays null until the first total arrives; once set, it blocks any further change to that
     * title.
     */
    private var firstCount: Int? = null
    private var secondCount: Int? = null
    init {
        fragments.add(MyFavoritesFragment.newInstance(object : CountListener {
            override fun onCountChanged(first: Int?, second: Int?) {
                updateTitle(first, second)
                notifyDataSetChanged()
            }
        }))
        fragments.add(CollectTopicFragment.newInstance(object : CountListener {
            override fun onCountChanged(first: Int?, second: Int?) {
                updateTitle(first, second)
                notifyDataSetChanged()
            }
        }))

    }

    // Appends a tab's total to its title only the first time that total is reported
    private fun updateTitle(first: Int?, second: Int?){
        // At most one branch runs per call. For example, first = 12 turns titles[0] into "视频 12",
        // and a later first = 15 is ignored because firstCount is already set.
        if(first != null && firstCount == null){
            firstCount = first
            titles[0] = titles[0] + " " + firstCount
        }else if(second != null && secondCount == null){
            secondCount = second
            titles[1] = titles[1] + " " + secondCount
        }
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

    interface CountListener {
        fun onCountChanged(first: Int?, second: Int?)
    }
}
