/*
 * Hosts three collection tabs that share one container: the user's posts, collected topics and
 * collected stories. Each tab is a fragment created on first selection and afterwards only hidden
 * or shown. showTab does everything in one fragment transaction: resetTabs greys all labels and
 * hides every known fragment, then the chosen tab is shown or added and highlighted. Tab counts
 * arrive as EventBus events, so the activity registers in onCreate and unregisters in onDestroy.
 * The first tab is selected at start by simulating a click on its header.
 */
package com.rendator.android.modules.mine

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.view.View

import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.discovery.MyPostListFragment
import com.rendator.android.modules.mypages.favorites.CollectTopicFragment
import com.rendator.android.modules.mine.collection.ThxVideoListFragment
import com.rendator.android.netdata.collect.CollectionTotalCountBean
import com.rendator.android.netdata.theme.MyPostResp
import kotlinx.android.synthetic.main.activity_collection_index.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.textColorResource

@Route(path = "/app/collection_index")
class CollectionIndexActivity : BaseActivity() {

    private var dynamicFragment: MyPostListFragment? = null
    private var topicFragment: CollectTopicFragment? = null
    private var storyFragment: ThxVideoListFragment? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_collection_index
    }

    override fun initData() {
    }

    override fun initTitleBar() {
        showWhiteTitleBar("我的收藏")
    }

    override fun findViews() {
        // Header clicks map to positions 0, 1 and 2, which showTab uses.
        rlDynamicTitle.setOnClickListener {
            showTab(0)
        }

        mTopicsView.setOnClickListener {
            showTab(1)
        }

        mStoryView.setOnClickListener {
            showTab(2)
        }
    }

    override fun setViewsValue() {
        // Goes through the click listener, so startup selects tab 0 exactly as a user tap would.
        rlDynamicTitle.performClick()
    }

    private fun showTab(pos: Int) {
        supportFragmentManager
            .beginTransaction()
            .run {
                // Must run before show or add so the previous tab is hidden within the same
                // transaction.
                resetTabs(this)
                // A pos outside 0 to 2 leaves every tab reset and all fragments hidden.
                when (pos) {
                    0 -> {
                        // show returns the transaction, so the comparison is null only when no
                        // fragment exists yet; in that case the fragment is created and added
                        // under its tag.
                        if (dynamicFragment?.let { show(it) } == null) {
                            dynamicFragment = MyPostListFragment.newInstance(1)
                            add(R.id.container, dynamicFragment!!, "dynamic")
                        }

                        tvDynamicTitle.setTextColor(ContextCompat.getColor(this@CollectionIndexActivity, R.color.colorTheme))
                        tvDynamicTitleCount.setTextColor(ContextCompat.getColor(this@CollectionIndexActivity, R.color.colorTheme))
                        viewDynamicTitleSelectLine.visibility = View.VISIBLE
                    }
                    1 -> {
                        if (topicFragment?.let { show(it) } == null) {
                            topicFragment = CollectTopicFragment.newInstance(null)
                            add(R.id.container, topicFragment!!, "topic")
                        }
                        mTopicTv.setTextColor(ContextCompat.getColor(this@CollectionIndexActivity, R.color.colorTheme))
                        tabTopicCountTv.setTextColor(ContextCompat.getColor(this@CollectionIndexActivity, R.color.colorTheme))
                        mTopicSelectLine.visibility = View.VISIBLE
                    }
                    2 -> {
                        if (storyFragment?.let { show(it) } == null) {
                            storyFragment = ThxVideoListFragment.newInstance("story")
                            add(R.id.container, storyFragment!!, "story")
                        }
                        mStoryTv.setTextColor(ContextCompat.getColor(this@CollectionIndexActivity, R.color.colorTheme))
                        tabStoryCountTv.setTextColor(ContextCompat.getColor(this@CollectionIndexActivity, R.color.colorTheme))
                        mStorySelectLine.visibility = View.VISIBLE
                    }
                }
                // Allows committing after the state has been saved, at the cost that this switch
                // can be lost if the activity is restored.
                commitAllowingStateLoss()
            }
    }

    private fun resetTabs(transaction: FragmentTransaction) {
        tvDynamicTitle.textColorResource = R.color.mediumGrey
        tvDynamicTitleCount.textColorResource = R.color.colorCommonGrey
        viewDynamicTitleSelectLine.visibility = View.INVISIBLE
        mTopicTv.setTextColor(ContextCompat.getColor(this, R.color.mediumGrey))
        tabTopicCountTv.setTextColor(ContextCompat.getColor(this, R.color.colorCommonGrey))
        mTopicSelectLine.visibility = View.INVISIBLE
        mStoryTv.setTextColor(ContextCompat.getColor(this, R.color.mediumGrey))
        tabStoryCountTv.setTextColor(ContextCompat.getColor(this, R.color.colorCommonGrey))
        mStorySelectLine.visibility = View.INVISIBLE

        // After the activity is recreated, these fields are null while the fragment manager still
        // holds the earlier fragments; recovering them by tag keeps showTab from adding a second
        // copy.
        dynamicFragment = dynamicFragment ?: supportFragmentManager.findFragmentByTag("dynamic") as? MyPostListFragment
        topicFragment = topicFragment ?: supportFragmentManager.findFragmentByTag("topic") as? CollectTopicFragment
        storyFragment = storyFragment ?: supportFragmentManager.findFragmentByTag("story") as? ThxVideoListFragment

        // Hides every existing fragment, and the selected one is shown again later in the same
        // transaction.
        this.dynamicFragment?.also { transaction.hide(it) }
        this.topicFragment?.also { transaction.hide(it) }
        this.storyFragment?.also { transaction.hide(it) }
    }

    /**
     * EventBus picks the overload by event type: this one sets the topic count from share and the
     * story count from video. Both subscribers use the default posting thread and touch views, so
     * these events must be posted from the main thread.
     */
    @Subscribe
    fun updateTabCount(bean: CollectionTotalCountBean) {
        tabTopicCountTv.text = bean.share.toString()
        tabStoryCountTv.text = bean.video.toString()
    }

    /**
     * MyPostResp updates the posts tab count; a null total clears the text.
     */
    @Subscribe
    fun updateTabCount(bean: MyPostResp) {
        tvDynamicTitleCount.text = bean.total?.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate and unregistered in onDestroy, so events are received
        // for the whole life of the activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
