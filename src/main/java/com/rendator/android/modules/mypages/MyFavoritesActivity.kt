/*
 * Shows the user's favorites as two tabs. The layout's view pager gets a FavoritesPagerAdapter
 * built from userId, and the tab strip is bound to that pager so its tabs follow the adapter's
 * pages and titles.
 */
package com.rendator.android.modules.mypages

import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.mypages.adapter.FavoritesPagerAdapter
import kotlinx.android.synthetic.main.activity_joined_theme.*

@Route(path = "/app/my_favorites_index")
class MyFavoritesActivity : BaseActivity() {

    // Set from the "userId" intent extra by MyFavoritesActivity$$ARouter$$Autowired
    @JvmField
    var userId: String? = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_joined_theme
    }

    override fun findViews() {

    }

    override fun setViewsValue() {
        // userId can be null when the extra was missing, and the elvis operator turns that into an
        // empty string for the adapter.
        view_pager.adapter = FavoritesPagerAdapter(supportFragmentManager, userId?:"")
        // This runs after the adapter is assigned, so the tabs are built from its pages and
        // titles.
        tab_container.setupWithViewPager(view_pager)
    }

    override fun initData() {

    }

    override fun initTitleBar() {
        showWhiteTitleBar("我的收藏")
    }
}
