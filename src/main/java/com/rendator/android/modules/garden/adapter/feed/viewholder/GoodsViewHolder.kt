/*
 * Holds the image, title, price and action text views of a goods item, looked up once at creation
 * so an adapter can fill them directly.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rendator.eshop.R

class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * This id comes from a different R class than the three text views below.
     */
    val imageView = itemView.findViewById<ImageView>(R.id.image_view)
    val titleText = itemView.findViewById<TextView>(com.rendator.android.R.id.title)
    val priceText = itemView.findViewById<TextView>(com.rendator.android.R.id.price_text)
    val actionText = itemView.findViewById<TextView>(com.rendator.android.R.id.actionText)

}
