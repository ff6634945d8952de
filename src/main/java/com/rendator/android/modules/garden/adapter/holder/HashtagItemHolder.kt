/*
 * Fills and handles the four-action footer (sponsor, comment, like, share) of a ThemeItem row for
 * holders built on ThemeItemViewHolder. bindData stores the item, lets the base class bind, then
 * calls bindFooter, which sets counts and icons and attaches click listeners that capture that
 * item. Sponsor, comment and like open the login screen when no user is logged in. Sponsor, like
 * and share subscribe to SCommonModel requests and add each subscription to the host
 * CompositeDisposable when one was given. On success the handlers change the ThemeItem in place
 * and ask the RecyclerView adapter to rebind this position.
 */
package com.rendator.android.modules.garden.adapter.holder

import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.rendator.android.netdata.theme.ThemeItem
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.ToastConsumer
import com.rendator.android.network.model.SCommonModel
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.android.network.req.ShareReq
import com.rendator.android.network.req.SponsorReq
import com.rendator.android.modules.support.share.ShareDialog
import com.rendator.android.common2.NumberFormatter
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.utils.Design
import com.rendator.common.utils.ToastUtils
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.support.utils.SupportActivityUtils
import com.rendator.xiangkan.R

import io.reactivex.disposables.CompositeDisposable

/**
 * pageCode is the fallback source page for share requests; fragmentManager shows the share dialog;
 * disposables collects request subscriptions, and when it is null they are not tracked.
 */
