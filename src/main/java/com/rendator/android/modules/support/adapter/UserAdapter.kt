/*
 * Binds each searched user's row and lets the viewer follow or unfollow them. bindData fills the
 * row and hides the follow button on the viewer's own entry; follow() sends the request, then sets
 * hasFollowed from the server's status and redraws that row. Each request goes into the caller's
 * CompositeDisposable so it ends when that is cleared; with null it is not tracked.
 */
package com.rendator.android.modules.support.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.netdata.search.SearchUserResp.User
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.FollowedReq
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.data.DataCenter
import com.rendator.support.utils.SupportActivityUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * Users found by a search: avatar, name, profile (or province) and a follow button. A follow
 * needs login; the button follows the server's answer (status 1 or 2 is followed).
 */
class UserAdapter(context: Context, users: MutableList<User>, private val disposables: CompositeDisposable?) :
        CommonAdapter<User>(context, users, R.layout.list_item_search_user) {

    override fun bindData(holder: CommonViewHolder, item: User, position: Int) {
        GlideApp.with(mContext).load(item.avatar)
                .placeholder(R.drawable.default_user_avatar)
                .into(holder.getView<ImageView>(R.id.avatar))
        holder.setText(R.id.username, item.name)
        // A null or empty profile falls back to the province.
        holder.setText(R.id.profile_text, if (item.profile.isNullOrEmpty()) item.province else item.profile)
        val followView = holder.getView<TextView>(R.id.follow_text)
        // On the viewer's own row the button is hidden and bindData returns before a listener is
        // set.
        if (item.userId == DataCenter.getUserId()) {
            followView.visibility = View.GONE
            return
        }
        // Set back to visible because rows are recycled and may have been hidden for the viewer's
        // own entry.
        followView.visibility = View.VISIBLE
        followView.text = if (item.hasFollowed) "已关注" else "关注"
        followView.isSelected = item.hasFollowed
        // The position bound here is the row redrawn when the request finishes.
        followView.setOnClickListener { follow(item, position) }
    }

    private fun follow(user: User, position: Int) {
        if (!DataCenter.isLogin()) {
            SupportActivityUtils.startLoginActivity()
            return
        }
        // Sends -1 to unfollow when already followed and 1 to follow otherwise.
        val disposable = ApiRepository.followedUser(FollowedReq(user.userId, if (user.hasFollowed) -1 else 1))
                .subscribe({
                    // Any other status, for example 0, leaves the user shown as not followed.
                    user.hasFollowed = it.status == 1 || it.status == 2
                    notifyItemChanged(position)
                    if (!it.respText.isNullOrEmpty()) {
                        Toast.makeText(mContext, it.respText, Toast.LENGTH_SHORT).show()
                    }
                }, ToastErrorConsumer())
        disposables?.add(disposable)
    }
}
