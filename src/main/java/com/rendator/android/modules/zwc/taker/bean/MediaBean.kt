/*
 * Holds one media item's type code and URL strings as an immutable Serializable value.
 */
package com.rendator.android.modules.zwc.taker.bean

import java.io.Serializable

/**
 * 视频或图片bean
 */
data class MediaBean(
        val type: Int,//类型，1表示视频，2表示图片
        val imageUrl: String,
        val url: String,
        val flu: String,
        val sd: String,
        val screenshot: String
) : Serializable{
    /**
     * Named values for the type field; nothing in the constructor rejects other codes.
     */
    companion object{
        const val TYPE_VIDEO = 1
        const val TYPE_IMAGE = 2
    }

}
