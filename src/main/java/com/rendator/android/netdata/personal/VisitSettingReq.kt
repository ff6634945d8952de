/*
 * Request carrying a single status value for the visitor control setting.
 */
package com.rendator.android.netdata.personal

data class VisitSettingReq(  //我的访客控制的请求对象
    val status:Int
)
