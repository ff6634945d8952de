/*
 * Shows the media paths picked for a post as a grid of thumbnails, with a video badge, a delete
 * button and a tap-to-preview action on each cell. The adapter shares its three mutable lists with
 * whoever built it. A delete removes the path from the displayed list and from the video or image
 * list that holds it, then tells the optional listener. A tap splits the displayed paths into
 * videos and images and routes to the scale-image screen.
 */
package com.rendator.android.modules.support.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.rendator.android.R
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent

class PublishImageAdapter(context: Context, private val mMedias: MutableList<String>, private val mVideos: MutableList<String>, private val mImages: MutableList<String>) : CommonAdapter<String>(context, mMedias, R.layout.item_publish_image) {

    var listener: OnMediaRemovedListener?=null

    override fun bindData(holder: CommonViewHolder, item: String, position: Int) {
        bindImageItem(holder, item, position)
    }

    protected fun bindImageItem(holderCommon: CommonViewHolder, media: String, position: Int) {
        GlideApp.with(mContext).load(media).into(holderCommon.getView<ImageView>(com.rendator.xiangkan.R.id.iv_image))
        // The badge is shown only when the exact path string is also in mVideos.
        holderCommon.setViewVisibility(com.rendator.xiangkan.R.id.iv_video_flag, if (mVideos.contains(media)) View.VISIBLE else View.GONE)
        holderCommon.getView<ImageView>(com.rendator.xiangkan.R.id.iv_delete).setOnClickListener {
            // position is the index captured when this row was bound, so the row-range refresh
            // below makes the following rows rebind and take their shifted indices.
            mMedias.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, mMedias.size)
            if (mVideos.contains(media)) {
                mVideos.remove(media)
            }
            if (mImages.contains(media)) {
                mImages.remove(media)
            }
            listener?.onMediaRemoved(media)
        }
        val itemView = holderCommon.itemView
        itemView.findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            val videoList = ArrayList<String>()
            val imageList = ArrayList<String>()

            // Example: displayed [a, v1, b] with v1 in mVideos gives images [a, b] and videos
            // [v1]; the position sent is still the index in the combined list.
            mMedias.forEach {
                if (mVideos.contains(it)) {
                    videoList.add(it)
                } else {
                    imageList.add(it)
                }
            }

            ARouterAgent.build("/app/scale_image").withStringArrayList("images", imageList)
                    .withString("type", "scale")
                    .withInt("position", position)
                    .withStringArrayList("videos", videoList)
                    .navigation()
        }
    }

    interface OnMediaRemovedListener {
        fun onMediaRemoved(path: String)
    }
}
