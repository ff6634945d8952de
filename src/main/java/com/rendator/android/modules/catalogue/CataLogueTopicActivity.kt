/*
 * Shows hashtag topics as a swipeable pager with a matching tab strip. initData requests the full
 * hashtag list, stores it in cataList, builds a fragment adapter over it, adds one tab per page
 * and opens the page whose id equals hashtagId. initTitleBar links the pager and tabs both ways,
 * and each tab selection moves the pager and loads that hashtag's background image. cataList is
 * read by the adapter and by updateTopBackground, and it is only assigned once the request
 * succeeds.
 */
package com.rendator.android.modules.catalogue

import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.catalogue.CatalogueTopicFragment
import com.rendator.android.netdata.HashtagListItem
import com.rendator.android.netdata.HashtagListResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.BarUtils
import com.rendator.common.utils.Design

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_cata_logue_topic.*

@Route(path = "/app/hashtag_topic_list")
class CataLogueTopicActivity : BaseActivity() {

    // @JvmField makes this a plain field that the generated injector can assign directly; -1 is
    // kept when the intent carries no extra.
    @JvmField
    var hashtagId: Int = -1

    // Assigned only in the request's success callback, so reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var cataList: ArrayList<HashtagListItem>

    override fun initData() {
        //修正topmargin
        val statusbarHeight = BarUtils.getStatusBarHeight()
        // Offsets the title layout by the status-bar height so it sits below the status bar.
        cataLogueTopicTitleCl.run {
            var clp = layoutParams as ConstraintLayout.LayoutParams
            clp.topMargin = statusbarHeight
        }
        // Successes go to the lambda and errors to ErrorLogConsumer, and the subscription is kept
        // in disposables.
        val disposable = ApiRepository.getHashtagListAll().subscribe(Consumer<HashtagListResp> {
            cataList = it.list
            cata_view_pager.adapter = buildPagerAdapter()
            cata_view_pager.offscreenPageLimit = 3
            cata_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }

            })
            // Tabs are added unselected, so none fires a selection yet. With five items, tabs 0 to
            // 4 are added, the pager is on 0 and selectedTabPosition is -1, so tab 0 is selected,
            // which also loads background 0.
            var count = cata_view_pager.adapter!!.count
            for (i in 0..count - 1) {
                cata_tabs.addTab(cata_tabs.newTab().setText(cata_view_pager.adapter!!.getPageTitle(i)), false)
            }
            if (count > 0) {
                val selectedTabPosition = cata_view_pager.currentItem
                if (selectedTabPosition != cata_tabs.selectedTabPosition && selectedTabPosition < cata_tabs.tabCount) {
                    val tabAt = cata_tabs.getTabAt(selectedTabPosition)
                    tabAt!!.select()
                }
            }

            // If hashtagId is 42 and sits at index 3, the pager moves to page 3 and its tab
            // follows. With duplicate ids, the last match wins.
            cataList.forEachIndexed { index, hashtagListItem ->
                if (hashtagListItem.id == hashtagId) {
                    cata_view_pager.currentItem = index
                }
            }
        }, ErrorLogConsumer.instance)
        disposables.add(disposable)
    }

    // Reads cataList on every call. Titles and fragment names drop every "#", so "#travel" becomes
    // "travel".
    private fun buildPagerAdapter(): PagerAdapter {
        return object : FragmentStatePagerAdapter(this.supportFragmentManager) {

            override fun getItem(position: Int): Fragment {
                var hashtagtItem = cataList[position]
                return CatalogueTopicFragment.newInstance(hashtagtItem.id, hashtagtItem.name.replace("#", "", true), hashtagtItem.desc)
            }

            override fun getCount(): Int {
                return cataList.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                var hashtagListItem = cataList[position]
                return hashtagListItem.name.replace("#", "", true)
            }
        }
    }

    override fun initTitleBar() {
        UltimateBar.with(this).create().immersionBar()
        cata_back_iv.setOnClickListener {
            finish()
        }
        // Swipes select the matching tab, and the tab listener below sets the pager back to the
        // same item.
        cata_view_pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(cata_tabs))
        cata_tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                cata_view_pager.currentItem = tab.position
                updateTopBackground(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        // The click is only reported to analytics.
        cataLogueTopicTitleRightBtnTv.setOnClickListener(TrackingClickListener.instance)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_cata_logue_topic
    }

    override fun findViews() {
    }

    override fun setViewsValue() {
    }

    private fun updateTopBackground(position: Int) {
        // Positions outside cataList are ignored, and a null image URL is replaced by an empty
        // string before loading.
        if (position >= 0 && position < cataList.size) {
            cataLogueTopicTopBgIv?.run {
                GlideApp.with(Design.applicationContext).load(cataList[position]?.backgroudImg
                        ?: ("")).into(this)
            }
        }
    }
}
