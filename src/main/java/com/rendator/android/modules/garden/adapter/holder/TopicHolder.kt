/*
 * Binds one feed entry into a list row. It draws the abstract text with an optional mention
 * prefix, fold control and price, the tag chips, a media grid, the first comment preview and up to
 * three sponsor avatars. bindData lets the parent class bind first, then bindBody fills this row's
 * own views. Media URLs go to the nested ImageAdapter, which lays out video covers first and
 * images after them, and turns a tapped cell into a video or image-viewer route. Every branch sets
 * visibility and text on both its show and hide paths, because the holder is reused for other
 * items.
 */
package com.rendator.android.modules.garden.adapter.holder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rendator.android.common2.MentionFormatter
import com.rendator.android.netdata.theme.ThemeItem
import com.rendator.android.ui.CenteredImageSpan
import com.rendator.android.ui.widgt.FlowLayout
import com.rendator.android.ui.widgt.HashTagView
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.arouter.RouterManager
import com.rendator.xiangkan.R
import io.reactivex.disposables.CompositeDisposable

/**
 * textWidth is the pixel width used to measure whether the abstract needs folding. gardenId is
 * handed to the image adapter and later sent as the hashTagId route extra when a video opens.
 */
open class TopicHolder(
        view: View,
        optListener: ThemeItemViewHolder.OptionClickListener,
        pageCode:String,
        private var textWidth: Int,
        private var gardenId: String = "0",
        hideFollow: Boolean = false,
        fragmentManager: FragmentManager?,
        disposables: CompositeDisposable?) : HashtagItemHolder
