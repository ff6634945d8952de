package com.rendator.common.ext

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

/**
 * The text colour, as a single colour value.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/**
 * The background as a plain colour; reads 0 when the background is not a colour.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

/**
 * The same padding on all four sides.
 */
fun View.setPadding(padding: Int) = setPadding(padding, padding, padding, padding)
