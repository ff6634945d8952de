/*
 * Holds an order topic's user info and topic info, both nullable.
 */
package com.rendator.android.netdata.orderreview

class OrderTopicInfoBean {
    var userInfo: ReviewUserInfoBean? = null
    var topicInfo: ReviewTopicInfoBean? = null
}
