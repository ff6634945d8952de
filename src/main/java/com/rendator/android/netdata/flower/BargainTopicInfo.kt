/*
 * Mutable holder for one topic's details; every property starts as an empty string, zero or false
 * until assigned.
 */
package com.rendator.android.netdata.flower

class BargainTopicInfo{
    var topicId = ""
    var topicType = 0
    var topicTime = 0
    var isMerchant = false
    var topicStatus = 0
    var topicTitle = ""
    var topicAbstract = ""
    var price = 0
    var priceType = 0
    var bidHours = 0
    var firstpic = ""
}
