/*
 * Binds a home-page row of up to five hashtag tiles plus a "more" entry. bind hands each of the
 * first five tags to bindGarden with a fixed slot view. When moreInfo is present, it loads that
 * image and wires a click that logs a stat event and routes to the topic square. Every click
 * handler reads category when the click happens.
 */
package com.rendator.android.modules.home.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.netdata.hashtag.HomeHashTag
import com.rendator.android.netdata.hashtag.HomeHashTagList
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent

class HashTagViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Sent as hashtag_category, and as filter_category_name, in every stat event raised from this
     * row; only this class can change it.
     */
    var category: String? = null
        private set

    fun bind(list: HomeHashTagList?) {
        list?.list?.let {
            // The index picks the slot, so tag 0 goes to mainGarden1 and tag 4 to mainGarden5, and
            // tags at index 5 or above are dropped. bindGarden only ever makes a slot visible, so
            // a slot with no tag keeps whatever visibility the layout or an earlier bind gave it.
            it.forEachIndexed { index, homeHashTag ->
                when (index) {
                    0 -> {
                        bindGarden(itemView.findViewById(R.id.mainGarden1), homeHashTag)
                    }
                    1 -> {
                        bindGarden(itemView.findViewById(R.id.mainGarden2), homeHashTag)
                    }
                    2 -> {
                        bindGarden(itemView.findViewById(R.id.mainGarden3), homeHashTag)
                    }
                    3 -> {
                        bindGarden(itemView.findViewById(R.id.mainGarden4), homeHashTag)
                    }
                    4 -> {
                        bindGarden(itemView.findViewById(R.id.mainGarden5), homeHashTag)
                    }
                }
            }
        }
        list?.moreInfo?.let {
            GlideApp.with(itemView.context)
                    .load(it.image)
                    .into(itemView.findViewById<ImageView>(R.id.moreImage))
            itemView.findViewById<View>(R.id.moreInfo).setOnClickListener {
                //话题广场点击->
                StatAgent.logEvent("app_index_hashtag", BundleBuilder.newBuilder()
                        .put("hashtag_category", category)
                        .put("target_hashtag_square", true)
                        .put("filter_category_name", category)
                        .build())

                ARouterAgent.build("/app/topic_square").navigation()
            }
        }
    }

    private fun bindGarden(view: View, tag: HomeHashTag) {
        view.visibility = View.VISIBLE
        GlideApp.with(itemView.context)
                .load(tag.banner)
                .override(143, 80)
                .into(view.findViewById<ImageView>(R.id.bgImage))
        view.findViewById<TextView>(R.id.gardenName).text = tag.name
        view.setOnClickListener {
            // A null id falls back to 0 for whichever route is taken.
            val id = tag.id ?: 0
            // Only a tag with both type 1 and parentType 1 opens the hash tag page; any other
            // pair, nulls included, opens theme detail.
            if (tag.type == 1 && tag.parentType == 1) {
                ARouterAgent.build("/app/hash_tag").withInt("id", id).navigation()
            } else {
                ARouterAgent.build("/app/theme_detail").withInt("id", id).navigation()
            }

            //话题点击->
            StatAgent.logEvent("app_index_hashtag", BundleBuilder.newBuilder()
                    .put("hashtag_category", category)
                    .put("target_hashtag_name", tag.name)
                    .put("target_hashtag_id", tag.id)
                    .build())
        }
    }
}
