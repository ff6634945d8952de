/*
 * Shows a list of users as follow_item rows with avatar, name and a follow button, and lets the
 * viewer follow or unfollow each user from the row. Binding draws the button from the item's
 * isFollow flag. A button click sends a follow request through ApiRepository, and the response
 * rewrites isFollow, redraws that row and shows the server's text in a toast. Each request
 * subscription goes into the caller's CompositeDisposable when one is given, so the caller decides
 * when pending requests are dropped. Clicking elsewhere on a row opens that user's home page.
 */
package com.rendator.android.modules.garden.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.rendator.android.R
import com.rendator.android.netdata.FollowedResp
import com.rendator.android.netdata.SponsorListResp
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.FollowedReq
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.appbase.adapter.listener.OnItemClickListener
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * disposables may be null, and then no one tracks the request subscriptions.
 */
class FollowUserAdapter(
    context: Context,
    data: MutableList<SponsorListResp.User>,
    val disposables: CompositeDisposable?
) :
    CommonAdapter<SponsorListResp.User>(context, data, R.layout.follow_item) {
    override fun bindData(
        holderCommon: CommonViewHolder,
        data: SponsorListResp.User,
        position: Int
    ) {
        bindUser(holderCommon, data, position)
    }

    protected fun bindUser(
        holderCommon: CommonViewHolder,
        data: SponsorListResp.User,
        position: Int
    ) {
        holderCommon.getView<AvatarView>(R.id.user_avatar)
            .loadAvatarImg(
                data.userAvatar,
                "unlogin_icon"
            )
        holderCommon.setText(R.id.username, data.userName)
        val followText = holderCommon.getView<TextView>(R.id.follow_status_text)
        val followImage =
            holderCommon.getView<ImageView>(R.id.follow_status_image)
        val followView = holderCommon.getView<LinearLayout>(R.id.followView)
        // Followed and unfollowed rows differ in label, icon and background. Both branches set all
        // three because holders are reused and would otherwise keep another row's look.
        if (data.isFollow) {
            followText.text = "已关注"
            followImage.setImageResource(R.drawable.personal_followed_icon)
            followView.background =
                ContextCompat.getDrawable(mContext, R.drawable.topic_followed_bg)
        } else {
            followText.text = "关注"
            followImage.setImageResource(R.drawable.personal_follow_icon)
            followView.background =
                ContextCompat.getDrawable(mContext, R.drawable.topic_follow_bg)
        }
        followView.setOnClickListener { v ->
            val followedReq =
                FollowedReq(data.userId, if (data.isFollow) -1 else 1)
            // The action is -1 to unfollow when the user is followed and 1 to follow otherwise.
            // The response status, not the requested action, decides the new flag. For a followed
            // user the request is -1, and any status other than 1 leaves isFollow false.
            val disposable = ApiRepository.followUser(followedReq)
                .subscribe(Consumer<FollowedResp> { resp ->
                    data.isFollow = resp.status == 1
                    // position is the value captured at bind time, so the redraw targets the row
                    // as it was bound.
                    notifyItemChanged(position)
                    val toast: Toast = Toast.makeText(mContext, resp.respText, Toast.LENGTH_SHORT)
                    toast.show()
                }, ToastErrorConsumer())
            // Each click adds its own subscription to disposables.
            disposables?.add(disposable)
            // Passes the negation of isFollow as it stands when this line runs, which is the state
            // the click asks for if the response has not yet been handled.
            StatAgent.logFollowUser(
                data.userId, data.userName,
                "供应商页面", !data.isFollow
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: Any?, position: Int) {
                // position comes from the base adapter's item click, and data here is the list
                // handed to the constructor.
                val user: SponsorListResp.User = data[position]
                RouterManager.userHomeIndex(
                    user.userId
                )
            }
        })
    }
}
