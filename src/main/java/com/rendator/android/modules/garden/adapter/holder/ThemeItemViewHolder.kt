/*
 * Shows the author header, subtitle, option button and follow button for one topic-list row, as a
 * base that each subclass extends with its own content. bindData runs bindItem, which fills the
 * header, builds the subtitle from formatTimeAgo, and then calls bindFollow to style the follow
 * button. A follow-button click goes to followUser, which sends a follow or unfollow request. The
 * response reaches onFollowResult, which updates the item's follow status and asks the parent
 * adapter to rebind this row. buildStatBundle supplies the common analytics fields that every
 * click event here adds to.
 */
package com.rendator.android.modules.garden.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.text.TextUtils
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import com.rendator.android.gif.RoundedCenterCrop
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.garden.GardenIndexActivity
import com.rendator.android.modules.garden.HotFeedActivity
import com.rendator.android.modules.home.MainActivity
import com.rendator.android.netdata.FollowedResp
import com.rendator.android.netdata.theme.ThemeItem
import com.rendator.android.network.ToastConsumer
import com.rendator.android.network.model.SCommonModel
import com.rendator.android.network.req.FollowedReq
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.utils.SupportActivityUtils
import com.rendator.xiangkan.R
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

/**
 * Description: 话题广场话题列表item holder基类
 */
abstract class ThemeItemViewHolder(view: View, val optListener: OptionClickListener, val hideFollow: Boolean) : RecyclerView.ViewHolder(view){

    companion object {
        /**
         * Computed once when the class loads, so it keeps the date of that moment for the whole
         * process.
         */
        private val todayString: String = Utils.DateToString(Date(System.currentTimeMillis()), "yyyy年MM月dd日")
    }

    /**
     * Where the follow request is kept so its owner can cancel it; null when the subclass has none.
     */
    protected open val hostDisposables: CompositeDisposable? get() = null

    val avatarView: ImageView = itemView.findViewById(R.id.actorAvatar)
    val nameView: TextView = itemView.findViewById(R.id.actorName)
    val levelView: ImageView = itemView.findViewById(R.id.actorLevel)
    val subtitleView: TextView = itemView.findViewById(R.id.actorSubTitle)
    val followView: View = itemView.findViewById(R.id.followView)
    val followIcon: ImageView = itemView.findViewById(R.id.followIcon)
    val followText: TextView = itemView.findViewById(R.id.followTv)

    val headerView: View = itemView.findViewById(R.id.headerView)
    private val kolIcon: View = itemView.findViewById(R.id.kolIcon)
    val optionView: ImageView = itemView.findViewById(R.id.optionIv)


    /**
     * Subclasses override this, call super first, and then bind their own views; isFollowPage
     * defaults to false.
     */
    open fun bindData(itemData: ThemeItem, isFollowPage: Boolean? = false) {
        bindItem(itemData, isFollowPage)
    }

