/*
 * Shows a topic's images as cells sized from the window width and the image count, loaded with
 * Glide. updateImages replaces the list and topicId together and redraws. Each bound cell then
 * opens either the video page with the topic ids or a zoomable gallery of every image URL,
 * starting at its own position.
 */
package com.rendator.android.modules.garden.adapter.feed.adapter

import org.jetbrains.anko.dip
import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendator.android.R
import com.rendator.android.netdata.feed.TopicImageBean
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent

class TopicImageAdapter(private val context: Context, private val spacing: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var hashTagId: String? = null
        private set
    val images = ArrayList<TopicImageBean>()
    var topicId: String = ""
        private set

    fun updateImages(list: ArrayList<TopicImageBean>, topicId: String) {
        images.clear()
        images.addAll(list)
        this.topicId = topicId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createImageViewHolder(parent, viewType)
    }

    fun createImageViewHolder(parent: ViewGroup, viewType: Int): TopicImageViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.list_item_feed_image_item, parent, false)
        return TopicImageViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createImageViewHolder is the only source of holders.
        bindImage(holder as TopicImageViewHolder, position)
    }

    fun bindImage(holder: TopicImageViewHolder, position: Int) {
        // Needs an Activity context, or this cast throws. The width is the window width less
        // spacing converted from dp to pixels.
        var width = Utils.getWindowWidth((context as Activity)) - context.dip(spacing)
        val image = images[position]
        val view = holder.imageView
        val params = view.layoutParams
        // A single image takes 10 more off the width. With a usable width of 1030, a 2000x1000
        // image becomes 1030 by 1000*1030/2000 = 515. An 800x1200 image becomes height 1030 and
        // width 800*1030/1200 = 686 after integer division. Smaller images keep their size, and a
        // zero dimension yields a square of the full width.
        if (images.size == 1) {
            width -= 10
            if (image.height != 0 && image.width != 0) {
                if (image.width > image.height) {
                    if (image.width > width) {
                        params.width = width
                        params.height = image.height * width / image.width
                    } else {
                        params.height = image.height
                        params.width = image.width
                    }
                } else {
                    if (image.height > width) {
                        params.height = width
                        params.width = image.width * width / image.height
                    } else {
                        params.height = image.height
                        params.width = image.width
                    }
                }
            } else {
                params.height = width
                params.width = width
            }
        } else if (images.size == 2) {
            params.width = width / 2 - 10
            params.height = width / 2 - 10
        } else if (images.size == 4) {
            params.width = width / 3 - 10
            params.height = width / 3 - 10
        } else {
            params.width = width / 3 - 10
            params.height = width / 3 - 10
        }
        view.layoutParams = params
        GlideApp.with(context).load(image.url).into(holder.imageView)

        // isVideo is nullable, so null counts as not a video.
        if (image.isVideo == true) {
            holder.videoFlag.visibility = View.VISIBLE
        } else {
            holder.videoFlag.visibility = View.GONE
        }
        // The listener captures this bind's position and image. The bound check skips clicks after
        // the list has shrunk.
        holder.itemView.setOnClickListener {
            if (position < images.size) {
                if (image.isVideo == true) {
                    // topicId is sent under both id and topic_id.
                    ARouterAgent.build("/app/feedvideo")
                            .withString("id", topicId)
                            .withString("hashTagId", hashTagId)
                            .withString("topic_id", topicId)
                            .navigation()
                } else {
                    val urls = ArrayList<String>()
                    images.forEach {
                        // Null URLs become empty strings so the list indexes stay in line with
                        // position.
                        urls.add(it.url ?: "")
                    }
                    ARouterAgent.build("/app/scale_image")
                            .withStringArrayList("images", urls)
                            .withString("type", "scale")
                            .withInt("position", position)
                            .navigation()
                }
            }
        }
    }
}
