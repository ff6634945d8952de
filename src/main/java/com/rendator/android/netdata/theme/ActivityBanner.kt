package com.rendator.android.netdata.theme

/**
 * description: 主题banner bean
 */
data class ActivityBanner(
    var picUrl: String?,
    var iosUrl: String?,
    var androidUrl: String?,
    var miniProgramUrl: String?
)
