package com.rendator.android.modules.pk.playback.injection

import com.rendator.android.R
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.modules.pk.playback.FeedVideoAdapter
import com.rendator.android.modules.pk.playback.VideoPlaybackContract
import com.rendator.common.base.mvp.scope.FragmentScope

/**
 * Supplies the playback page given at construction, plus the list and adapter built for it.
 */
class PlaybackModule(private val view: VideoPlaybackContract.PlaybackView) {

    @FragmentScope
    fun providePlaybackView(): VideoPlaybackContract.PlaybackView {
        return view
    }

    /**
     * The adapter edits this list in place, so it must be mutable.
     */
    @FragmentScope
    fun provideFeedVideoList(): List<FeedVideoInfo> {
        return ArrayList()
    }

    @FragmentScope
    fun provideFeedVideoAdapter(view: VideoPlaybackContract.PlaybackView, feedVideoList: List<FeedVideoInfo>): FeedVideoAdapter {
        // Needs the view's attached activity, so the view must be attached before this is provided.
        return FeedVideoAdapter(view.getAttachActivity(), R.layout.item_feed_video, feedVideoList)
    }
}
