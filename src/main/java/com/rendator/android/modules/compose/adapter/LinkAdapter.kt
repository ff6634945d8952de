/*
 * Shows a list of links in a RecyclerView and lets the user delete them, or retitle the ones whose
 * page failed to parse. Each link is a mutable map with "title", "url", "img" and "parseStatus"
 * entries. The caller owns the list: addLink appends to it, the delete icon removes from it, and
 * refreshLinks rebinds after outside changes, and all three report the new size to the optional
 * LinkCountListener. Tapping the description of an unparsed link opens an EditLinkDialog with this
 * adapter as its listener. onTitleConfirmed then writes the title into the map and rebinds that
 * row.
 */
package com.rendator.android.modules.compose.adapter

import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.compose.publish.EditLinkDialog
import com.rendator.common.network.glide.GlideApp

class LinkAdapter(private val fm: FragmentManager, private val linkInfos: MutableList<MutableMap<String, Any>>, private val listener: LinkCountListener?):RecyclerView.Adapter<LinkAdapter.LinkViewHolder>(), EditLinkDialog.EditListener {



    class LinkViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){

    }

    /**
     * Click handlers are attached once per holder here rather than in onBindViewHolder, so each
     * one reads holder.adapterPosition at click time; a position captured at bind time would be
     * stale after rows above it are removed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val holder = LinkViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_publish_dynamic_link, parent, false))
        holder.itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            val position = holder.adapterPosition
            // NO_POSITION comes back while the holder is being removed or a layout is pending, so
            // the click is ignored.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            linkInfos.removeAt(position)
            notifyItemRemoved(position)
            // Rows after the removed one move up by one, so they are rebound to pick up their new
            // positions.
            notifyItemRangeChanged(position, linkInfos.size)
            listener?.onLinkCountChanged(linkInfos.size)
        }
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val link = linkInfos[position]
        }
        holder.itemView.findViewById<TextView>(R.id.tvDesc).setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener

            val link = linkInfos[position]
            val title = link["title"] as? String
            val url = link["url"] as? String
            // only links whose page could not be parsed can have their title edited
            if (link["parseStatus"] is Boolean && link["parseStatus"] as Boolean == false) {
                // The dialog gets the row position as of this tap, and onTitleConfirmed later
                // writes to the map at that index.
                EditLinkDialog.newInstance(position, url, this@LinkAdapter).show(fm, "edit")
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        val link = linkInfos[position]
        // The same drawable serves as placeholder and error image, so a link whose "img" is
        // missing or fails to load shows it.
        holder.itemView?.findViewById<ImageView>(R.id.ivPic)?.let {
            GlideApp.with(it).load(link["img"]).placeholder(R.drawable.ic_publish_dynamic_link_error).error(R.drawable.ic_publish_dynamic_link_error).into(it)
        }
        var title: String? = link["title"] as? String
        // Every branch sets tvLink's visibility because holders are recycled and would otherwise
        // keep a previous link's state. parseStatus false with an empty title shows a fixed prompt
        // as the title and the url below it, hidden if the url is not a String. parseStatus false
        // with a title shows both. A true, missing or non-Boolean parseStatus hides the url.
        if (link["parseStatus"] is Boolean && link["parseStatus"] as Boolean == false) {
            if (TextUtils.isEmpty(title)) {
                title = "标题解析失败，点击这里编辑标题 >"
                (link["url"] as? String)?.let {
                    holder.itemView?.findViewById<TextView>(R.id.tvLink)?.visibility = View.VISIBLE
                    holder.itemView?.findViewById<TextView>(R.id.tvLink)?.text = it
                } ?: kotlin.run {
                    holder.itemView?.findViewById<TextView>(R.id.tvLink)?.visibility = View.GONE
                    holder.itemView?.findViewById<TextView>(R.id.tvLink)?.text = null
                }
            }else {
                holder.itemView?.findViewById<TextView>(R.id.tvLink)?.visibility = View.VISIBLE
                holder.itemView?.findViewById<TextView>(R.id.tvLink)?.text = link["url"] as? String
            }
        } else
            holder.itemView?.findViewById<TextView>(R.id.tvLink)?.visibility = View.GONE
        // title is null when the map has no String title and parsing did not fail, and the
        // TextView then shows nothing.
        holder.itemView?.findViewById<TextView>(R.id.tvDesc)?.text = title
    }

    override fun getItemCount(): Int {
        return linkInfos.size
    }

    /**
     * An empty sequence clears the title, so the edit prompt comes back.
     */
    override fun onTitleConfirmed(position: Int, sequence: CharSequence) {
        val link = linkInfos[position]
        sequence?.run {
            link["title"] = this.toString()
        }
        notifyItemChanged(position)
    }

    fun addLink(pageInfo: MutableMap<String, Any>?) {
        pageInfo?.run{
            linkInfos.add(this)
            // The new map is the last item, so only the slot at size-1 is inserted.
            notifyItemInserted(linkInfos.size-1)
            listener?.onLinkCountChanged(linkInfos.size)
        }
    }
    /**
     * Used after the shared list was changed outside this adapter; every row is rebound, since it
     * is not known which ones changed.
     */
    fun refreshLinks(){
        notifyDataSetChanged()
        listener?.onLinkCountChanged(linkInfos.size)
    }
    interface LinkCountListener {
        fun onLinkCountChanged(count: Int)
    }
}
