/*
 * Binds feed video items into a list where each row holds a CustomVideoPlayer and a set of social
 * actions: collect, follow, sponsor, share, comment and question. Each bind runs through bindItem,
 * which fills the row's text and counters with bindHeader, wires taps and player state callbacks
 * with bindClickListeners, and then either sets up the row's player or resumes it. Adapter fields
 * shared across rows remember the last bound position, the topic last seen playing and the one
 * pulsing share icon. Network results change the bound FeedVideoInfo in place and then write
 * straight to the holder's views; the adapter is not notified.
 */
package com.rendator.android.modules.pk.playback

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Vibrator
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.plattysoft.leonids.ParticleSystem
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.common2.NotificationChecker
import com.rendator.android.gif.GifLoader
import com.rendator.android.modules.feedvideo.model.FeedVideoService
import com.rendator.android.modules.feedvideo.model.info.DoFollowResp
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.modules.feedvideo.model.info.SponsorTopicInfo
import com.rendator.android.modules.feedvideo.player.CustomVideoPlayer
import com.rendator.android.modules.feedvideo.widget.comment.CommentDialogFragment
import com.rendator.android.modules.feedvideo.widget.comment.CommentListDialog
import com.rendator.android.modules.support.share.ShareDialog
import com.rendator.android.netdata.detail.LikeTopicResp
import com.rendator.android.netdata.share.ShareInfoResp
import com.rendator.android.network.RemoteApi
import com.rendator.android.network.req.LikeTopicReq
import com.rendator.android.network.req.ShareReq
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.dialog.BaseDialogFragment
import com.rendator.common.intergation.error.ResponseError
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.network.api.ApiClient
import com.rendator.common.network.api.internal.ApiCallback
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.common.network.api.internal.ApiSubscriber
import com.rendator.common.utils.EmptyUtils
import com.rendator.common.utils.ToastUtils
import com.rendator.common.utils.task.TaskQueue
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder
import com.rendator.common.view.recyclerview.adapter.multil.SingleItemAdapter
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.utils.SupportActivityUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Rows are bound through convert to bindItem, and the host receives events through the listeners
 * set by setActionListener, setPlayStateListener and setQuestionListener.
 */
class FeedVideoAdapter(context: Context, layoutId: Int, datas: List<FeedVideoInfo?>) : SingleItemAdapter<FeedVideoInfo?>(context, layoutId, datas) {
    /**
     * Position of the most recent bindItem call, -1 before the first one; bindItem uses it to
     * detect a rebind of position 1.
     */
    private var currentPosition = -1
    /**
     * Written by bindItem and setCurrentInfo.
     */
    private var currentInfo: FeedVideoInfo? = null
    /**
     * Topic last started or reported playing; bindItem compares its topicId with the bound item to
     * choose between a fresh setup and resumeProgressTimer.
     */
    private var playingInfo: FeedVideoInfo? = null

    /**
     * Emitter view that the repeating sponsor runnable passes to emitSponsorParticles.
     */
    private var anchorView: View? = null

    /**
     * Receives the playing, paused and seek-complete events forwarded from each row's player state
     * listener.
     */
    private var playStateListener: PlaybackListener? = null

    /**
     * Host callbacks for the back button and for taps on the nickname or avatar.
     */
    private var actionListener: ItemActionListener? = null
    /**
     * Notified when a row's question area is tapped.
     */
    private var questionListener: QuestionListener? = null

    /**
     * The single share icon that is currently pulsing, so that starting a new pulse can stop the
     * previous one.
     */
    private var shareIcon: ImageView? = null
    /**
     * Topic whose share pulse has already started; it stops onSeekComplete from restarting the
     * pulse for the same topic until setCurrentInfo clears it.
     */
    private var currentTopicId: String? = null

    /**
     * Last player passed to startPlayer; it is set even when starting that player throws.
     */
    private var activePlayer: CustomVideoPlayer? = null

    interface PlaybackListener {
        fun onPlaying(info: FeedVideoInfo)
        fun onSeekComplete(info: FeedVideoInfo, holder: RecyclerView.ViewHolder)
        fun onPaused(info: FeedVideoInfo)
    }

    interface ItemActionListener {
        fun onBackClicked()
        fun onProfileClicked()
    }

    interface QuestionListener {
        fun onQuestionClicked(info: FeedVideoInfo)
    }