(view, pageCode,optListener, hideFollow, fragmentManager, disposables) {

    private val absText: TextView = itemView.findViewById(R.id.abs_text)
    private val labelContainer: FlowLayout = itemView.findViewById(R.id.label_container)
    private val commentAbsContainer =
            itemView.findViewById<View>(R.id.comment_abs_container)
    private val reviewText =
            itemView.findViewById<TextView>(R.id.review_text)
    // Base edge of the media grid: window width minus 40 converted by Utils.dip2px. The view's
    // context must be an Activity, or this cast throws when the holder is built.
    private val imageWidth: Int = Utils.getWindowWidth(view.context as Activity) - Utils.dip2px(view.context, 40f)
    private val imageList = itemView.findViewById<RecyclerView>(R.id.imageRecyclerView)
    private val collapseText: TextView = itemView.findViewById(R.id.collapse_text)
    private val favorAvatar1: ImageView = itemView.findViewById(R.id.favor_avatar1)
    private val favorAvatar2: ImageView = itemView.findViewById(R.id.favor_avatar2)
    private val favorAvatar3: ImageView = itemView.findViewById(R.id.favor_avatar3)
    private val favorCountText: TextView = itemView.findViewById(R.id.favor_count_text)
    private val favorGroup: View = itemView.findViewById(R.id.favor_group)
    private val commentAvatar: ImageView = itemView.findViewById(R.id.comment_avatar)
    private val commentUserText: TextView = itemView.findViewById(R.id.comment_user_text)
    private val flowerPriceText: TextView = itemView.findViewById(R.id.flower_price_text)

    init {
        // Pads each grid cell by 5 px on every side, so the cell sizes computed in bindBody take
        // off 10 px to leave room.
        imageList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                rect?.top = 5
                rect?.bottom = 5
                rect?.left = 5
                rect?.right = 5
            }

        })
        // The grid sits inside a scrolling feed row, so it does not take nested scroll or touch
        // focus for itself.
        imageList.isNestedScrollingEnabled = false
        imageList.isFocusableInTouchMode = false
    }

    override fun bindData(itemData: ThemeItem, hideFollow: Boolean?) {
        super.bindData(itemData, hideFollow)
        bindBody(itemData)
    }

    // Each section reads only itemData and resets its own views, so bindBody can run again on a
    // reused holder.
    open fun bindBody(itemData: ThemeItem) {
        // The text block shows if there is an abstract or a thanked user name. Topic type 2 takes
        // its own layout with title plus abstract and no fold control.
        if (!TextUtils.isEmpty(itemData.topicAbstract) || !TextUtils.isEmpty(itemData.topicThxUserName)) {
            if (itemData.topicType != 2) {
                absText.visibility = View.VISIBLE
                // Clears text left by the last bound item, since the abstract is appended below
                // and not set.
                absText.text = ""
                if (!TextUtils.isEmpty(itemData.topicThxUserName)) {
                    // The two leading spaces are placeholders: the first is covered by the icon
                    // span, so the mention starts after one visible space and ends with a line
                    // break before the abstract.
                    val thx = "  @${itemData.topicThxUserName}\n"
                    val spanStr: Spannable = SpannableStringBuilder(thx)
                    // The icon covers character 0. The colour span and the click span cover the
                    // whole prefix, so a tap anywhere on the mention opens that user's home page.
                    spanStr.setSpan(CenteredImageSpan(itemView.context, R.drawable.feed_thx_icon), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.colorTheme)), 0, thx.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanStr.setSpan(object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint?) {
                            ds?.isUnderlineText = false
                        }

                        override fun onClick(widget: View?) {
                            RouterManager.userHomeIndex(itemData.topicThxUserId)
                        }

                    }, 0, thx.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // A link movement method is needed for the ClickableSpan to get taps at all.
                    absText.movementMethod = LinkMovementMethod.getInstance()
                    absText.text = spanStr
                }
                absText.append(itemData.topicAbstract ?: "")
                // Only the abstract is measured, at textWidth against the TextView's paint. If it
                // takes more than 4 lines, the fold control is shown.
                val isFolder = exceedsLines(
                        absText,
                        4,
                itemData.topicAbstract?:"",
                        textWidth)
                if (isFolder) {
                    collapseText.visibility = View.VISIBLE
                    absText.maxLines = 4
                    collapseText.text = "展开"
                    // Toggles by checking the current maxLines: 4 means folded, so the text is
                    // widened to 100 lines and the label changes to its other string; anything
                    // else folds back to 4.
                    collapseText.setOnClickListener {
                        if (absText.maxLines == 4) {
                            absText.maxLines = 100
                            collapseText.text = "收缩"
                        } else {
                            absText.maxLines = 4
                            collapseText.text = "展开"
                        }
                    }
                } else {
                    // Unlimited lines here undo a 4-line cap left on a reused view.
                    collapseText.visibility = View.GONE
                    absText.maxLines = Int.MAX_VALUE
                }
            } else {
                absText.visibility = View.VISIBLE
                collapseText.visibility = View.GONE
                absText.maxLines = Int.MAX_VALUE
                // As in the mention prefix, the first of the two leading spaces is only a spot for
                // the icon. The icon is drawn only when hotCull is true; otherwise the spaces stay
                // as plain indent.
                val topic = "  ${itemData.topicTitle ?: ""}\n${itemData.topicAbstract ?: ""}"
                val spanStr: Spannable = SpannableString(topic)
                if (itemData.hotCull == true) {
                    spanStr.setSpan(CenteredImageSpan(itemView.context, R.drawable.featured_feed_icon), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                absText.text = spanStr
            }
        } else {
            absText.visibility = View.GONE
            collapseText.visibility = View.GONE
        }
        // Hidden by default. Since type 20 is not 2, in effect the price shows only for topicType
        // 2.
        flowerPriceText.visibility = View.GONE
        if (itemData.topicType != 20) {
            if (itemData.topicType == 2) {
                flowerPriceText.visibility = View.VISIBLE
                flowerPriceText.text = itemData.price.toString()
            }
        }
        // Old chips are removed first, or a reused row would pile up tags from earlier items.
        labelContainer.removeAllViews()
        itemData.tags?.forEach { tag ->
            val tagView = HashTagView(itemView.context, tag.name?.removeSurrounding("#", "#"))
            tagView.setOnClickListener {
                // Tags with type 1 and parentType 1 open the hashtag page with id and type. All
                // others open theme detail. A null id or type is sent as 0.
                if (tag.type==1 && tag.parentType==1){
                    ARouterAgent.build("/app/hash_tag")
                            .withInt("id", tag.getId()?:0)
                            .withInt("type", tag.type?:0)
                            .navigation()
                }else{
                    ARouterAgent.build("/app/theme_detail")
                            .withInt("id", tag.getId()?:0)
                            .navigation()
                }


               // Logs the tap with the tag's id and name added to the parent class's stat bundle.
               StatAgent.logEvent("app_hashtag_page", buildStatBundle()
                       .put("click_hashtag_id",tag.getId())
                       .put("tab_name", "热门")
                       .put("click_hashtag_name",tag.name)
                       .build())
            }
            labelContainer.addView(tagView)
        }

        //item view click
        itemView.setOnClickListener {
            // Type 4 opens topic detail. Every other type opens dynamic detail, whose postcard may
            // be null, in which case nothing opens.
            when(itemData.topicType){
                4->{
                    RouterManager.topicDetailPostcard(itemData.topicId).navigation()
                }
                else->{
                    RouterManager.dynamicDetailPostcard(itemData.topicId)?.navigation()
                }
            }

            StatAgent.logEvent("app_hashtag_page",buildStatBundle().build())
        }

        //images
        val images = if (!TextUtils.isEmpty(itemData.topicPic))
            // Picture URLs come from the comma-separated topicPic. An empty field gives null
            // rather than an empty list.
            ArrayList<String>().apply { addAll(itemData.topicPic?.split(",") ?: arrayListOf()) } else null
        // Video covers are read from videoPic, but only when topicVideo is non-empty, so covers
        // without a video are ignored.
        val videoPics = if (!TextUtils.isEmpty(itemData.topicVideo)) {
            ArrayList<String>().apply { addAll(itemData.videoPic?.split(",") ?: arrayListOf()) }
        } else null

        var imageAdapter: ImageAdapter?
        if (imageList.adapter == null) {
            imageAdapter = ImageAdapter(itemView.context)
            imageList.adapter = imageAdapter
        } else {
            imageAdapter = imageList.adapter as ImageAdapter
        }


        var imageSize: Int = imageWidth

        // Columns and cell size depend on covers plus images. Worked with imageWidth 960: one item
        // gives a list with 576 px cells, two give two columns of 470, three or more give three
        // columns of 310.
        when ((images?.size ?: 0) + (videoPics?.size ?: 0)) {
            0 -> imageList.visibility = View.GONE
            1 -> {
                imageList.visibility = View.VISIBLE
                imageList.layoutManager = LinearLayoutManager(itemView.context)
                imageSize = (imageWidth * 0.6f).toInt()
            }
            2 -> {
                imageList.visibility = View.VISIBLE
                imageList.layoutManager = GridLayoutManager(itemView.context, 2)
                imageSize = (imageSize / 2) - 10
            }
            // Example: no videos and four images puts the blank at index 2, giving img0, img1,
            // blank, img2, img3. With one video it goes at index 1: v0, i0, blank, i1, i2.
            4 -> {
                // blank third cell so four images fill two rows of two in the three-column grid
                images?.add((2 - (videoPics?.size ?: 0)).coerceAtLeast(0), "")
                imageList.visibility = View.VISIBLE
                imageList.layoutManager = GridLayoutManager(itemView.context, 3)
                imageSize = (imageSize / 3) - 10
            }
            else -> {
                imageList.visibility = View.VISIBLE
                imageList.layoutManager = GridLayoutManager(itemView.context, 3)
                imageSize = (imageSize / 3) - 10
            }
        }
        // The adapter copies these lists, so the later add to images does not reach it after this
        // call.
        imageAdapter.setData(videoPics, images, imageSize, itemData,gardenId)

        val commentAbs = itemData.comments
        // The preview needs both a non-empty comment list and a positive comment count, and then
        // shows only the first comment.
        if ((commentAbs?.size ?: 0) > 0 && (itemData.topicCommentCount ?: 0) > 0) {
            commentAbsContainer.visibility = View.VISIBLE
            val commentInfo = commentAbs!![0]
            val user = commentInfo.userName + ": "
            val userSpan = SpannableStringBuilder(user)
            // Only the "name: " prefix is grey; the appended comment body keeps the TextView's own
            // colour.
            userSpan.setSpan(ForegroundColorSpan(Color.GRAY), 0, user.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            commentUserText.text = userSpan
            // Set before the append so any clickable spans in the formatted comment body can get
            // taps.
            commentUserText.movementMethod = LinkMovementMethod.getInstance()
            commentUserText.append(MentionFormatter.formatMentions(commentInfo.getCommentAbs()))
            GlideApp.with(itemView)
                    .load(commentInfo.userAvatar)
                    .placeholder(R.drawable.default_user_avatar)
                    .override(50, 50)
                    .into(commentAvatar)
            // With exactly one comment the preview already shows everything, so the view-all link
            // is hidden.
            if ((itemData.topicCommentCount ?: 0) == 1) {
                reviewText.visibility = View.GONE
            } else {
                reviewText.visibility = View.VISIBLE
                reviewText.text = "查看全部${itemData.topicCommentCount}评论"

                reviewText.setOnClickListener {
                    ARouterAgent.build("/app/comment_list")
                            .withString("topicID", itemData.topicId)
                            .navigation()
                }
            }
        } else {
            commentAbsContainer.visibility = View.GONE
        }

        // The count label uses sponsorUserCount, not the size of the list, so it can show more
        // people than there are avatars.
        if ((itemData.sponsorUserCount ?: 0) > 0) {
            favorGroup.visibility = View.VISIBLE
            favorCountText.text = "${itemData.sponsorUserCount}人打赏"
            // All three avatars are hidden first and then shown by index. Users past the third are
            // skipped, and a shorter list leaves the remaining slots hidden.
            favorAvatar1.visibility = View.GONE
            favorAvatar2.visibility = View.GONE
            favorAvatar3.visibility = View.GONE
            itemData.sponsorUserList?.forEachIndexed { index, user ->
                when (index) {
                    0 -> {
                        favorAvatar1.visibility = View.VISIBLE
                        GlideApp.with(itemView)
                                .load(user.userAvatar)
                                .placeholder(R.drawable.default_user_avatar)
                                .override(50, 50)
                                .into(favorAvatar1)
                    }
                    1 -> {
                        favorAvatar2.visibility = View.VISIBLE
                        GlideApp.with(itemView)
                                .load(user.userAvatar)
                                .placeholder(R.drawable.default_user_avatar)
                                .override(50, 50)
                                .into(favorAvatar2)
                    }
                    2 -> {
                        favorAvatar3.visibility = View.VISIBLE
                        GlideApp.with(itemView)
                                .load(user.userAvatar)
                                .placeholder(R.drawable.default_user_avatar)
                                .override(50, 50)
                                .into(favorAvatar3)
                    }
                }
            }
        } else {
            favorGroup.visibility = View.GONE
        }
    }

    // One grid cell: the picture and an overlay marking a video cover.
    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView = itemView.findViewById<ImageView>(R.id.image)
        val videoFlag = itemView.findViewById<ImageView>(R.id.videoFlag)
    }

    // Serves one flat sequence: video covers at positions 0 to mVideoPic.size - 1, then images,
    // capped at 9 cells.
    class ImageAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindImage(holder as ImageViewHolder, position)
        }


        /**
         * Owned by the adapter and refilled only through setData.
         */
        val mVideoPic: ArrayList<String> by lazy { ArrayList<String>() }
        val mImages: ArrayList<String> by lazy { ArrayList<String>() }
        private var imageSize: Int = 0
        var themeItem: ThemeItem? = null
            private set
        var gardenId: String? = null
            private set

        /**
         * Clears and copies both lists, stores the cell size and item, then redraws every cell.
         * Null lists are treated as empty.
         */
        fun setData(videoPics: ArrayList<String>?, images: ArrayList<String>?, size: Int, itemData: ThemeItem, gardenId: String) {
            mVideoPic.clear()
            mImages.clear()
            if (videoPics != null) {
                mVideoPic.addAll(videoPics)
            }
            if (images != null) {
                mImages.addAll(images)
            }
            this.imageSize = size
            this.themeItem = itemData
            this.gardenId = gardenId
            notifyDataSetChanged()
        }

        fun createHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            return ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_feed_image_item, parent, false))
        }


        /**
         * Covers plus images, but never more than 9. For example, 2 covers and 10 images show 9
         * cells.
         */
        override fun getItemCount(): Int {
            return Math.min(9, (mVideoPic.size + mImages.size))
        }

        /**
         * Maps a grid position to its list. With 2 covers, position 1 is mVideoPic[1] and position
         * 3 is mImages[1].
         */
        private fun getUrl(position: Int): String {
            return if (position < mVideoPic.size) {
                mVideoPic[position]
            } else {
                mImages[position - mVideoPic.size]
            }
        }

        /**
         * Every cell is forced to a square of imageSize, so the size from bindBody decides the
         * grid's look.
         */
        fun bindImage(holder: ImageViewHolder, position: Int) {
            val params = holder.imageView.layoutParams
            params.height = imageSize
            params.width = imageSize
            holder.imageView.layoutParams = params

            GlideApp.with(context)
                .load(getUrl(position))
                .into(holder.imageView)

            // Only positions inside the cover range show the video overlay.
            if (position < mVideoPic.size) {
                holder.videoFlag.visibility = View.VISIBLE
            } else {
                holder.videoFlag.visibility = View.GONE
            }

            // The blank padding cell has an empty URL, so taps on it do nothing.
            holder.itemView.setOnClickListener {
                if (!TextUtils.isEmpty(getUrl(position)))
                    openMedia(position, themeItem,gardenId?:"")
            }
        }


        /**
         * The target is rebuilt from the item's own fields: video URLs from topicVideo and
         * full-size images from topicBigPic, each split on commas.
         */
        private fun openMedia(position: Int, item: ThemeItem?,  hashTagId: String?) {
            val videos = if (!TextUtils.isEmpty(item?.topicVideo)) {
                ArrayList<String>().apply { item?.topicVideo?.let { addAll(it.split(",")) } }
            } else null

            val videoPics = if (!TextUtils.isEmpty(item?.videoPic)) {
                ArrayList<String>().apply { item?.videoPic?.let { addAll(it.split(",")) } }
            } else null

            val images = if (!TextUtils.isEmpty(item?.topicBigPic)) ArrayList<String>().apply {
                item?.topicBigPic?.let { addAll(it.split(",")) }
            } else null


            // Positions below the number of video URLs open the video page. All other positions
            // open the image viewer.
            if (position < (videos?.size ?: 0)) {
                ARouterAgent.build("/app/feedvideo")
                        .withString("id", item?.topicId)
                        .withString("hashTagId", hashTagId)
                        .withString("topic_id", item?.topicId)
                        .navigation()
            } else {
                // The viewer index skips videos and any blank cells before the tap. Example: no
                // videos, cells img0, img1, blank, img2, img3. Tapping position 3 gives 3 - 0 - 1
                // blank = 2.
                ARouterAgent.build("/app/scale_image")
                        .withStringArrayList("images", images)
                        .withString("type", "scale")
                        .withInt("position", position - (videos?.size ?: 0) - mImages.take((position - mVideoPic.size).coerceAtLeast(0)).count { it.isEmpty() })
                        .navigation()
            }
        }
    }


    // Lays the text out off-screen with the view's own paint, no extra spacing and no padding. It
    // returns true only when this needs more than the given number of lines.
    private fun exceedsLines(textView: TextView, lines: Int, text: String, widthConstraint: Int): Boolean {
        val textPaint = textView.paint
        val staticLayout = StaticLayout(text, textPaint, widthConstraint, Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0.0f, false)
        return if (staticLayout.lineCount > lines) {
            true
        } else {
            false
        }
    }

}
