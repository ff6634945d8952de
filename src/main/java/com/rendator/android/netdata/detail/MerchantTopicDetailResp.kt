/*
 * Holds one merchant topic's detail payload: giver, info, bids, comments, takers and tags, plus
 * the last bid price and the favStatus, likeStatus and followedTopicUser flags.
 */
package com.rendator.android.netdata.detail

import java.util.ArrayList

data class MerchantTopicDetailResp(
        var giver: Giver,
        var info: Info,
        var thxGiverVideo: ThxGiverVideo,
        var sponsors: Sponsors,
        var bids: Bids,
        var reduces: MerchantReducesBean,
        var comments: Comments,
        var takers: Takers,
        var lastBidPrice: Int,
        var tagList: ArrayList<MerchantTagBean>,
        var favStatus: Int,
        var likeStatus: Boolean,
        var followedTopicUser: Boolean,
        var loginUser :MerchantLoginUserInfo
)