    /**
     * Replaced on every bind, and the runnable re-posts whatever this field holds at that moment,
     * so only the most recently created runnable keeps looping.
     */
    private var sponsorRunnable: Runnable? = null

    /**
     * Ten count badges indexed by the sponsor tap count; emitSponsorParticles clamps the index to
     * 9.
     */
    private val sponsorIconRes = intArrayOf(
            R.drawable.social_ic_feed_video_sponsor_0,
            R.drawable.social_ic_feed_video_sponsor_1,
            R.drawable.social_ic_feed_video_sponsor_2,
            R.drawable.social_ic_feed_video_sponsor_3,
            R.drawable.social_ic_feed_video_sponsor_4,
            R.drawable.social_ic_feed_video_sponsor_5,
            R.drawable.social_ic_feed_video_sponsor_6,
            R.drawable.social_ic_feed_video_sponsor_7,
            R.drawable.social_ic_feed_video_sponsor_8,
            R.drawable.social_ic_feed_video_sponsor_9)

    /**
     * Service behind the follow and sponsor requests.
     */
    private val feedService: FeedVideoService = com.rendator.common.network.api.ApiClient.getService(FeedVideoService::class.java)

    /**
     * Delegates to bindItem, which ignores a null holder or a null item.
     */
    override fun convert(holder: ViewHolder?, info: FeedVideoInfo?, i: Int) {
        bindItem(holder, info, i)
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position and a row's player is not handed to a different video.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Ignores viewType and always inflates the layout of delegate 0, because the per-position
     * types above all share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(0)
        val viewHolder = ViewHolder.createViewHolder(parent, itemViewDelegate!!.getItemLayoutId())!!
        onViewHolderCreated(viewHolder, viewHolder.itemView)
        return viewHolder
    }

    /**
     * Player decision, traced from a fresh adapter: binding position 0 with currentPosition at -1
     * and playingInfo null takes the setupPlayer branch, which auto-starts position 0 and records
     * playingInfo. Binding position 1 next finds currentPosition at 0, so it is only set up.
     * Binding position 1 again right after finds currentPosition at 1 and starts it if another
     * topic is playing. When the bound topic matches playingInfo, only the progress timer resumes.
     */
    protected fun bindItem(holder: ViewHolder?, info: FeedVideoInfo?, position: Int) {
        timber.log.Timber.d("convert position = $position, currentPosition = $currentPosition")
        if (holder != null && info != null) {
            bindHeader(holder, info, position)
            bindClickListeners(holder, info, position)
            val videoPlayer = holder.itemView?.findViewById<CustomVideoPlayer>(com.rendator.social.R.id.feedVideoPlayer)
            // The row's own back button is hidden.
            videoPlayer?.backButton?.visibility = View.GONE
            if (videoPlayer != null) {
                // Only a consecutive rebind of position 1 takes this path; the player keeps the
                // source it already has and is started directly.
                if (currentPosition == position && position == 1) {
                    videoPlayer.setTopicId(info.topicId)
                    videoPlayer.setPosition(position)
                    if (playingInfo?.topicId != info.topicId){
                        videoPlayer.startPlayLogic()
                        // playingInfo is filled only when empty here; otherwise the player's
                        // onPlaying callback overwrites it once playback begins.
                        if (playingInfo == null){
                            playingInfo = info
                        }
                    }else{
                        videoPlayer.resumeProgressTimer()
                    }
                } else if (playingInfo?.topicId != info.topicId){
                    setupPlayer(holder, position, info)
                }else{
                    videoPlayer.resumeProgressTimer()
                }
            }
            // Recorded after the checks above, so the next bind compares against this position.
            currentPosition = position
            currentInfo = info
        }
    }

    /**
     * Prepares the row's player to loop the item's video with the thumbnail showing. Only position
     * 0 starts automatically; other rows wait for another start.
     */
    private fun setupPlayer(holder: ViewHolder?, position: Int, info: FeedVideoInfo) {
        val videoPlayer = holder?.itemView?.findViewById<CustomVideoPlayer>(com.rendator.social.R.id.feedVideoPlayer)
        if (videoPlayer != null) {
            videoPlayer.setLooping(true)
            videoPlayer.setTopicId(info.topicId)
            videoPlayer.setPosition(position)
            videoPlayer.setUp(info.topicVideo, true, null)
            videoPlayer.onPrepared()
            if (position == 0){
                startPlayer(videoPlayer)
                if (playingInfo == null){
                    playingInfo = info
                }
            }
            videoPlayer.loadThumbnail(info.videoPic, -1)
        }
    }

