/*
 * Shows one image from a URL passed in the intent, with an optional action button and a choice
 * between cropping and width-fitted sizing. initData copies the intent extras into fields.
 * initTitleBar uses the title to choose between a line title bar and a bare back icon.
 * setViewsValue loads the image through Glide, and in the non-fit mode a Glide listener resizes
 * the view once the drawable arrives.
 */
package com.rendator.android.modules.support

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.github.zackratos.ultimatebar.UltimateBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.basic.util.Utils
import kotlinx.android.synthetic.main.activity_image_view.*

@Route(path = "/app/imageview")
class ImageViewActivity : BaseActivity() {

    private var imageUrl:String? = null
    // Default title, kept when the intent has no "title" extra; an empty string passed in hides
    // the toolbar instead.
    private var title:String = "查看图片"
    private var showButton = false
    // True crops the image to fill the view; false sizes the view to the window width and the
    // image's aspect ratio.
    private var fitImage = true

    override fun getContentViewId(): Int {
        return R.layout.activity_image_view
    }

    override fun initData() {
        imageUrl = intent.getStringExtra("url")
        title = intent.getStringExtra("title") ?: title
        showButton = intent.getBooleanExtra("show_btn",false)
        fitImage = intent.getBooleanExtra("fit_image",true)
    }

    override fun findViews() {
    }

    override fun initTitleBar() {
        // An empty title replaces the toolbar with a standalone back icon that finishes the
        // activity.
        if(TextUtils.isEmpty(title)){
            findViewById<View>(com.rendator.eshop.R.id.toolbar).visibility = View.GONE
            mIvBack.visibility = View.VISIBLE
            mIvBack.setOnClickListener { finish() }
        }else{
            showLineTitleBar(title)
            mIvBack.visibility = View.GONE
        }
        UltimateBar.with(this)
                .statusDrawable(ColorDrawable(Color.WHITE))
                .statusDark(true)
                .create()
                .drawableBar()
    }

    override fun setViewsValue() {
        mActionTv.visibility = if(showButton) View.VISIBLE else View.GONE


        if(fitImage){
            mImage.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(this).load(imageUrl).into(mImage)
        }else{
            Glide.with(this).load(imageUrl).listener(object :RequestListener<Drawable>{
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {

                    // Scale the image to the window width while keeping its aspect ratio
                    val img_height = resource?.minimumHeight
                    val img_width = resource?.minimumWidth

                    val screen_width = Utils.getWindowWidth(this@ImageViewActivity).toFloat()

                    val scale_rate = img_width?.div(screen_width)
                    val real_height = img_height?.div(scale_rate!!)
                    // A null height falls back to 0.
                    val params = LinearLayout.LayoutParams(screen_width.toInt(),real_height?.toInt() ?: 0)
                    mImage.layoutParams = params

                    // Returning false lets Glide go on to place the drawable into mImage after the
                    // resize.
                    return false
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                }).into(mImage)
        }
    }
}
