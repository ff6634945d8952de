package com.rendator.android.netdata.feed

/**
 * isVideo can still be null when passed explicitly, so compare with true.
 */
data class TopicImageBean (
        //图片链接
        var url: String?,
        //图片宽
        var width: Int,
        //图片高
        var height: Int,
        //是否为视频
        var isVideo: Boolean? = false   //默认为不是视频
)
