/*
 * Binds GetGifResp.GifInfo items to image tiles, loading each thumbnail with Glide, and passes a
 * tapped item to the listener set through setListener. GetGifView edits datas directly and then
 * calls notifyDataSetChanged itself.
 */
package com.rendator.android.modules.zwc.comment.getgifview

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.rendator.android.R
import com.rendator.android.netdata.GetGifResp
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.Design

/**
 * datas is the same list the owning view clears and appends to, and the adapter reads it directly
 * for counts and binding.
 */
class GifAdapter(val datas: MutableList<GetGifResp.GifInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnGifClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_get_gif_view, null)

        return GifViewHolder(view)
    }

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GifViewHolder) {
            // Skips positions outside datas, leaving the view as it was last bound.
            if (position < 0 || position >= datas.size) {
                return
            }

            val item = datas[position]

            // When thumbPath is null no load runs, and any earlier request and image on the view
            // are cleared.
            item.getThumbPath()?.let { thumbPath ->
                GlideApp.with(Design.getApplicationContext()).load(thumbPath).into(holder.imageView)
            } ?: GlideApp.with(Design.getApplicationContext()).clear(holder.imageView)

            // The listener receives the item at the position this view was bound to, read from
            // datas at the time of the tap.
            holder.itemView.setOnClickListener {
                listener?.onGifSelected(datas[position])
            }
        }
    }

    fun setListener(listener: OnGifClickListener) {
        this.listener = listener
    }

    inner class GifViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById<View>(R.id.iv_itemGetGifView_gif) as ImageView
    }

    interface OnGifClickListener {
        fun onGifSelected(gifInfo: GetGifResp.GifInfo)
    }

}
