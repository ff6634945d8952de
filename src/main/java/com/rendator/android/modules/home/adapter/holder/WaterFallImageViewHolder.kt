/*
 * Shows a waterfall image card sized to the picture's aspect ratio, with an optional title strip.
 * bind first stores the data item's fields and then picks a load path by network type. On Wi-Fi it
 * loads a Bitmap, otherwise a Drawable, and each listener resizes the ImageView from the loaded
 * size before Glide sets the image. The title strip is filled after the load request is issued,
 * and the one-time view report runs last.
 */
package com.rendator.android.modules.home.adapter.holder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.rendator.android.R
import com.rendator.android.modules.home.adapter.MainTopicAdapter
import com.rendator.android.netdata.WaterFallData
import com.rendator.android.netdata.WaterFallItemData
import com.rendator.android.network.NetWorkTypeMonitor
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.adhoc.AdHocAgent

class WaterFallImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private lateinit var image: ImageView
    private lateinit var titleContainer: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var titleImage: ImageView
    private lateinit var buttonImage: ImageView

    init {
        image = itemView.findViewById(R.id.topic_image)
        titleContainer = itemView.findViewById(R.id.titleContainer)
        titleView = itemView.findViewById(R.id.titleText)
        titleImage = itemView.findViewById(R.id.titleImage)
        buttonImage = itemView.findViewById(R.id.buttonImage)
    }

    private var itemData: WaterFallItemData? = null
    private var id: String? = null
    private var assemEnum: Int = 0
    private var position: Int = 0
    private var handExp: String? = null
    private var poolType: String? = null

    fun bind(data: WaterFallData?, boundPosition: Int) {
        position = boundPosition
        itemData = data?.data
        id = data?.id
        assemEnum = data?.assemEnum ?: 0
        handExp = data?.handExp
        poolType = data?.poolType

        // Both branches use the same sizing rule; they differ only in whether the size comes from
        // the bitmap's pixels or the drawable's minimum dimensions.
        if (NetWorkTypeMonitor.isWifi(itemView.context)) {
            GlideApp.with(itemView.context)
                    .asBitmap()
                    .load(itemData?.imgUrl)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // Height keeps the source aspect ratio at the fixed column width. For
                            // example, a bitmap 400 wide and 600 high with itemWidth 300 gives 600
                            // / 400 * 300 = 450. A null resource makes both sides 1, so height
                            // equals itemWidth.
                            val height = ((resource?.height ?: 1).toFloat() / (resource?.width ?: 1) * MainTopicAdapter.itemWidth).toInt()
                            // The cast expects the image's parent to be a FrameLayout; any other
                            // layout params type throws here.
                            val params = image.layoutParams as FrameLayout.LayoutParams
                            params.height = height
                            params.width = MainTopicAdapter.itemWidth
                            image.layoutParams = params
                            // Returning false leaves Glide to put the resource into the target as
                            // usual.
                            return false
                        }

                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {

                            // Returning false lets Glide's normal failure handling run.
                            return false
                        }
                    })
                    .into(image)
        } else {
            GlideApp.with(itemView.context)
                    .load(itemData?.imgUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // The drawable's minimum size stands in for pixel size; a null
                            // resource again yields a height equal to itemWidth.
                            val height = ((resource?.minimumHeight ?: 1).toFloat() / (resource?.minimumWidth ?: 1) * MainTopicAdapter.itemWidth).toInt()
                            val params = image.layoutParams as FrameLayout.LayoutParams
                            params.height = height
                            params.width = MainTopicAdapter.itemWidth
                            image.layoutParams = params
                            return false
                        }

                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    })
                    .into(image)
        }

        // The strip shows only when titleImg, titleText and button are all non-blank. One missing
        // value hides the whole strip, so a recycled view never shows a stale title.
        if (!itemData?.titleImg.isNullOrBlank()
                && !itemData?.titleText.isNullOrBlank()
                && !itemData?.button.isNullOrBlank()) {
            titleContainer.visibility = View.VISIBLE
            GlideApp.with(itemView.context).load(itemData?.titleImg).into(titleImage)
            GlideApp.with(itemView.context).load(itemData?.button).into(buttonImage)
            titleView.text = itemData?.titleText
        } else {
            titleContainer.visibility = View.GONE
        }
        // Reported once per data item, since the flag stays on the item across rebinds.
        if (itemData?.itemViewed != true) {
            AdHocAgent.waterFallView()
            itemData?.itemViewed = true
        }
    }


    interface LoadMarker
}
