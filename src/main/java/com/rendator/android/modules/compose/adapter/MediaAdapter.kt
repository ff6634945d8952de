/*
 * Shows the media chosen for a post as a grid: one or two header items come first, add image and
 * then, when showLinkItem is set, add link, followed by all videos and then all images. An adapter
 * position maps to the lists by subtracting headerCount and then videos.size, so with headerCount
 * 2 and one video, position 2 is videos[0] and position 4 is images[1]. The caller owns both lists
 * and can reach them through getVideos and getImages. The delete button removes from these lists
 * directly, while upload progress and state are read from each Media at bind time. Add image, add
 * link, retry and long press are forwarded to the MediaActionListener given to setListener, and
 * tapping a media item opens a viewer route with both URL lists.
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
import com.rendator.common.network.glide.GlideApp

/**
 * A thumbSize of -1 keeps the layout's own size, and any other value sets the item width and
 * height to that many pixels; mode "apply" changes only how the add-image item looks.
 */
class MediaAdapter(private val context: Context, private val videos: MutableList<Media>, private val images: MutableList<Media>, private val thumbSize: Int = -1, private val mode: String? = null,private var showLinkItem:Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: MediaActionListener? = null
    // items placed before the media: the add-image item and, optionally, the add-link item
    private var headerCount:Int = if(showLinkItem)2 else 1


    class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * View type 0 is the add-image item at position 0. Type 2 is the add-link item at position 1
     * when showLinkItem is set. Every media item is type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position){
            0 -> 0
            1 ->{
                if(showLinkItem) 2 else 1
            }
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_publish_add_image, parent, false)
                view.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_publish_link)
                view.findViewById<TextView>(R.id.text).text="+链接"
                view.setOnClickListener {
                    listener?.onAddLink()
                }
                AddViewHolder(view)
            }
            0 -> {
                val view: View
                // In "apply" mode the add-image container loses its children and shows only the
                // background drawable.
                if(this.mode != null && this.mode == "apply"){
                    view = LayoutInflater.from(context).inflate(R.layout.item_publish_add_image, parent, false)
                    view.findViewById<LinearLayout>(R.id.bgView).let {
                        it.removeAllViews()
                        it.setBackgroundResource(R.drawable.apply_add_image)
                    }
                }else{
                    view = LayoutInflater.from(context).inflate(R.layout.item_publish_add_image, parent, false)
                }
                val addViewHolder = AddViewHolder(view)
                if (thumbSize != -1) {
                    val layoutParams = addViewHolder.itemView?.layoutParams
                    layoutParams?.width = thumbSize
                    layoutParams?.height = thumbSize
                    addViewHolder.itemView?.layoutParams = layoutParams
                }

                addViewHolder.itemView?.setOnClickListener {
                    listener?.onAddImage()
                }
                addViewHolder
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_new_publish_image, parent, false)
                val mediaViewHolder = MediaViewHolder(view)
                if (thumbSize != -1) {
                    val layoutParams = mediaViewHolder.itemView?.layoutParams
                    layoutParams?.width = thumbSize
                    layoutParams?.height = thumbSize
                    mediaViewHolder.itemView?.layoutParams = layoutParams
                }

                mediaViewHolder.itemView?.findViewById<ImageView>(R.id.iv_delete)?.setOnClickListener {
                    val position = mediaViewHolder.adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The test picks the list. With headerCount 2, one video and three images,
                    // deleting position 4 gives 4 <= 2 as false, so images[4-2-1] = images[1] is
                    // removed.
                    if (position <= videos.size+headerCount-1) {
                        videos.removeAt(position-headerCount)
                    } else {
                        images.removeAt(position-headerCount -videos.size)
                    }
                    notifyItemRemoved(position)
                    // Every item from the removed position to the end is rebound, so positions and
                    // the cover label that depends on them are worked out again.
                    notifyItemRangeChanged(position, itemCount - position)
                }
                mediaViewHolder.itemView?.setOnLongClickListener {
                    listener?.onLongPress(mediaViewHolder)
                    // Returning false reports the long press as not consumed.
                    false
                }
                mediaViewHolder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.setOnClickListener {
                    val position = mediaViewHolder.adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The fail view is visible only in state -1, so this hands the listener the
                    // failed item's adapter position and its Media, found with the same
                    // video-or-image test as delete.
                    val media = if (position <= this@MediaAdapter.videos.size+headerCount-1) {
                        this@MediaAdapter.videos[position-headerCount]
                    } else {
                        this@MediaAdapter.images[position-headerCount-this@MediaAdapter.videos.size]
                    }
                    listener?.onRetry(position, media)
                }
                mediaViewHolder.itemView.setOnClickListener {
                    // Media holders never sit at position 0, so this test only fails for
                    // NO_POSITION (-1), that is, on a holder that is being removed.
                    if(mediaViewHolder.adapterPosition>0){
                        val urls = arrayListOf<String>()
                        images.forEach {
                            urls.add(it.url)
                        }

                        val videoList = arrayListOf<String>()
                        videos.forEach {
                            videoList.add(it.url)
                        }

                        ARouter.getInstance().build("/app/scale_image")
                            .withStringArrayList("images", urls)
                            .withStringArrayList("videos", videoList)
                            .withString("type", "scale")
                            .withInt("position",mediaViewHolder.adapterPosition-headerCount)
                            .navigation()
                    }

                }
                mediaViewHolder
            }
        }

    }

    /**
     * With both lists empty the count is still headerCount, so the header items always show.
     */
    override fun getItemCount() = videos.size + images.size+headerCount

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddViewHolder) {
            //add img
        } else if (holder is MediaViewHolder) {
            //img

            val checkPosition = position-headerCount - videos.size

            val media = if (position-headerCount < videos.size) {
                videos[position-headerCount]
            } else {
                images[position-headerCount -videos.size]
            }
            // Defaults are reset first because holders are recycled. A state not handled below
            // keeps them: progress visible, no cover label and no fail view.
            holder.itemView?.findViewById<TextView>(R.id.tv_cover)?.visibility = View.GONE
            holder.itemView?.findViewById<TextView>(R.id.illegalTv)?.visibility = View.GONE
            holder.itemView?.findViewById<FrameLayout>(R.id.fl_progress)?.visibility = View.VISIBLE
            holder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.GONE

            holder.itemView?.findViewById<ProgressBar>(R.id.pb_progress)?.progress = media.progress

            holder.itemView?.findViewById<TextView>(R.id.tv_progress)?.text = "${media.progress}%"

            holder.itemView
                ?.findViewById<CircleImageView>(R.id.iv_image)
                ?.let { GlideApp.with(context).load(media.url).into(it) }

            // Media type 2 shows the video flag.
            holder.itemView?.findViewById<ImageView>(R.id.iv_video_flag)?.visibility = if (media.type == 2) View.VISIBLE else View.GONE
            // upload state of the media
            when (media.state) {
                0 -> {
                    holder.itemView?.findViewById<FrameLayout>(R.id.fl_progress)?.visibility = View.GONE
                    holder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.GONE
                    holder.itemView?.findViewById<TextView>(R.id.tv_cover)?.visibility =
                        if (checkPosition == 0) View.VISIBLE else View.GONE
                }

                2 -> {
                    holder.itemView?.findViewById<FrameLayout>(R.id.fl_progress)?.visibility = View.VISIBLE
                    holder.itemView?.findViewById<TextView>(R.id.tv_cover)?.visibility = View.GONE
                    holder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.GONE
                }

                -1 -> {
                    holder.itemView?.findViewById<FrameLayout>(R.id.fl_progress)?.visibility = View.GONE
                    holder.itemView?.findViewById<TextView>(R.id.tv_cover)?.visibility = View.GONE
                    holder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.VISIBLE
                }

                1 -> {
                    holder.itemView?.findViewById<FrameLayout>(R.id.fl_progress)?.visibility = View.GONE
                    holder.itemView?.findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.GONE
                    holder.itemView?.findViewById<TextView>(R.id.tv_cover)?.visibility =
                        if (checkPosition == 0) View.VISIBLE else View.GONE
                }
            }
            // A non-empty illegalDes shows its text whatever the upload state.
            if (!TextUtils.isEmpty(media.illegalDes)) {
                holder.itemView?.findViewById<TextView>(R.id.illegalTv)?.visibility = View.VISIBLE
                holder.itemView?.findViewById<TextView>(R.id.illegalTv)?.text = media.illegalDes
            } else {
                holder.itemView?.findViewById<TextView>(R.id.illegalTv)?.visibility = View.GONE
            }
        }
    }

    interface MediaActionListener {
        fun onRetry(position: Int, media: Media)

        fun onLongPress(holder: MediaViewHolder)

        fun onAddImage()
        fun onAddLink()
    }

    fun getListener() = listener

    fun setListener(listener: MediaActionListener?) {
        this.listener = listener
    }

    /**
     * getVideos and getImages return the adapter's own lists rather than copies, so a caller that
     * edits them has to notify the adapter afterwards.
     */
    fun getVideos() = videos

    fun getImages() = images

    companion object
}