abstract class HashtagItemHolder(view: View,private val pageCode:String,optListener: ThemeItemViewHolder.OptionClickListener,hideFollow: Boolean,private val fragmentManager: FragmentManager?,private val disposables:CompositeDisposable?) :
        ThemeItemViewHolder(view,optListener,hideFollow) {

    /**
     * Written at the end of each bindFooter call; bindData passes no value, so every rebind
     * through it resets this to null and share then uses pageCode.
     */
    private var sourcePage: String?=null
    /**
     * Views are looked up once per holder from two R classes, the imported one and
     * com.rendator.android.R; a layout lacking an id leaves the field null, and every ?. use below
     * skips it.
     */
    private val sponsorText: TextView? = itemView.findViewById(R.id.action1_text)
    private val commentText: TextView? = itemView.findViewById(R.id.action2_text)
    private val likeText: TextView? = itemView.findViewById(com.rendator.android.R.id.action3_text)
    private val shareText: TextView? = itemView.findViewById(com.rendator.android.R.id.action4_text)
    private val sponsorContainer: View? = itemView.findViewById(R.id.action1_container)
    private val commentContainer: View? = itemView.findViewById(R.id.action2_container)
    private val likeContainer: View? = itemView.findViewById(com.rendator.android.R.id.action3_container)
    private val shareContainer: View? = itemView.findViewById(R.id.action4_container)
    private val sponsorIcon:ImageView? = itemView.findViewById(com.rendator.android.R.id.sponsor_icon)
    private val likeIcon:ImageView? = itemView.findViewById(com.rendator.android.R.id.like_icon)
    private var currentItem:ThemeItem?=null
    /**
     * Gives the base class the same CompositeDisposable the constructor received.
     */
    override val hostDisposables: CompositeDisposable? get() = disposables

    override fun bindData(itemData: ThemeItem, flag: Boolean?) {
        this.currentItem = itemData
        super.bindData(itemData, flag)
        bindFooter(itemData)
    }
    fun getPageCode() = pageCode



    fun getFragmentManager() = fragmentManager

    fun bindFooter(item: ThemeItem, sourcePage: String? = null) {
        // A null or zero sponsor count shows a fixed label instead of a number.
        if (item.topicSponsorCount != null && item.topicSponsorCount!! > 0) {
            sponsorText?.text = NumberFormatter.format(item.topicSponsorCount!!)
        } else {
            sponsorText?.text="打赏"
        }
        commentText?.text = item.topicCommentCount.toString()
        likeText?.text = item.topicLikeCount.toString()
        // A null or zero share count leaves the text empty, so no 0 is shown.
        if (item.topicShareCount==null ||item.topicShareCount==0){
            shareText?.text=""
        } else{
            shareText?.text=item.topicShareCount.toString()
        }
        sponsorIcon?.setImageResource(com.rendator.android.R.drawable.theme_pay_icon)
        // Only an explicit true counts as liked; null shows the unliked icon.
        if(item.likeStatus==true)
            likeIcon?.setImageResource(com.rendator.android.R.drawable.theme_liked_icon)
        else
            likeIcon?.setImageResource(com.rendator.android.R.drawable.theme_like_icon)


        // Each listener captures the item passed to this call, so a rebind replaces them with
        // listeners for the new item.
        sponsorContainer?.setOnClickListener {
            onSponsorClick(item)
        }
        commentContainer?.setOnClickListener {
            onCommentClick(item)

        }
        likeContainer?.setOnClickListener {
            onLikeClick(item)

        }
        shareContainer?.setOnClickListener {
            onShareClick(item)

        }
        // Read only when share is tapped, so the value from the latest bind applies.
        this.sourcePage = sourcePage
    }

    private fun onSponsorClick(item: ThemeItem) {
        if (DataCenter.isLogin()) {
            // On success the server text is toasted, the item is flagged as sponsored, and its
            // count is replaced by the server's sponsor_count before the row is rebound.
            val disposable = SCommonModel.sponsorFlow(SponsorReq(item.topicId)).subscribe({
                ToastUtils.showShort(it.data)
                item.userSponsorFlag = 1
                item.topicSponsorCount = it.sponsor_count
                (itemView.parent as? RecyclerView)?.adapter?.notifyItemChanged(adapterPosition)
                StatAgent.logEvent("app_hashtag_page",buildStatBundle().put("hashtag_id",item.topicId).put("hashtag_name",item.topicTitle).put("hashtag_interactive","赞赏").build())
            }, ToastErrorConsumer())
            // Errors go to ToastErrorConsumer, which toasts the message.
            disposables?.add(disposable)
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }

    private fun onCommentClick(item: ThemeItem) {
        if (DataCenter.isLogin()) {
            // Opens the topic detail screen through the router; a null postcard means no
            // navigation.
            RouterManager.dynamicDetailPostcard(item.topicId, true)?.navigation()
            StatAgent.logEvent("app_hashtag_page",buildStatBundle().put("hashtag_id",item.topicId).put("hashtag_name",item.topicTitle).put("hashtag_interactive","评论").build())
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }
    private fun onLikeClick(item: ThemeItem) {
        if (DataCenter.isLogin()) {
            // Target state: a false or null likeStatus sends "like", a true one sends "unlike".
            val like = item.likeStatus != true
            // A null topicId is sent as an empty string.
            val disposable = SCommonModel.likeTopic(LikeTopicReq(item.topicId ?: "", if (!like) "unlike" else "like"))
                .subscribe({
                    // Set only on success, and only if the state differs from the sent action. The count
                    // then moves by one in the same direction, e.g. 5 becomes 6 on like and 4 on unlike.
                    if (item.likeStatus == like) return@subscribe
                    item.likeStatus = like
                    if (item.likeStatus == true) {
                        item.topicLikeCount = item.topicLikeCount + 1
                        Toast.makeText(Design.applicationContext, it.msg ?:"收藏成功", Toast.LENGTH_SHORT).show()
                    } else {
                        item.topicLikeCount = item.topicLikeCount - 1
                        Toast.makeText(Design.applicationContext, it.msg ?:"取消收藏成功", Toast.LENGTH_SHORT).show()
                    }
                    (itemView.parent as? RecyclerView)?.adapter?.notifyItemChanged(adapterPosition)
                    StatAgent.logEvent("app_hashtag_page",buildStatBundle().put("hashtag_id",item.topicId).put("hashtag_name",item.topicTitle).put("hashtag_interactive","收藏").build())

                }, ToastConsumer())
            // Request errors are handled by ToastConsumer.
            disposables?.add(disposable)
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }
    private fun onShareClick(item: ThemeItem) {
        var path:String?=null
        var pageTitle:String?=item.topicTitle
        // Title and path are chosen by the concrete holder subclass; any other subclass keeps the
        // topic title and a null path.
        if (this is TopicHashTagViewHolder){
            pageTitle = "${item.userName}发布了商品：${item.topicTitle}"
            path = "/pages/home/detail/index?topicId=${item.topicId}"
        } else if (this is ThemeViewHolder){
            path = String.format("/pages/discovery/subPages/hashCompositeList?code=305&id=%s&parentType=%d",
                    if (item.tags ==null) null else if(item.tags !!.isEmpty()) 0 else item.tags?.get(0)?.getId() ,item.followHashTag?.parentType)
            pageTitle = "热门花园${if (item.tags ==null) "" else if(item.tags !!.isEmpty()) "" else item.tags?.get(0)?.name}"
        } else if (this is TopicHolder){
            // Abstracts longer than 18 characters are cut to their first 15, e.g. 20 characters
            // become 15, while one of exactly 18 stays whole.
            pageTitle = "热门动态："+if (item.topicAbstract.isNullOrEmpty()) "" else if (item.topicAbstract?.length ?:0 > 18) item.topicAbstract?.substring(0,15) else item.topicAbstract
            path = "/pages/discovery/subPages/hashDiscussInfo?code=304&topicId=${item.topicId}"
        }
        //分享
        StatAgent.logEvent("app_hashtag_page",buildStatBundle().put("hashtag_id",item.topicId)
                .put("hashtag_name",item.topicTitle ?: null).put("hashtag_interactive","转发").build())

        // The same map goes to the share info request and to the dialog; a null topicId becomes an
        // empty string.
        val params = hashMapOf<String, String>("topicId" to (item.topicId?:""))
        // The source page comes from the last bindFooter call, or pageCode when none was given.
        val disposable = SCommonModel.getShareInfo(ShareReq(sourcePage?: pageCode, params))
                .subscribe({
                    val sharePageCode = sourcePage?: getPageCode()
                    val dialog = ShareDialog.newInstance(sharePageCode, params, it, null, object : ShareDialog.ItemClickListener {
                        override fun onItemClick(position: Int, shareType: Int) {
                            // Picking any dialog item raises the local count at once (null becomes
                            // 1) and rebinds the row; the shareTopic result is ignored on both
                            // success and error.
                            item.topicShareCount = (item.topicShareCount ?: 0) + 1
                            (itemView.parent as? RecyclerView)?.adapter?.notifyItemChanged(adapterPosition)
                            SCommonModel.shareTopic(item.topicId?:"").subscribe({ }, { })
                        }
                    },item.topicId)
                    // Uses the FragmentManager passed to the constructor.
                    dialog.show(fragmentManager, "share")
                }, ToastErrorConsumer())
        disposables?.add(disposable)
    }

    /**
     * Shows the message that ErrorConsumer passes to onMessage as a short toast; used by sponsor
     * and share.
     */
    class ToastErrorConsumer: ErrorConsumer() {
        override fun onMessage(msg: String) {
            ToastUtils.showShort(msg)
        }
    }
}
