/*
 * Posted so it runs after layout, when the sign background image has a measured height. It then
 * sets the image's layout height to that height plus the status bar height, or does nothing if the
 * image is gone.
 */
package com.rendator.android.modules.home.flowertask

import android.widget.ImageView
import android.widget.RelativeLayout

import com.rendator.android.R

class SignBgHeightRunnable(private var statusBarHeight: Int, private val fragment: FlowerTaskFragment) : Runnable {
    override fun run() {
        if (fragment.view?.findViewById<ImageView>(R.id.sign_bg_image) == null) return
        val params = fragment.requireView().findViewById<ImageView>(R.id.sign_bg_image).layoutParams as RelativeLayout.LayoutParams
        params.height = fragment.requireView().findViewById<ImageView>(R.id.sign_bg_image).height + statusBarHeight
        fragment.requireView().findViewById<ImageView>(R.id.sign_bg_image).layoutParams = params
    }
}
