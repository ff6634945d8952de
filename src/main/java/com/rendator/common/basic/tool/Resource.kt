/*
 * Extension helpers that turn color and drawable resource ids into values through ContextCompat,
 * on a Context or a support Fragment. The Fragment versions return 0 or null when no activity is
 * attached.
 */
package com.rendator.common.basic.tool

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat

/**
 * 资源id转换成高版本兼容的资源
 */
fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun android.support.v4.app.Fragment.color(@ColorRes id: Int): Int = if (activity!=null) ContextCompat.getColor(activity!!, id) else 0

fun Context.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun android.support.v4.app.Fragment.drawable(@DrawableRes id: Int): Drawable? = if (activity!=null) ContextCompat.getDrawable(activity!!, id) else null
