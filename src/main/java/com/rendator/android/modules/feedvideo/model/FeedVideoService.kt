package com.rendator.android.modules.feedvideo.model

import com.google.gson.JsonObject
import com.rendator.android.modules.feedvideo.model.info.DoFollowResp
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.android.modules.feedvideo.model.info.SponsorTopicInfo
import com.rendator.android.modules.feedvideo.model.req.FeedVideoReq
import com.rendator.common.network.api.internal.ApiResponse
import com.rendator.support.data.model.info.PageInfo
import io.reactivex.e_2
import retrofit2.b.a_2
import retrofit2.b.c_2
import retrofit2.b.e
import retrofit2.b.k
import retrofit2.b.o

/**
 * Every call carries the Domain-Name:NEW_URL header.
 */
interface FeedVideoService {
    @e
    @k(a = ["Domain-Name:NEW_URL"])
    @o(a = "/jd059/dislike/topic")
    fun complaintVideo(@c_2(a = "topicId") topicId: String): e_2<ApiResponse<JsonObject>>

    /**
     * Only this call also carries the Need-Login:needLogin header. The field name foll_followed
     * must stay as it is.
     */
    @e
    @k(a = ["Domain-Name:NEW_URL", "Need-Login:needLogin"])
    @o(a = "/ba037/follow/dofollow")
    fun doFollow(@c_2(a = "foll_followed") followedId: String): e_2<ApiResponse<DoFollowResp>>

    /**
     * Unlike the other calls, this one sends the whole FeedVideoReq as a single argument instead
     * of named fields.
     */
    @k(a = ["Domain-Name:NEW_URL"])
    @o(a = "/ma088/as/video/feed")
    fun getFeedVideos(@a_2 req: FeedVideoReq): e_2<ApiResponse<PageInfo<List<FeedVideoInfo>>>>

    @e
    @k(a = ["Domain-Name:NEW_URL"])
    @o(a = "/ma088/as/video/view")
    fun reportViewVideo(@c_2(a = "topicId") topicId: String): e_2<ApiResponse<JsonObject>>

    /**
     * This call's field is topic_id, not topicId as in the other calls.
     */
    @e
    @k(a = ["Domain-Name:NEW_URL"])
    @o(a = "/aa039/topic/sponsor")
    fun sponsorTopic(@c_2(a = "topic_id") topicId: String): e_2<ApiResponse<SponsorTopicInfo>>
}
