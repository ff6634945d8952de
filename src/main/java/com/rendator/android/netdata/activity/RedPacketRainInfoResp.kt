/*
 * As a plain class, equals compares identity and no copy exists.
 */
package com.rendator.android.netdata.activity

class RedPacketRainInfoResp(
    var residueSeconds: Int,
    var gapNextSeconds: Int,
    var continueTimes: Int,
    var skyRainPic: String,
    var skyRainText: String
)
