/*
 * Shows one image, loaded with Glide from the URL in the "image" extra, and closes on any tap on
 * the root layout. setViewsValue relies on initData having already read the URL; with no extra
 * nothing is loaded.
 */
package com.rendator.android.modules.image

import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.network.glide.GlideApp

import kotlinx.android.synthetic.main.activity_image.*

@Route(path = "/app/image_page")
class ImageActivity : BaseActivity() {

    companion object

    private var imageUrl: String? = null

    override fun initData() {
        imageUrl = intent.getStringExtra("image")
    }

    override fun initTitleBar() {}

    override fun findViews() {
        cl_activityImage_root.setOnClickListener {
            finish()
        }
    }

    override fun setViewsValue() {
        // A null URL, meaning the "image" extra was absent, leaves the image view empty instead of
        // handing null to Glide.
        imageUrl?.let {
            GlideApp.with(this).load(it).into(iv_activityImage_img)
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_image
}
