package com.rendator.android.modules.pk.playback

import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.common.base.mvp.IView

/**
 * PK 回看：视频列表页与其 presenter 之间的约定
 */
interface VideoPlaybackContract {

    interface PlaybackView : IView {
        /**
         * The loaded list replaces what the page shows.
         */
        fun onVideoListLoaded(feedVideoInfoList: MutableList<FeedVideoInfo>)

        fun onLoadFailed()
    }
}
