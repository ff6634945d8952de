package com.rendator.android.ui.widgt

import android.content.Context
import android.support.v7.widget.AppCompatImageView

/**
 * One falling red packet or raindrop of RedPacketRainView. Its "location" is its vertical offset,
 * which the rain's ObjectAnimator drives by name.
 */
class RainView(context: Context) : AppCompatImageView(context) {

    fun setLocation(location: Float) {
        translationY = location
    }

    fun getLocation(): Float = translationY
}
