/*
 * Fills a theme category card from a WaterFallData. bind stores the data and its topicId, loads
 * the topic picture and two background images with Glide, and sets two texts from the nested item
 * data.
 */
package com.rendator.android.modules.home.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.netdata.WaterFallData
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.view.RoundCornerImageView

class ThemeCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var data: WaterFallData? = null
    private var topicId:String? = null

    /**
     * Each view is looked up again on every call, and a null data or null nested item leaves every
     * text and image model null.
     */
    fun bind(data: WaterFallData?) {
        this.data = data
        this.topicId = data?.data?.topicId

        GlideApp.with(itemView.context)
            .load(data?.data?.topicPic)
            .into(itemView.findViewById<ImageView>(R.id.ivCategoryTopicImage))

        // The view with id ivCategoryDesc gets topicTitle, and the one with id ivCategoryTitle
        // gets themeContent.
        itemView.findViewById<TextView>(R.id.ivCategoryDesc).text = data?.data?.topicTitle
        itemView.findViewById<TextView>(R.id.ivCategoryTitle).text = data?.data?.themeContent
        GlideApp.with(itemView.context)
            .load(data?.data?.themeContentBg)
            .into(itemView.findViewById<RoundCornerImageView>(R.id.ivCategoryBottomImg))
        GlideApp.with(itemView.context)
            .load(data?.data?.themeTitleBg)
            .into(itemView.findViewById<ImageView>(R.id.ivCategoryColoredTitle))
    }
}
