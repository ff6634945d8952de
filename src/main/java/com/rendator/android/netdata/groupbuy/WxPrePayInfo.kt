package com.rendator.android.netdata.groupbuy

/**
 * Unlike the other classes here, every field is var and every value is a String, timeStamp
 * included. An instance can be changed after it is built.
 */
data class WxPrePayInfo(
    var sign                    //签名  1
    : String, var prepayId                //用于调用微信支付 prepayId     2
    : String, var partnerId               //商户号   3
    : String, var appId: String,       //appId    4
    var packageValue: String, //扩展字段   5
    var timeStamp: String,//时间戳   6
    var nonceStr: String//随机字符串   7
)
