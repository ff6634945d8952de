/*
 * Mutable holder for one released topic's display fields, each defaulting to null, zero or false.
 */
package com.rendator.android.netdata.minerelease

class ReleaseTopicBean {
    var topic_id: String?  = null
    var reseason: String?  = null
    var pic: String? = null
    var topic_ctime: String? = null
    var topic_title:String? = null
    var topic_abstract: String? = null
    var pricetypename: String? = null
    var topicShowTimeName:String? = null

    var topicShowTime: Long = 0L
    /**
     * 是否是商家
     */
    var isMerchant:Boolean=false

    /**
     * Nullable yet defaulting to 0, so readers must handle both null and 0.
     */
    var last_bid_price:Int? = 0
    var showOfflineFlowerAlert:Boolean? = false
}
