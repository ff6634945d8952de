/*
 * Hosts two ThxVideoListFragment tabs, "send" and "receive", in R.id.container under the title
 * "我的感谢". Clicking a tab header calls showTab, which in one transaction hides both fragments and
 * resets both headers to grey, then shows or creates the chosen fragment and highlights its
 * header. setViewsValue clicks the send tab so that it opens first. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.rendator.android.modules.mine

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.view.View

import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.mine.collection.ThxVideoListFragment
import com.rendator.android.netdata.thank.ThxTotalListBean

import kotlinx.android.synthetic.main.activity_video_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus

@Route(path = "/app/videos_index")
class VideoListActivity : BaseActivity() {
    /**
     * Null until the fragment is created in showTab or found by its tag in resetTabs.
     */
    private var sendFragment: ThxVideoListFragment? = null
    private var receiveFragment: ThxVideoListFragment? = null

    override fun getContentViewId(): Int = R.layout.activity_video_list

    override fun initData() {
    }

    override fun initTitleBar() {
        showWhiteTitleBar("我的感谢")
    }

    override fun findViews() {
        mSendVideos.setOnClickListener {
            showTab(0)
        }
        mReceiveVideos.setOnClickListener {
            showTab(1)
        }
    }

    override fun setViewsValue() {
        mSendVideos.performClick()
    }


    /**
     * 0 selects the send tab and 1 the receive tab; any other value leaves both fragments hidden.
     * commitAllowingStateLoss lets the commit go ahead even after the activity's state has been
     * saved.
     */
    private fun showTab(type: Int) {
        supportFragmentManager.beginTransaction().also { transaction ->
            resetTabs(transaction)
            when (type) {
                0 -> {
                    // The fragment is created and added under its tag only when the field is still
                    // null after the lookup by tag in resetTabs.
                    if (sendFragment == null || transaction.show(sendFragment!!) == null) {
                        sendFragment = ThxVideoListFragment.newInstance("send")
                        transaction.add(R.id.container, sendFragment!!, "send")
                    }
                    mSendSelectLine.visibility = View.VISIBLE
                    mSendTv.setTextColor(ContextCompat.getColor(this, R.color.colorTheme))
                }
                1 -> {
                    if (receiveFragment == null || transaction.show(receiveFragment!!) == null) {
                        receiveFragment = ThxVideoListFragment.newInstance("receive")
                        transaction.add(R.id.container, receiveFragment!!, "receive")
                    }
                    mReceiveSelectLine.visibility = View.VISIBLE
                    mReceiveTv.setTextColor(ContextCompat.getColor(this, R.color.colorTheme))
                }
            }
        }.commitAllowingStateLoss()
    }

    /**
     * Looking fragments up by tag first means that fragments the FragmentManager restored after
     * recreation are reused and hidden, not added a second time.
     */
    private fun resetTabs(transaction: FragmentTransaction) {
        mSendTv.setTextColor(ContextCompat.getColor(this, R.color.mediumGrey))
        mSendSelectLine.visibility = View.INVISIBLE
        mReceiveTv.setTextColor(ContextCompat.getColor(this, R.color.mediumGrey))
        mReceiveSelectLine.visibility = View.INVISIBLE
        // Tags "send" and "receive" must match the tags used when showTab adds the fragments.
        if (sendFragment == null) {
            sendFragment = supportFragmentManager.findFragmentByTag("send") as? ThxVideoListFragment
        }
        if (receiveFragment == null) {
            receiveFragment = supportFragmentManager.findFragmentByTag("receive") as? ThxVideoListFragment
        }
        if (sendFragment != null) {
            transaction.hide(sendFragment!!)
        }
        if (receiveFragment != null) {
            transaction.hide(receiveFragment!!)
        }
    }


    @Subscribe
    fun updateTabCount(bean: ThxTotalListBean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
