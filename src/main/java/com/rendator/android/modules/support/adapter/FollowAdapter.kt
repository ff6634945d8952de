/*
 * Binds follow list rows, each with an avatar, a badge for KOL users, a name and a follow button
 * whose look comes from applyFollowState. The type string given at construction decides which
 * field sets the follow state. Tapping the button sends a follow or unfollow request through
 * RemoteApi, and on success flips the state and repaints the same three views. Tapping elsewhere
 * on the row opens the user's home page. The list methods change mData and refresh the whole list.
 */
package com.rendator.android.modules.support.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.common2.ToastUtils2
import com.rendator.android.netdata.follow.FollowUserBean
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.RemoteApi
import com.rendator.android.network.req.FollowedReq
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.support.thirdparty.arouter.RouterManager

class FollowAdapter(context: Context, followList: ArrayList<FollowUserBean>, type: String)
    : CommonAdapter<FollowUserBean>(context, followList, R.layout.follow_item){

    private var followType: String = ""
    /**
     * Passed as the third argument to StatAgent.logFollowUser on every button click; it is public
     * so the owner can set it.
     */
    var placeholder = "Unknow"

    init {
        followType = type
    }

    override fun bindData(holder: CommonViewHolder, data: FollowUserBean, position: Int) {
        bindFollowItem(holder, data, position)
    }

    protected fun bindFollowItem(holder: CommonViewHolder, data: FollowUserBean, position: Int) {
        // The AvatarView returned by loadAvatarImg is the one that gets the badge calls below.
        val avatarView = (holder.getView(R.id.user_avatar) as AvatarView)
                .loadAvatarImg(data.userAvatar, "unlogin_icon")
        // 加加v标识
        if (data?.isKol == true) {
            avatarView.loadIcon(null, "ic_vip")
        } else {
            avatarView.showIcon(false)
        }
        holder.setText(R.id.username, data.userName)
        // By default a row counts as followed only when is_followed is exactly 1. When the type is
        // "followed", the boolean user_is_foll_followed decides instead, and null is read as not
        // followed.
        var isFollowed = data.is_followed == 1
        if ("followed" == followType) {
            isFollowed = data.user_is_foll_followed ?: false
        }
        val followText = holder.getView(R.id.follow_status_text) as TextView
        val followImage = holder.getView(R.id.follow_status_image) as ImageView
        val followView = holder.getView<View>(R.id.followView)
        applyFollowState(followText, followImage, followView, isFollowed)
        // A new listener is made on every bind, so each one starts from the state just computed
        // for this row.
        followView.setOnClickListener(FollowClickListener(data, isFollowed, followText, followImage, followView, this, holder))
        holder.itemView.setOnClickListener(UserHomeClickListener(data))
    }

    /**
     * 追加
     */
    fun appendUsers(list:ArrayList<FollowUserBean>) {
        mData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 替换记录
     */
    fun replaceUsers(list:List<FollowUserBean>?){
        // A null list leaves the data untouched, while an empty list clears it.
        if (list != null) {
            mData.clear()
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Works like appendUsers but accepts a nullable list and ignores null.
     */
    fun addUsers(list: List<FollowUserBean>?) {
        list?.let {
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

    private fun applyFollowState(followText: TextView, followImage: ImageView, followView: View, isFollowed: Boolean) {
        if (isFollowed) {
            followView.background = ContextCompat.getDrawable(mContext, R.drawable.topic_followed_bg)
            followText.text = "已关注"
            followImage.setImageResource(R.drawable.personal_followed_icon)
        } else {
            followView.background = ContextCompat.getDrawable(mContext, R.drawable.topic_follow_bg)
            followText.text = "关注"
            followImage.setImageResource(R.drawable.personal_follow_icon)
        }
    }

    internal class FollowClickListener(private val data: FollowUserBean, private var isFollowed: Boolean,
                                         private val followText: TextView, private val followImage: ImageView, private val followView: View,
                                         private val adapter: FollowAdapter, private val holder: CommonViewHolder) : View.OnClickListener {

        override fun onClick(v: View) {
            // The dialog is shown before the request and dismissed in both the success path and
            // the onMessage error path.
            val progressDialog = ProgressDialogHelper.createDefaultProgressDialog(adapter.mContext)
            progressDialog.show()
            // 1 is sent to follow and -1 to unfollow; a null user_id is sent as an empty string.
            val type = if (isFollowed) -1 else 1
            val userId = data.user_id ?: ""
            RemoteApi.ApiRepository.followUser(FollowedReq(userId, type))
                    .subscribe({
                        progressDialog.dismiss()
                        // Flips this listener's own copy, so the next tap on the same row sends
                        // the opposite type.
                        isFollowed = !isFollowed
                        adapter.applyFollowState(followText, followImage, followView, isFollowed)
                        val toast = Toast.makeText(adapter.mContext, it.respText, Toast.LENGTH_SHORT)
                        toast.show()
                    }, object : ErrorConsumer() {
                        override fun onMessage(msg: String) {
                            progressDialog.dismiss()
                            ToastUtils2.showAppToast(msg)
                        }
                    })
            // Logged right after subscribing, using the negation of isFollowed as it reads at this
            // point.
            StatAgent.logFollowUser(data.user_id, data.userName, adapter.placeholder, !isFollowed)
        }
    }

    internal class UserHomeClickListener(private val data: FollowUserBean) : View.OnClickListener {

        override fun onClick(v: View) {
            // Navigation happens only when user_id is not null.
            data.user_id?.let { RouterManager.userHomeIndex(it.toString()) }
        }
    }
}
