/*
 * Shows the media picked for a new post in one list: position 0 is an add tile, then every entry
 * of videos, then every entry of images. Adapter positions are mapped onto the two lists by
 * subtracting the add tile and then the video count. Taps on the add tile and long presses on
 * media tiles go to the listener set through setListener. Delete taps remove the entry from its
 * list and notify the removal. The lists are stored as passed in and returned by
 * getVideos/getImages, so a caller that changes them must notify the adapter itself.
 */
package com.rendator.android.modules.compose.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.netdata.publish.Media
import com.rendator.common.network.glide.GlideApp

class PublishImageAdapter(private val context: Context, private var videos: MutableList<Media>, private var images: MutableList<Media>,
                          private val imageSize: Int = ViewGroup.LayoutParams.MATCH_PARENT) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable, so add taps and long presses are ignored until setListener is called.
     */
    private var listener: OnImageActionListener? = null

    fun getVideos() = videos

    fun getImages() = images

    interface OnImageActionListener {
        fun onAddClick()
        fun onImageLongPress(holder: ImageViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 0) {
            viewHolder = AddImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_publish_add_image, parent, false))
            // Only an explicit imageSize changes the tile; the inflated params are changed and
            // reassigned so the view lays out as a square of that size.
            if (imageSize != ViewGroup.LayoutParams.MATCH_PARENT) {
                viewHolder.itemView?.layoutParams = viewHolder.itemView?.layoutParams?.apply {
                    width = imageSize
                    height = imageSize
                }
            }

            viewHolder.itemView?.setOnClickListener {
                getListener()?.onAddClick()
            }
        } else {
            viewHolder = ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_publish_image, parent, false))

            if (imageSize != ViewGroup.LayoutParams.MATCH_PARENT) {
                viewHolder.itemView?.layoutParams = viewHolder.itemView?.layoutParams?.apply {
                    width = imageSize
                    height = imageSize
                }
            }
            viewHolder.getDeleteView()?.setOnClickListener { v ->
                // Read once: after notifyItemRemoved the holder's adapterPosition is NO_POSITION.
                val position = viewHolder.adapterPosition
                // Skips taps that arrive while the holder has no adapter position, for example
                // during a removal animation.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // With 2 videos and 3 images, position 2 removes videos[1] and position 3 removes
                // images[0], because 3 - 1 - 2 = 0.
                if (position <= getVideos().size) {
                    getVideos().removeAt(position - 1)
                } else {
                    getImages().removeAt(position - 1 - getVideos().size)
                }

                this.notifyItemRemoved(position)
                // Rebinds every row after the removed one, because its list index and first-image
                // cover label are derived from its position. Removing position 1 out of 6 leaves 5
                // rows and rebinds positions 1 to 4.
                this.notifyItemRangeChanged(position, itemCount - position)
            }
            viewHolder.itemView?.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    getListener()?.onImageLongPress(viewHolder)
                    // Returning false leaves the long press unconsumed.
                    return false
                }

            })
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // The add tile is always present, so the count is at least 1 even when both lists are
        // empty.
        return 1 + images.size + videos.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AddImageViewHolder && holder is ImageViewHolder) {
            // Uses the same position-to-list mapping as the delete handler; position 0 never gets
            // here, because it produces an AddImageViewHolder.
            val media = if (position <= videos.size) {
                videos[position - 1]
            } else {
                images[position - 1 - videos.size]
            }
            holder.getImageView()?.let {
                GlideApp.with(context).load(media.url).into(it)
            }
            holder.getVideoFlagView()?.visibility = if (media.type == 2) View.VISIBLE else View.GONE
            // The cover label appears only on the first image. With 2 videos, that is position 3,
            // because 3 - 1 - 2 = 0. Videos never get it.
            holder.getCoverView()?.visibility = if (position - 1 - videos.size == 0) View.VISIBLE else View.GONE
        }
    }

    fun getListener(): OnImageActionListener? {
        return listener
    }

    fun setListener(listener: OnImageActionListener?) {
        this.listener = listener
    }

    // Position 0 is the add button; videos come before images after it.
    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder picks the holder by these values: 0 gives the add tile and any other
        // value gives a media tile.
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    class AddImageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Each view is looked up by id and may be null, so the adapter reaches these views only
     * through safe calls.
     */
    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView? = view?.findViewById(com.rendator.xiangkan.R.id.iv_image)
        private val deleteView: ImageView? = view?.findViewById(com.rendator.xiangkan.R.id.iv_delete)
        private val videoFlagView: ImageView? = view?.findViewById(com.rendator.xiangkan.R.id.iv_video_flag)
        private val coverView: TextView? = view?.findViewById(com.rendator.xiangkan.R.id.tv_cover)

        fun getImageView() = imageView

        fun getDeleteView() = deleteView

        fun getVideoFlagView() = videoFlagView

        fun getCoverView() = coverView
    }

}
