/*
 * A Serializable video picture and topic id, both starting as empty strings.
 */
package com.rendator.android.netdata.detail

import java.io.Serializable

class VideoBean : Serializable {
    var videoPic = ""
    var topicId  = ""
}
