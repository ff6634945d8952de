/*
 * Hosts the garden square as a tabbed pager fed by TopicSquarePagerAdapter, under a custom toolbar
 * with a back item and a "create garden" text menu. The menu's click goes through
 * ComposeTopicClickListener, which sends users who are not logged in to the login screen before
 * routing to /app/compose_topic.
 */
package com.rendator.android.modules.garden

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.adapter.TopicSquarePagerAdapter
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.utils.SupportActivityUtils
import kotlinx.android.synthetic.main.activity_topic_square.*

@Route(path = "/app/topic_square")
class TopicSquareActivity : BaseActivity() {

    override fun findViews() {
    }

    override fun setViewsValue() {
        view_pager.adapter = TopicSquarePagerAdapter(supportFragmentManager)
        tab_layout.setupWithViewPager(view_pager)

        // A single tab adds nothing, so the strip is hidden. If the adapter were null, the count
        // comparison would be false and the strip would stay visible.
        if (view_pager.adapter?.count == 1) {
            tab_layout.visibility = View.GONE
        }
    }

    override fun initData() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_topic_square
    }

    // This is a singleton object with no reference to the activity, so one listener instance
    // serves every toolbar that uses it.
    internal object ComposeTopicClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            // Login is checked on every click rather than once, so a user who logs in later can
            // create a garden without reopening the screen.
            if (!DataCenter.isLogin()) {
                SupportActivityUtils.startLoginActivity()
                return
            }
            ARouterAgent.build("/app/compose_topic").navigation()

        }
    }

    override fun initTitleBar() {
        createToolbar(R.layout.custom_white_toolbar_with_text_menu, object : ICustomToolbarOnClick {
            override fun customToolbarOnClick(id: Int) {
                when(id) {
                    R.id.back -> finish()
                }
            }
        })
        // Registers the back item so its id reaches customToolbarOnClick above, which finishes the
        // activity.
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle("花园广场", R.id.title)
        (toolbar?.getItem(R.id.menu1) as TextView).let {
            it.text = "创建花园"
            it.setOnClickListener(ComposeTopicClickListener)
        }
    }
}
