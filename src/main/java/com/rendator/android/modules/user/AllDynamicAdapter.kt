/*
 * Shows a user's feed as a RecyclerView list: an optional banner row holding a horizontal strip of
 * topics, then one row per dynamic, or a single empty-state row when there are no dynamics. The
 * public topics and dynamics lists are the shared state. getItemCount, getItemViewType and
 * dataPosition all shift by one when topics is non-empty, and the click listener classes use
 * dataPosition on holder.adapterPosition to find their dynamic when tapped. Binding a dynamic row
 * builds badge or mention text, a date header, sponsor avatars, and either a column out-link card
 * or a nested ImageAdapter grid. Row buttons call back into sponsor, share and showMenu, which
 * call ApiRepository and open dialogs through fragmentManager.
 */
package com.rendator.android.modules.user

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.rendator.android.R
import com.rendator.android.common2.MentionFormatter
import com.rendator.android.common2.NumberFormatter
import com.rendator.android.modules.support.share.ShareDialog
import com.rendator.android.netdata.NewTopicBean
import com.rendator.android.netdata.user.HomepageFeedResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.ShareReq
import com.rendator.android.network.req.SponsorReq
import com.rendator.common.basic.util.Utils
import com.rendator.common.ext.ddp
import com.rendator.common.ext.setPadding
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.Design
import com.rendator.common.utils.ToastUtils
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.utils.SupportActivityUtils

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.layout_all_dynamic_banner.view.*
import kotlinx.android.synthetic.main.list_item_theme_user_center.view.*

import java.text.SimpleDateFormat

