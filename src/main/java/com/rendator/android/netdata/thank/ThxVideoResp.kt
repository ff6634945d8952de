/*
 * Carries two required, non-null strings: a msg and a topic_id.
 */
package com.rendator.android.netdata.thank

data class ThxVideoResp(
    var msg: String,
    var topic_id: String
)