    private fun bindItem(item: ThemeItem, isFollowPage: Boolean?) {
        // A header click opens the author's home page and logs the shared stat fields plus the
        // clicked user's id and name.
        headerView.setOnClickListener({
            RouterManager.userHomeIndex(item.get_user_id())
            StatAgent.logEvent("app_hashtag_page", buildStatBundle()
                    .put("click_user_id", item.get_user_id())
                    .put("click_user_name", item.userName)
                    .build())
        })
        nameView.text = item.userName
        GlideApp.with(itemView.context)
                .asBitmap()
                .load(item.userAvatar)
                .transform(RoundedCenterCrop(40))
                .into(avatarView)
        // Visibility is reset on every bind because a recycled holder may still hide the badge
        // from an earlier row; levels 1 to 4 pick a drawable and any other value hides it.
        levelView.visibility = View.VISIBLE
        when (item.userLevel) {
            1 -> levelView.setImageResource(R.drawable.user_green_level_1)
            2 -> levelView.setImageResource(R.drawable.user_green_level_2)
            3 -> levelView.setImageResource(R.drawable.user_green_level_3)
            4 -> levelView.setImageResource(R.drawable.user_green_level_4)
            else -> levelView.visibility = View.GONE
        }
        // Also reset on each bind, so every branch below writes text into a visible view.
        subtitleView.visibility = View.VISIBLE
        // On the follow page, a topicType of 2 with three topics gives "…发布了3件宝贝", and a null or
        // empty list drops the count. Other types try non-empty toUsers, then non-empty topics,
        // then a toUser with a name, then homeCity. An empty homeCity leaves the subtitle blank.
        if (isFollowPage == true) {
            if (item.topicType == 2) {
                subtitleView.text = "${formatTimeAgo(item)}发布了${item.topics?.let { if(it.isEmpty()) {""} else "${it.size}件" } ?: ""}宝贝"
            } else {
                subtitleView.text = item.toUsers?.let { if (it.size > 0) "${formatTimeAgo(item)}关注了${it.size}位享友" else null } ?:
                item.topics?.let { if (it.size > 0) "${formatTimeAgo(item)}发布了${it.size}件宝贝" else null } ?:
                item.toUser?.let { if (it.userName.isNotEmpty()) "${formatTimeAgo(item)}关注了享友" else null } ?:
                if (item.topicType == 20) {
                    if(TextUtils.isEmpty(item.homeCity)) "" else "${formatTimeAgo(item)}发布了动态"
                } else {
                    if(TextUtils.isEmpty(item.homeCity)) "" else "${formatTimeAgo(item)}"
                }
            }
        } else {
            // Outside the follow page this gives "city | 2小时前发布", or just "2小时前发布" when homeCity
            // is empty.
            subtitleView.text = "${if(TextUtils.isEmpty(item.homeCity)) "" else "${item.homeCity} | "}${formatTimeAgo(item)}发布"
        }
        // Any exception thrown by the listener is caught and printed, so a failing handler does
        // not crash the click.
        optionView.setOnClickListener {
            try {
                optListener?.onOptionClick(item,this);
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (item.kol == 1) {
            kolIcon.visibility = View.VISIBLE
        } else {
            kolIcon.visibility = View.GONE
        }
        bindFollow(item)
    }

    private fun bindFollow(item: ThemeItem) {
        // Shown only for other users and only when hideFollow is false. Each branch sets icon
        // visibility, background and text color, because a recycled view keeps whatever the
        // previous row set.
        if (item.get_user_id() != DataCenter.getUserId() && !hideFollow) {
            followView.visibility = View.VISIBLE
            when (item.getFollowStatus()) {
                1 -> {
                    //已关注
                    followText.text = "已关注"
                    followIcon.visibility = View.VISIBLE
                    followIcon.setImageResource(R.drawable.done_charcoal)
                    followView.setBackgroundResource(R.drawable.topic_followed_bg)
                    followText.setTextColor(ContextCompat.getColor(followText.context!!, R.color.colorCharcoal))
                }
                2 -> {
                    //相互关注
                    followText.text = "相互关注"
                    followIcon.visibility = View.GONE
                    followText.setTextColor(ContextCompat.getColor(followText.context!!, R.color.colorCharcoal))
                    followView.setBackgroundResource(R.drawable.topic_followed_bg)
                }
                else -> {
                    //未关注
                    followText.text = "关注"
                    followIcon.visibility = View.VISIBLE
                    followIcon.setImageResource(R.drawable.add_themed)
                    followView.setBackgroundResource(R.drawable.theme_follow_bg)
                    followText.setTextColor(ContextCompat.getColor(followText.context!!, R.color.colorTheme))
                }
            }
            followView.setOnClickListener({
                followUser(item)
            })
        } else {
            followView.visibility = View.GONE
        }

    }

    /**
     * Callers who are not logged in are sent to login, and following yourself only shows a toast.
     * Otherwise the current status is toggled on the server.
     */
    open fun followUser(itemData: ThemeItem) {
        if (!DataCenter.isLogin()) {
            SupportActivityUtils.startLoginActivity()
        } else {
            if (DataCenter.getUserId() == itemData.get_user_id()) {
                Toast.makeText(itemView.context, "不能关注自己", Toast.LENGTH_SHORT).show()
            } else {
                val followed = itemData.isFollowed()
                // 1 asks to follow and -1 asks to unfollow; a followed item sends -1.
                val res = if(followed) -1 else 1
                // A null user id is sent as an empty string.
                val req = FollowedReq(itemData.get_user_id()?:"", res)
                // A success response goes to onFollowResult, and errors go to ToastConsumer.
                val disposable = SCommonModel.followedUser(req)    //关注/取消关注
                        .subscribe({
                            onFollowResult(itemData, it);
                        }, ToastConsumer());
                // The subscription is only tracked when a subclass supplies hostDisposables;
                // otherwise nothing here keeps it.
                hostDisposables?.add(disposable)

                // The source label depends on the hosting activity, and the last argument is true
                // for an unfollow (res of -1).
                StatAgent.logFollowUser(itemData.get_user_id(), itemData.userName,
                        (if (itemView.context is GardenIndexActivity) {
                            "综合话题主页"
                        }else if (itemView.context is MainActivity) {
                            "发现页热门"
                        } else "")
                        , res != 1)
            }
        }
    }

    /*
     * 关注完成
     */
    private fun ThemeItemViewHolder.onFollowResult(itemData: ThemeItem, resp: FollowedResp) {
        // A stored status of 3 with a response status of 1 is saved as 2, so the row shows the
        // mutual-follow style; any other case stores the response status as it is.
        if ((itemData.getFollowStatus() == 3) && (resp.status == 1)) {
            itemData.setFollowStatus(2);
        } else {
            itemData.setFollowStatus(resp.status);
        }
        // Rebinding through the adapter runs bindFollow again with the new status; if the row is
        // no longer attached to a RecyclerView, no refresh happens.
        val list: RecyclerView? = itemView.parent as? RecyclerView
        list?.adapter?.notifyItemChanged(adapterPosition)
        Toast.makeText(itemView.context, resp.respText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each cast gives null when the context is not that activity type. click_topic_type depends on
     * the concrete holder subclass.
     */
    fun buildStatBundle(): BundleBuilder {
        val builder = BundleBuilder.newBuilder()
                .put("path_code", (itemView.context as? BaseActivity)?.requestTag)
                .put("hashtag_id", (itemView.context as? GardenIndexActivity)?.getTopicId())
                .put("hashtag_name", (itemView.context as? GardenIndexActivity)?.getTopicName())
                .put("click_topic_type", when(this) {
                    is TopicHolder -> "tweet"
                    is TopicHashTagViewHolder -> "product"
                    else -> ""
                })
        if (itemView.context is HotFeedActivity) {
            builder.put("tab_name", "热门")
        }
        return builder
    }

    /**
     * Ages are in seconds. For example, a diff of 7200 gives 7200 / 3600 = 2, which prints "2小时前",
     * and a diff of 100 prints "1分钟前". A null issue time counts as 0.
     */
    private fun formatTimeAgo(item: ThemeItem): String {
        val currentTime = System.currentTimeMillis() / 1000
        val issueTime = item.get_issue_time()
        val diff = currentTime - (issueTime?: 0)
        val MINUTE: Long = 60
        val HOUR: Long = 60 * MINUTE
        val DAY: Long = 24 * HOUR
        val WEEK: Long = 7 * DAY
        // From 7 to 30 days the text is "一星期前", and from 30 to 90 days it is "一个月前".
        val MONTH: Long = 1 * 30 * DAY
        val THREE_MONTHS: Long = 3 * 30 * DAY
        return when {
            diff < MINUTE -> "${diff}秒前"
            diff >= MINUTE && diff < HOUR -> "${diff / MINUTE}分钟前"
            diff >= HOUR && diff < DAY -> "${diff / HOUR}小时前"
            diff >= DAY && diff < WEEK -> "${diff / DAY}天前"
            diff >= WEEK && diff < MONTH -> "一星期前"
            diff >= MONTH && diff < THREE_MONTHS -> "一个月前"
            else -> Utils.DateToString(Date((issueTime?:0) * 1000L), "yyyy年MM月dd日 HH:mm").removePrefix(todayString)
        }
    }


    /**
     * Receives the item and the holder whose option button was tapped.
     */
    interface OptionClickListener {
        fun onOptionClick (item: ThemeItem, holder: RecyclerView.ViewHolder)
    }

}
