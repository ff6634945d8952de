/*
 * Keeps FeedVideoInfo entries in a process-wide map keyed by topic id, held in a companion object
 * so they outlive any single screen. Entries can be built from a WaterFallItemData with
 * buildFromWaterFallItem and stored with putVideo. FeedVideoActivity reads them by topic id,
 * stores fetched ones and removes its own on destroy. Empty ids are never stored or found.
 */
package com.rendator.android.modules.feedvideo.cache

import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.netdata.WaterFallItemData

/**
 * description: feedVideo 视频缓存类
 */
class FeedVideoCache {
    companion object {
        /**
         * The map has no size limit, so entries stay until removeVideo is called.
         */
        private val videoCache: MutableMap<String, FeedVideoInfo> = mutableMapOf()

        fun putVideo(topicId: String, feedVideoInfo: FeedVideoInfo) {
            // An empty id is ignored; storing under an existing id replaces the old entry.
            if (topicId.isEmpty()) {
                return
            }
            videoCache.put(topicId, feedVideoInfo)
        }

        /**
         * Null is ignored; an empty id is passed through but never matches a stored key.
         */
        fun removeVideo(topicId: String?) {
            if (topicId == null) {
                return
            }
            videoCache.remove(topicId)
        }

        fun getVideo(topicId: String): FeedVideoInfo?  {
            if (topicId.isEmpty()) {
                return null
            }
            return videoCache[topicId]
        }

        fun buildFromWaterFallItem(data: WaterFallItemData?, handExp: String?, poolType: String?): FeedVideoInfo? {
            // Returns null unless both the video URL and the topic id are non-empty; data with a
            // topicId but no topicVideo gives null.
            if (data == null || data.topicVideo.isNullOrEmpty() || data.topicId.isNullOrEmpty()) {
                return null
            }

            return FeedVideoInfo().also { info ->
                info.topicId = data.topicId ?: ""
                info.topicUserId = data.topicUserId ?: ""
                info.userAvatar = data.userAvatar ?: ""
                info.userName = data.userName ?: ""
                info.videoPic = data.topicPic ?: ""
                info.topicVideo = data.topicVideo ?: ""
                info.topicAbstract = data.topicAbstract ?: ""
                // followStatus is always true and the share count always 0, whatever the source
                // data holds.
                info.followStatus = true
                info.topicShareCount = 0
                info.topicSponsorCount = data.topicSponsorCount ?: 0
                info.topicCommentCount = data.topicCommentCount ?: 0
                info.topicTitle = data.topicTitle ?: ""
                // Either spelling of the flag being true marks the item as a KOL, and null counts
                // as false.
                info.isKol = data.isKOL == true || data.isKol == true
                // Only the value 1 means liked; any other number or null gives false.
                info.likeStatus = data.likeStatus == 1
                info.isQuestion = data.isQuestion == true
                info.handExp = handExp
                info.poolType = poolType
            }

        }
    }
}
