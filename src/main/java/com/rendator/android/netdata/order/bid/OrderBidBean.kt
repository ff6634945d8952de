/*
 * Describes one bid on a topic: its title, abstract, image, status, price, time text, end time,
 * bidding users and a merchant flag.
 */
package com.rendator.android.netdata.order.bid

/**
 * Every field starts as null except isMerchant, which defaults to false.
 */
class OrderBidBean {
    /**
     * 话题id
     */
    var topic_id: String? = null
    /**
     * 图片
     */
    var topic_attach:String? = null
    /**
     * 描述
     */
    var topic_abstract:String? = null
    /**
     * 话题标题
     */
    var topic_title:String? = null
    /**
     * 竞价状态
     */
    var bid_status:Int? = null
    /**
     * 竞价价格
     */
    var bid_price:Int? = null
    /**
     * 时间描述
     */
    var time_str: String? = null
    /**
     * 参与竞价的用户
     */
    var bid_users: ArrayList<String>? = null
    /**
     * 结束时间
     */
    var dealtime:Long? = null
    // 是否为商家
    var isMerchant:Boolean = false
}
