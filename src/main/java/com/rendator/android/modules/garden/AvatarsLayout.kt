package com.rendator.android.modules.garden

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.rendator.android.ui.CircleImageView
import com.rendator.common.network.glide.GlideApp
import org.jetbrains.anko.dip

/**
 * A row of round avatars (the hashtag page header's recent users).
 */
class AvatarsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * Shows one avatar per url, each sizeDp wide and high; an empty list clears the row.
     */
    fun updateAvatars(urls: List<String>, sizeDp: Int) {
        removeAllViews()
        urls.forEach { url ->
            val avatar = CircleImageView(context)
            addView(avatar, LayoutParams(dip(sizeDp), dip(sizeDp)).apply { rightMargin = dip(4) })
            GlideApp.with(this).load(url).into(avatar)
        }
    }
}