class AllDynamicAdapter(
    val fragmentManager: FragmentManager?,
    private val userId: String?,
    private val listener: UserDynamicFragment.OnFeedActionListener?,
    private val actionListener: TopicActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only when a banner holder is created. onBindViewHolder leaves banner rows untouched, so
     * a later change shows only if the banner holder is created again.
     */
    var totalCount = 0

    /**
     * EMPTY_ITEM is -1, so it cannot clash with the banner (0) or dynamic (1) row types.
     */
    companion object {
        const val EMPTY_ITEM = -1
        const val BANNER_ITEM = 0
        const val DYNAMIC_ITEM = 1
    }

    /**
     * Worked out once, when the adapter is built. It selects the empty-state variant and which
     * menu dialog showMenu opens.
     */
    private val isSelf = userId == DataCenter.getUserId()
    /**
     * Both lists are created lazily and are never null, so the isNullOrEmpty checks below act as
     * plain emptiness checks.
     */
    val topics by lazy { mutableListOf<NewTopicBean>() }
    val dynamics by lazy { mutableListOf<HomepageFeedResp.Dynamic>() }

    /**
     * Position 0 is the banner only when both lists have entries. With topics empty it is the
     * empty row if dynamics is empty, otherwise a dynamic. Example: 2 topics and 3 dynamics give
     * banner at 0 and dynamics at 1 to 3. 2 topics and 0 dynamics give only an empty row at 0, so
     * the banner is hidden.
     */
    override fun getItemViewType(position: Int): Int {
        return if (topics.isNullOrEmpty()) {
            if (position == 0 && dynamics.isNullOrEmpty()) {
                EMPTY_ITEM
            } else DYNAMIC_ITEM
        } else {
            if (position == 0) {
                if (dynamics.isNullOrEmpty())
                    EMPTY_ITEM
                else BANNER_ITEM
            } else DYNAMIC_ITEM
        }
    }

    class DynamicViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view)


    /**
     * Empty and banner holders get their content here, once, because onBindViewHolder does nothing
     * for them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            EMPTY_ITEM -> {
                EmptyViewHolder(parent).apply {
                    bindEmptyState(isSelf)
                }
            }
            BANNER_ITEM -> {
                BannerViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_all_dynamic_banner, parent, false)
                ).apply {
                    with(itemView) {
                        tvCount.text = totalCount.toString()
                        rvBanner.apply {
                            layoutManager = LinearLayoutManager(parent.context, LinearLayout.HORIZONTAL, false)
                            // Sets up the banner's topic strip with the adapter's topics and the
                            // feed action listener, scrolling sideways.
                            adapter = TopicListAdapter(topics, listener)
                        }
                    }
                }
            }
            else -> {
                DynamicViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_theme_user_center, parent, false)
                ).apply {
                    // Each listener is attached once per holder and looks up its dynamic when
                    // tapped, from the holder's current adapter position. This keeps recycled
                    // holders pointing at the right data.
                    itemView.setOnClickListener(DetailClickListener(this, this@AllDynamicAdapter))
                    itemView.action1_container.setOnClickListener(SponsorClickListener(this, this@AllDynamicAdapter))
                    itemView.action2_container.setOnClickListener(DetailPostcardClickListener(this, this@AllDynamicAdapter))
                    itemView.action4_container.setOnClickListener(ShareClickListener(this, this@AllDynamicAdapter))
                    itemView.ivMenu.setOnClickListener(MenuClickListener(this, this@AllDynamicAdapter))

                    itemView.tvHashTag.setOnClickListener(HashTagClickListener(this, this@AllDynamicAdapter))
                }
            }
        }
    }

    /**
     * A user who is not logged in is sent to the login screen and no request is made. On success
     * the row is marked sponsored, the count is taken from the response, and the current user's
     * avatar is put first in the sponsor list. The avatar is added only if no entry already has
     * that avatar URL and the list really is a MutableList. position is an adapter position, so
     * notifyItemChanged redraws the same row.
     */
    internal fun sponsor(obj: HomepageFeedResp.Obj, position: Int) {
        if (DataCenter.isLogin()) {
            ApiRepository.sponsor(SponsorReq(obj.topicId))
                .subscribe({
                    obj?.userSponsorFlag = 1
                    obj?.topicSponsorCount = it.sponsor_count
                    var contain = false
                    obj?.topicSponsorUser?.forEach {
                        if (it.userAvatar == DataCenter.getUserInfo().getAvatar()) {
                            contain = true
                        }
                    }
                    if (!contain) {
                        (obj?.topicSponsorUser as? MutableList<HomepageFeedResp.TopicSponsorUser>)?.add(
                            0,
                            HomepageFeedResp.TopicSponsorUser(
                                (DataCenter.getUserInfo().getAvatar())
                            )
                        )
                    }
                    ToastUtils.showShort(it.data)
                    notifyItemChanged(position)
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
        } else {
            SupportActivityUtils.startLoginActivity()
        }
    }

    /**
     * The share info request is sent with type "101" and the topicId param; only its success path
     * opens the dialog. Picking a dialog item raises the local share count by one and reports the
     * share with this dynamicId, ignoring that call's result.
     */
    internal fun share(obj: HomepageFeedResp.Obj, dynamicId: Int) {
        val params = HashMap<String, String>()
        params["topicId"] = obj.topicId ?: ""
        ApiRepository.getShareInfo(ShareReq("101", params))
            .subscribe({ resp ->
                ShareDialog.newInstance(
                    "101",
                    params,
                    resp,
                    null,
                    object : ShareDialog.ItemClickListener {
                        override fun onItemClick(id: Int, which: Int) {
                            obj?.apply { topicShareCount += 1 }
                            ApiRepository.shareTopic((obj.topicId ?: ""), dynamicId)
                                .subscribe(Consumer {

                                }, Consumer {

                                })
                        }
                    },
                    obj?.topicId
                ).show(fragmentManager, "share")
            }, Consumer {

            })
    }

    /**
     * The caller must make sure dynamic.obj is not empty. Your own feed opens TopicMenuDialog with
     * id, action, top flag and position. Anyone else's feed opens TopicMenuDialog2 without id or
     * top. Both receive actionListener and the adapter position, so the callback can use
     * removeItem or updateLikeStatus.
     */
    internal fun showMenu(dynamic: HomepageFeedResp.Dynamic, position: Int) {
        val obj = dynamic.obj[0]
        if (isSelf) {
            TopicMenuDialog.newInstance(
                obj.topicId ?: "",
                dynamic.id,
                dynamic.action,
                dynamic.top,
                position, obj.likeStatus,
                actionListener
            ).show(fragmentManager, "menu")
        } else {
            TopicMenuDialog2.create(obj.topicId ?: "", dynamic.action, position, obj.likeStatus, actionListener)
                .show(fragmentManager, "otherMenu")
        }
    }

    /**
     * Examples: no topics and no dynamics give 1 (the empty row). No topics and 4 dynamics give 4.
     * 2 topics and 4 dynamics give 5. Topics with no dynamics give 1, matching getItemViewType's
     * empty row.
     */
    override fun getItemCount(): Int {
        return if (topics.isNullOrEmpty()) {
            if (dynamics.isNullOrEmpty()) 1 else dynamics.size
        } else dynamics.size + 1

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerViewHolder -> {
            }

            is DynamicViewHolder -> {
                // The banner takes adapter position 0 when present, so the data index lags one
                // behind.
                val actualPos = dataPosition(position)
                val dynamic = dynamics[actualPos]
                // The first dynamic compares against "", so it always shows its date. Later rows
                // hide the header when the previous row has the same formatTime text.
                val lastDate = if (actualPos == 0) "" else formatTime(dynamics[actualPos - 1].time)
                val today = formatTime(dynamic.time)
                // formatTime gives "HH:mm" for today, so two of today's items at 10:15 and 10:20
                // each get a header. Two items on an earlier day share one "yyyy.MM.dd" header.
                if (today != lastDate) {
                    holder.itemView?.topic_date?.text = today
                    holder.itemView?.topic_date?.visibility = View.VISIBLE
                    holder.itemView?.ivTimeLineTop?.visibility = View.VISIBLE
                } else {
                    holder.itemView?.topic_date?.visibility = View.GONE
                    holder.itemView?.ivTimeLineTop?.visibility = View.GONE
                }
                if (dynamic.obj.isNotEmpty()) {
                    // A null first obj ends binding here, leaving the rest of the row as it was.
                    val obj = dynamic.obj[0] ?: return
                    // actions 300 and 302 are forwarded topics
                    val isForward = dynamic.action == 300 || dynamic.action == 302
                    // If the topic has no author, the logged-in user's name is used in the
                    // mention.
                    val topicUserName = obj.topicUser?.name ?: DataCenter.getUserInfo().getUserName()
                    // Only type 2 topics with a non-empty title show the title line, with the
                    // abstract as plain text below and a price label when the price is non-zero.
                    // Every other topic puts the formatted abstract in abs_text and hides title
                    // and price.
                    if (obj.topicType == 2 && !TextUtils.isEmpty(obj.topicTitle)) {
                        holder.itemView?.tvTitleText?.visibility = View.VISIBLE
                        // Forwarded rows start the topic text with "@author: ". The badges go on
                        // tvForwardText instead.
                        val title = if (isForward) {
                            addMention(topicUserName, MentionFormatter.formatMentions(obj.topicTitle, R.color.colorDarkSkyBlue))
                        } else {
                            addBadges(obj, dynamic.top, MentionFormatter.formatMentions(obj.topicTitle, R.color.colorDarkSkyBlue), holder)
                        }
                        holder.itemView?.tvTitleText?.text = title
                        holder.itemView?.abs_text?.text = obj.topicAbstract
                        if (obj.topicPrice != 0){
                            holder.itemView?.flower_price_text?.text = obj.topicPrice.toString()
                            holder.itemView?.flower_price_text?.visibility = View.VISIBLE
                        } else holder.itemView?.flower_price_text?.visibility = View.GONE
                    } else {
                        holder.itemView.abs_text.text = if (isForward) {
                            addMention(topicUserName, MentionFormatter.formatMentions(obj.topicAbstract, R.color.colorDarkSkyBlue))
                        } else {
                            addBadges(obj, dynamic.top, MentionFormatter.formatMentions(obj.topicAbstract, R.color.colorDarkSkyBlue), holder)
                        }
                        holder.itemView?.tvTitleText?.visibility = View.GONE
                        holder.itemView?.flower_price_text?.visibility = View.GONE
                    }

                    // Both branches set background and padding, because a recycled holder may have
                    // last shown the other kind of row.
                    if (isForward) {
                        val container = holder.itemView?.layoutInnerWrapper
                        container?.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_item_hashtag_hashtag)
                        container?.setPadding(2.ddp)
                        // isForward = true limits this text to the top badge; featured and
                        // promotion badges are left out.
                        holder.itemView?.tvForwardText?.text = addBadges(obj, dynamic.top, MentionFormatter.formatMentions(dynamic.extra?.m, R.color.colorDarkSkyBlue), holder, true)
                        holder.itemView?.tvForwardText?.visibility = View.VISIBLE
                    } else {
                        val container = holder.itemView?.layoutInnerWrapper
                        container?.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.white_bg)
                        container?.setPadding(0.ddp)
                        holder.itemView?.tvForwardText?.visibility = View.GONE
                    }

                    // Only the first tag is shown, matching HashTagClickListener, which opens
                    // tags[0].
                    if (obj.tags != null && obj.tags.isNotEmpty()) {
                        holder.itemView.tvHashTag?.text = obj.tags[0].name
                        holder.itemView.layoutHashTagWrapper?.visibility = View.VISIBLE
                    } else {
                        holder.itemView.layoutHashTagWrapper?.visibility = View.GONE
                    }

                    // All three are hidden first so a recycled holder shows no avatars left over
                    // from an earlier row. The loop fills at most three: with 5 sponsors, users 0
                    // to 2 are shown and the rest are skipped.
                    holder.itemView?.favor_avatar1?.visibility = View.GONE
                    holder.itemView?.favor_avatar2?.visibility = View.GONE
                    holder.itemView?.favor_avatar3?.visibility = View.GONE
                    if (obj.topicSponsorUser != null && obj.topicSponsorUser.isNotEmpty()) {
                        val sposnorUserSize = obj.topicSponsorUser.size
                        for (i in 0 until sposnorUserSize) {
                            when (i) {
                                0 -> {
                                    holder.itemView?.context?.let {
                                        GlideApp.with(it)
                                            .load(obj.topicSponsorUser[i].userAvatar)
                                            .into(holder.itemView.favor_avatar1)
                                    }
                                    holder.itemView?.favor_avatar1?.visibility = View.VISIBLE
                                }
                                1 -> {
                                    holder.itemView?.context?.let {
                                        GlideApp.with(it)
                                            .load(obj.topicSponsorUser[i].userAvatar)
                                            .into(holder.itemView.favor_avatar2)
                                    }
                                    holder.itemView?.favor_avatar2?.visibility = View.VISIBLE
                                }
                                2 -> {
                                    holder.itemView?.context?.let {
                                        GlideApp.with(it)
                                            .load(obj.topicSponsorUser[i].userAvatar)
                                            .into(holder.itemView.favor_avatar3)
                                    }
                                    holder.itemView?.favor_avatar3?.visibility = View.VISIBLE
                                }
                            }
                        }

                    }
                    //outLink columnLink
                    val outLink = findColumnLink(obj)
                    // The column link card takes the place of the image grid, but only on rows
                    // that are not forwarded. Forwarded rows always go to the image branch.
                    if (outLink != null && !isForward) {
                        holder.itemView.imageRecyclerView.visibility = View.GONE
                        holder.itemView.columnLinkOutLinkCv.visibility = View.VISIBLE
                        holder.itemView.columnLinkOutLinkCv.setOnClickListener(
                            OutLinkClickListener(outLink)
                        )
                        outLink.img?.let {
                            GlideApp.with(Design.getApplicationContext()).load(outLink.img)
                                .into(holder.itemView.columnLinkOutLinkImgIv)
                        }
                        holder.itemView.columnLinkOutLinkTitleTv.text = outLink.title ?: ""
                        holder.itemView.columnLinkOutLinkLabelTv.text = outLink.label ?: ""
                    } else {
                        holder.itemView.columnLinkOutLinkCv.visibility = View.GONE
                        holder.itemView.imageRecyclerView.visibility = View.VISIBLE
                        //图片相关
                        val avaliable = Utils.getWindowWidth(holder.itemView.context as Activity) -
                                Utils.dip2px(holder.itemView.context, 40f)
                        // The width calculation above casts the row's context to Activity, so the
                        // list must sit directly in an Activity context. photos is null when the
                        // topic has no images.
                        val photos: ArrayList<String>? =
                            if (obj.topicImage == null || obj.topicImage.isEmpty()) null
                            else {
                                val array = ArrayList<String>()
                                obj.topicImage.forEach { array.add(it.url) }
                                array
                            }
                        // Holds video.url as its single entry when that URL is set and non-empty,
                        // otherwise null.
                        var videosPic: ArrayList<String>? =
                            if (obj.video?.url != null && obj.video?.url != "") {
                                val array = ArrayList<String>()
                                array.add(obj.video?.url.toString())
                                array
                            } else {
                                null
                            }

                        // With width A, the base size is A - 15.ddp - 20.ddp. One item uses 0.6A
                        // in a single column. Two use base/2 - 2·spacing and three or more use
                        // base/3 - 2·spacing. The 2·spacing is taken off because
                        // SpacingItemDecoration pads every side. Example: A = 1000 px with 15, 20
                        // and 5 ddp at 45, 60 and 15 px gives base 895. Two items get 417, three
                        // get 268, one gets 600.
                        val padding = 15.ddp
                        val spacing = 5.ddp
                        var imageSize = avaliable - padding - 20.ddp
                        // The count is the video entry (0 or 1) plus all photos, even beyond the
                        // nine cells ImageAdapter shows.
                        when (((photos?.size ?: 0) + (videosPic?.size ?: 0))) {
                            0 -> {
                                holder.itemView.imageRecyclerView.visibility = View.GONE
                            }
                            1 -> {
                                holder.itemView.imageRecyclerView.visibility = View.VISIBLE
                                holder.itemView.imageRecyclerView.layoutManager = LinearLayoutManager(holder.itemView.context)
                                imageSize = (avaliable * 0.6f).toInt()
                            }
                            2 -> {
                                holder.itemView.imageRecyclerView.visibility = View.VISIBLE
                                holder.itemView.imageRecyclerView.layoutManager = GridLayoutManager(
                                    holder.itemView.context, 2)
                                imageSize = imageSize / 2 - spacing * 2
                            }
                            else -> {
                                holder.itemView.imageRecyclerView.visibility = View.VISIBLE
                                holder.itemView.imageRecyclerView.layoutManager = GridLayoutManager(
                                    holder.itemView.context, 3)
                                imageSize = imageSize / 3 - spacing * 2
                            }
                        }
                        var adapter: ImageAdapter
                        // The nested adapter and decoration are created once per holder and reused
                        // on later binds. Adding the decoration each bind would stack the offsets.
                        if (holder.itemView.imageRecyclerView.adapter == null) {
                            adapter = ImageAdapter(holder.itemView.context)
                            holder.itemView.imageRecyclerView.adapter = adapter
                        } else {
                            adapter = holder.itemView.imageRecyclerView.adapter as ImageAdapter
                        }
                        if (holder.itemView.imageRecyclerView.itemDecorationCount <= 0) {
                            holder.itemView.imageRecyclerView.addItemDecoration(SpacingItemDecoration(spacing))
                            holder.itemView.imageRecyclerView.isNestedScrollingEnabled = false
                            holder.itemView.imageRecyclerView.isFocusableInTouchMode = false
                        }
                        // Video entries come before photos in the grid, and obj goes along so taps
                        // can open the right viewer.
                        adapter.setData(videosPic, photos, imageSize, obj)
                    }
                    // A count of zero or less shows the fixed label instead of a number.
                    if (obj.topicSponsorCount <= 0L) {
                        holder.itemView?.action1_text?.text = "打赏"
                    } else {
                        holder.itemView?.action1_text?.text = (NumberFormatter.format(obj.topicSponsorCount))
                    }
                    holder.itemView?.action2_text?.text = (NumberFormatter.format(obj.topicComment))
                }




            }
        }
    }

    /**
     * Returns the first out-link whose platformType is "columnLink". Returns null when the list is
     * null or empty or has no such entry.
     */
    private fun findColumnLink(obj: HomepageFeedResp.Obj): HomepageFeedResp.OutLink? {
        if (obj.outLinks.isNullOrEmpty()) {
            return null
        }
        for (item in obj.outLinks!!) {
            if (item.platformType == "columnLink") {
                return item
            }
        }
        return null
    }

    /**
     * Each badge takes two prefix spaces: an ImageSpan covers the first and the second is a gap.
     * Example: top, featured (hotCull 3) and promotion on a non-forwarded row give six spaces,
     * with spans at [0,1), [2,3) and [4,5). Forwarded text gets the top badge at most. A null
     * builder leaves only the prefix.
     */
    private fun addBadges(
        obj: HomepageFeedResp.Obj,
        isTop: Boolean,
        builder: SpannableStringBuilder?,
        holder: RecyclerView.ViewHolder,
        isForward: Boolean = false
    ): SpannableStringBuilder {
        var s = builder ?: ""
        var prefix = ""
        if (isTop) prefix += "  "
        if (!isForward) {
            if (obj.hotCull == 3) prefix += "  "
            if (obj.isPromotion) prefix += "  "
        }
        var spanBuilder = SpannableStringBuilder(prefix).append(s)
        var index = 0
        if (isTop) {
            spanBuilder.setSpan(
                ImageSpan(holder.itemView?.context, R.drawable.is_top_badge),
                0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            index += 2
        }
        if (!isForward) {
            if (obj.hotCull == 3) {
                spanBuilder.setSpan(
                    ImageSpan(holder.itemView?.context, R.drawable.is_featured_badge),
                    index, index + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                index += 2
            }
            if (obj.isPromotion) {
                spanBuilder.setSpan(
                    ImageSpan(holder.itemView?.context, R.drawable.is_promotion_badge),
                    index, index + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spanBuilder
    }

    private fun addMention(name: String, builder: SpannableStringBuilder?): SpannableStringBuilder {
        var spanBuilder = SpannableStringBuilder("@$name: ").append(builder ?: "")
        spanBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#4a90e2")),
            0, "@$name".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanBuilder
    }

    /**
     * Turns an adapter position into an index in dynamics. Example: with topics present, adapter
     * position 3 gives dynamics[2]. Without topics the position is used as is.
     */
    internal fun dataPosition(position: Int): Int {
        return if (topics.isNullOrEmpty()) position else position - 1
    }

    /**
     * Returns "HH:mm" when time falls on the device's current date and "yyyy.MM.dd" otherwise,
     * using the default time zone. New formatters are made on each call.
     */
    fun formatTime(time: Long): String {
        val dateFormat = SimpleDateFormat("yyyy.MM.dd")
        val timeFormat = SimpleDateFormat("HH:mm")
        val today = dateFormat.format(time)
        val nowDate = dateFormat.format(System.currentTimeMillis())
        val timeString = timeFormat.format(time)
        return if (today == nowDate) timeString else today
    }

    /**
     * position is an adapter position: the data index removes the item, the unshifted position
     * notifies, unless no dynamics remain and the whole list is refreshed.
     */
    fun removeItem(position: Int) {
        dynamics.removeAt(dataPosition(position))
        // Once dynamics is empty, the count stays 1 and that row turns into the empty item. A
        // single removal notice would report the wrong count, so the whole list is refreshed.
        if (dynamics.isEmpty()) notifyDataSetChanged() else notifyItemRemoved(position)
    }

    /**
     * Only the model is changed and no redraw is sent. Positions that map past the end of
     * dynamics, and dynamics with no obj, are ignored.
     */
    fun updateLikeStatus(position: Int, like: Boolean) {
        val actualPosition = dataPosition(position)
        if (dynamics.size > actualPosition) {
            if (dynamics[actualPosition].obj.isNotEmpty()) {
                dynamics[actualPosition].obj[0].likeStatus = like
            }
        }
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView = itemView.findViewById<ImageView>(R.id.image)
        val videoFlag = itemView.findViewById<ImageView>(R.id.videoFlag)
    }

    /**
     * Shows up to nine square cells from a topic's media. Video entries come first, then images.
     * Tapping a cell opens the video page or the image viewer.
     */
    class ImageAdapter(private val context: Context) : RecyclerView.Adapter<ImageViewHolder>() {

        val mVideoPic: ArrayList<String> by lazy { ArrayList<String>() }
        val mImages: ArrayList<String> by lazy { ArrayList<String>() }
        private var imageSize: Int = 0
        var itemData: HomepageFeedResp.Obj? = null
            private set
        /**
         * The given lists are copied into the adapter's own lists, and the whole grid is redrawn.
         */
        fun setData(
            urls: ArrayList<String>?,
            images: ArrayList<String>?,
            imageSize: Int,
            itemData: HomepageFeedResp.Obj
        ) {
            mVideoPic.clear()
            mImages.clear()
            urls?.let { mVideoPic.addAll(it) }
            images?.let { mImages.addAll(it) }
            this.imageSize = imageSize
            this.itemData = itemData
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): ImageViewHolder {
            return createImageViewHolder(group, viewType)
        }

        fun createImageViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            return ImageViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.list_item_feed_image_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            val size = mVideoPic.size + mImages.size
            // Example: 1 video and 12 images give 9 cells, the video plus the first 8 images.
            return Math.min(9, size)
        }

        /**
         * Indexes run through the video entries, then the images. Example: with one video entry,
         * index 0 is the video and index 3 is mImages[2].
         */
        private fun urlAt(index: Int): String? {
            return if (index < mVideoPic.size) {
                mVideoPic[index]
            } else mImages[index - mVideoPic.size]
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            bindImage(holder, position)
        }

        fun bindImage(holder: ImageViewHolder, position: Int) {
            // The cell size is set on every bind because setData can change imageSize between
            // binds.
            holder.imageView.layoutParams = holder.imageView.layoutParams.apply {
                this.height = imageSize
                this.width = imageSize
            }
            GlideApp.with(context).load(urlAt(position))
                .placeholder(R.drawable.recommend_place_holder)
                .error(R.drawable.recommend_place_holder)
                .into(holder.imageView)
            // Cells taken from the video entries show the play flag.
            if (position < mVideoPic.size) {
                holder.videoFlag.visibility = View.VISIBLE
            } else {
                holder.videoFlag.visibility = View.GONE
            }
            // The tap handler keeps the position from bind time. setData redraws all cells, so it
            // stays current.
            holder.itemView.setOnClickListener {
                if (!TextUtils.isEmpty(urlAt(position))) {
                    openViewer(position, itemData, "")
                }
            }
        }

        /**
         * The routing here counts video.playUrl, not the video.url entries shown in the grid. An
         * index below that count opens the video page. Any other index opens the image viewer,
         * shifted by that count. Example: a video with a playUrl and a tap on cell 2 opens image
         * 1.
         */
        private fun openViewer(index: Int, itemData: HomepageFeedResp.Obj?, hashTagId: String) {
            println("${index} $itemData $hashTagId")
            var urls: ArrayList<String>? = null
            if (!(itemData?.video?.playUrl).isNullOrEmpty()) {
                urls = ArrayList()
                itemData?.video?.playUrl?.let { urls.add(it) }
            }
            val pics = ArrayList<String>()
            itemData?.topicImage?.forEach {
                pics.add(it.url)
            }
            if (index < (urls?.size ?: 0)) {
                // Both "id" and "topic_id" get the topicId. bindImage always passes "" as
                // hashTagId.
                ARouterAgent.build("/app/feedvideo").withString("id", itemData?.topicId)
                    .withString("hashTagId", hashTagId)
                    .withString("topic_id", itemData?.topicId)
                    .navigation()
            } else {
                // The viewer gets every topic image, not only the ones that fit in the nine cells.
                ARouterAgent.build("/app/scale_image")
                    .withStringArrayList("images", pics)
                    .withString("type", "scale")
                    .withInt("position", index - (urls?.size ?: 0))
                    .navigation()
            }
        }
    }
}
