/*
 * Lists hashtag search results as rows with an icon, checkbox, title and description. A tapped row
 * goes to OnTagSelectedListener as the HashTag built by toHashTag. The adapter holds the caller's
 * list directly, and updateTags swaps its contents in place.
 */
package com.rendator.android.modules.compose.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.rendator.android.R
import com.rendator.android.netdata.publish.HashTag
import com.rendator.android.netdata.publish.TagSearchResp
import com.rendator.common.network.glide.GlideApp

class TagSearchAdapter(private val context: Context, val hashtags: MutableList<TagSearchResp>, var listener: OnTagSelectedListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder = TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_publish_add_hashtag, parent, false))
        holder.itemView?.setOnClickListener {
            // Position is read at tap time; NO_POSITION is ignored, so hashtags is never indexed
            // with -1.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            listener?.onTagSelected(hashtags[position].toHashTag())
        }
        return holder
    }

    override fun getItemCount(): Int {
        return hashtags.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? TagViewHolder)?.run {
            bind(hashtags[position])
        }
    }

    interface OnTagSelectedListener {
        fun onTagSelected(hashTag: HashTag)
    }

    fun updateTags(data: List<TagSearchResp>) {
        // Replaces rather than appends: the list is emptied and announced, then refilled and
        // announced again. Because hashtags is the caller's own list, that list changes as well.
        hashtags.clear()
        notifyDataSetChanged()
        hashtags.addAll(data)

        notifyDataSetChanged()
    }

    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val icon = view?.findViewById<ImageView>(R.id.iv_head)
        private val checkBox = view?.findViewById<CheckBox>(R.id.cb_add)
        private val title = view?.findViewById<TextView>(R.id.tv_title)
        private val content = view?.findViewById<TextView>(R.id.tv_content)

        fun bind(tag: TagSearchResp) {

            // Here context is the ImageView's own, reached through run's receiver, since the
            // nested holder cannot reach the adapter's.
            icon?.run { GlideApp.with(context).load(tag.banner).into(this) }
            checkBox?.run { isChecked = tag.isChecked }
            // Every '#' is removed from the name for display.
            title?.run { text = tag.name.replace("#", "") }
            content?.run { text = tag.descr }
        }
    }
}
