package com.rendator.android.ui.widgt

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rendator.android.R

/**
 * A hashtag chip of the thank-you video screen, with a delete button (iv_delete) whose click the
 * screen handles. A tag that already exists shows in the theme colour, a new one in grey.
 */
@SuppressLint("ViewConstructor")
class HashTagViewOfTksVideo(context: Context, hashTag: String, isExistTag: Boolean?) : LinearLayout(context) {

    val iv_delete: ImageView?

    init {
        LayoutInflater.from(context).inflate(R.layout.view_hash_tag_tks_video, this, true)
        iv_delete = findViewById(R.id.iv_delete)
        findViewById<TextView>(R.id.tv_hash_tag).apply {
            text = hashTag
            setTextColor(ContextCompat.getColor(context,
                    if (isExistTag == true) R.color.hashTagText else R.color.hashTagNewText))
        }
    }
}
