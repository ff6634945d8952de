/*
 * Holds a nullable tip string and two flags that default to false.
 */
package com.rendator.android.netdata

data class PublishTips(
    var topic_publish_first: String?,
    var showResell: Boolean = false,
    var showHelpSend: Boolean = false
)
