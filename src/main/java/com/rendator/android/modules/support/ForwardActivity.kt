/*
 * Prefills a repost composer for the feed item given by feedId. initData fetches the repost info,
 * and fillForwardContent renders a preview with text and an image. It also fills the edit field
 * with the item's message, with an @-mention link prepended for repost actions. Typing @ opens
 * SearchUserActivity under request code 1001, and the picked user is appended in onActivityResult.
 * The keyboard opens 200 ms after each onStart. Both the back item and the repost button post
 * SendMessageToWXSuccessEvent.
 */
package com.rendator.android.modules.support

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.common2.MentionFormatter
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.home.GuidePopupHelper
import com.rendator.android.netdata.feed.ActorBean
import com.rendator.android.netdata.feed.FollowFeedItemBean
import com.rendator.android.netdata.search.SearchUserResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.eventbus.event.SendMessageToWXSuccessEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.forward_activity.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/app/forward")
class ForwardActivity : BaseActivity(){


    /**
     * Set by the injector from the "feedId" extra and sent to getRepostInfo. It stays 0 when the
     * extra is absent.
     */
    @JvmField
    var feedId :Int = 0

    /**
     * A singleton with no activity reference. Its only effect is posting the event; the activity
     * does not finish here.
     */
    private object RePostClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            EventBus.getDefault().post(SendMessageToWXSuccessEvent())
        }

    }

    override fun getContentViewId(): Int {
        return R.layout.forward_activity
    }

    override fun onStart() {
        super.onStart()
        // The keyboard request waits 200 ms and then runs on the main thread; the timer is
        // disposed with the other subscriptions.
        val d = Observable.timer(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                if (imm != null) {
                    imm.showSoftInput(forwardContentEt, 0)
                }
            }
        disposables?.add(d)

        // Runs on every onStart, and only when a toolbar exists.
        toolbar?.let { GuidePopupHelper.createForwardGuide(it) }
    }

    override fun initTitleBar() {
        createToolbar(R.layout.forward_toolbar, ICustomToolbarOnClick { id ->
            if (id == R.id.back) {
                // The keyboard is hidden using the edit field's window token before the activity
                // finishes.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                if (imm != null) {
                    imm.hideSoftInputFromWindow(forwardContentEt.windowToken, 0)
                }
                finish()
                EventBus.getDefault().post(SendMessageToWXSuccessEvent())
            }
        })
        toolbar?.setItemOnClick(R.id.back)
    }

    override fun initData() {
        // On success the preview is filled; on failure ErrorHandler's message is shown as a toast.
        val d = ApiRepository.getRepostInfo(feedId).subscribe( Consumer{
            fillForwardContent(it)
        },Consumer<Throwable> {
            Toast.makeText(this, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
        })
        disposables?.add(d)
    }

    override fun findViews() {
        rePostTv.setOnClickListener(RePostClickListener)
    }

    override fun setViewsValue() {
        forwardContentEt.setAtEditTextCallBack {
            // Request code 1001 is the one onActivityResult checks.
            startActivityForResult(Intent(this@ForwardActivity, SearchUserActivity::class.java), 1001)
        }
    }

    private fun fillForwardContent(bean: FollowFeedItemBean){
        // Only actions 300 and 302 get the mention prefix below.
        val isRePost = bean.action == 300 || bean.action == 302

        var des = ""
        var currentActor: ActorBean? = null
        // Only the first object is previewed. A null obj list leaves the preview text and image
        // untouched.
        bean.obj?.get(0)?.let {
            var text = ""
            // Type 2 shows the title and type 20 the abstract; any other type clears the text.
            if (it.topicType == 2) {
                text = it.topicTitle
            } else if (it.topicType == 20) {
                text = it.topicAbstract
            }
            forwardDesTv.text = text

            // A non-empty image list loads its first URL. An empty list falls back to the topic
            // user's avatar, and a null list loads nothing.
            it.topicImage?.let { images ->
                if (images.isNotEmpty()) {
                    val url = images.get(0).url
                    url?.let { GlideApp.with(this).load(it).into(forwardIv) }
                } else {
                    it.topicUser?.let { user ->
                        GlideApp.with(this).load(user.avatar).into(forwardIv)
                    }
                }
            }
        }

        bean.extra?.m?.let {
            des = it
        }
        // The first actor is used for the mention. Without an actor the message is shown without a
        // prefix.
        currentActor = bean.actor?.get(0)
        // Reposts get a mention link to the acting user in front of the text
        if(isRePost && currentActor != null){
            // For actorId 7, name Ann and message "hi", des becomes "//<a
            // href=\"/pages/mine/ucenter/index?code=501&userId=7\">@Ann：</a>hi".
            des = "//<a href=\"/pages/mine/ucenter/index?code=501&userId=${currentActor.actorId}\">@${bean.actor?.get(0)?.name}：</a>${des}"
        }
        // The flag is true only while this programmatic setText runs and is cleared immediately
        // after.
        forwardContentEt.mLockInputMonitor = true
        forwardContentEt.setText(MentionFormatter.formatMentions(des,null,forwardContentEt.atUserList))
        forwardContentEt.mLockInputMonitor = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            // resultCode is not checked. A missing or non-User "selectUser" extra casts to null,
            // and nothing is appended.
            val user = data?.getSerializableExtra("selectUser") as? SearchUserResp.User
            if (user != null) {
                forwardContentEt.appendUserName(user.name, user.link)
            }
        }
    }

}
