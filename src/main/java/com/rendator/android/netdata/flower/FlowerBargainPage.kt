/*
 * Mutable page holder combining counts, flags, a topic, a user and a reduce list, whose three
 * object fields start null.
 */
package com.rendator.android.netdata.flower

class FlowerBargainPage{
    var total = 0
    var totalFlower = 0
    var reduceEnable = false
    var imInReduceList = false
    var info: BargainTopicInfo? = null
    var user: BargainUser? = null
    var list: ArrayList<ReduceUserItem>? = null
}
