package com.rendator.android.netdata.order

/**
 * Status text and action buttons of a topic in the user's topic list.
 */
data class TopicStyle(
        var text: ButtonTxt? = null,
        var buttonList: ArrayList<ButtonStyle>? = null
)
