/*
 * Builds a fixed-style text chip from a name, with all styling set in code.
 */
package com.rendator.android.ui.widgt

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.rendator.android.R

/**
 * A hashtag chip: the tag name after a "#", on a rounded background. A null name shows "#" alone.
 */
@SuppressLint("ViewConstructor")
class HashTagView(context: Context, name: String?) : TextView(context) {

    init {
        text = context.getString(R.string.hash_tag_format, name ?: "")
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(ContextCompat.getColor(context, R.color.hashTagText))
        setBackgroundResource(R.drawable.bg_hash_tag)
        gravity = Gravity.CENTER
        // One line keeps a long tag from wrapping.
        maxLines = 1
        val density = resources.displayMetrics.density
        // Padding is 8 dp sideways and 3 dp top and bottom, cut to whole pixels: at density 2.5
        // that is 20 px and 7 px.
        setPadding((8 * density).toInt(), (3 * density).toInt(), (8 * density).toInt(), (3 * density).toInt())
    }
}
