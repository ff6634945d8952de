/*
 * Holds one topic record, with its author, price and like details, as mutable properties;
 * implementing Serializable lets it go through standard Java object serialization.
 */
package com.rendator.android.netdata

import java.io.Serializable

/**
 * Every parameter has a default, so it can be built with no arguments. Generated equals, hashCode
 * and copy cover all parameters, including both local insert fields. Only topicSetting and
 * localInsertPosition are non-nullable, and only localInsertDataString defaults to null.
 */
data class NewTopicBean(

    var topicId: String? = "",

    var topicUrl: String? = "",

    var topicPic: String? = "",

    var topicTitle: String? = "",

    var topicStatus: Int? = -1,

    var statusName: String? = "",

    var topicLikeCount: Int? = -1,

    var priceType: Int? = -1,

    var priceTypeName: String? = "",

    var topicIsLevel: Int? = -1,

    var price: Int? = -1,

    var userUrl: String? = "",

    var userAvatar: String? = "",

    var userName: String? = "",

    var homeCity: String? = "",

    var likeImage: String? = "",

    var userUrlType: String? = "",

    var topicUrlType: String? = "",

    var openTypeMembersPer: String? = "",

    var openTypeTime: Int? = -1,

    var algType: Int? = -1,

    var lastBidPrice: Int? = -1,


    var topicAbstract: String? = "",

    var pageCard: String? = "",

    var likeStatus: Boolean? = false,

    var brand: Boolean? = false,

    var isMerchant: Boolean? = false,

    var topicSetting: String = "",

    var localInsertPosition: Int = -1,

    var localInsertDataString: String? = null,

    var isKOL: Boolean? = false,

    var isWatched: Boolean? = false,

    var topicUserLevel: Int? = -1


) : Serializable
