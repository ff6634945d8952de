/*
 * Request data built from an order id; every other field starts null and is set after
 * construction.
 */
package com.rendator.android.network.req

/**
 * @Function 发布Tks需要用到的网络请求类
 * */
data class PublishTksReq(val orderId: String) {
    /**
     * These body properties are left out of equals, hashCode, toString and copy.
     */
    var videoUrl:String?=null
    var files:String?=null
    //图片key
    var imgKey:String?=null
    //摘要
    var topicAbstract:String?=null
    var hashTags:String?=null
    var templateId:String?=null
}