    /**
     * activePlayer is assigned before the start attempt, and any exception from startPlayLogic is
     * swallowed, so a failed start leaves no trace except that field.
     */
    private fun startPlayer(player: CustomVideoPlayer) {
        activePlayer = player
        try {
            player.startPlayLogic()
        }catch (e:Exception){
            return
        }
    }

    /**
     * Sets every tap handler for the row plus the player state listener, capturing this holder,
     * item and position. A bind therefore replaces all handlers from an earlier bind of the same
     * holder.
     */
    private fun bindClickListeners(holder: ViewHolder, info: FeedVideoInfo, position: Int) {
        // Re-posts itself every 800 ms up to nine times, then resets its counter
        sponsorRunnable = object : Runnable {
            private var count = 0
            override fun run() {
                count++
                if (count <= 9) {
                    emitSponsorParticles(anchorView, count)
                    // Re-posting is delayed by 800 ms, so nine bursts span roughly 6.4 s after the
                    // first run.
                    TaskQueue.mainPostDelay(sponsorRunnable, 800)
                } else {
                    count = 0
                }
            }
        }
        val videoPlayer = holder.itemView?.findViewById<CustomVideoPlayer>(com.rendator.social.R.id.feedVideoPlayer)
        // A double tap on the video goes through the same path as the collect button. likeTopic
        // returns early when the topic is already liked, so a double tap never removes a like.
        videoPlayer?.setOnVideoSurfaceDoubleClickListener(object : CustomVideoPlayer.VideoDoubleClickListener {
            override fun onDoubleClick() {
                likeTopic(videoPlayer, holder, info, position)
            }
        })
        holder.setOnClickListener(R.id.mSponsorLl, object : View.OnClickListener {
            override fun onClick(v: View?) {
                sponsor(v, holder, info, position)
            }
        })
        holder.setOnClickListener(R.id.questionLl, object : View.OnClickListener {
            override fun onClick(v: View?) {
                questionListener?.onQuestionClicked(info)
            }
        })
        // On ACTION_UP any pending repeat of the sponsor runnable is cancelled. Returning false
        // leaves the event unconsumed, so the click handler above still runs.
        holder.setOnTouchListener(R.id.mSponsorLl, object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (v?.id == R.id.mSponsorLl) {
                    when (event?.action) {
                        MotionEvent.ACTION_UP -> {
                            TaskQueue.removeCallbacks(sponsorRunnable)
                        }
                    }
                }
                return false
            }
        })
        holder.setOnClickListener(com.rendator.eshop.R.id.iv_back, object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onBackClicked()
            }
        })
        holder.setOnClickListener(R.id.iv_share, object : View.OnClickListener {
            override fun onClick(v: View?) {
                val shareIV = holder.itemView?.findViewById<ImageView>(R.id.iv_share)
                // Stops the pulse that startShareAnimation put on this icon.
                shareIV?.clearAnimation()
                val activity = mContext as? FragmentActivity
                if (activity != null) {
                    // Request extras carry the topic id, plus the answer flag as status for
                    // question topics; the same map is handed to the dialog.
                    val extra: HashMap<String, String?> = HashMap()
                    extra["topicId"] = info.topicId
                    if (info.isQuestion == true) {
                        extra["status"] = info.answerFlag.toString()
                    }
                    // The dialog opens only after the share info arrives; a failed request shows
                    // the error text in a toast instead.
                    RemoteApi.ApiRepository.getShareInfo(ShareReq("308", extra))
                            .subscribe(Consumer {
                                val shareDialog = ShareDialog.newInstance("308", extra, it, shareTopicId = info.topicId)
                                shareDialog.setItemClickListener(object : ShareDialog.ItemClickListener {
                                    override fun onItemClick(position: Int, shareTarget: Int) {
                                        VideoFeedStats.logVideoFeed(
                                                VideoFeedStats
                                                        .buildVideoFeedBundle(info.topicId, position)
                                                        .put("share_type", shareTarget)
                                        )
                                    }
                                })
                                shareDialog.show(activity.supportFragmentManager, "share")
                            }, Consumer {
                                Toast.makeText(activity, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                            })
                    // Logged at tap time, whether or not the share info request later succeeds.
                    VideoFeedStats.logVideoFeed(VideoFeedStats.buildVideoFeedBundle(info.topicId, position).put("video_share", true))
                }
            }
        })
        // The follow handler is attached only when the item is unfollowed at bind time. The inner
        // check stops a second request after a success flips followStatus.
        if (info.followStatus == false) {
            holder.setOnClickListener(R.id.tv_follow, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (info.followStatus == false) {
                        ApiClient.call(feedService.doFollow(info.topicUserId), ApiSubscriber(object : ApiCallback<ApiResponse<DoFollowResp>> {
                            override fun onSuccess(response: ApiResponse<DoFollowResp>?) {
                                // A response without data leaves the button visible and
                                // followStatus unchanged. The callback overrides no failure
                                // handling.
                                response?.let { resp ->
                                    resp.data?.let { data ->
                                        info.followStatus = true
                                        holder.setVisible(R.id.tv_follow, false)
                                        Toast.makeText(holder.context, data.respText, Toast.LENGTH_SHORT).show()
                                        NotificationChecker.promptIfDisabled()
                                    }
                                }
                            }
                        }))
                        // The follow stat is recorded when the request is sent, before its result
                        // is known.
                        StatAgent.logFollowUser(info.topicUserId, info.userName, "视频Feed页", true)
                    }
                }
            })
        }
        holder.setOnClickListener(R.id.mCollectionLl, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggles the collected state based on the item's current likeStatus.
                if (info.likeStatus == true) {
                    unlikeTopic(holder.getView(R.id.mCollectionLl), holder, info, position)
                } else {
                    likeTopic(holder.getView(R.id.mCollectionLl), holder, info, position)
                }
            }
        })
        // The count text opens the comment input, while the comment area, title and description
        // below open the comment list.
        holder.setOnClickListener(R.id.mCommentsTv, object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCommentInput(holder, info, position)
            }
        })
        holder.setOnClickListener(R.id.mCommentsLl, object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCommentList(holder, info, position)
                VideoFeedStats.logVideoFeed(VideoFeedStats.buildVideoFeedBundle(info.topicId, position).put("leave_comment", "评论"))
            }
        })
        holder.setOnClickListener(R.id.tv_topicTitle, object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCommentList(holder, info, position)
            }
        })
        holder.setOnClickListener(R.id.tv_description, object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCommentList(holder, info, position)
            }
        })
        holder.setOnClickListener(R.id.tv_nickname, object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onProfileClicked()
            }
        })
        holder.setOnClickListener(com.rendator.social.R.id.userAvatar, object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onProfileClicked()
            }
        })
        val player = holder.itemView?.findViewById<CustomVideoPlayer>(com.rendator.social.R.id.feedVideoPlayer)
        player?.setOnVideoStateChangeListener(object : CustomVideoPlayer.VideoStateListener {
            override fun onNormal() {
                timber.log.Timber.d("onChangeUiToNormal")
            }

            override fun onPreparing() {
                timber.log.Timber.d("onChangeUiToPreparingShow")
                // The info area is shown while preparing and playing and set INVISIBLE on pause,
                // so the row's layout does not shift.
                holder.itemView?.findViewById<LinearLayout>(R.id.mInfoAreaLl)?.visibility = View.VISIBLE
            }

            override fun onPause() {
                timber.log.Timber.d("onChangeUiToPauseShow")
                playStateListener?.onPaused(info)
                holder.itemView?.findViewById<LinearLayout>(R.id.mInfoAreaLl)?.visibility = View.INVISIBLE
            }

            override fun onBuffering() {
                timber.log.Timber.d("onChangeUiToPlayingBufferingShow")
            }

            override fun onError() {
                timber.log.Timber.d("onChangeUiToError")
            }

            override fun onComplete() {
                timber.log.Timber.d("onChangeUiToCompleteShow")
            }

            override fun onPlaying() {
                timber.log.Timber.d("onChangeUiToPlayingShow")
                // Every row that reaches playing overwrites playingInfo, which bindItem then uses
                // to resume instead of set up.
                playingInfo = info
                playStateListener?.onPlaying(info)
                holder.itemView?.findViewById<LinearLayout>(R.id.mInfoAreaLl)?.visibility = View.VISIBLE

            }


            // Starts the share pulse the first time a topic completes a seek; later seeks of the
            // same topic skip it until setCurrentInfo resets currentTopicId. Exceptions from the
            // host listener are printed and do not stop this callback.
            override fun onSeekComplete() {
                timber.log.Timber.d("onSeekComplete")
                try {
                    playStateListener?.onSeekComplete(info, holder)
                    if (currentTopicId != info.topicId) {
                        startShareAnimation(holder)
                    }
                    currentTopicId = info.topicId
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        player?.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->

        }
    }

    /**
     * Fills the row's static views from the item. Counters with a zero value show a text label
     * instead of a number, and larger values go through formatCount.
     */
    private fun bindHeader(holder: ViewHolder, info: FeedVideoInfo, position: Int) {
        var avatarView = holder.itemView.findViewById<AvatarView>(com.rendator.social.R.id.userAvatar)
        avatarView.loadAvatarImg(info.userAvatar ?: "", "common_default_user_avatar")
        // KOL users get a vip badge on the avatar; other users have the badge hidden.
        if (info.isKol == true) {
            avatarView.loadIcon(null, "ic_vip")
        } else {
            avatarView.showIcon(false)
        }

        bindLikeState(holder, info, position)

        // The question row appears only when the item carries non-empty answer content.
        if (info?.extend?.answer?.content.isNullOrEmpty().not()) {
            holder.setVisible(R.id.questionLl, true)
            holder.setText(R.id.questionTv, "我的答题")
        } else {
            holder.setVisible(R.id.questionLl, false)
        }

        if (info.topicSponsorCount == 0) {
            holder.setText(R.id.mSponsorCountTv, "打赏")
        } else {
            holder.setText(R.id.mSponsorCountTv, formatCount(info.topicSponsorCount))
        }

        if (info.topicCommentCount == 0) {
            holder.setText(R.id.mCommentsCountTv, "评论")
        } else {
            holder.setText(R.id.mCommentsCountTv, formatCount(info.topicCommentCount))
        }

        holder.setText(R.id.tv_nickname, info.userName)
        if (info.followStatus == true) {
            holder.setVisible(R.id.tv_follow, false)
        } else {
            holder.setVisible(R.id.tv_follow, true)
        }

        // At most the first two tags are shown, each wrapped in # and separated by a space; tags
        // A, B and C render as "#A# #B#". Each span opens the theme detail page with that tag's
        // id.
        val tvTags = holder.getView<TextView>(com.rendator.social.R.id.tv_tags)
        if (EmptyUtils.isEmpty(info.tags).not()) {
            tvTags.visibility = View.VISIBLE
            val tagsText = SpannableStringBuilder()
            val max = Math.min(2, info.tags.size)
            for (i in 0 until max) {
                if (tagsText.isNotEmpty()) {
                    tagsText.append(" ")
                }
                val start = tagsText.length
                tagsText.append("#" + info.tags[i].name + "#")
                val end = tagsText.length
                tagsText.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ARouterAgent.build("/app/theme_detail")
                                .withInt("id", info.tags[i].id)
                                .navigation()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // LinkMovementMethod is what lets the ClickableSpans receive taps.
            tvTags.movementMethod = LinkMovementMethod.getInstance()
            tvTags.text = tagsText
        } else {
            tvTags.visibility = View.GONE
        }

        //标题和描述
        val tvTitle = holder.getView<TextView>(R.id.tv_topicTitle)
        val title = info.topicTitle
        val description = info.topicAbstract
        // The title is hidden when it is empty or identical to the description, so the same text
        // is not shown twice.
        if (!title.isNullOrEmpty() && title != description) {
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }
        val tvDescription = holder.getView<TextView>(R.id.tv_description)
        if (!description.isNullOrEmpty()) {
            tvDescription.text = description
            tvDescription.visibility = View.VISIBLE
        } else {
            tvDescription.visibility = View.GONE
        }
    }

    /**
     * Refreshes the collect counter and icon from the item. It runs on bind, at the end of the
     * like animation and right after an unlike succeeds.
     */
    private fun bindLikeState(holder: ViewHolder, info: FeedVideoInfo, position: Int) {
        if (info.topicLikeCount == 0) {
            holder.setText(R.id.mCollectionCounTv, "收藏")
        } else {
            holder.setText(R.id.mCollectionCounTv, formatCount(info.topicLikeCount))
        }
        if (info.likeStatus == true) {
            holder.getView<ImageView>(R.id.mCollectionIv).setImageResource(R.drawable.ic_collection3)
        } else {
            holder.getView<ImageView>(R.id.mCollectionIv).setImageResource(R.drawable.ic_collection_no3)
        }
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand with a w suffix, truncated by
     * integer division: 25300 becomes "2w", while 9999 stays "9999".
     */
    private fun formatCount(count: Int): String {
        return if (count >= 10000) {
            "${(count / 10000)}w"
        } else {
            count.toString()
        }
    }

    /**
     * Plays one sponsor burst at the anchor. The gold, flower and guagua systems fire at once
     * across the 100 to 260 degree range. The plus icon follows at 300 ms on a fixed 240 degree
     * path, and the count badge at 450 ms on a fixed 230 degree path. All five systems are
     * cancelled at 1500 ms, matching their 1500 ms particle lifetime.
     */
    private fun emitSponsorParticles(anchorView: View?, count: Int) {
        val activity = anchorView?.context as Activity
        val goldParticles = ParticleSystem(activity, 10, R.drawable.social_ic_feed_video_sponsor_gold, 1500)
        goldParticles.setScaleRange(0.6f, 0.9f)
        goldParticles.setSpeedModuleAndAngleRange(0.07f, 0.16f, 100, 260)
        val accelerateInterpolator = AccelerateInterpolator()
        goldParticles.setFadeOut(200, accelerateInterpolator)
        goldParticles.oneShot(anchorView, 100)

        val flowerParticles = ParticleSystem(activity, 5, R.drawable.social_ic_feed_video_sponsor_flower, 1500)
        flowerParticles.setScaleRange(0.6f, 0.9f)
        flowerParticles.setSpeedModuleAndAngleRange(0.07f, 0.16f, 100, 260)
        flowerParticles.setFadeOut(200, accelerateInterpolator)
        flowerParticles.oneShot(anchorView, 100)


        val guaguaParticles = ParticleSystem(activity, 5, R.drawable.social_ic_feed_video_sponsor_guagua, 1500)
        guaguaParticles.setScaleRange(0.6f, 0.9f)
        guaguaParticles.setSpeedModuleAndAngleRange(0.07f, 0.16f, 100, 260)
        guaguaParticles.setFadeOut(200, accelerateInterpolator)
        guaguaParticles.oneShot(anchorView, 100)

        val plusParticles = ParticleSystem(activity, 1, R.drawable.social_ic_feed_video_sponsor_plus, 1500)
        plusParticles.setScaleRange(0.8f, 0.8f)
        plusParticles.setSpeedModuleAndAngleRange(0.16f, 0.16f, 240, 240)
        plusParticles.setFadeOut(300, accelerateInterpolator)

        // The count picks the badge: count 1 uses index 1, and any count of 9 or more uses index
        // 9.
        val icon = sponsorIconRes[Math.min(9, count)]
        val countParticles = ParticleSystem(activity, 1, icon, 1500)
        countParticles.setScaleRange(0.8f, 0.8f)
        countParticles.setSpeedModuleAndAngleRange(0.16f, 0.16f, 230, 230)
        countParticles.setFadeOut(300, accelerateInterpolator)

        TaskQueue.mainPostDelay(Runnable { plusParticles.oneShot(anchorView, 300) }, 300)
        TaskQueue.mainPostDelay(Runnable { countParticles.oneShot(anchorView, 300) }, 450)
        TaskQueue.mainPostDelay(Runnable {
            goldParticles.cancel()
            flowerParticles.cancel()
            guaguaParticles.cancel()
            plusParticles.cancel()
            countParticles.cancel()
        }, 1500)
    }

    /**
     * Time of the last accepted like per topic id, used to drop rapid repeats.
     */
    private val likeTimestamps: MutableMap<String, Long> = mutableMapOf()
    /**
     * Likes a topic after the login, debounce and already-liked checks. The server call updates
     * the item, gives feedback and replays the icon animation. The collect counter is redrawn only
     * when the 1000 ms gif finishes.
     */
    private fun likeTopic(anchorView: View?, holder: ViewHolder, info: FeedVideoInfo, position: Int) {
        if (DataCenter.isLogin().not()) {
            SupportActivityUtils.startLoginActivity()
            return
        }

        val topicId = info.topicId ?: return
        var lastLikeTime = likeTimestamps.get(topicId) ?: 0L
        var now = System.currentTimeMillis()
        Log.i("devlog02", "lastLikeTime = $lastLikeTime, now = $now")
        // Ignore repeated likes of the same topic within 1.7 seconds
        if (now - lastLikeTime < 1700) {
            return
        }
        // The timestamp is stored before the already-liked check. A tap at 10000 ms is stored, a
        // tap at 11000 ms is dropped because 1000 < 1700 and the timestamp is not updated, and a
        // tap at 11800 ms passes.
        likeTimestamps[topicId] = now
        Log.i("devlog02", "now = $now")

        if (info.likeStatus == true) {
            return
        }
        VideoFeedStats.logVideoFeed(VideoFeedStats.buildVideoFeedBundle(info.topicId, position).put("like_collect", "收藏"))

        val disposable = RemoteApi.ApiRepository.likeTopic(LikeTopicReq(info.topicId, "like"))
                .subscribe(Consumer {
                    run {
                        // The count and likeStatus change only after the server accepts the like.
                        // A failure leaves both unchanged and shows only a toast.
                        info.topicLikeCount += 1
                        info.likeStatus = true
                        Toast.makeText(mContext, it.msg ?: "收藏成功", Toast.LENGTH_SHORT).show()
                        // A successful like vibrates for 200 ms before the collect animation
                        // plays.
                        val vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        vibrator.vibrate(200)
                        val icon = holder.getView<ImageView>(R.id.mCollectionIv)
                        GifLoader.loadGif(R.drawable.ic_collection_anim02, icon, object : GifLoader.Callback {
                            override fun onComplete() {
                                bindLikeState(holder, info, position)
                            }
                        }, 1000)

                    }
                }, Consumer {
                    Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show()
                })
        CompositeDisposable().add(disposable)
    }

    /**
     * Has no debounce. It runs only on liked items, sends the same request with "unlike", and
     * redraws the counter right after success instead of animating.
     */
    private fun unlikeTopic(anchorView: View?, holder: ViewHolder, info: FeedVideoInfo, position: Int) {
        if (DataCenter.isLogin().not()) {
            SupportActivityUtils.startLoginActivity()
            return
        }

        if (info.likeStatus != true) {
            return
        }

        VideoFeedStats.logVideoFeed(VideoFeedStats.buildVideoFeedBundle(info.topicId, position).put("like_collect", "取消收藏"))
        val disposable = RemoteApi.ApiRepository.likeTopic(LikeTopicReq(info.topicId, "unlike"))
                .subscribe(Consumer {
                    run {
                        info.topicLikeCount -= 1
                        info.likeStatus = false
                        bindLikeState(holder, info, position)
                        Toast.makeText(mContext, it.msg ?: "取消收藏成功", Toast.LENGTH_SHORT).show()
                    }
                }, Consumer {
                    Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_SHORT).show()
                })
        CompositeDisposable().add(disposable)
    }

    /**
     * The particle burst and the stat fire as soon as the sponsor is tapped, without waiting for
     * the server. The sponsor count and label change only in onSuccess, where any server message
     * is shown first.
     */
    private fun sponsor(v: View?, holder: ViewHolder, info: FeedVideoInfo, position: Int) {
        if (DataCenter.isLogin().not()) {
            SupportActivityUtils.startLoginActivity()
            return
        }
        ApiClient.call(feedService.sponsorTopic(info.topicId),
                ApiSubscriber(object : ApiCallback<ApiResponse<SponsorTopicInfo>> {
                    override fun onSuccess(response: ApiResponse<SponsorTopicInfo>?) {
                        val message = response?.data?.data
                        if (message.isNullOrEmpty().not()) {
                            ToastUtils.showShort(message)
                        }
                        info?.topicSponsorCount = info.topicSponsorCount + 1
                        holder.setText(R.id.mSponsorCountTv, formatCount(info.topicSponsorCount))
                    }

                    // Failures show the server's error text, if there is any, and leave the count
                    // unchanged.
                    override fun onFailure(error: ResponseError) {
                        val msg = error.message
                        if (msg.isNullOrEmpty().not()) {
                            ToastUtils.showShort(msg)
                        }
                    }
                }))

        emitSponsorParticles(v, 1)
        VideoFeedStats.logVideoFeed(VideoFeedStats.buildVideoFeedBundle(info.topicId, position).put("feed_sponsor", "点击打赏"))
    }

    /**
     * Opens the comment list for this item. Hosts that are not a FragmentActivity do nothing.
     * Posting a comment in the list bumps the row's comment counter, and other comment operations
     * hide the follow button.
     */
    private fun showCommentList(holder: ViewHolder, info: FeedVideoInfo, position: Int) {
        val activity = mContext as? FragmentActivity ?: return
        val fgt = CommentListDialog()
        fgt.setCoverEnabled(false)
        fgt.setListener(object : CommentListDialog.CommentListListener {
            override fun onCommentOperated() {
                holder.setVisible(R.id.tv_follow, false)
            }

            override fun onCommentAdded() {
                info?.topicCommentCount = info.topicCommentCount + 1
                if (info.topicCommentCount == 0) {
                    holder.setText(R.id.mCommentsCountTv, "评论")
                } else {
                    holder.setText(R.id.mCommentsCountTv, formatCount(info.topicCommentCount))
                }
            }
        })
        fgt.setOnDialogDismissListener(object : BaseDialogFragment.OnDialogDismissListener {
            override fun onDismiss(di: DialogInterface?) {

            }
        })
        fgt.setFeedVideo(info)
        fgt.show(activity.supportFragmentManager, "CommentListDialog")
    }

    /**
     * Requires login and a topic id. Each submitted comment adds one to the item's comment count
     * and redraws the label.
     */
    private fun showCommentInput(holder: ViewHolder, info: FeedVideoInfo, position: Int) {
        if (DataCenter.isLogin().not()) {
            SupportActivityUtils.startLoginActivity()
            return
        }
        val activity = mContext as? FragmentActivity ?: return
        val topicId = info.topicId ?: return
        val commentDialog = CommentDialogFragment.newInstance("留下你的精彩评论吧", -1, topicId)
        commentDialog.setListener(object : CommentDialogFragment.OnCommentSubmitListener {
            override fun onCommentSubmitted() {
                info.topicCommentCount += 1
                if (info.topicCommentCount == 0) {
                    holder.setText(R.id.mCommentsCountTv, "评论")
                } else {
                    holder.setText(R.id.mCommentsCountTv, formatCount(info.topicCommentCount))
                }
            }
        })
        commentDialog.show(activity.supportFragmentManager, "commentDialog")
    }

    /**
     * Stops and forgets the tracked share pulse, so at most one share icon animates across all
     * rows.
     */
    private fun clearShareAnimation() {
        shareIcon?.clearAnimation()
        shareIcon = null
    }

    /**
     * Pulses the share icon between 80% and 100% scale around its centre, 500 ms each way,
     * repeating until it is cleared or the share button is tapped.
     */
    private fun startShareAnimation(holder: ViewHolder) {
        clearShareAnimation()
        holder.itemView?.findViewById<ImageView>(R.id.iv_share)?.let { it ->
            val scaleAnimation = ScaleAnimation(
                    0.8f, 1.0f, 0.8f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            scaleAnimation.setDuration(500)
            scaleAnimation.setFillAfter(false)
            scaleAnimation.setRepeatMode(Animation.REVERSE)
            scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE)
            it.startAnimation(scaleAnimation)
            shareIcon = it
        }
    }

    /**
     * Returns the last position passed to bindItem, which is not necessarily the row on screen.
     */
    fun getCurrentPosition() = currentPosition

    /**
     * Resetting currentTopicId lets the next seek-complete event start the share pulse again, even
     * for the same topic.
     */
    fun setCurrentInfo(feedVideoInfo: FeedVideoInfo) {
        clearShareAnimation()
        currentInfo = feedVideoInfo
        currentTopicId = null
    }

    fun setActionListener(listener: ItemActionListener) {
        this.actionListener = listener
    }

    fun setPlayStateListener(listener: PlaybackListener) {
        this.playStateListener = listener
    }

    fun setQuestionListener(listener: QuestionListener) {
        questionListener = listener
    }

    fun getQuestionListener() = questionListener
}
