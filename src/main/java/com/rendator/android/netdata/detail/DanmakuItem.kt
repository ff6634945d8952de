/*
 * Serializable entry pairing a username and avatar with an action string.
 */
package com.rendator.android.netdata.detail

import java.io.Serializable

data class DanmakuItem(
        var action: String,
        var avatar: String,
        var username: String
): Serializable {

}
