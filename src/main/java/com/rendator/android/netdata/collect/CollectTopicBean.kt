/*
 * Mutable topic record with a no-argument constructor: every string field starts null, every
 * number zero and isMerchant false until assigned.
 */
package com.rendator.android.netdata.collect

class CollectTopicBean {
    var topic_id: String? = null
    var topic_status: String? = null
    var topic_title: String? = null
    var topic_abstract: String? = null
    var topic_pic: String? = null
    var favimage: String? = null
    var topic_like_count: Int = 0
    var topic_collect_count: Int = 0
    var price: Int = 0
    var isMerchant: Boolean = false
    var topic_status_num: Int = 0
    var pricetype: Int = 0
}
