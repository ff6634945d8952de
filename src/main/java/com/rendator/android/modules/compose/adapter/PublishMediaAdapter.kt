/*
 * Feeds a RecyclerView of media for a post. Position 0 is an add-media tile, and position 1 is an
 * add-link tile when hasAddVideo is set. After those come every video, then every image. addCount
 * counts the leading tiles, and each handler maps a position to an item the same way: it subtracts
 * addCount to index videos and, past the videos, also subtracts videos.size to index images. Tile
 * taps, long presses and retries go out through OnMediaActionListener, while deletion edits the
 * lists directly and notifies. Payload binds refresh only the upload progress views.
 */
package com.rendator.android.modules.compose.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.rendator.android.R
import com.rendator.android.netdata.publish.Media
import com.rendator.android.ui.CircleImageView
import com.rendator.common.basic.util.Logger
import com.rendator.common.network.glide.GlideApp

/**
 * An itemSize of -1 keeps the inflated tile size; any other value forces both width and height to
 * it. videos and images are stored as passed, so removals here also change the caller's lists.
 */
class PublishMediaAdapter(
        private val context: Context,
        val videos: MutableList<Media>,
        val images: MutableList<Media>,
        private val itemSize: Int = -1,
        private val mode: String? = null,
        private var hasAddVideo: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: OnMediaActionListener? = null
    /**
     * Set once at construction: 2 with the link tile, otherwise 1.
     */
    private var addCount = if (hasAddVideo) 2 else 1

    /**
     * View types: 0 is the add-media tile, 2 the add-link tile (only at position 1 with
     * hasAddVideo), and 1 a media item.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> if (hasAddVideo) 2 else 1
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            LayoutInflater.from(context).inflate(R.layout.item_publish_add_image, parent, false).apply {
                findViewById<TextView>(R.id.text).text = "+视频/图片"
                // Only a mode of exactly "apply" drops the tile's children and uses a drawable as
                // its background; null or any other mode keeps the text tile.
                if (this@PublishMediaAdapter.mode != null) if (this@PublishMediaAdapter.mode == "apply") {
                    findViewById<LinearLayout>(R.id.bgView).removeAllViews()
                    findViewById<LinearLayout>(R.id.bgView).setBackgroundResource(R.drawable.apply_add_image)
                }
            }.let {
                val addViewHolder = AddViewHolder(it)
                if (itemSize != -1) {
                    val params = addViewHolder.itemView?.layoutParams
                    params?.width = itemSize
                    params?.height = itemSize
                    addViewHolder.itemView?.layoutParams = params
                }

                //添加视频/图片
                addViewHolder.itemView?.setOnClickListener {
                    listener?.onMediaAddClick()
                }
                return addViewHolder
            }
        } else if (viewType == 2) {
            with(LayoutInflater.from(context).inflate(R.layout.item_publish_add_image, parent, false)) {
                findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_publish_link)
                findViewById<TextView>(R.id.text).text = "+链接"

                setOnClickListener {
                    listener?.onLinkAddClick()
                }
                return AddViewHolder(this)
            }
        } else {
            val mediaViewHolder = MediaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_publish_image, parent, false))
            if (itemSize != -1) {
                val params = mediaViewHolder.itemView?.layoutParams
                params?.width = itemSize
                params?.height = itemSize
                mediaViewHolder.itemView?.layoutParams = params
            }

            //删除
            mediaViewHolder.itemView?.findViewById<ImageView>(R.id.iv_delete)?.setOnClickListener {
                // Read once: after notifyItemRemoved the holder's adapterPosition is NO_POSITION.
                val position = mediaViewHolder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // Video section check, e.g. with addCount 1, 2 videos and 3 images, positions 1
                // and 2 map to videos[0] and videos[1], while position 3 fails 3 <= 2 and maps to
                // images[3 - 1 - 2] = images[0].
                if (position <= videos.size + addCount - 1) {
                    videos.removeAt(position - addCount)
                } else {
                    images.removeAt(position - addCount - videos.size)
                }
                notifyItemRemoved(position)
                // Rebinds every row after the removed one so their shifted positions take effect,
                // including the cover label that follows whichever image is now at index 0.
                notifyItemRangeChanged(position, itemCount - position)
            }

            //长按
            mediaViewHolder.itemView?.setOnLongClickListener {
                listener?.onItemLongClick(mediaViewHolder)
                // Returning false reports the long press as not consumed.
                false
            }

            //重试按钮点击
            mediaViewHolder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.setOnClickListener {
                // Uses the same position-to-item mapping as delete, and hands the listener the
                // adapter position along with the item.
                val position = mediaViewHolder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = if (position <= videos.size + addCount - 1) {
                    videos[position - addCount]
                } else {
                    images[position - addCount - videos.size]
                }
                listener?.onRetryClick(position, item)
            }

            //图片预览
            mediaViewHolder.itemView.setOnClickListener {
                // Opens the viewer with all image and all video URLs; the start position is the
                // item's index in the videos-then-images order, e.g. position 3 with addCount 1
                // gives 2.
                if (mediaViewHolder.adapterPosition > 0) {
                    var imageList = ArrayList<String>()
                    images.forEach { imageList.add(it.url) }
                    var videoList = ArrayList<String>()
                    videos.forEach { videoList.add(it.url) }

                    ARouter.getInstance()
                            .build("/app/scale_image")
                            .withSerializable("images", imageList)
                            .withSerializable("videos", videoList)
                            .withString("type", "scale")
                            .withInt("position", mediaViewHolder.adapterPosition - addCount)
                            .navigation()
                }
            }
            return mediaViewHolder
        }
    }

    override fun getItemCount(): Int {
        // Both lists plus the leading add tiles, so with no media the list still shows 1 or 2
        // tiles.
        return videos.size + images.size + addCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        Logger.d("publish", payloads.toString())
        //payloads不为空时只在这里刷新上传进度
        if (holder !is AddViewHolder && holder is MediaViewHolder) {
            // Without payloads this falls back to the full bind. With payloads only the progress
            // frame, bar and text are refreshed, cover, warning and fail views are hidden, and the
            // thumbnail is not loaded again.
            if (payloads.isNullOrEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val index = position - addCount - videos.size
                var item =
                        if (position <= videos.size + addCount - 1) {
                            videos[position - addCount]
                        } else {
                            images[index]
                        }
                holder.itemView?.findViewById<TextView>(R.id.tv_cover)?.visibility = View.GONE
                holder.itemView?.findViewById<TextView>(R.id.illegalTv)?.visibility = View.GONE

                holder.itemView?.findViewById<FrameLayout>(R.id.fl_progress)?.visibility = View.VISIBLE
                holder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.GONE
                holder.itemView?.findViewById<ProgressBar>(R.id.pb_progress)?.progress = item.progress
                // Shown as a whole percent, e.g. progress 42 gives "42%".
                holder.itemView?.findViewById<TextView>(R.id.tv_progress)?.text = item.progress.toString() + "%"
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AddViewHolder && holder is MediaViewHolder) {
            // index is the image index, negative for every video row, so the cover label at index
            // 0 can only appear on the first image.
            val index = position - addCount - videos.size
            var item = if (position <= videos.size + addCount - 1) {
                videos[position - addCount]
            } else {
                images[index]
            }

            holder.itemView?.findViewById<CircleImageView>(R.id.iv_image)?.run {
                GlideApp.with(this@PublishMediaAdapter.context).load(item.url).into(this)
            }

            //视频标记
            holder.itemView?.findViewById<ImageView>(R.id.iv_video_flag)?.run {
                // Only type 2 gets the video badge.
                visibility = if (item.type == 2) View.VISIBLE else View.GONE
            }
            // States 0 and 1 look alike: no progress or fail view, and the cover label on the
            // first image. -1 shows the retry panel and 2 shows progress. Any other value changes
            // none of these three views, so a recycled row keeps what it last showed.
            when (item.state) {
                0 -> {
                    holder.itemView?.findViewById<FrameLayout>(R.id.fl_progress)?.visibility = View.GONE
                    holder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.GONE
                    holder.itemView?.findViewById<TextView>(R.id.tv_cover)?.visibility = if (index == 0) View.VISIBLE else View.GONE
                }
                -1 -> {
                    holder.itemView?.findViewById<FrameLayout>(R.id.fl_progress)?.visibility = View.GONE
                    holder.itemView?.findViewById<TextView>(R.id.tv_cover)?.visibility = View.GONE
                    holder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.VISIBLE
                }
                2 -> {
                    holder.itemView?.findViewById<FrameLayout>(R.id.fl_progress)?.visibility = View.VISIBLE
                    holder.itemView?.findViewById<TextView>(R.id.tv_cover)?.visibility = View.GONE
                    holder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.GONE
                }
                1 -> {
                    holder.itemView?.findViewById<FrameLayout>(R.id.fl_progress)?.visibility = View.GONE
                    holder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.GONE
                    holder.itemView?.findViewById<TextView>(R.id.tv_cover)?.visibility = if (index == 0) View.VISIBLE else View.GONE
                }
            }

            //提示文字
            if (!TextUtils.isEmpty(item?.illegalDes)) {
                // Shown only for a non-empty illegalDes; the else branch hides it again so
                // recycled rows lose old text.
                holder.itemView?.findViewById<TextView>(R.id.illegalTv)?.visibility = View.VISIBLE
                holder.itemView?.findViewById<TextView>(R.id.illegalTv)?.setText(item?.illegalDes)
            } else {
                holder.itemView?.findViewById<TextView>(R.id.illegalTv)?.visibility = View.GONE
            }

        }
    }

    /**
     * Callbacks for the add-media tile, the add-link tile, a long press on a media row, and the
     * retry panel, which also receives the row's adapter position and its Media.
     */
    interface OnMediaActionListener {
        fun onMediaAddClick()

        fun onLinkAddClick()

        fun onItemLongClick(holder: MediaViewHolder)

        fun onRetryClick(position: Int, media: Media)
    }

    /**
     * Views of a media row are looked up on each bind rather than held here.
     */
    class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Used for both add tiles; their tap handlers are set on creation.
     */
    class AddViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object
}
