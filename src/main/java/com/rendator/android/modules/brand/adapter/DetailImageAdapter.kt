package com.rendator.android.modules.brand.adapter

import android.content.Context
import android.widget.ImageView
import com.rendator.android.R
import com.rendator.common.appbase.adapter.CommonAdapter
import com.rendator.common.appbase.adapter.holder.CommonViewHolder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent

/**
 * The merchant topic's detail pictures, full width one under another; a tap opens them all in the
 * image viewer at that picture.
 */
class DetailImageAdapter(context: Context, list: ArrayList<String>) : CommonAdapter<String>(context, list, R.layout.item_merchant_detail_image) {

    override fun bindData(holder: CommonViewHolder, item: String, position: Int) {
        val imageView = holder.getView<ImageView>(R.id.detailIv)
        GlideApp.with(mContext).load(item).into(imageView)
        imageView.setOnClickListener {
            ARouterAgent.build("/app/scale_image")
                    .withStringArrayList("images", ArrayList(mData))
                    .withString("type", "scale")
                    .withInt("position", position)
                    .navigation()
        }
    }
}
