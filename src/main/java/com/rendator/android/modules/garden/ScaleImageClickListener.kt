/*
 * Opens the "/app/scale_image" viewer in "scale" mode, showing url as a one-item image list at
 * position 0. Clicks do nothing when url is null.
 */
package com.rendator.android.modules.garden

import android.view.View

import com.rendator.support.thirdparty.arouter.ARouterAgent

class ScaleImageClickListener(private val url:String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        url?.let {
            ARouterAgent
                    .build("/app/scale_image")
                    .withStringArrayList("images", arrayListOf(it))
                    .withString("type", "scale")
                    .withInt("position", 0)
                    .navigation()
        }
    }
}
