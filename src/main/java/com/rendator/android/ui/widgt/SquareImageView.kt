package com.rendator.android.ui.widgt

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class SquareImageView : ImageView {


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?) : this(context, null)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This compares whole MeasureSpecs, mode bits included. The same spec on both sides keeps
        // it square.
        val min = Math.min(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(min, min)
    }
}
