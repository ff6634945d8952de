/*
 * Shows two hashtag fragments in a ViewPager under a TabLayout, and each tab uses a custom view
 * with a title and a cursor. initTitleBar makes the status bar immersive, and setViewsValue then
 * builds the pager. It also gives each tab its view, styles the tab that starts out selected, and
 * adds a listener that moves that style when the selection changes.
 */
package com.rendator.android.modules.garden

import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.discovery.HashtagTopicFragment
import com.rendator.android.modules.garden.discovery.HashtagTopicListFragment
import com.rendator.common.basic.util.BarUtil
import kotlinx.android.synthetic.main.activity_hashtag_main.*

@Route(path = "/app/hash_tag_list")
class HashtagMainActivity:BaseActivity() {

    // The fragments are filled in initViewPager, and list order must match the tab titles in
    // getPageTitle.
    private val fragments by lazy { ArrayList<Fragment>() }


    override fun initTitleBar() {
        val bar = UltimateBar.with(this).create()
        bar.immersionBar()
        // viewStateBar is resized to the status bar height so the content below it is not drawn
        // under the immersive bar.
        val bheight = BarUtil.getStatusBarHeight()
        val view = findViewById<View>(R.id.viewStateBar)
        val layoutParams = view.layoutParams
        layoutParams.height = bheight
        view.layoutParams = layoutParams
    }

    override fun initData() {
    }

    override fun findViews() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_hashtag_main
    }

    override fun setViewsValue() {
        initViewPager()
    }

    // Each call adds two more fragments, but getCount stays 2, so only the first two entries are
    // ever shown.
    private fun initViewPager() {
        fragments.add(HashtagTopicListFragment.Factory.newInstance())
        fragments.add(HashtagTopicFragment.Factory.newInstance())

        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment? {
                // The pager only asks for positions below getCount, and each one matches a
                // fragment added above.
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    0 -> "热门"
                    1 -> "爱送达人"
                    else -> ""
                }
            }

            override fun getCount(): Int {
                // Fixed to match the two fragments and the two titles, so changing one means
                // changing all three.
                return 2
            }
        }
        view_pager.adapter = adapter
        tabLayout.setupWithViewPager(view_pager)
        // Runs after setupWithViewPager has made one tab per page, so tabCount is 2 here.
        for (index in 0 until tabLayout.tabCount) {
            val tab: TabLayout.Tab? = tabLayout.getTabAt(index)
            tab?.setCustomView(R.layout.common_tab_view)
            tab?.customView
                    ?.findViewById<TextView>(R.id.titleText)
                    ?.setText(adapter.getPageTitle(index))
            // Only the tab selected at this point, normally the first, gets bold text and a
            // visible cursor; the rest keep the layout's default look.
            if (tab?.isSelected == true) {
                tab?.customView
                        ?.findViewById<TextView>(R.id.titleText)
                        ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tab?.customView
                        ?.findViewById<View>(R.id.cursor)
                        ?.visibility = View.VISIBLE
            }
        }
        // This listener is added after setupWithViewPager, so it only handles later selection
        // changes. The first tab's starting look is set in the loop above.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView
                        ?.findViewById<TextView>(R.id.titleText)
                        ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab?.customView
                        ?.findViewById<View>(R.id.cursor)
                    ?.visibility = View.VISIBLE
            }

            // Returns to normal text and hides the cursor, so the selected style follows the
            // current tab.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView
                        ?.findViewById<TextView>(R.id.titleText)
                        ?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab?.customView
                        ?.findViewById<View>(R.id.cursor)
                        ?.visibility = View.GONE


            }

            // Reselecting changes nothing, since the tab already has its selected look.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

    }



}
