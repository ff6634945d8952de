/*
 * Search page: the trimmed keyword from the edit box drives a ViewPager of four result fragments,
 * one per title, joined to the tabs. Each search builds a new ResultPagerAdapter holding that
 * keyword, so earlier results are replaced. The first search opens on the page picked by index;
 * later searches keep whichever tab is showing. The result container stays hidden until a search
 * runs.
 */
package com.rendator.android.modules.support

import android.graphics.Rect
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.support.search.SearchShareFragment
import com.rendator.android.modules.support.search.SearchTopicFragment
import com.rendator.android.modules.support.search.SearchUserFragment
import com.rendator.android.modules.support.search.TagSearchFragment
import com.rendator.common.ext.ddp
import kotlinx.android.synthetic.main.activity_search_index.*

/**
 * Search: a keyword typed in the box (sent by the keyboard's search key or the search button)
 * opens one result page per kind, things shared, treasures, gardens and users. index picks the
 * page shown first (2, gardens, from the hot feed).
 */
@Route(path = "/app/search_index")
class SearchIndexActivity : BaseActivity() {

    // A plain field so the route injector can assign it directly; any int is accepted here and
    // clamped to 0..3 at search time.
    @JvmField
    var index: Int = 0

    // The order matches getItem's positions 0 to 3, and the array size is both the page count and
    // the upper bound of the clamp.
    private val titles = arrayOf("享物", "宝贝", "花园", "用户")

    override fun getContentViewId(): Int = R.layout.activity_search_index

    override fun initTitleBar() {
    }

    override fun findViews() {
    }

    override fun setViewsValue() {
        back_iv.setOnClickListener { finish() }
        search_btn.setOnClickListener { search() }
        search_edit.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                search()
                true
            } else false
        }
    }

    override fun initData() {
    }

    private fun search() {
        // Trimmed, so a box holding only spaces gets the toast instead of a search.
        val keyword = search_edit.text.toString().trim()
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show()
            return
        }
        // Before the first search there is no adapter, so index picks the page; after that the tab
        // being viewed is kept across new searches.
        val current = if (result_pager.adapter == null) index else result_pager.currentItem
        result_pager.adapter = ResultPagerAdapter(keyword)
        // Called after the new adapter is set so the tabs are rebuilt from its titles.
        result_tabs.setupWithViewPager(result_pager)
        result_container.visibility = View.VISIBLE
        // Clamps the page: index 7 gives min(7, 3) = 3, the users page, and -1 gives 0.
        result_pager.currentItem = Math.max(0, Math.min(current, titles.size - 1))
    }

    // Every page of one adapter gets the same keyword.
    private inner class ResultPagerAdapter(private val keyword: String) : FragmentStatePagerAdapter(supportFragmentManager) {

        override fun getItem(position: Int): Fragment = when (position) {
            0 -> SearchShareFragment.newInstance(keyword)
            1 -> SearchTopicFragment.newInstance(keyword)
            2 -> TagSearchFragment.newInstance(keyword)
            else -> SearchUserFragment.newInstance(keyword)
        }

        override fun getCount(): Int = titles.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }

    /**
     * Even spacing for a two-column grid of results: 4.5 on each side of a cell, 9 above it.
     */
    class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = 9.ddp
            // Two neighbouring cells give 4.5 + 4.5 = 9 between columns, the same as the 9 above;
            // bottom is 0 because the next row's top supplies that gap.
            outRect.left = 4.5.ddp
            outRect.right = 4.5.ddp
            outRect.bottom = 0
        }
    }
}
