package com.rendator.android.modules.pk.playback

import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.PkReviewFeedReq
import com.rendator.common.base.mvp.BasePresenter

/**
 * Loads the recorded videos of one PK room, from the given round on, for the playback page.
 */
class VideoPlaybackPresenter(view: VideoPlaybackContract.PlaybackView) :
    BasePresenter<VideoPlaybackContract.PlaybackView>(view) {

    private var roomNumber = ""
    private var roundNumber = ""
    private val videoList = ArrayList<FeedVideoInfo>()

    fun start(roomNumber: String, roundNumber: String) {
        this.roomNumber = roomNumber
        this.roundNumber = roundNumber
    }

    /**
     * The videos of the last successful load; empty before the first one.
     */
    fun getVideoList(): List<FeedVideoInfo> = videoList

    fun getVideos() {
        addDispose(ApiRepository.getPkReviewFeed(PkReviewFeedReq(roomNumber, roundNumber))
            .subscribe({ page ->
                videoList.clear()
                page.data?.let { videoList.addAll(it) }
                mRootView?.onVideoListLoaded(ArrayList(videoList))
            }, {
                mRootView?.onLoadFailed()
            }))
    }
}
