package com.rendator.android.netdata.detail

/**
 * Both fields start as empty strings, not null.
 */
class VideoBean {
    var videoPic = ""
    var topicId  = ""
}
