package com.rendator.android.network

import com.rendator.android.network.api2.TopicModel
import com.rendator.android.network.req.LikeCommentReq
import com.rendator.android.network.req.LocationReq

/**
 * The app's remote calls under the name older callers use: [ApiRepository] is
 * api2.ApiRepository itself, the rest hand on to it or to TopicModel.
 */
object RemoteApi {

  @JvmField
  val ApiRepository = com.rendator.android.network.api2.ApiRepository

  fun getLocations() = ApiRepository.getLocations()

  fun getLocationCity(locationReq: LocationReq) = ApiRepository.getLocationCity(locationReq)

  fun likeComment(req: LikeCommentReq) = ApiRepository.likeComment(req)

  fun removeRecommendUser(userId: String) = ApiRepository.removeRecommendUser(userId)

  fun cancelTopic(topicId: String?) = TopicModel.cancelRelease(topicId.orEmpty())
}
