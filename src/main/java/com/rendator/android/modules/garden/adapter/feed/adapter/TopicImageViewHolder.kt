/*
 * Looks up the image view and video badge once per holder, so TopicImageAdapter.bindImage can
 * resize the image and show or hide the badge.
 */
package com.rendator.android.modules.garden.adapter.feed.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.g.gysdk.R

class TopicImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = itemView.findViewById(R.id.image) as ImageView
    val videoFlag: ImageView = itemView.findViewById(com.rendator.android.R.id.videoFlag) as ImageView

}
