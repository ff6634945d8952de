/*
 * Shows a row's media entries as thumbnails, up to nine of them. A type 1 entry shows its
 * screenshot with the video marker; any other type shows its imageUrl. Tapping a thumbnail opens
 * "/app/scale_image" through ARouterAgent. It passes the images, the video screenshots and the sd
 * video urls as three separate lists, plus the tapped position.
 */
package com.rendator.android.modules.zwc.taker.apply

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.modules.zwc.taker.bean.MediaBean
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.support.thirdparty.arouter.ARouterAgent
import io.reactivex.disposables.CompositeDisposable

class ApplyImageAdapter(mContext: Context
                        , mData: MutableList<MediaBean>
                        , private val disposables: CompositeDisposable) :
                        CommonAdapter<MediaBean>(mContext, mData, R.layout.item_taker_apply_image) {


    override fun bindData(holder: CommonViewHolder, item: MediaBean, position: Int) {
        when (item) {

            is MediaBean -> {
                bindImage(holder, item, position)
            }
        }
    }

    protected fun bindImage(holder: CommonViewHolder, item: MediaBean, position: Int) {
        if (item.type == 1) {
            holder.getView<View>(R.id.video_sign).visibility = View.VISIBLE
            Glide.with(mContext)
                    .load(item.screenshot)
                    .into(holder?.getView(R.id.image_iv) as ImageView)
        } else {
            holder.getView<View>(R.id.video_sign).visibility = View.GONE
            Glide.with(mContext)
                    .load(item.imageUrl)
                    .into(holder?.getView(R.id.image_iv) as ImageView)
        }


        // The three lists are rebuilt from the whole of mData on every tap, in the order the
        // entries are stored.
        holder?.itemView?.setOnClickListener {
            var sdVideos = arrayListOf<String>()
            var videoPicsVideos = arrayListOf<String>()
            var imgs = arrayListOf<String>()
            for (item in mData) {
                if (item.type == 1) {
                    sdVideos.add(item.sd)
                    videoPicsVideos.add(item.screenshot)
                } else {
                    imgs.add(item.imageUrl)
                }
            }
            // position is the index in the combined media list, counting videos and images
            // together. With one video first, tapping the second image passes 2.
            ARouterAgent.build("/app/scale_image")
                    .withStringArrayList("images", imgs)
                    .withString("type", "scale").withInt("position", position)
                    .withStringArrayList("videoPic", videoPicsVideos)
                    .withStringArrayList("videos", sdVideos)
                    .navigation()
        }


    }


    /**
     * Caps the strip at nine thumbnails. With twelve entries only the first nine are shown, but a
     * tap still passes all twelve in its lists.
     */
    override fun getItemCount(): Int {
        return if (this!!.mData!!.size > 9) 9 else super.getItemCount()
    }
}
