/*
 * Pairs an integer notice status with an alert message and an alert flag.
 */
package com.rendator.android.netdata.groupbuy

data class NoticeStatus(
        val noticeStatus: Int,
        val alertMessage: String,
        val isAlert: Boolean
)
