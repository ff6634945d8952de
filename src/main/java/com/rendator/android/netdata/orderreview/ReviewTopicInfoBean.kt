/*
 * Mutable holder of a review topic's fields; every field starts null except delivery_type and
 * topicShowTime, which start at zero.
 */
package com.rendator.android.netdata.orderreview

class ReviewTopicInfoBean {
    var topic_abstract: String? = null
    var topic_address: String? = null
    var topic_attach: String? = null
    var topic_id: String? = null
    /**
     * This is non-null, so it reads 0 when it is never assigned.
     */
    var delivery_type: Int = 0
    var price: Int? = null
    var delaytimehours: String? = null
    var topic_is_new: Int? = null
    var topic_title: String? = null
    var topic_status: Int? = null
    var topic_tags: String? = null
    var topicShowTime: Long = 0     //主题截止时间
    var topicShowTimeName: String? = null
    var topic_is_level: Int? = null
    var pricetype: Int? = null
    var topic_delivery_company: Int? = null
}
