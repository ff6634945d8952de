/*
 * Pairs a winner's user name with a topic id and the topic text.
 */
package com.rendator.android.netdata.sharinggo

data class SharingGoWinnerResp(
        var userName: String,
        var topicId: String,
        var topic: String
)
