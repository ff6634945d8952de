package com.rendator.android.modules.brand.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.rendator.android.netdata.detail.Ad
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent
import org.json.JSONObject

/**
 * The giver's banners on a merchant topic. An ad's meta is a JSON object whose "image" is shown
 * and whose "url" a tap opens; a meta that is not JSON is taken as the image url itself.
 */
class AdPagerAdapter(private val ads: ArrayList<Ad>, private val context: Context) : PagerAdapter() {

    override fun getCount(): Int = ads.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val meta = ads[position].meta ?: ""
        val json = try { JSONObject(meta) } catch (e: Exception) { null }
        val image = json?.optString("image") ?: meta
        val url = json?.optString("url") ?: ""
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideApp.with(context).load(image).into(imageView)
        if (url.isNotEmpty()) {
            imageView.setOnClickListener { ARouterAgent.navigateByPathCode(url) }
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
