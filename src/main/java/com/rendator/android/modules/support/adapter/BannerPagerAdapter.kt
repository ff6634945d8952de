package com.rendator.android.modules.support.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.rendator.android.R
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.thirdparty.arouter.ARouterAgent

/**
 * Banner pages of a treasure: one picture per url. With hasVideo, page 0 is the video (its url
 * first in urls), shown with a play mark and opened in the video player. A tap on a picture runs
 * pageClickListener, or else opens the pictures full screen at that page.
 */
class BannerPagerAdapter @JvmOverloads constructor(
        private val context: Context,
        private val urls: List<String>?,
        private val pageClickListener: View.OnClickListener? = null,
        private val hasVideo: Boolean = false) : PagerAdapter() {

    override fun getCount(): Int = urls?.size ?: 0

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val url = urls?.get(position)
        val page = FrameLayout(context)
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        page.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (hasVideo && position == 0) {
            page.addView(ImageView(context).apply { setImageResource(R.drawable.common_ic_video_tip) },
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            page.setOnClickListener {
                ARouterAgent.build("/app/play_video").withString("videoUrl", url).navigation()
            }
        } else {
            GlideApp.with(context).load(url).into(image)
            page.setOnClickListener(pageClickListener ?: View.OnClickListener {
                val pictures = ArrayList(urls?.drop(if (hasVideo) 1 else 0) ?: emptyList())
                ARouterAgent.build("/app/scale_image")
                        .withStringArrayList("images", pictures)
                        .withString("type", "scale")
                        .withInt("position", position - if (hasVideo) 1 else 0)
                        .navigation()
            })
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
